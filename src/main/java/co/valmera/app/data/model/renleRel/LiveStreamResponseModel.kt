/*
 * Unwraps the response's "data" object into FetchLiveStreamData, which holds credits and a rate.
 */
package co.valmera.app.data.model.renleRel

import com.google.gson.annotations.SerializedName

class LiveStreamResponseModel {
    @SerializedName("data")
    var data: FetchLiveStreamData? = null
}
