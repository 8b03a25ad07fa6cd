/*
 * A titled list of StatsTilesItem tiles; Gson leaves items null, not empty, when the key is
 * absent.
 */
package co.valmera.app.data.model.wellenia.statsTilesCards

import com.google.gson.annotations.SerializedName

class StatsTilesData {
    @SerializedName("title")
    var title: String? = null
    @SerializedName("items")
    var items: ArrayList<StatsTilesItem>? = null
}
