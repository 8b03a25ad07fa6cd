/*
 * Describes where a deeplink leads: a screen, optional string parameters, a raw variables object,
 * and the click and parameter sources. Parcelling writes the Gson JSON of every property, so a
 * property added later round-trips with no parcel code change.
 */
package co.valmera.app.data.model.common.deeplink

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class DeeplinkModel : Parcelable, java.io.Serializable {
    @SerializedName("screen")
    var screen: String? = null
    @SerializedName("paramOne")
    var paramOne: String? = null
    @SerializedName("paramTwo")
    var paramTwo: String? = null
    @SerializedName("paramThree")
    var paramThree: String? = null
    /**
     * Kept as a Gson JsonObject, so its keys are read where the deeplink is used rather than bound
     * to fields here; in the parcel it travels as nested JSON.
     */
    @SerializedName("variables")
    var variables: JsonObject? = null
    @SerializedName("clickSource")
    var clickSource: String? = null
    @SerializedName("paramSource")
    var paramSource: String? = null
    @SerializedName("paramFour")
    var paramFour: String? = null
    @SerializedName("paramFive")
    var paramFive: String? = null

    /**
     * paramList is one string; nothing in this class splits it.
     */
    @SerializedName("paramList")
    var paramList: String? = null

    @SerializedName("paramSeven")
    var paramSeven: String? = null

    /** Carried in an intent (PARAM_DEEP_LINK) as its JSON. */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DeeplinkModel> {
            // Parses the JSON string that writeToParcel wrote; any key absent from it leaves that
            // property null.
            override fun createFromParcel(source: Parcel): DeeplinkModel = Gson().fromJson(source.readString(), DeeplinkModel::class.java)
            override fun newArray(size: Int) = arrayOfNulls<DeeplinkModel>(size)
        }
    }
}
