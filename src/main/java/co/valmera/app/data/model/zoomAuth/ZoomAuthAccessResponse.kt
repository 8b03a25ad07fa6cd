/*
 * Gson response envelope that maps the JSON "data" object onto zoomAuthData, extending
 * BaseResponseModel.
 */
package co.valmera.app.data.model.zoomAuth

import co.valmera.app.data.model.base.BaseResponseModel
import com.google.gson.annotations.SerializedName

class ZoomAuthAccessResponse:BaseResponseModel() {
    @SerializedName(value = "data")
    var zoomAuthData: ZoomAuthData? = null
}
