/*
 * Reads data.list into NameId items. Both the wrapper and the list start empty rather than null.
 */
package co.valmera.app.data.model.freeresources

import co.valmera.app.data.model.base.NameId
import com.google.gson.annotations.SerializedName

class TagsListModel {
    class TagsList {
        @SerializedName("list")
        var list: ArrayList<NameId> = ArrayList()
    }

    @SerializedName("data")
    var tagsList: TagsList = TagsList()
}
