package co.valmera.app.data.model.payments

import co.valmera.app.data.model.base.BaseResponseModel
import com.google.gson.annotations.SerializedName

class ZenreVexDetailsModel : BaseResponseModel() {
    @SerializedName("data")
    var zenreVexDetails: ZenreVexDetails? = null

    class ZenreVexDetails {
        @SerializedName("accountNumber")
        var accountNumber: String? = null
    }
}
