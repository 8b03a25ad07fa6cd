/*
 * A share card made of a title, a view-all call-to-action, a heading and subheading, a background
 * image URL, a separate image URL and two EmblemModel badges. Each field is null when its key is
 * missing.
 */
package co.valmera.app.data.model.wellenia.ShareCard

import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.wellenia.EmblemModel
import com.google.gson.annotations.SerializedName

class ShareCardModel {
    @SerializedName("title")
    var title: String? = null
    @SerializedName("viewAll")
    var viewAll: CTAModel? = null
    @SerializedName("heading")
    var heading: String? = null
    @SerializedName("subHeading")
    var subHeading: String? = null
    @SerializedName("bgImageUrl")
    var bgImageUrl: String? = null
    @SerializedName("imageUrl")
    var imageUrl: String? = null
    @SerializedName("emblem1")
    var emblem1: EmblemModel? = null
    @SerializedName("emblem2")
    var emblem2: EmblemModel? = null
}
