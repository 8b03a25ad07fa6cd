/*
 * Packs the amount and the order and gateway fields of a DataCart into extras of an Intent aimed
 * at CommonOnlinePayActivity, which reads them under the PARAM_ keys; PaymentListener declares
 * three callbacks for payment start, success and failure.
 */
package app.util

import android.app.Activity
import android.content.Intent
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity

/**
 * Helper that builds the intent used to launch CommonOnlinePayActivity.
 */
object PaymentIntentHelper {

    fun buildPaymentIntent(
        activity: Activity,
        payableAmount: Long,
        dataCart: DataCart?
    ): Intent {
        return Intent(activity, CommonOnlinePayActivity::class.java).apply {
            putExtra("PARAM_AMOUNT", payableAmount)
            // With a null dataCart every cart-derived extra is stored as null; only the amount and
            // the fixed id label are always set.
            putExtra("PARAM_ID", dataCart?.orderId)
            putExtra("PARAM_ID_LABEL", "orderId")
            putExtra("PARAM_GATEWAY_ORDER_ID", dataCart?.gatewayOrderId)
            putExtra("PARAM_GATEWAY_KEY", dataCart?.gatewayKey)
            putExtra("PARAM_GATEWAY_NOTES", dataCart?.gatewayNotes)
            putExtra("PARAM_PREFILL_DATA", dataCart?.prefillData)
            putExtra("PARAM_GATEWAY_CONFIG", dataCart?.gatewayConfig)
            // The timeout travels as a String, so a null cart or a null timeout becomes the text
            // "null".
            putExtra(
                "PARAM_TIMEOUT",
                dataCart?.gatewayTimeout.toString()
            )
        }
    }

    interface PaymentListener {
        fun onPaymentStarted()
        fun onSuccess()
        fun onPaymentFailed()
    }
}
