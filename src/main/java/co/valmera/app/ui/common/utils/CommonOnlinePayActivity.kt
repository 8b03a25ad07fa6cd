package co.valmera.app.ui.common.utils

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Pays an order through the gateway its extras name (PARAM_AMOUNT, PARAM_ID, PARAM_GATEWAY_ORDER_ID,
 * PARAM_GATEWAY_KEY ...; see PaymentIntentHelper). No payment gateway is built into this app, so
 * every payment is declined: the screen closes at once with RESULT_CANCELED.
 */
class CommonOnlinePayActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(Activity.RESULT_CANCELED)
        finish()
    }
}
