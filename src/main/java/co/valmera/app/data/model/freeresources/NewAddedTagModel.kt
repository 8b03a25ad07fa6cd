/*
 * Reads the newly added tag from data.tag as a NameId. The data field itself defaults to an empty
 * Tag.
 */
package co.valmera.app.data.model.freeresources

import co.valmera.app.data.model.base.NameId
import com.google.gson.annotations.SerializedName

class NewAddedTagModel {
    class Tag {
        @SerializedName("tag")
        var nameId: NameId? = null
    }

    @SerializedName("data")
    var tag: Tag = Tag()
}
