/*
 * Declares the payment presenter's calls for loading recharge details and submitting SMS or live
 * recharges.
 */
package app.payment

import app.base2.BaseView
import app.base2.ScreenView

interface PaymentPresenterContract<V : ScreenView> : BaseView<V> {

    fun loadSmsData()

    fun loadLiveData()

    fun rechargeSms(paymentId: String, amount: Long, smsUnits: Long)

    fun rechargeLive(paymentId: String, amount: Long, smsUnits: Long)
}
