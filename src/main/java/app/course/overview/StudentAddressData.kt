/*
 * Gson payload holding the student's address list under the studentAddress key, null when absent.
 */
package app.course.overview

import co.valmera.app.ui.common.videostore.batchdetail.overview.ShipmentAddressModel
import com.google.gson.annotations.SerializedName

data class StudentAddressData(
    @SerializedName("studentAddress")
    val studentAddress: ArrayList<ShipmentAddressModel>? = null,
)
