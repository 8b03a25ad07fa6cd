/*
 * Holds a pickable entry: an id, a name and whether it is selected. The flag is changed in place,
 * so every holder of the same instance sees the new selection.
 */
package co.valmera.app.data.model.base

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import java.io.Serializable

/** Serializable: picked items travel between screens in intent extras. */
class NameId : Serializable, Parcelable {
    /**
     * Stays -1 when the object is built with no arguments or parsed from JSON that leaves id out.
     */
    @SerializedName("id")
    var id: Int = -1

    @SerializedName("name")
    var name: String? = null

    @SerializedName("isSelected")
    var isSelected: Boolean = false

    /**
     * The JVM setter for a property named isSelected is setSelected, so this method adds the
     * setIsSelected name; both write the same field.
     */
    fun setIsSelected(selected: Boolean) {
        isSelected = selected
    }

    constructor()

    constructor(name: String?, id: Int) {
        this.name = name
        this.id = id
    }

    /**
     * Read-only views of name and id that show later changes to either.
     */
    val itemName: String? get() = name

    val itemId: Int get() = id

    // Also Parcelable, as its JSON: picked tags travel in parcelable list extras.
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NameId> {
            override fun createFromParcel(source: Parcel): NameId = Gson().fromJson(source.readString(), NameId::class.java)

            override fun newArray(size: Int): Array<NameId?> = arrayOfNulls(size)
        }
    }
}
