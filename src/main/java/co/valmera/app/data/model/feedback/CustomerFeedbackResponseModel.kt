/*
 * Reads a feedback question from the data key: its id, its text and a list of Option choices.
 * Because it extends BaseResponseModel, Gson fills the base class's fields from the same JSON
 * object.
 */
package co.valmera.app.data.model.feedback

import co.valmera.app.data.model.base.BaseResponseModel
import com.google.gson.annotations.SerializedName

class CustomerFeedbackResponseModel : BaseResponseModel() {
    @SerializedName("data")
    var customerFeedbackModel: CustomerFeedbackModel? = null

    class CustomerFeedbackModel {
        @SerializedName("questionId")
        var questionId: Int? = null
        @SerializedName("question")
        var question: String? = null
        @SerializedName("options")
        var options: ArrayList<Option>? = null
    }
}
