/*
 * Describes one store tab: a name, a query string and a category id. showSearch defaults to false
 * when the key is absent.
 */
package co.valmera.app.data.model.dynamicStore

import com.google.gson.annotations.SerializedName

class DynamicStoreTabsModel {
    @SerializedName("name")
    var name: String? = null
    @SerializedName("query")
    var query: String? = null
    @SerializedName("showSearch")
    var showSearch: Boolean = false
    @SerializedName("tabCategoryId")
    var tabCategoryId: String? = null
}
