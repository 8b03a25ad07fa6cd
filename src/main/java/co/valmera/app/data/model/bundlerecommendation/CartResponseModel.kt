package co.valmera.app.data.model.bundlerecommendation

import co.valmera.app.data.model.base.BaseResponseModel
import com.google.gson.annotations.SerializedName

/** Callers read data without a null check; it starts empty when the response leaves it out. */
class CartResponseModel : BaseResponseModel() {
    @SerializedName("data")
    var data: DataCart = DataCart()
}
