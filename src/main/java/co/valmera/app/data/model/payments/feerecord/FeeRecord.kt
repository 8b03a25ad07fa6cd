/*
 * Carries a fee record's id between Android components as a Parcelable, and Gson can also fill
 * that id from the JSON key "id".
 */
package co.valmera.app.data.model.payments.feerecord

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class FeeRecord() : Parcelable {
    @SerializedName("id")
    var id: Int? = null

    /**
     * The id is written with writeValue so that a null id survives, and this constructor reads it
     * back from the same position.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeValue(id)

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FeeRecord> {
        override fun createFromParcel(parcel: Parcel) = FeeRecord(parcel)
        override fun newArray(size: Int) = arrayOfNulls<FeeRecord>(size)
    }
}
