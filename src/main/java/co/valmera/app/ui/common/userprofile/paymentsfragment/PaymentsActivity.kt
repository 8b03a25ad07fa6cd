package co.valmera.app.ui.common.userprofile.paymentsfragment

import android.os.Bundle
import app.di.injector.PaymentsFragment
import app.util.DeeplinkNavigator
import co.thanos.kftpn.R
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.ui.base.BaseHost

/**
 * A profile's payments (SCREEN_PAYMENTS): hosts PaymentsFragment for the user in the deeplink's
 * paramOne (the signed-in user when absent) and the profile tab category in paramTwo.
 */
class PaymentsActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.payments)
        if (savedInstanceState == null) {
            val metaData = MetaData().apply {
                userId = intent.getStringExtra(DeeplinkNavigator.PARAM_ONE)?.toIntOrNull() ?: dataManager.getCurrentUserId()
            }
            val tab = Tab().apply { intent.getStringExtra(DeeplinkNavigator.PARAM_TWO)?.toIntOrNull()?.let { tabCategory = it } }
            supportFragmentManager.beginTransaction().replace(android.R.id.content, PaymentsFragment.newInstance(metaData, tab)).commit()
        }
    }
}
