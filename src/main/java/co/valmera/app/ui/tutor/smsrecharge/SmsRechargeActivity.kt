package co.valmera.app.ui.tutor.smsrecharge

import android.os.Bundle
import android.widget.TextView
import co.thanos.app.R
import co.valmera.app.ui.base.BaseHost

/** SMS or (extra "live") live-class credit recharge, opened from the tutor dashboard: shows its title and which credit. */
class SmsRechargeActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val live = intent.getBooleanExtra("live", false)
        title = getString(R.string.recharge_credits)
        setContentView(TextView(this).apply { text = getString(if (live) R.string.live_class_credits else R.string.sms_credits) })
    }
}
