/*
 * Pairs a DeeplinkModel with a type string and a button text. All three are nullable and are read
 * from JSON.
 */
package co.valmera.app.data.model.jwplayer

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.annotations.SerializedName

class HelpVideoData {
    @SerializedName("deeplink")
    var deeplink: DeeplinkModel? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("buttonText")
    var buttonText: String? = null
}
