package co.valmera.app.data.model.notices.history

import com.google.gson.annotations.SerializedName

class NoticeHistory {
    @SerializedName("tutorName")
    var tutorName: String? = null
    @SerializedName("time")
    var time: String? = null
}
