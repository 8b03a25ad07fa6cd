package co.valmera.app.data.model.attendance

import com.google.gson.annotations.SerializedName

/** The attendance marked for a class on a day: each student of it, present (1) or absent (0). */
class GetAttendanceModel {
    @SerializedName("data")
    var data: ArrayList<Student>? = null

    class Student {
        @SerializedName("studentId")
        var studentId: Int? = null
        @SerializedName("name")
        var name: String? = null
        @SerializedName("present")
        var present: Int? = null
    }
}
