/*
 * One image item of a featured carousel: image and star URLs, a footer heading, a styled tag and a
 * deeplink.
 */
package co.valmera.app.data.model.wellenia

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.annotations.SerializedName

class CarouselFeaturedCardContentModel {
    @SerializedName("url")
    var url: String? = null
    @SerializedName("starUrl")
    var starUrl: String? = null
    @SerializedName("footer")
    var footer: Footer? = null
    @SerializedName("tag")
    var tag: Tag? = null
    @SerializedName("deeplink")
    var deeplink: DeeplinkModel? = null

    class Footer {
        @SerializedName("heading")
        var heading: String? = null
    }

    /**
     * This Tag shape is reused by CarouselCardItemNew for its tag field, so any change here
     * affects both.
     */
    class Tag {
        @SerializedName("heading")
        var heading: String? = null
        @SerializedName("color")
        var color: String? = null
        @SerializedName("bgColor")
        var bgColor: String? = null
        /**
         * This is a separate colour string from bgColor; both are read by key and stay null when
         * absent.
         */
        @SerializedName("bgTriangleColor")
        var bgTriangleColor: String? = null
    }
}
