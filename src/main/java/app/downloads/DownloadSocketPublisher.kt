package app.downloads

import android.content.Context
import app.api.delegate.ApiServiceWrapper
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.chatV2.events.DownloadSocketEvent
import co.valmera.app.data.model.chatV2.events.DownloadUpdateSocketEvent
import co.valmera.app.data.model.chatV2.events.OfflineDownloadProgressSocketEvent
import co.valmera.app.data.model.chatV2.events.SocketEventRxBus
import com.google.gson.JsonObject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Publishes download progress and state changes onto the app-wide socket event bus; every send is
 * skipped when the application returns no bus.
 */
@Singleton
class DownloadSocketPublisher @Inject constructor(
    applicationContext: Context,
    private var manager: ApiServiceWrapper
) {
    private var eventBus: SocketEventRxBus? = (applicationContext as ValmeraApplication).getSocketEventRxBus()

    fun findDownload(uri: String) = manager.getItem(uri)

    /**
     * Builds {"progress": {state, url, progress?, id?}}; progress and id are only added when
     * non-null, so receivers must treat them as optional.
     */
    fun sendProgressEvent(trackState: Int, url: String, progress: Float? = null, id: String? = null) {
        val root = JsonObject()
        val progressModel = JsonObject()
        progressModel.addProperty("state", trackState)
        progressModel.addProperty("url", url)
        if(progress != null)
            progressModel.addProperty("progress", progress.toDouble())
        if(id != null)
            progressModel.addProperty("id", id)
        root.add("progress", progressModel)
        eventBus?.send(OfflineDownloadProgressSocketEvent(root))
    }

    fun postProgress(trackState: Int, url: String, progress: Float?) {
        sendProgressEvent(trackState, url, progress)
    }

    /**
     * Persists the state first, then looks the item up by id so the published event carries the
     * updated record; event data is null if no item is found.
     */
    fun saveDownload(id: String, state: Int, timeStamp: String, itemId: Long): Int? {
        val progressUpdate = manager.updateProgress(id, state, timeStamp, itemId)
        val trackItem = (findDownload(id))
        eventBus?.send(DownloadSocketEvent(state, trackItem?.toEventData()))
        return progressUpdate
    }

    fun sendUpdateEvent(status: Boolean) {
        eventBus?.send(DownloadUpdateSocketEvent(status))
    }
}
