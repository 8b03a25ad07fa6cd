/*
 * Response model extending BaseResponseModel whose data key parses into PromptData.
 */
package dialog

import co.valmera.app.data.model.base.BaseResponseModel
import com.google.gson.annotations.SerializedName

class PromptResponse : BaseResponseModel() {
    @SerializedName("data")
    var data: PromptData? = null
}
