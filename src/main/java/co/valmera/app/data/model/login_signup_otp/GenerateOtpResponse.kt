/*
 * Holds the OTP session id as a Long, which is 0 when the key is absent.
 */
package co.valmera.app.data.model.login_signup_otp

import com.google.gson.annotations.SerializedName

class GenerateOtpResponse {
    @SerializedName("sessionId")
    var sessionId: Long = 0
}
