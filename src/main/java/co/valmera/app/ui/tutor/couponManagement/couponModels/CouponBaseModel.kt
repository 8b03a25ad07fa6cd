package co.valmera.app.ui.tutor.couponManagement.couponModels

import com.google.gson.annotations.SerializedName

class CouponBaseModel {
    @SerializedName("errors")
    var errors: ArrayList<CouponModelResponse.GraphError>? = null
}
