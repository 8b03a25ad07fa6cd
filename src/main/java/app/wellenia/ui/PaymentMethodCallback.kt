package app.wellenia.ui

import co.valmera.app.data.model.bundlerecommendation.GatewayMethodModel

/** What the payment method sheet reports: the method chosen, and that it closed. */
interface PaymentMethodCallback {
    fun onPaymentMethodSelected(gateway: GatewayMethodModel)

    fun onDismissed()
}
