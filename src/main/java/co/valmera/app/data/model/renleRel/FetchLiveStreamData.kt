/*
 * A credits count and a rate, which Gson reads from the "credits" and "rate" keys.
 */
package co.valmera.app.data.model.renleRel

import com.google.gson.annotations.SerializedName

class FetchLiveStreamData {
    @SerializedName("credits")
    var credits: Int? = null

    @SerializedName("rate")
    var rate: Double? = null
}
