/*
 * One info row with a title, a value and an optional showOnlyOnEdit flag.
 */
package co.valmera.app.data.model.studentprofile.info

import com.google.gson.annotations.SerializedName

class InfoItemModel {
    @SerializedName("showOnlyOnEdit")
    var showOnlyOnEdit: Boolean? = null
    @SerializedName("title")
    var title: String? = null
    @SerializedName("value")
    var value: String? = null
}
