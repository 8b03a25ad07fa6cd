/*
 * Unwraps the response's "data" object into a CourseListModel, or null when it is absent.
 */
package co.valmera.app.data.model.renleRel.courseList

import com.google.gson.annotations.SerializedName

class CourseListResponseModel {
    @SerializedName("data")
    var courseListModel: CourseListModel? = null
}
