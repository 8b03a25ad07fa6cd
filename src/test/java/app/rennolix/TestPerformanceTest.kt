/*
 * Signs a student in, walks from the splash screen to home, then asks DeeplinkNavigator for the
 * test-performance screen and follows the activity it starts. It checks the offline tests and the
 * header first. It then picks the online sort from the popup menu and checks the list and the
 * chart's values.
 */
package app.rennolix

import androidx.recyclerview.widget.RecyclerView
import app.util.DeeplinkNavigator
import co.thanos.kftpn.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.common.splash.AppRun
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import stubs.backend.StubBackend

/** A student's batch-test performance (RennoLixFragment), opened from the home screen through the router. */
@RunWith(RobolectricTestRunner::class)
class TestPerformanceTest {
    companion object {
        private val backend = StubBackend()

        @BeforeClass @JvmStatic
        fun start() { System.setProperty("valmera.baseUrl", backend.start(0)) }

        @AfterClass @JvmStatic
        fun stop() = backend.stop()
    }

    @Test
    fun theStudentSeesTheBatchsOfflineTestsAndSortsToTheOnlineOnes() {
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val run = AppRun()
        val home = run.toHome("student")
        DeeplinkNavigator.navigate(home, DeeplinkModel().apply { screen = "SCREEN_TEST_PERFORMANCE" })
        val screen = run.follow() as RennoLixActivity
        val root = screen.window.decorView
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // The text is matched exactly, two spaces included, and only once the single row is bound.
        run.waitFor("the offline tests") { list.adapter!!.itemCount == 1 && AppRun.visibleTexts(root).contains("Geometry class test  12/25") }
        assertEquals(listOf("2", "Class 10 Maths", "Offline tests"), AppRun.visibleTexts(root).take(3))

        screen.findViewById<android.view.View>(R.id.sortContainer).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The menu item is found by its id and handed straight to the menu's click listener, as a
        // tap on it would be.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.sort_option_online))
        run.waitFor("the online tests") { AppRun.visibleTexts(root).contains("Algebra unit test  18/20") }
        // 0.9 is 18 of 20, the marks of the online test now listed.
        assertEquals(listOf(0.9f), screen.findViewById<app.chart.LineChart>(R.id.lcPerformance).values)
    }
}
