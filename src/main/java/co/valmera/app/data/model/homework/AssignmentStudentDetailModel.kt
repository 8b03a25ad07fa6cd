package co.valmera.app.data.model.homework

import com.google.gson.annotations.SerializedName

/** A homework as a student (or their parent) opens it. */
class AssignmentStudentDetailModel {
    @SerializedName("data")
    var data: AssignmentDetail? = null
}
