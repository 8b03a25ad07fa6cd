package co.valmera.app.data.model.base

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.annotations.SerializedName

/** An item of the home's toolbar: its name, and the deeplink it opens. */
class ToolbarItem {
    @SerializedName("name")
    var name: String? = null
    @SerializedName("deeplink")
    var deeplink: DeeplinkModel? = null
}
