/*
 * Reads the verification reply's data: the user, a token and the token's expiry time. The expiry
 * arrives as a String and is not parsed here, so any caller that compares times must convert it
 * first.
 */
package co.valmera.app.data.model.login_signup_otp

import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.UserBaseModel
import com.google.gson.annotations.SerializedName

class UsersRegisterVerifyAPIResponse : BaseResponseModel() {
    @SerializedName("data")
    var data: VerifyData? = null

    class VerifyData {
        @SerializedName("user")
        var user: UserBaseModel? = null
        @SerializedName("token")
        var token: String? = null
        @SerializedName("tokenExpiryTime")
        var tokenExpiryTime: String? = null
    }
}
