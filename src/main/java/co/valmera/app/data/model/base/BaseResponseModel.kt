package co.valmera.app.data.model.base

import com.google.gson.annotations.SerializedName

open class BaseResponseModel {
    @SerializedName("message")
    var message: String? = null
}
