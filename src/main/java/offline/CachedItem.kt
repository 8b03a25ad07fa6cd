package offline

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * One stored record of the offline store: the fields that OfflineCourseStore writes.
 */
class CachedItem {
    var id: String? = null
    var courseId: String? = null
    var index: Int? = null
    var offset: Long? = null
    var length: Long? = null
    var total: Long? = null
    var status: Int? = null
    var version: Int? = null
    var path: String? = null
    var updatedAt: Long? = null
    var name: String? = null
    var flags: Int? = null
    var url: String? = null
    var expected: String? = null

    // A course video as the course screens list it, beside what the store keeps.
    var description: String? = null
    var type: String? = null
    var vidKey: String? = null
    var duration: Long? = null
    var courseName: String? = null
    var expiryDate: String? = null
    var host: String? = null
    var lastSeek: Long? = null
    var videoCountAvailable: Int? = null
    var videoDurationAvailable: Long? = null
    var videoMaxDuration: Long? = null
    var videoMaxCount: Int? = null
    var maxCountEnabled: Int? = null
    var maxDurationEnabled: Int? = null
    var securedDownloads: Int? = null
    var progress: Int? = null
    var lastUpdated: Long? = null
    var encryptedKey: String? = null
    var iv: String? = null
    var keyId: String? = null
    var checksum: String? = null

    // A downloaded document: its file name, kind (AppConstants.ContentType), and PDF flags.
    var fileName: String? = null
    var contentType: String? = null
    var allowOutSideAppPdfDownload: Boolean = false
    var pdfEncrypted: Boolean = false

    constructor()

    /** A course video not yet downloaded: [flags] and [offset] start at nothing done. */
    constructor(
        id: String?, name: String?, description: String?, status: Int, type: String?, url: String?, index: Int, vidKey: String?,
        duration: Long?, courseName: String?, expiryDate: String?, flags: Int, offset: Long, courseId: Int?
    ) {
        this.id = id; this.name = name; this.description = description; this.status = status; this.type = type; this.url = url
        this.index = index; this.vidKey = vidKey; this.duration = duration; this.courseName = courseName
        this.expiryDate = expiryDate; this.flags = flags; this.offset = offset; this.courseId = courseId?.toString()
    }

    /**
     * The record as the JSON data of a download socket event.
     */
    fun toEventData(): JsonObject = Gson().toJsonTree(this).asJsonObject
}
