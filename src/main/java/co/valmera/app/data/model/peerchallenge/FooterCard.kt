/*
 * A footer row that Gson fills from JSON, with left and right icons, text, its color and a
 * deeplink. Because it implements java.io.Serializable, Java serialization can write it only if
 * DeeplinkModel is serializable too.
 */
package co.valmera.app.data.model.peerchallenge

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.CTAModel
import com.google.gson.annotations.SerializedName

class FooterCard : java.io.Serializable {
    @SerializedName("leftIcon")
    var leftIcon: String? = null

    @SerializedName("rightIcon")
    var rightIcon: String? = null

    @SerializedName("text")
    var text: String? = null

    @SerializedName("textColor")
    var textColor: String? = null

    @SerializedName("deeplink")
    var deeplink: DeeplinkModel? = null
}
