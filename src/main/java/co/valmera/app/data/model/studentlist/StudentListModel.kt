/*
 * A page of students holding studentsCount and a list of StudentBaseModel. The count is a non-null
 * Int that stays 0 when the JSON omits it.
 */
package co.valmera.app.data.model.studentlist

import co.valmera.app.data.model.base.StudentBaseModel
import com.google.gson.annotations.SerializedName

class StudentListModel {
    @SerializedName("studentsList")
    var studentsList: StudentsList? = null

    class StudentsList {
        @SerializedName("studentsCount")
        var studentsCount: Int = 0
        @SerializedName("students")
        var students: ArrayList<StudentBaseModel>? = null
    }
}
