/*
 * Gson model for a batch list: the "list" array fills zoomBatchModel, and count keeps -1 when
 * "count" is absent.
 */
package co.valmera.app.data.model.zoomAuth

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class ZoomBatchListModel {
    @SerializedName(value = "list")
    @Expose
    var zoomBatchModel: ArrayList<ZoomBatchModel>? = null

    @SerializedName(value = "count")
    @Expose
    var count : Int = -1
}
