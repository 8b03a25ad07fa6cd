/*
 * Describes one class slot of a batch, with its subject, faculty, times, day, attendance state and
 * counts. It is Serializable because BatchList, which can be serialized whole, holds these in its
 * timings list. isOneTimeClass is a non-null Int that defaults to 0 when its key is absent, while
 * date and className stay null in that case.
 */
package co.valmera.app.data.model.batch.overview

import com.google.gson.annotations.SerializedName

class Timing : java.io.Serializable {
    @SerializedName("subjectName")
    var subjectName: String? = null
    @SerializedName("facultyName")
    var facultyName: String? = null
    @SerializedName("facultyImageUrl")
    var facultyImageUrl: String? = null
    @SerializedName("start")
    var start: String? = null
    @SerializedName("end")
    var end: String? = null
    @SerializedName("day")
    var day: Int? = null
    @SerializedName("classId")
    var classId: Int? = null
    @SerializedName("canTakeAttendance")
    var canTakeAttendance: Int? = null
    @SerializedName("marked")
    var marked: Int? = null
    @SerializedName("presentStudents")
    var presentStudents: Int? = null
    @SerializedName("totalStudents")
    var totalStudents: Int? = null
    @SerializedName("isOneTimeClass")
    var isOneTimeClass: Int = 0
    @SerializedName("date")
    var date: String? = null
    @SerializedName("className")
    var className: String? = null
}
