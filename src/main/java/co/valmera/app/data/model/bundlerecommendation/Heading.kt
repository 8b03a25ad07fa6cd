/*
 * A recommendation heading: its text and an optional coloured Label emblem.
 */
package co.valmera.app.data.model.bundlerecommendation

import com.google.gson.annotations.SerializedName

class Heading {
    @SerializedName("text")
    var text: String? = null

    @SerializedName("emblem")
    var emblem: Label? = null
}
