package co.valmera.app.data.model.notices.history

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A file attached to a notice or a practice paper: its remote url, or the localPath of a file
 * picked on this device that is not uploaded yet.
 */
class Attachment() : Parcelable, java.io.Serializable {
    @SerializedName("url")
    var url: String = ""

    @SerializedName("fileName")
    var fileName: String = ""

    @SerializedName("type")
    var format: String? = null

    var localPath: String = ""

    @SerializedName("id")
    var id: Int? = null

    @SerializedName("public_id")
    var public_id: String? = null

    /** Attachments travel in retry bundles. */
    constructor(parcel: Parcel) : this() {
        url = parcel.readString() ?: ""
        fileName = parcel.readString() ?: ""
        format = parcel.readString()
        localPath = parcel.readString() ?: ""
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        public_id = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(fileName)
        dest.writeString(format)
        dest.writeString(localPath)
        dest.writeValue(id)
        dest.writeString(public_id)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Attachment> {
        override fun createFromParcel(parcel: Parcel): Attachment = Attachment(parcel)
        override fun newArray(size: Int): Array<Attachment?> = arrayOfNulls(size)
    }

    /** The content or file URI a picked file came from; not sent, not parcelled. */
    @Transient
    var pathUri: android.net.Uri? = null

    /** Upload state of a picked file: 0 not yet, 1 uploaded, 2 failed; not sent, not parcelled. */
    @Transient
    var isUploaded: Int = 0

    constructor(format: String, url: String, public_id: String?, fileName: String) : this() {
        this.format = format
        this.url = url
        this.public_id = public_id
        this.fileName = fileName
    }
}
