/*
 * A chat message's type, attachment URL and text. It parcels as one Gson JSON string and is parsed
 * back from it, so each field comes back as it was written.
 */
package co.valmera.app.data.model.chat

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class Message : Parcelable {
    @SerializedName("messageType")
    var messageType: String? = null
    @SerializedName("attachmentUrl")
    var attachmentUrl: String? = null
    @SerializedName("message")
    var message: String? = null

    // Carried in a retry bundle as its JSON.
    override fun describeContents(): Int = 0

    /**
     * Gson skips null fields by default, so a text-only message writes no attachmentUrl key, and
     * reading it back leaves that property null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Message> {
            override fun createFromParcel(source: Parcel): Message = Gson().fromJson(source.readString(), Message::class.java)

            override fun newArray(size: Int): Array<Message?> = arrayOfNulls(size)
        }
    }
}
