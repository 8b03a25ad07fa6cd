/*
 * A featured carousel made of a title, a view-all call-to-action and a list of image items. Each
 * item is a CarouselFeaturedCardContentModel with a URL, footer, tag and deeplink.
 */
package co.valmera.app.data.model.wellenia.CarouselFeaturedCard

import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.wellenia.CarouselFeaturedCardContentModel
import com.google.gson.annotations.SerializedName

class CarouselFeaturedCardModel {
    @SerializedName("title")
    var title: String? = null
    @SerializedName("viewAll")
    var viewAll: CTAModel? = null
    @SerializedName("images")
    var images: ArrayList<CarouselFeaturedCardContentModel>? = null
}
