package co.valmera.app.data.model.renleRel.courseList

import com.google.gson.annotations.SerializedName

class LiveCourseModel {
    @SerializedName("courseId")
    var courseId: Int? = null

    @SerializedName("courseName")
    var courseName: String? = null

    /** Local selection state of the row (1 selected, 0 not). */
    var isSelected: Int? = 0
}
