package co.valmera.app.data.model.common

import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.annotations.SerializedName

/** The roadblocks the user has to clear: each a title, a message and the action (its text and deeplink) that clears it. */
class InAppRoadblockResponseModel : BaseResponseModel() {
    @SerializedName("data")
    var roadblocks: ArrayList<Roadblock>? = null

    class Roadblock {
        @SerializedName("title")
        var title: String? = null
        @SerializedName("message")
        var message: String? = null
        @SerializedName("ctaText")
        var ctaText: String? = null
        @SerializedName("deeplink")
        var deeplink: DeeplinkModel? = null
    }
}
