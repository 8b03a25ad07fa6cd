package co.valmera.app.ui.common.appSharability.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/** A sharing prompt of the organisation (its feature key tells whether it was shown already). */
class ElmeRaData : Parcelable {
    @SerializedName("featureKey")
    var featureKey: String? = null

    @SerializedName("shareType")
    private var shareType: String? = null

    @SerializedName("shareUrl")
    private var shareUrl: String? = null

    @SerializedName("templateData")
    private var templateData: TemplateData? = null

    fun getShareType(): String? = shareType

    fun getShareUrl(): String? = shareUrl

    fun setShareUrl(url: String?) {
        shareUrl = url
    }

    /** The template the share text is made from; an empty one when the server sent none. */
    fun getTemplateData(): TemplateData = templateData ?: TemplateData().also { templateData = it }

    /** What the shared text shows: the item's title and key, the organisation's name and icon. */
    class TemplateData {
        @SerializedName("title")
        private var title: String? = null
        @SerializedName("videoKey")
        private var videoKey: String? = null
        @SerializedName("appIconUrl")
        private var appIconUrl: String? = null
        @SerializedName("orgName")
        private var orgName: String? = null

        fun getTitle(): String? = title
        fun setTitle(value: String?) { title = value }
        fun setVideoKey(value: String?) { videoKey = value }
        fun setAppIconUrl(value: String?) { appIconUrl = value }
        fun getOrgName(): String? = orgName
        fun setOrgName(value: String?) { orgName = value }
    }

    // Carried in intent extras as its JSON.
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ElmeRaData> {
            override fun createFromParcel(source: Parcel): ElmeRaData = Gson().fromJson(source.readString(), ElmeRaData::class.java)

            override fun newArray(size: Int): Array<ElmeRaData?> = arrayOfNulls(size)
        }
    }
}
