/*
 * Rows of the courses tab under "data"."responseData", each a CourseModel with an id and a name.
 */
package co.valmera.app.data.model.studentprofile.course

import com.google.gson.annotations.SerializedName

class CoursesTabResponse {
    @SerializedName("data")
    var data: CoursesData? = null

    class CoursesData {
        @SerializedName("responseData")
        var responseData: ArrayList<CourseModel>? = null
    }
}
