/*
 * Gson target for a course filters response. Its data object holds the filter list and the sort
 * choices, both NameId lists that stay null when the fields are absent.
 */
package app.filters

import co.valmera.app.data.model.base.NameId
import com.google.gson.annotations.SerializedName

class CourseFiltersModel {
    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("list")
        var list: ArrayList<NameId>? = null

        @SerializedName("sortData")
        var sortData: ArrayList<NameId>? = null
    }
}
