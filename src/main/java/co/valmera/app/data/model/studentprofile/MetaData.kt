package co.valmera.app.data.model.studentprofile

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/** Whose profile a tab shows: the user's id and name. Travels between screens as its JSON. */
class MetaData : Parcelable {
    @SerializedName("userId")
    var userId: Int? = null

    @SerializedName("name")
    var name: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MetaData> {
        override fun createFromParcel(source: Parcel): MetaData = Gson().fromJson(source.readString(), MetaData::class.java)

        override fun newArray(size: Int): Array<MetaData?> = arrayOfNulls(size)
    }
}
