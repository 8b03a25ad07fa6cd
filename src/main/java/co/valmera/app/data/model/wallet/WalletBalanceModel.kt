/*
 * A wallet balance, with credits as a nullable Double that is null when absent.
 */
package co.valmera.app.data.model.wallet

import com.google.gson.annotations.SerializedName

class WalletBalanceModel {
    @SerializedName("credits")
    var credits: Double? = null
}
