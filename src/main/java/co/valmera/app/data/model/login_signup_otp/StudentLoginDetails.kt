/*
 * A student's login reply: the user, the student id and the parents as a list of UserBaseModel,
 * all null when missing.
 */
package co.valmera.app.data.model.login_signup_otp

import co.valmera.app.data.model.base.UserBaseModel
import com.google.gson.annotations.SerializedName

class StudentLoginDetails {
    @SerializedName("user")
    var user: UserBaseModel? = null
    @SerializedName("studentId")
    var studentId: Int? = null
    @SerializedName("parents")
    var parents: ArrayList<UserBaseModel>? = null
}
