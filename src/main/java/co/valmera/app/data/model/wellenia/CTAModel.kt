/*
 * A call-to-action made of text, a colour, a background colour, a separate textColor, an icon, a
 * deeplink, an isExistingSession integer and an optional creditsExhaustedPrompt with a title,
 * message and button text. It and its nested prompt implement java.io.Serializable. Writing it
 * with Java serialization fails unless any non-null DeeplinkModel is serializable too.
 */
package co.valmera.app.data.model.wellenia

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.annotations.SerializedName

class CTAModel : java.io.Serializable {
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

    @SerializedName("creditsExhaustedPrompt")
    var creditsExhaustedPrompt: CreditsExhaustedPrompt? = null

    @SerializedName("isExistingSession")
    var isExistingSession: Int? = null

    @SerializedName("textColor")
    var textColor: String? = null

    /**
     * This is also Serializable, because Java serialization of a CTAModel writes this nested
     * object whenever it is non-null.
     */
    class CreditsExhaustedPrompt : java.io.Serializable {
        @SerializedName("title")
        var title: String? = null
        @SerializedName("message")
        var message: String? = null
        @SerializedName("buttonText")
        var buttonText: String? = null
    }
}
