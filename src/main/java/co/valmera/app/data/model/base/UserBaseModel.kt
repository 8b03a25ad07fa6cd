/*
 * Describes a user profile. Every field is nullable and stays null when its JSON key is absent;
 * type and isSubAdmin are integer codes whose values this class does not define.
 */
package co.valmera.app.data.model.base

import com.google.gson.annotations.SerializedName

class UserBaseModel {
    @SerializedName("id")
    var id: Int? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("type")
    var type: Int? = null

    @SerializedName("bio")
    var bio: String? = null

    @SerializedName("dob")
    var dob: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("imageUrl")
    var imageUrl: String? = null

    @SerializedName("mobile")
    var mobile: String? = null

    @SerializedName("isSubAdmin")
    var isSubAdmin: Int? = null
}
