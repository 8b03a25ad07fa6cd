package co.valmera.app.data.model.homework

import com.google.gson.annotations.SerializedName

/** A homework as its tutor opens it. */
class AssignmentDetailModel {
    @SerializedName("data")
    var data: AssignmentDetail? = null
}
