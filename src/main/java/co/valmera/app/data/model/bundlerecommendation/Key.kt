/*
 * The prices mix types: price is an Int while finalPrice and discount are Floats, and all three
 * are nullable. id alone defaults to 0 when absent, and label and tag add optional styled text.
 */
package co.valmera.app.data.model.bundlerecommendation

import com.google.gson.annotations.SerializedName

/** A course (or value pack) offered in a bundle recommendation. */
class Key {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("name")
    var name: String? = null

    @SerializedName("imageUrl")
    var imageUrl: String? = null

    @SerializedName("price")
    var price: Int? = null

    @SerializedName("finalPrice")
    var finalPrice: Float? = null

    @SerializedName("discount")
    var discount: Float? = null

    @SerializedName("label")
    var label: Label? = null

    @SerializedName("tag")
    var tag: Tag? = null
}
