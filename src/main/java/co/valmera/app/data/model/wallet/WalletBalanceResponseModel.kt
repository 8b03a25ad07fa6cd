/*
 * A reply wrapper that maps the data key to a WalletBalanceModel.
 */
package co.valmera.app.data.model.wallet

import com.google.gson.annotations.SerializedName

class WalletBalanceResponseModel {
    @SerializedName("data")
    var walletBalanceModel: WalletBalanceModel? = null
}
