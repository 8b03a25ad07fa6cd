/*
 * A list of LiveCourseModel under "list", plus a separate "count" value sent by the server.
 */
package co.valmera.app.data.model.renleRel.courseList

import com.google.gson.annotations.SerializedName

class CourseListModel {
    @SerializedName("list")
    var liveCourseListModel: ArrayList<LiveCourseModel>? = null

    @SerializedName("count")
    var count: Int? = null
}
