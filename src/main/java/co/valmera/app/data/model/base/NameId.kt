package co.valmera.app.data.model.base

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Serializable: picked items travel between screens in intent extras. */
class NameId : Serializable {
    @SerializedName("id")
    var id: Int = -1

    @SerializedName("name")
    var name: String? = null

    @SerializedName("isSelected")
    var isSelected: Boolean = false

    fun setIsSelected(selected: Boolean) {
        isSelected = selected
    }

    constructor()

    constructor(name: String?, id: Int) {
        this.name = name
        this.id = id
    }

    val itemName: String? get() = name

    val itemId: Int get() = id
}
