/*
 * Content for a call help sheet, with a title, a subtitle, a background image and two Cta buttons.
 * Each Cta has text, an icon, a background image and a deeplink. The model crosses components as a
 * parcel holding one string. writeToParcel turns the whole object into JSON with Gson, and CREATOR
 * parses that JSON back into a new instance. Because of this, the nested Cta and DeeplinkModel
 * need no parcel code of their own.
 */
package co.valmera.app.data.model.tabs

import android.os.Parcel
import android.os.Parcelable
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class CallHelpModel : Parcelable {
    @SerializedName("title")
    var title: String? = null
    @SerializedName("subtitle")
    var subtitle: String? = null
    @SerializedName("bgImage")
    var bgImage: String? = null
    @SerializedName("cta1")
    var cta1: Cta? = null
    @SerializedName("cta2")
    var cta2: Cta? = null

    class Cta {
        @SerializedName("text")
        var text: String? = null
        @SerializedName("icon")
        var icon: String? = null
        @SerializedName("bgImage")
        var bgImage: String? = null
        @SerializedName("deeplink")
        var deeplink: DeeplinkModel? = null
    }

    // Carried in the sheet's arguments as its JSON.
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    companion object {
        // @JvmField exposes CREATOR as a static field, because Android reads Parcelable creators
        // from a static field of that name.
        @JvmField
        val CREATOR = object : Parcelable.Creator<CallHelpModel> {
            // Reads the single string that writeToParcel wrote, so both sides must keep to that
            // one-string layout.
            override fun createFromParcel(source: Parcel): CallHelpModel = Gson().fromJson(source.readString(), CallHelpModel::class.java)

            override fun newArray(size: Int): Array<CallHelpModel?> = arrayOfNulls(size)
        }
    }
}
