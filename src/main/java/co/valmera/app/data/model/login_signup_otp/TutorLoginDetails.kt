/*
 * A tutor's login reply: the user, the tutor id, and the premium type, expiry and status.
 * AllUserData carries these same five fields under the same JSON keys.
 */
package co.valmera.app.data.model.login_signup_otp

import co.valmera.app.data.model.base.UserBaseModel
import com.google.gson.annotations.SerializedName

class TutorLoginDetails {
    @SerializedName("user")
    var user: UserBaseModel? = null
    @SerializedName("tutorId")
    var tutorId: Int? = null
    @SerializedName("premiumType")
    var premiumType: String? = null
    @SerializedName("premiumExpiry")
    var premiumExpiry: Long? = null
    @SerializedName("premiumStatus")
    var premiumStatus: Int? = null
}
