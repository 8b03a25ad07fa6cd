/*
 * Gson shape of a validation reply: an errors list whose entries carry only a message, and data
 * whose validator holds a nullable couponAmount flag. Absent keys leave fields null.
 */
package co.valmera.app.ui.tutor.couponManagement.couponModels

import com.google.gson.annotations.SerializedName

class CouponModelResponse {
    @SerializedName("errors")
    var errors: ArrayList<GraphError>? = null

    @SerializedName("data")
    var data: Data? = null

    class GraphError {
        @SerializedName("message")
        var message: String? = null
    }

    class Data {
        @SerializedName("validator")
        var validator: Validator? = null
    }

    class Validator {
        @SerializedName("couponAmount")
        var couponAmount: Boolean? = null
    }
}
