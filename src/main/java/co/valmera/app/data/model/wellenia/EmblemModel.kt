/*
 * A small styled badge with text, colours, an icon, a deeplink, a value string and an isTextStrike
 * flag. The flag is a nullable Boolean, so an absent key gives null rather than false.
 */
package co.valmera.app.data.model.wellenia

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.annotations.SerializedName

class EmblemModel {
    @SerializedName("text")
    var text: String? = null
    @SerializedName("color")
    var color: String? = null
    @SerializedName("bgColor")
    var bgColor: String? = null
    @SerializedName("icon")
    var icon: String? = null
    @SerializedName("deeplink")
    var deeplink: DeeplinkModel? = null
    @SerializedName("isTextStrike")
    var isTextStrike: Boolean? = null
    @SerializedName("value")
    var value: String? = null
}
