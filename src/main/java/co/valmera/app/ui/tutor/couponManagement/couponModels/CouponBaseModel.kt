/*
 * Gson shape of a coupon reply: an errors list reusing CouponModelResponse.GraphError, and data
 * holding one coupon with code, name and whole-number amount. Fields default to null, so absent
 * keys stay null.
 */
package co.valmera.app.ui.tutor.couponManagement.couponModels

import com.google.gson.annotations.SerializedName

class CouponBaseModel {
    @SerializedName("errors")
    var errors: ArrayList<CouponModelResponse.GraphError>? = null

    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("coupon")
        var coupon: Coupon? = null
    }

    class Coupon {
        @SerializedName("code")
        var code: String? = null

        @SerializedName("name")
        var name: String? = null

        @SerializedName("amount")
        var amount: Int? = null
    }
}
