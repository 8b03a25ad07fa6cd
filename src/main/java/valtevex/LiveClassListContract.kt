/*
 * Declares the presenter operations a live-class list screen calls: loading list pages and class
 * info, deleting a class, reading paging and credits state, and managing download records.
 */
package valtevex

import app.base2.BaseView
import app.base2.ScreenView
import co.valmera.app.data.model.renleRel.CreditsExhaustedMessage
import co.valmera.app.data.model.videostore.content.ContentBaseModel

interface LiveClassListContract<V: ScreenView>: BaseView<V> {
    fun openCreditsExhaustedDialog()
    fun deleteLiveClass(id: Int, isAgora: Int?, isNewService: Int, sessionId: Int)
    fun isHasMore(): Boolean
    fun isLoading(): Boolean
    fun getCreditsExhaustedMessage(): CreditsExhaustedMessage?
    fun addToDownloads(model: ContentBaseModel, position: Int)
    fun removeDownload(id: String)
    fun getDownloadStatus(id: String): Int
    /**
     * clear restarts paging from the first page; search, id and type are sent with the request.
     */
    fun loadRenleRel(clear: Boolean, search: String, id: Int, type: Int)
    fun setLoading(loading: Boolean)
    fun loadLiveClassInfo(clear: Boolean, id: Int?, type: Int?)
}
