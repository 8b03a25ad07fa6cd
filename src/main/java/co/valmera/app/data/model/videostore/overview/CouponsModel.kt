/*
 * Wraps one coupon that holds a code and a display label; the wrapper or either string may be
 * null.
 */
package co.valmera.app.data.model.videostore.overview

import com.google.gson.annotations.SerializedName

class CouponsModel {
    @SerializedName("coupon")
    var coupon: Coupon? = null

    class Coupon {
        @SerializedName("code")
        var code: String? = null

        @SerializedName("label")
        var label: String? = null
    }
}
