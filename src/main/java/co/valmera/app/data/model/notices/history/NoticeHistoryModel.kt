/*
 * Wraps AnnouncementHistoryData under the data key; it is null when the key is missing.
 */
package co.valmera.app.data.model.notices.history

import com.google.gson.annotations.SerializedName

class NoticeHistoryModel {
    @SerializedName("data")
    var data: AnnouncementHistoryData? = null
}
