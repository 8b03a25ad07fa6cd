/*
 * Parses a single youtubeKey string, which is null when the response omits it.
 */
package co.valmera.app.data.model.batch.list

import com.google.gson.annotations.SerializedName

class ResourceStatusResponseModel {
    @SerializedName("youtubeKey")
    var youtubeKey: String? = null
}
