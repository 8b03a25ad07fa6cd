/*
 * One course listing entry: a heading, a subheading with its icon, an image, two text lines, an
 * emblem and a deeplink.
 */
package co.valmera.app.data.model.wellenia

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.annotations.SerializedName

class CourseListingItemModel {
    @SerializedName("heading")
    var heading: String? = null
    @SerializedName("subHeading")
    var subHeading: String? = null
    @SerializedName("subHeadingIcon")
    var subHeadingIcon: String? = null
    @SerializedName("imageUrl")
    var imageUrl: String? = null
    /**
     * This is a non-null Long stored as a primitive. A missing key or a JSON null leaves -1, so -1
     * means no epoch was sent.
     */
    @SerializedName("epoch")
    var epoch: Long = -1
    @SerializedName("text1")
    var text1: String? = null
    @SerializedName("text2")
    var text2: String? = null
    @SerializedName("emblem")
    var emblem: EmblemModel? = null
    @SerializedName("deeplink")
    var deeplink: DeeplinkModel? = null
}
