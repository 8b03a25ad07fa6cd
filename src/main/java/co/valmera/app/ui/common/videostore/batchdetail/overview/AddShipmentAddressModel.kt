/*
 * The body for a new shipping address: five nullable strings, each under the key of its name.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import com.google.gson.annotations.SerializedName

class AddShipmentAddressModel {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("mobile")
    var mobile: String? = null

    @SerializedName("address")
    var address: String? = null

    @SerializedName("city")
    var city: String? = null

    @SerializedName("pincode")
    var pincode: String? = null
}
