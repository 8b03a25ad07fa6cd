/*
 * Response envelope extending BaseResponseModel, with the JSON "data" object parsed into ZoomData.
 */
package co.valmera.app.data.model.zoomAuth

import co.valmera.app.data.model.base.BaseResponseModel
import com.google.gson.annotations.SerializedName

class ZoomResponse:BaseResponseModel() {
    @SerializedName(value = "data")
    var zoomData: ZoomData? = null
}
