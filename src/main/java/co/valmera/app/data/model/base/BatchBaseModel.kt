package co.valmera.app.data.model.base

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class BatchBaseModel : Parcelable {
    @SerializedName("name")
    var name: String? = null
    @SerializedName("batchCode")
    var batchCode: String? = null
    @SerializedName("subjects")
    var subjects: ArrayList<NameId>? = null
    @SerializedName("createdDate")
    var createdDate: String? = null

    // Carried in bundles (retries, screens' arguments) as its JSON.
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BatchBaseModel> {
            override fun createFromParcel(source: Parcel): BatchBaseModel = Gson().fromJson(source.readString(), BatchBaseModel::class.java)

            override fun newArray(size: Int): Array<BatchBaseModel?> = arrayOfNulls(size)
        }
    }
    @SerializedName("code")
    var code: String? = null

    @SerializedName("batchId")
    var batchId: Int? = null
}
