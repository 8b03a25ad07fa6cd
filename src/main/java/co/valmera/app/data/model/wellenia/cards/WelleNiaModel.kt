package co.valmera.app.data.model.wellenia.cards

import com.google.gson.annotations.SerializedName

/**
 * One home card: its cacheKey and type, and once fetched the card's reply, whose data is the
 * model of that card type.
 */
class WelleNiaModel {
    @SerializedName("cacheKey")
    var cacheKey: String? = null
    @SerializedName("type")
    var type: String? = null
    @SerializedName("data")
    var data: CardData? = null

    class CardData(
        @SerializedName("data")
        var data: Any? = null
    )
}
