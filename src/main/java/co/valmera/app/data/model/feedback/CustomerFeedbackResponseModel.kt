package co.valmera.app.data.model.feedback

import co.valmera.app.data.model.base.BaseResponseModel
import com.google.gson.annotations.SerializedName

class CustomerFeedbackResponseModel : BaseResponseModel() {
    @SerializedName("data")
    var customerFeedbackModel: CustomerFeedbackModel? = null

    class CustomerFeedbackModel {
        @SerializedName("options")
        var options: ArrayList<Option>? = null
    }
}
