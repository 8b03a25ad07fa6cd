package co.valmera.app.data.model.wallet

import com.google.gson.annotations.SerializedName

/** Callers read data without a null check; it starts empty when the response leaves it out. */
class WalletTransactionsResponseModel {
    @SerializedName("data")
    var data: Data = Data()

    class Data {
        @SerializedName("transactionHistory")
        var transactionHistory: ArrayList<TransactionHistory>? = null
    }
}
