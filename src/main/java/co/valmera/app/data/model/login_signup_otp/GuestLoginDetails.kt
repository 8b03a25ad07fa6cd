/*
 * guestId is a constructor parameter with a default, so a no-argument constructor also exists.
 * user is set after construction.
 */
package co.valmera.app.data.model.login_signup_otp

import co.valmera.app.data.model.base.UserBaseModel
import com.google.gson.annotations.SerializedName

class GuestLoginDetails(
    @SerializedName("guestId")
    var guestId: Int? = null
) {
    @SerializedName("user")
    var user: UserBaseModel? = null
}
