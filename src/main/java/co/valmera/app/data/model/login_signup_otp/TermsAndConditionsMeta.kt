package co.valmera.app.data.model.login_signup_otp

import com.google.gson.annotations.SerializedName

/** The organisation's terms: their text, and whether the user has accepted them (1) or not (0). */
class TermsAndConditionsMeta {
    @SerializedName("text")
    var text: String? = null
    @SerializedName("isAccepted")
    var isAccepted: Int? = null
}
