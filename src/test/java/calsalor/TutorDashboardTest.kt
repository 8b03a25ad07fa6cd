/*
 * Drives the tutor's dashboard end to end against a stub backend shared by the class. A signed-in
 * tutor goes from home to the Grow tab's dashboard, whose counts are checked, and then on to the
 * SMS recharge or the profile. Each test gets its own AppRun through the lazy run. Every step that
 * waits on the backend goes through run.waitFor, which idles the main looper until its condition
 * holds. The recharge test first lets the gateway decline, then pays with wallet coins, and checks
 * the stub's stored credits and coins after each payment. The profile test takes the email OTP
 * sheet through its countdown, a resend, a wrong code, a right code and a re-creation.
 */
package calsalor

import android.os.Looper
import android.view.View
import android.widget.EditText
import app.wellenia.ui.HomeFeedTest
import co.thanos.kftpn.R
import co.valmera.app.ui.common.splash.AppRun
import co.valmera.app.ui.common.userprofile.UserProfileActivity
import org.robolectric.shadows.ShadowToast
import stubs.backend.HomeRoutes
import java.time.Duration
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
import stubs.backend.PaymentsRoutes
import stubs.backend.StubBackend
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity

/** The tutor dashboard: from the tutor's Grow tab, the counts of the stub backend, and the SMS recharge. */
@RunWith(RobolectricTestRunner::class)
class TutorDashboardTest {

    companion object {
        /**
         * The same instance serves every test in the class; it is started once before them and
         * stopped after them.
         */
        private val backend = StubBackend()

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // start(0) returns the base URL, which is published as the valmera.baseUrl system
            // property before any test launches the app.
            System.setProperty("valmera.baseUrl", backend.start(0))
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    /**
     * The sign-in has to come first because constructing AppRun launches the splash screen at
     * once. Being lazy, a test's run and its sign-in only start when dashboard() first reads it.
     */
    private val run by lazy {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        AppRun()
    }

    /** The dashboard, from the tutor's Grow tab, once its counts have come. */
    private fun dashboard(): CalsaLorFragment {
        val home = run.toHome("tutor")
        // Fires the bottom navigation item with id 4, with flags 0, as a tap would; follow on the
        // next line picks up the activity this starts.
        home.findViewById<BottomNavigationView>(co.thanos.kftpn.R.id.bottomNavigation).menu.performIdentifierAction(4, 0)
        // single() fails unless the dashboard activity holds exactly one fragment.
        val fragment = (run.follow() as TutorDashboardActivity).supportFragmentManager.fragments.single() as CalsaLorFragment
        // Only tvSmsLeft is waited for. The assertions that follow read the other counts straight
        // away, so those must already be set by the time this one is.
        run.waitFor("the counts") { fragment.binding.tvSmsLeft.text.isNotEmpty() }
        return fragment
    }

    @Test
    fun theGrowTabShowsTheTutorsDashboardAndTheSmsCreditsOpenTheRecharge() {
        val fragment = dashboard()
        val dashboard = fragment.requireActivity()
        assertEquals("Asha Tutor", fragment.binding.tvName.text.toString())
        assertEquals("1", fragment.binding.tvBatchesCount.text.toString())
        assertEquals("100% students on the app", fragment.binding.tvStudentsOnApp.text.toString())
        // counted from the stub's data: the batch's one weekly class and two tests, the organisation's credits
        assertEquals(listOf("1", "2", "0", "0"), listOf(fragment.binding.tvClassesCount, fragment.binding.tvTestsCount,
            fragment.binding.tvAttendanceCount, fragment.binding.tvSmsCount).map { it.text.toString() })
        assertEquals("500", fragment.binding.tvTotalCoins.text.toString())
        // 80 is the number of SMS credits the stub holds, the same figure PaymentsRoutes.credits
        // reads after the declined payment.
        assertEquals("80 left", fragment.binding.tvSmsLeft.text.toString())
        assertEquals("120 min left", fragment.binding.tvLiveCreditLeft.text.toString())
        assertFalse(fragment.binding.swipeRefreshLayout.isRefreshing)

        fragment.binding.layoutSms.performClick()
        val recharge = run.follow() as SmsRechargeActivity
        val root = recharge.window.decorView
        // The test waits here because these texts may not be shown yet when follow returns.
        run.waitFor("the credits left") { AppRun.visibleTexts(root).containsAll(listOf("SMS credits", "80 left, 0.25 a credit")) }

        // 400 credits are paid through the gateway stand-in, which declines: no credits are added
        recharge.findViewById<EditText>(co.thanos.kftpn.R.id.et_credits).setText("400")
        recharge.findViewById<View>(co.thanos.kftpn.R.id.tv_recharge).performClick()
        // followForResult launches the payment screen and fails unless that screen has finished on
        // its own. It then hands the screen's result code and intent back to the recharge screen.
        assertEquals(CommonOnlinePayActivity::class.java, run.followForResult().javaClass)
        run.waitFor("the refusal") { AppRun.visibleTexts(root).contains("Payment failed!") }
        // The stub's SMS credits stay at 80, so the refused payment added nothing.
        assertEquals(80, PaymentsRoutes.credits(backend)["sms"])

        // the wallet's coins pay instead: 400 credits at 0.25 cost 100 of its 1,500 coins
        run.waitFor("the wallet") { AppRun.visibleTexts(root).contains("Wallet: 1,500 coins") }
        recharge.findViewById<View>(co.thanos.kftpn.R.id.tv_pay_with_coins).performClick()
        run.waitFor("the credits added") {
            AppRun.visibleTexts(root).containsAll(listOf("400 credits added", "480 left, 0.25 a credit", "Wallet: 1,400 coins"))
        }
        // The credits go from 80 to 80 + 400 = 480. The coins, keyed by user id 1, fall from 1,500
        // by 400 × 0.25 = 100, leaving 1,400.
        assertEquals(480, PaymentsRoutes.credits(backend)["sms"])
        assertEquals(1400.0, PaymentsRoutes.coins(backend)[1])
    }

    @Test
    fun theProfileShowsThePayoutAccountAndVerifiesTheEmailByAnOtpResentAfterTheCountdown() {
        dashboard().binding.tvViewProfile.performClick()
        val profile = run.follow() as UserProfileActivity
        run.waitFor("the bank account") { AppRun.visibleTexts(profile.window.decorView).any { it.contains("XXXXXX4321") } }
        // single() asserts that exactly one visible text holds the masked account, and that this
        // text begins with the name and the email joined by a newline.
        assertTrue(AppRun.visibleTexts(profile.window.decorView).single { it.contains("XXXXXX4321") }.startsWith("Asha Tutor\ntutor@valmera.example"))

        HomeFeedTest.find(profile.window.decorView, "Verify your email address")!!.performClick()
        // The OTP sheet is the fragment tagged otp; once its view is non-null, the sheet has been
        // created and inflated.
        run.waitFor("the sheet") { profile.supportFragmentManager.findFragmentByTag("otp")?.view != null }
        val sheet = profile.supportFragmentManager.findFragmentByTag("otp")!!.requireView()
        // The stub records the code it issues for the email; the value is null until that request
        // arrives.
        run.waitFor("the code") { HomeRoutes.issuedOtp("tutor@valmera.example") != null }
        val first = HomeRoutes.issuedOtp("tutor@valmera.example")!!
        val code = sheet.findViewById<EditText>(R.id.et_enter_otp)
        val resend = sheet.findViewById<View>(R.id.tv_resend)
        // Resend stays hidden while the countdown runs.
        assertFalse(resend.isShown)
        // the code reaches the stub before its session reaches the sheet: wait for the countdown itself to end
        run.waitFor("the resend") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); resend.isShown }
        resend.performClick()
        // A resend makes the stub issue a different code; a value unequal to the first code shows
        // that it arrived.
        run.waitFor("a new code") { HomeRoutes.issuedOtp("tutor@valmera.example") != first }
        // the sheet has taken the new session once its countdown runs again
        run.waitFor("the new countdown") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); sheet.findViewById<View>(R.id.tv_countdown).isShown }

        // The first code is stale by now, so verifying with it has to show the error text.
        code.setText(first)
        sheet.findViewById<View>(R.id.ll_verify_otp).performClick()
        run.waitFor("the wrong code") { sheet.findViewById<View>(R.id.tv_error_info).isShown }
        code.setText(HomeRoutes.issuedOtp("tutor@valmera.example"))
        sheet.findViewById<View>(R.id.ll_verify_otp).performClick()
        run.waitFor("the verification") { ShadowToast.getTextOfLatestToast() == "Email verified" }

        // turned while the sheet shows: the re-created sheet, whose callback is gone, closes
        HomeFeedTest.find(profile.window.decorView, "Verify your email address")!!.performClick()
        run.waitFor("the sheet again") { profile.supportFragmentManager.findFragmentByTag("otp")?.view != null }
        // AppRun.recreate goes through the activity's controller, which saves the state and hands
        // it to a new instance; that new instance is returned.
        val turned = AppRun.recreate(profile) as UserProfileActivity
        run.waitFor("the sheet closed") { turned.supportFragmentManager.findFragmentByTag("otp") == null }
    }
}
