package co.valmera.app.data.model.notices.history

import com.google.gson.annotations.SerializedName

/**
 * One notice of the history, or (onlyHeader) the date row put before the notices of one day.
 * Its callers read it both as fields and through getters, so the fields are plain JVM fields.
 */
class NoticeHistoryItem() {
    @SerializedName("id")
    var id: Int? = null
    @JvmField
    @SerializedName("time")
    var time: String? = null
    @JvmField
    @SerializedName("tutorName")
    var tutorName: String = ""
    @JvmField
    @SerializedName("status")
    var status: Int? = null
    @SerializedName("description")
    var description: String? = null
    @SerializedName("attachments")
    var attachments: ArrayList<Attachment> = ArrayList()
    @Transient
    @JvmField
    var onlyHeader: Boolean = false

    constructor(time: String?, onlyHeader: Boolean) : this() {
        this.time = time
        this.onlyHeader = onlyHeader
    }

    fun getTime(): String? = time

    fun getTutorName(): String = tutorName

    fun getStatus(): Int? = status

    fun isOnlyHeader(): Boolean = onlyHeader

    constructor(notice: NoticeHistory) : this() {
        time = notice.time
        tutorName = notice.tutorName ?: ""
        description = notice.description
        notice.attachments?.let { attachments = it }
    }
}
