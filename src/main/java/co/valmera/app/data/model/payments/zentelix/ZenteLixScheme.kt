/*
 * One entry of the "schemes" array, holding a month count, an interest rate and a monthly amount,
 * each nullable.
 */
package co.valmera.app.data.model.payments.zentelix

import com.google.gson.annotations.SerializedName

class ZenteLixScheme {
    @SerializedName("months")
    var months: Int? = null

    @SerializedName("interestRate")
    var interestRate: Double? = null

    @SerializedName("monthlyAmount")
    var monthlyAmount: Double? = null
}
