/*
 * Holds one gateway method's name, which is null when absent.
 */
package co.valmera.app.data.model.bundlerecommendation

import com.google.gson.annotations.SerializedName

class GatewayMethodModel {
    @SerializedName("name")
    var name: String? = null
}
