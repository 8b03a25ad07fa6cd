/*
 * Score board card data from JSON. It holds two Info blocks that each have an icon, a heading and
 * a subheading, plus a background image URL, a CTAModel and a FooterCard. Every nested type
 * declared here implements java.io.Serializable, and Java serialization of a whole card also needs
 * CTAModel and DeeplinkModel to be serializable.
 */
package co.valmera.app.data.model.peerchallenge

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.CTAModel
import com.google.gson.annotations.SerializedName

class ScoreBoardCard : java.io.Serializable {
    @SerializedName("info")
    var info: Info? = null

    @SerializedName("info2")
    var info2: Info? = null

    @SerializedName("backgroundUrl")
    var backgroundUrl: String? = null

    @SerializedName("cta")
    var cta: CTAModel? = null

    @SerializedName("footer")
    var footer: FooterCard? = null

    class Info : java.io.Serializable {
        @SerializedName("icon")
        var icon: String? = null
        @SerializedName("heading")
        var heading: String? = null
        @SerializedName("subHeading")
        var subHeading: String? = null
    }
}
