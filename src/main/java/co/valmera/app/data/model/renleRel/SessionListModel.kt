/*
 * One session row with a title, a tutor name and a session time, all strings that Gson may leave
 * null.
 */
package co.valmera.app.data.model.renleRel

import com.google.gson.annotations.SerializedName

class SessionListModel {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("tutorName")
    var tutorName: String? = null

    @SerializedName("sessionTime")
    var sessionTime: String? = null
}
