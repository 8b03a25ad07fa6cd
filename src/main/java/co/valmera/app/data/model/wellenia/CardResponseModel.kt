/*
 * The Gson model for a card that has a title, headings, an image, text, a call-to-action and a
 * view-all link. It also has six EmblemModel slots and a tags list. The emblemBgColor is a plain
 * string kept apart from every emblem.
 */
package co.valmera.app.data.model.wellenia

import com.google.gson.annotations.SerializedName

/**
 * One card of a card list; in the home-cards list a card names only its cacheKey and type.
 */
class CardResponseModel {
    @SerializedName("title")
    var title: String? = null
    @SerializedName("heading")
    var heading: String? = null
    @SerializedName("subHeading")
    var subHeading: String? = null
    @SerializedName("emblem1")
    var emblem1: EmblemModel? = null
    /**
     * The cta and viewAll fields share the CTAModel shape, so both carry text, colours, a deeplink
     * and an optional credits prompt.
     */
    @SerializedName("cta")
    var cta: CTAModel? = null
    @SerializedName("viewAll")
    var viewAll: CTAModel? = null
    @SerializedName("cacheKey")
    var cacheKey: String? = null
    @SerializedName("type")
    var type: String? = null
    @SerializedName("imageUrl")
    var imageUrl: String? = null
    @SerializedName("text")
    var text: String? = null
    /**
     * The keys emblem and emblem1 through emblem5 are read independently, and any that is absent
     * stays null.
     */
    @SerializedName("emblem")
    var emblem: EmblemModel? = null
    @SerializedName("emblem2")
    var emblem2: EmblemModel? = null
    @SerializedName("emblem3")
    var emblem3: EmblemModel? = null
    @SerializedName("emblemBgColor")
    var emblemBgColor: String? = null
    @SerializedName("emblem4")
    var emblem4: EmblemModel? = null
    @SerializedName("emblem5")
    var emblem5: EmblemModel? = null
    /**
     * Each tag reuses EmblemModel, so it can carry its own text, colours, icon and deeplink.
     */
    @SerializedName("tagsArray")
    var tagsArray: ArrayList<EmblemModel>? = null
}
