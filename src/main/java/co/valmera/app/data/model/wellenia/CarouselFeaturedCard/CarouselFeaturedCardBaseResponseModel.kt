/*
 * Adds to BaseResponseModel a data field that holds the featured-card carousel, null when absent.
 */
package co.valmera.app.data.model.wellenia.CarouselFeaturedCard

import co.valmera.app.data.model.base.BaseResponseModel
import com.google.gson.annotations.SerializedName

class CarouselFeaturedCardBaseResponseModel : BaseResponseModel() {
    @SerializedName("data")
    var data: CarouselFeaturedCardModel? = null
}
