/*
 * A newer carousel made of a title, a view-all call-to-action and a list of CarouselCardItemNew
 * cards.
 */
package co.valmera.app.data.model.wellenia.carouselFeaturedNew

import co.valmera.app.data.model.wellenia.CTAModel
import com.google.gson.annotations.SerializedName

class CarouselCardNew {
    @SerializedName("title")
    var title: String? = null
    @SerializedName("viewAll")
    var viewAll: CTAModel? = null
    @SerializedName("cards")
    var cards: ArrayList<CarouselCardItemNew>? = null
}
