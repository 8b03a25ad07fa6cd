/*
 * Adds to BaseResponseModel a "data" object that carries one integer isReviewerOn flag.
 */
package co.valmera.app.data.model.reviewer

import co.valmera.app.data.model.base.BaseResponseModel
import com.google.gson.annotations.SerializedName

class ReviewerResponseModel : BaseResponseModel() {
    @SerializedName("data")
    var data: ReviewerData? = null

    class ReviewerData {
        @SerializedName("isReviewerOn")
        var isReviewerOn: Int? = null

    }
}
