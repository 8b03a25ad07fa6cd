/*
 * A coupon list reply. Its data carries the coupons, each a CouponsModel wrapper, and a nested
 * Label with link text and its colour. This nested Label is a separate class from the course
 * Label.
 */
package co.valmera.app.data.model.videostore.overview

import com.google.gson.annotations.SerializedName

class CourseCouponsModel {
    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("label")
        var label: Label? = null

        @SerializedName("coupons")
        var coupons: ArrayList<CouponsModel>? = null
    }

    class Label {
        @SerializedName("linkText")
        var linkText: String? = null

        @SerializedName("linkTextColor")
        var linkTextColor: String? = null
    }
}
