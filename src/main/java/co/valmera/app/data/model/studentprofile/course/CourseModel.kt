/*
 * A course with a nullable id and name.
 */
package co.valmera.app.data.model.studentprofile.course

import com.google.gson.annotations.SerializedName

class CourseModel {
    @SerializedName("id")
    var id: Int? = null
    @SerializedName("name")
    var name: String? = null
}
