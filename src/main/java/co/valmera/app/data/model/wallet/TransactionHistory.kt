/*
 * One wallet transaction: an order id, a nullable Double amount, and status and createdAt kept as
 * strings.
 */
package co.valmera.app.data.model.wallet

import com.google.gson.annotations.SerializedName

class TransactionHistory {
    @SerializedName("orderId")
    var orderId: String? = null

    @SerializedName("amount")
    var amount: Double? = null

    @SerializedName("status")
    var status: String? = null

    @SerializedName("createdAt")
    var createdAt: String? = null
}
