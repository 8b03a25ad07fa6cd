/*
 * An error code and message pair, both nullable, read from the "code" and "message" keys.
 */
package co.valmera.app.data.model.safetynet

import com.google.gson.annotations.SerializedName

class SafetynetError(
    @SerializedName("code")
    var code: Int? = null,
    @SerializedName("message")
    var message: String? = null
)
