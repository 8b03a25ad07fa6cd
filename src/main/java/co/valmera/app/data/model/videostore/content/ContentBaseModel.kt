package co.valmera.app.data.model.videostore.content

import com.google.gson.annotations.SerializedName

class ContentBaseModel {
    @SerializedName("id")
    var id: Int? = null

    @SerializedName("status")
    var status: Int? = null

    @SerializedName("isBookmarked")
    var isBookmarked: Boolean? = null

    @SerializedName("duration")
    var duration: String? = null

    @SerializedName("durationInMiliSecond")
    var durationInMiliSecond: Long? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("vidKey")
    var vidKey: String? = null

    @SerializedName("courseName")
    var courseName: String? = null

    @SerializedName("expiryDate")
    var expiryDate: String? = null

    @SerializedName("originalCourseId")
    var originalCourseId: Int? = null

    @SerializedName("host")
    var host: String? = null

    @SerializedName("lastSeek")
    var lastSeek: Long? = null

    @SerializedName("videoCountAvailable")
    var videoCountAvailable: Int? = null

    @SerializedName("videoDurationAvailable")
    var videoDurationAvailable: Long? = null

    @SerializedName("videoMaxDuration")
    var videoMaxDuration: Long? = null

    @SerializedName("videoMaxCount")
    var videoMaxCount: Int? = null

    @SerializedName("securedDownloads")
    var securedDownloads: Int? = null

    @SerializedName("testId")
    var testId: String? = null
}
