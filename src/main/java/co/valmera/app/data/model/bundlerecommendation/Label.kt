package co.valmera.app.data.model.bundlerecommendation

import com.google.gson.annotations.SerializedName

/** A text with its colours (a key's label, the heading's and the section's emblems). */
class Label {
    @SerializedName("text")
    var text: String? = null

    @SerializedName("color")
    var color: String? = null

    @SerializedName("bgColor")
    var bgColor: String? = null
}
