/*
 * Callbacks the payment presenter invokes after a payment request succeeds or fails.
 */
package payment.register

import app.base2.ScreenView

interface RegisterPaymentView : ScreenView {
    fun onPaymentSuccess()
    fun onPaymentFailed()
}
