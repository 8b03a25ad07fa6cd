/*
 * Describes a student. name and mobile default to empty strings rather than null when the JSON
 * omits them, while id, image and email stay null.
 */
package co.valmera.app.data.model.base

import com.google.gson.annotations.SerializedName

class StudentBaseModel : java.io.Serializable {
    @SerializedName("studentId")
    var studentId: Int? = null
    @SerializedName("name")
    var name: String = ""
    @SerializedName("imageUrl")
    var imageUrl: String? = null
    @SerializedName("mobile")
    var mobile: String = ""
    @SerializedName("email")
    var email: String? = null
}
