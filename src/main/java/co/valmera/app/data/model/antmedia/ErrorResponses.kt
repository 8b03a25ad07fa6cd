/*
 * Error message and numeric code, each null when the JSON lacks it.
 */
package co.valmera.app.data.model.antmedia

import com.google.gson.annotations.SerializedName

class ErrorResponses(
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("code")
    var code: Int? = null
)
