/*
 * A reply wrapper that maps the data key to a WalletOrderStatus.
 */
package co.valmera.app.data.model.wallet

import com.google.gson.annotations.SerializedName

class WalletOrderStatusModel {
    @SerializedName("data")
    var data: WalletOrderStatus? = null
}
