/*
 * Adds a token and its expiry time, both nullable strings, to the base status fields. authToken
 * starts as an empty AuthToken, so it is non-null when the key is missing.
 */
package co.valmera.app.data.model.base

import com.google.gson.annotations.SerializedName

class AuthTokenModel : BaseResponseModel() {
    @SerializedName("authToken")
    var authToken: AuthToken = AuthToken()

    class AuthToken {
        @SerializedName("token")
        var token: String? = null
        @SerializedName("tokenExpiryTime")
        var tokenExpiryTime: String? = null

    }
}
