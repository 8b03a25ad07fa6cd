package calsalor

import co.valmera.app.ui.common.splash.AppRun
import co.valmera.app.ui.tutor.smsrecharge.SmsRechargeActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend

/** The tutor dashboard: from the tutor's Grow tab, the counts of the stub backend, and the SMS recharge. */
@RunWith(RobolectricTestRunner::class)
class TutorDashboardTest {

    companion object {
        private val backend = StubBackend()

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            System.setProperty("valmera.baseUrl", backend.start(0))
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    @Test
    fun theGrowTabShowsTheTutorsDashboardAndTheSmsCreditsOpenTheRecharge() {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        val run = AppRun()
        val home = run.toHome("tutor")
        home.findViewById<BottomNavigationView>(co.thanos.kftpn.R.id.bottomNavigation).menu.performIdentifierAction(4, 0)
        val dashboard = run.follow() as TutorDashboardActivity
        val fragment = dashboard.supportFragmentManager.fragments.single() as CalsaLorFragment
        run.waitFor("the counts") { fragment.binding.tvSmsLeft.text.isNotEmpty() }
        assertEquals("Asha Tutor", fragment.binding.tvName.text.toString())
        assertEquals("1", fragment.binding.tvBatchesCount.text.toString())
        assertEquals("100% students on the app", fragment.binding.tvStudentsOnApp.text.toString())
        assertEquals("1.5K", fragment.binding.tvTotalCoins.text.toString())
        assertEquals("80 left", fragment.binding.tvSmsLeft.text.toString())
        assertEquals("120 min left", fragment.binding.tvLiveCreditLeft.text.toString())
        assertFalse(fragment.binding.swipeRefreshLayout.isRefreshing)

        fragment.binding.layoutSms.performClick()
        val recharge = shadowOf(dashboard).nextStartedActivity
        assertEquals(SmsRechargeActivity::class.java.name, recharge.component!!.className)
        assertTrue(recharge.hasExtra("live") && !recharge.getBooleanExtra("live", true))
    }
}
