/*
 * A video entry that Gson fills, with an id, a title, a type, a key, a host, a URL, a watermark
 * URL, a duration, and integer flags for speed control and hiding.
 */
package co.valmera.app.data.model.resources

import com.google.gson.annotations.SerializedName

/** A video of a resources folder. */
class ResourceItem {
    /**
     * A non-null Int that stays 0 when the JSON has no "id" key.
     */
    @SerializedName("id")
    var id: Int = 0
    @SerializedName("title")
    var title: String? = null
    @SerializedName("type")
    var type: String = ""
    @SerializedName("key")
    var key: String? = null
    @SerializedName("host")
    var host: String? = null
    @SerializedName("url")
    var url: String? = null
    @SerializedName("watermarkUrl")
    var watermarkUrl: String? = null
    @SerializedName("speedControl")
    var speedControl: Int? = null
    @SerializedName("isHidden")
    var isHidden: Int? = null
    @SerializedName("duration")
    var duration: String? = null
}
