/*
 * Unwraps data.termsAndConditionsMeta, which holds the terms text and the acceptance flag. Gson
 * also fills whatever fields BaseResponseModel declares.
 */
package co.valmera.app.data.model.login_signup_otp

import co.valmera.app.data.model.base.BaseResponseModel
import com.google.gson.annotations.SerializedName

class TermsAndConditionsDataModel : BaseResponseModel() {
    @SerializedName("data")
    var termsAndConditionsData: TermsAndConditionsData? = null

    class TermsAndConditionsData {
        @SerializedName("termsAndConditionsMeta")
        var termsAndConditionsMeta: TermsAndConditionsMeta? = null

    }
}
