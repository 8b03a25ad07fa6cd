/*
 * Gson model for one batch entry; batchId, tutorId, ownerType and the permission flag default to
 * -1 when the JSON omits them.
 */
package co.valmera.app.data.model.zoomAuth

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import app.util.AppConstants

class ZoomBatchModel {

    @SerializedName(value = "batchName")
    @Expose
    var batchName: String? = null

    @SerializedName(value = "batchId")
    @Expose
    var batchId: Int = -1

    @SerializedName(value = "tutorId")
    @Expose
    var tutorId: Int = -1

    @SerializedName(value = "ownerType")
    @Expose
    var ownerType: Int = -1

    var isSelected: Int? = AppConstants.BooleanFlag.NO.value
        get

    @SerializedName(value = "renleRelManagementPermission")
    @Expose
    var renleRelManagementPermission : Int = -1
}
