/*
 * Contract for the presenter behind a RegisterPaymentView: it submits a payment and exposes
 * details the payment screen reads.
 */
package payment.register

import app.base2.BaseView

interface RegisterPaymentPresenter<V : RegisterPaymentView> : BaseView<V> {
    var fraction: Float
    val paymentCurrency: String?

    fun submitPayment(
        amount: Long,
        handlingFee: Long,
        studentId: Int?,
        paymentId: String?,
        installmentsList: ArrayList<Int>?
    )

    val studentId: Int?
    val paymentEmail: String?
}
