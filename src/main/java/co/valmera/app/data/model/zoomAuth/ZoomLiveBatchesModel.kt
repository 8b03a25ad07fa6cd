/*
 * Gson wrapper whose "data" object is parsed into a ZoomBatchListModel holding batches and count.
 */
package co.valmera.app.data.model.zoomAuth

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ZoomLiveBatchesModel {

    @SerializedName(value = "data")
    @Expose
    var zoomBatchListModel: ZoomBatchListModel? = null

}
