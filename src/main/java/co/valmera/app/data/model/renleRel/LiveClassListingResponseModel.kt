/*
 * Unwraps the response's "data" object into a LiveClassListingResponse, or null when it is absent.
 */
package co.valmera.app.data.model.renleRel

import com.google.gson.annotations.SerializedName

class LiveClassListingResponseModel {
    @SerializedName("data")
    var data: LiveClassListingResponse? = null
}
