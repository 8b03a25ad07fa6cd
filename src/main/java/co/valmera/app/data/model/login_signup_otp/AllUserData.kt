/*
 * Collects the login fields of every role in one object. It has the user, a tutor id with premium
 * details, a student id with parents, a parent id with children, and a guest id. It covers every
 * field of TutorLoginDetails, StudentLoginDetails, ParentLoginDetails and GuestLoginDetails under
 * the same keys. Fields that a reply does not send stay null.
 */
package co.valmera.app.data.model.login_signup_otp

import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.base.UserBaseModel
import com.google.gson.annotations.SerializedName

class AllUserData {
    @SerializedName("user")
    var user: UserBaseModel? = null
    @SerializedName("tutorId")
    var tutorId: Int? = null
    @SerializedName("premiumType")
    var premiumType: String? = null
    /**
     * The expiry is kept as the raw Long and the status as the raw Int; neither is converted here.
     */
    @SerializedName("premiumExpiry")
    var premiumExpiry: Long? = null
    @SerializedName("premiumStatus")
    var premiumStatus: Int? = null
    @SerializedName("studentId")
    var studentId: Int? = null
    @SerializedName("parents")
    var parents: ArrayList<UserBaseModel>? = null
    @SerializedName("parentId")
    var parentId: Int? = null
    @SerializedName("children")
    var children: ArrayList<StudentBaseModel>? = null
    @SerializedName("guestId")
    var guestId: Int? = null
}
