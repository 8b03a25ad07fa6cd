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

    /**
     * The record as the JSON data of a download socket event.
     */
    fun toEventData(): JsonObject = Gson().toJsonTree(this).asJsonObject
}
