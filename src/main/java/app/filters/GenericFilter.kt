/*
 * Holds one filter's definition and its current selection, with min and max bounds for range
 * filters and the selected items keyed by id.
 */
package app.filters

import co.valmera.app.data.model.base.NameId
import com.google.gson.annotations.SerializedName

data class GenericFilter(
    @SerializedName("name")
    var name: String = "",
    @SerializedName("list")
    var list: ArrayList<NameId>? = null,
    @SerializedName("count")
    var count: Int = 0,
    @SerializedName("returnKey")
    var returnKey: String = "",
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("type")
    var type: String = "",
    @SerializedName("typeId")
    var typeId: Int = 0,
    var min: Int = 0,
    var max: Int = 0,
    var availableMin: Int = 0,
    var availableMax: Int = 0,
    var selectedItems: HashMap<Int, NameId> = hashMapOf()
) : Cloneable {
    /**
     * The selection map is shallow-copied, so adding or removing selections on a clone leaves the
     * original alone. The list and the NameId objects stay shared, so replacing list on a clone is
     * harmless, but mutating it in place affects both.
     */
    public override fun clone(): GenericFilter {
        return GenericFilter(
            name, list, count, returnKey, status, type, typeId, min, max,
            availableMin, availableMax, selectedItems.clone() as HashMap<Int, NameId>
        )
    }

    override fun toString(): String {
        return "GenericFiltersDataModel(name='$name', list=$list, count=$count, returnKey='$returnKey', status=$status, type='$type', typeId=$typeId, min=$min, max=$max, availableMin=$availableMin, availableMax=$availableMax, selectedItems=$selectedItems)"
    }
}
