package co.valmera.app.data.model.videostore.storetabs

import android.os.Parcel
import android.os.Parcelable
import co.valmera.app.data.model.base.NameId
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/** A store tab's course list: its category and the filters, categories and sort orders it offers; travels as its JSON. */
class TabModel : Parcelable {
    @SerializedName("tabCategory")
    var tabCategory: Int? = null
    @SerializedName("filters")
    var filters: ArrayList<NameId>? = null
    @SerializedName("categories")
    var categories: ArrayList<NameId>? = null
    @SerializedName("sortData")
    var sortData: ArrayList<NameId>? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(Gson().toJson(this))

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TabModel> {
        override fun createFromParcel(parcel: Parcel): TabModel = Gson().fromJson(parcel.readString(), TabModel::class.java)
        override fun newArray(size: Int) = arrayOfNulls<TabModel>(size)
    }
}
