/*
 * Gson fills this from a response's data object: a heading and colours kept as strings, a list of
 * CardResponseModel cards, and two CTAModel links. Missing keys stay null, and that includes the
 * cards list.
 */
package co.valmera.app.data.model.wellenia.revampModels

import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.wellenia.CardResponseModel
import com.google.gson.annotations.SerializedName

class DynamicCardCommonDataModel {
    @SerializedName("heading")
    var heading: String? = null
    @SerializedName("headingColor")
    var headingColor: String? = null
    @SerializedName("bgColor")
    var bgColor: String? = null
    @SerializedName("cards")
    var cards: ArrayList<CardResponseModel>? = null
    @SerializedName("cta")
    var cta: CTAModel? = null
    @SerializedName("viewAll")
    var viewAll: CTAModel? = null
}
