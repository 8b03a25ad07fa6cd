package co.valmera.app.data.model.bundlerecommendation

import com.google.gson.annotations.SerializedName

/** Callers read data without a null check; it starts empty when the response leaves it out. */
class CartResponseModel {
    @SerializedName("data")
    var data: DataCart = DataCart()
import co.valmera.app.data.model.base.BaseResponseModel
import com.google.gson.annotations.SerializedName

class CartResponseModel : BaseResponseModel() {
    @SerializedName("data")
    var data: DataCart? = null
}
