/*
 * Holds a ShipmentAddressModel that Gson reads from the JSON key "data".
 */
package app.course.overview

import co.valmera.app.ui.common.videostore.batchdetail.overview.ShipmentAddressModel
import com.google.gson.annotations.SerializedName

class ShipmentAddressResponse {
    @SerializedName("data")
    var data: ShipmentAddressModel? = null
}
