/*
 * Receives sharing data, which may be null, or a signal that sharing failed.
 */
package elmera

import app.base2.ScreenView
import co.valmera.app.ui.common.appSharability.data.ElmeRaData

interface ElmeRaView : ScreenView {

    fun showSharingData(data: ElmeRaData?)

    fun showShareError()
}
