/*
 * Unwraps the response's "data" object into a LiveClassInfoDataModel, which stays null when the
 * key is absent.
 */
package co.valmera.app.data.model.renleRel

import com.google.gson.annotations.SerializedName

class LiveClassInfoResponseModel {
    @SerializedName("data")
    var liveClassInfoDataModel: LiveClassInfoDataModel? = null
}
