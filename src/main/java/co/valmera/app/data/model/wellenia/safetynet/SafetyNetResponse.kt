/*
 * Gson fills these fields from JSON. The strings stay null when their keys are absent, and
 * isPlayIntegrityOn is an Int that defaults to 0.
 */
package co.valmera.app.data.model.wellenia.safetynet

import com.google.gson.annotations.SerializedName

class SafetyNetResponse {
    @SerializedName("apiKey")
    var apiKey: String? = null
    @SerializedName("nonce")
    var nonce: String? = null
    @SerializedName("isPlayIntegrityOn")
    var isPlayIntegrityOn: Int = 0
    @SerializedName("projectId")
    var projectId: String? = null
}
