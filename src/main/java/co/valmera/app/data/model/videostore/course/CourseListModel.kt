/*
 * A list of courses under data, with a totalCount integer; each of the two is null when its key is
 * missing.
 */
package co.valmera.app.data.model.videostore.course

import com.google.gson.annotations.SerializedName

class CourseListModel {
    class CourseList {
        @SerializedName("courses")
        var courses: ArrayList<CourseBaseModel>? = null
        @SerializedName("totalCount")
        var totalCount: Int? = null
    }

    @SerializedName("data")
    var data: CourseList? = null
}
