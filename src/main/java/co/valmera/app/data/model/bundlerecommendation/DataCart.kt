/*
 * Holds an order's ids, gateway key, notes, prefill data and config, all as strings that are not
 * parsed here. It also holds a nullable gateway timeout and the price detail lines, each of which
 * stays null when its key is absent.
 */
package co.valmera.app.data.model.bundlerecommendation

import com.google.gson.annotations.SerializedName

class DataCart {
    @SerializedName("orderId")
    var orderId: String? = null

    @SerializedName("gatewayOrderId")
    var gatewayOrderId: String? = null

    @SerializedName("gatewayKey")
    var gatewayKey: String? = null

    @SerializedName("gatewayNotes")
    var gatewayNotes: String? = null

    @SerializedName("prefillData")
    var prefillData: String? = null

    @SerializedName("gatewayConfig")
    var gatewayConfig: String? = null

    @SerializedName("gatewayTimeout")
    var gatewayTimeout: Int? = null

    @SerializedName("priceDetails")
    var priceDetails: ArrayList<co.valmera.app.data.model.videostore.overview.CouponPriceDetail>? = null
}
