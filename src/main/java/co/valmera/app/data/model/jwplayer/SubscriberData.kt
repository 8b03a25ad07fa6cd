package co.valmera.app.data.model.jwplayer

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SubscriberData : Serializable {
    @SerializedName("courseId")
    var courseId: Int? = null
    @SerializedName("contentId")
    var contentId: Int? = null
    @SerializedName("contentType")
    var contentType: String? = null
    @SerializedName("activityType")
    var activityType: String? = null
    @SerializedName("sourceType")
    var sourceType: String? = null
    @SerializedName("duration")
    var duration: Long? = null
    @SerializedName("lastSeek")
    var lastSeek: Long? = null
    /** A view event that only reports a seek (no watched time) is still sent. */
    var isSeekOnly: Boolean = false
}
