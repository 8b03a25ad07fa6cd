package co.valmera.app.data.model.studentprofile

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class MetaData() : Parcelable {
    @SerializedName("userId")
    var userId: Int? = null

    constructor(parcel: Parcel) : this() {
        userId = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeValue(userId)

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MetaData> {
        override fun createFromParcel(parcel: Parcel) = MetaData(parcel)
        override fun newArray(size: Int) = arrayOfNulls<MetaData>(size)
    }
}
