/*
 * Holds an order's status string, which is null when its key is absent.
 */
package co.valmera.app.data.model.wallet

import com.google.gson.annotations.SerializedName

class WalletOrderStatus {
    @SerializedName("status")
    var status: String? = null
}
