/*
 * Reads data.notificationResponseList into Notification entries. Each entry has a string id, a
 * title and a nullable isRead flag.
 */
package co.valmera.app.data.model.notifications

import com.google.gson.annotations.SerializedName

class NotificationResponseModel {
    @SerializedName("data")
    var notificationResponse: NotificationResponse? = null

    class NotificationResponse {
        @SerializedName("notificationResponseList")
        var notificationResponseList: ArrayList<Notification>? = null
    }

    class Notification {
        @SerializedName("id")
        var id: String? = null
        @SerializedName("title")
        var title: String? = null
        /**
         * isRead is a Boolean?, so null (the key was absent) stays distinct from false.
         */
        @SerializedName("isRead")
        var isRead: Boolean? = null
    }
}
