package co.valmera.app.data.model.common.deeplink

import co.valmera.app.data.model.base.BaseResponseModel
import com.google.gson.annotations.SerializedName

/** The reply of a deeplink's graph query: the deeplink to open next. */
class DeeplinkResponseModel : BaseResponseModel() {
    @SerializedName("data")
    var data: DeeplinkData? = null

    class DeeplinkData {
        @SerializedName("deeplink")
        var deeplink: DeeplinkModel? = null
    }
}
