/*
 * Styles a tag with its text, text and background colours, and a triangle colour, all kept as the
 * strings sent.
 */
package co.valmera.app.data.model.bundlerecommendation

import com.google.gson.annotations.SerializedName

class Tag {
    @SerializedName("text")
    var text: String? = null

    @SerializedName("color")
    var color: String? = null

    @SerializedName("bgColor")
    var bgColor: String? = null

    @SerializedName("bgTriangleColor")
    var bgTriangleColor: String? = null
}
