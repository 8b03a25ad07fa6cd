/*
 * A named filter tag. isSelected is a nullable Boolean, so null means the value was never set.
 */
package co.valmera.app.data.model.grow.common

import com.google.gson.annotations.SerializedName

class MarketingFilterTag {
    @SerializedName("name")
    var name: String? = null
    @SerializedName("isSelected")
    var isSelected: Boolean? = null
}
