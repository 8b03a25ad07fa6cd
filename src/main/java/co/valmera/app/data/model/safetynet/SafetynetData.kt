/*
 * A token, a user id and an optional SafetynetError, each of which can be set by the constructor
 * or by Gson.
 */
package co.valmera.app.data.model.safetynet

import com.google.gson.annotations.SerializedName

class SafetynetData(
    @SerializedName("token")
    var token: String? = null,
    @SerializedName("userId")
    var userId: String? = null,
    @SerializedName("error")
    var error: SafetynetError? = null
)
