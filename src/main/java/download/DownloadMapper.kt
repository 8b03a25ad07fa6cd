package download

import android.net.Uri
import androidx.media3.exoplayer.offline.Download
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import com.google.gson.JsonObject
import offline.CachedItem

/** Downloads, queued downloads and contents as the offline screens' rows and the store's records. */
object DownloadMapper {

    /** A download in progress: {"id", "url", "state", "progress"}. */
    fun fromDownload(download: Download): JsonObject = JsonObject().apply {
        addProperty("id", download.request.id)
        addProperty("url", download.request.uri.toString())
        addProperty("state", download.state)
        addProperty("progress", download.percentDownloaded.toDouble())
    }

    /** A download still waiting: its id, address and name, queued at progress 0. */
    fun fromQueueItem(item: Triple<String, Uri, String>): JsonObject = JsonObject().apply {
        addProperty("id", item.first)
        addProperty("url", item.second.toString())
        addProperty("name", item.third)
        addProperty("state", Download.STATE_QUEUED)
        addProperty("progress", 0.0)
    }

    /** The store's record of a content to download: not downloaded yet (status 0, nothing done). */
    fun toCachedItem(content: ContentBaseModel): CachedItem = CachedItem(
        content.id?.toString(), content.name, content.description, 0, content.host, content.url, 0, content.vidKey,
        content.durationInMiliSecond, content.courseName, content.expiryDate, 0, 0L, content.courseId
    )
}
