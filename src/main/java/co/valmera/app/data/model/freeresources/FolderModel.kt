package co.valmera.app.data.model.freeresources

import co.valmera.app.data.model.base.NameId
import com.google.gson.annotations.SerializedName

/** A folder of resources, with its tags. */
class FolderModel {
    @SerializedName("id")
    var id: Int = 0
    @SerializedName("name")
    var name: String? = null
    @SerializedName("tags")
    var tags: ArrayList<NameId>? = null
}
