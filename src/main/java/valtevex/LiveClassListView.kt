/*
 * Declares the callbacks the live-class list presenter makes on its screen after listing, info
 * loads, deletion and a credits prompt request.
 */
package valtevex

import app.base2.ScreenView
import co.valmera.app.data.model.renleRel.CreditsExhaustedMessage
import co.valmera.app.data.model.renleRel.LiveClassInfoDataModel
import co.valmera.app.data.model.renleRel.LiveClassListingResponse

interface LiveClassListView: ScreenView {
    fun showCreditsExhaustedMessage(creditsExhaustedMessage: CreditsExhaustedMessage)
    fun showLiveClassInfo(liveClassInfoDataModel: LiveClassInfoDataModel, clear: Boolean)
    /**
     * clear repeats the flag passed to the load call.
     */
    fun showLiveClassList(data: LiveClassListingResponse, clear: Boolean)
    fun onLiveClassDeleted()

}
