package app.ui.dashboard

import co.valmera.app.ui.common.splash.AppRun
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend

/** The home screen's help sheet: its two actions run through HomeScreensViewModel.handleDeeplink against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class HelpSheetTest {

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
    fun theHelpSheetAsksForACallbackAndShowsItIsOnItsWay() {
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val run = AppRun()
        val home = run.toHome("student")
        run.waitFor("the help item") { shadowOf(home).optionsMenu?.size() == 1 }
        shadowOf(home).optionsMenu.performIdentifierAction(shadowOf(home).optionsMenu.getItem(0).itemId, 0)
        run.waitFor("the sheet") { (home.supportFragmentManager.findFragmentByTag("callHelp") as? CallHelpBottomSheet)?.view != null }
        val sheet = home.supportFragmentManager.findFragmentByTag("callHelp")!!.requireView()
        assertTrue(AppRun.visibleTexts(sheet).containsAll(listOf("Need help?", "Our team is a call away", "Request a callback", "My callback")))

        sheet.findViewById<android.view.View>(co.thanos.kftpn.R.id.cta2_layout).performClick()
        run.waitFor("the status") { ShadowToast.getTextOfLatestToast() == "No callback asked for" }
        sheet.findViewById<android.view.View>(co.thanos.kftpn.R.id.cta1_layout).performClick()
        run.waitFor("the request") { ShadowToast.getTextOfLatestToast() == "We will call you back on 9000000002" }
        sheet.findViewById<android.view.View>(co.thanos.kftpn.R.id.cta2_layout).performClick()
        run.waitFor("the status") { ShadowToast.getTextOfLatestToast() == "Your callback is on its way" }
    }
}
