/*
 * Checks the help sheet on the student's home through the real UI. The Help item of the options
 * menu opens the sheet, and its two actions call the stub backend, with each answer shown as a
 * toast. The status action is pressed before and after the callback request, so the order of the
 * three clicks decides which toast each wait expects.
 */
package app.ui.dashboard

import co.valmera.app.ui.common.splash.AppRun
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenu
import org.robolectric.fakes.RoboMenuItem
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
        // the home screen's options menu, as its action bar builds it
        val menu = RoboMenu(home)
        // onCreateOptionsMenu adds to the menu it is given, so the menu is cleared before each
        // retry. The wait ends once a single pass builds exactly two items.
        run.waitFor("the help item") { menu.clear(); home.onCreateOptionsMenu(menu); menu.size() == 2 }
        assertEquals(listOf("Help", "Notifications"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        (menu.getItem(0) as RoboMenuItem).click()
        run.waitFor("the sheet") { (home.supportFragmentManager.findFragmentByTag("callHelp") as? CallHelpBottomSheet)?.view != null }
        val sheet = home.supportFragmentManager.findFragmentByTag("callHelp")!!.requireView()
        // The sheet is found by its tag once its view exists, and it must show the texts of both
        // actions.
        assertTrue(AppRun.visibleTexts(sheet).containsAll(listOf("Need help?", "Our team is a call away", "Request a callback", "My callback")))

        // Before any request, the status action reports that no callback was asked for.
        sheet.findViewById<android.view.View>(co.thanos.kftpn.R.id.cta2_layout).performClick()
        run.waitFor("the status") { ShadowToast.getTextOfLatestToast() == "No callback asked for" }
        sheet.findViewById<android.view.View>(co.thanos.kftpn.R.id.cta1_layout).performClick()
        run.waitFor("the request") { ShadowToast.getTextOfLatestToast() == "We will call you back on 9000000002" }
        // Asked again after the request, the status action now reports the callback as on its way.
        sheet.findViewById<android.view.View>(co.thanos.kftpn.R.id.cta2_layout).performClick()
        run.waitFor("the status") { ShadowToast.getTextOfLatestToast() == "Your callback is on its way" }
    }
}
