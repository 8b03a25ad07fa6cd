/*
 * Opens live sessions as the student through a deeplink from the home screen and checks the course
 * banner against the stub backend. Session 801 is a trial class: its banner shows the course's
 * facts, the room join is recorded on the backend and announced by a toast, and the banner's
 * Details button opens the course overview with the course id and name. Session 802 refuses the
 * join, and once its course details arrive the course container stays hidden.
 */
package app.livesession

import android.view.View
import app.util.DeeplinkNavigator
import co.thanos.kftpn.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.common.splash.AppRun
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import app.course.overview.CourseOverviewActivity
import stubs.backend.LiveRoutes
import stubs.backend.StubBackend

/** A student opens a live class: a trial class joins its room and shows its course's banner, whose Details open the course; a class of no course shows none. */
@RunWith(RobolectricTestRunner::class)
class LiveClassBannerTest {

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
    fun aTrialLiveClassShowsItsCourseBanner() {
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val run = AppRun()
        val home = run.toHome("student")
        // The screen key and paramOne in the deeplink decide which activity opens and which
        // session it loads.
        DeeplinkNavigator.DeeplinkRouter.openDeeplink(home, DeeplinkModel().apply { screen = "MM_LIVE_NEW"; paramOne = "801" })
        val live = run.follow() as LiveSessionActivity
        val banner = live.findViewById<View>(R.id.cl_live_class)
        run.waitFor("the course banner") { AppRun.visibleTexts(banner).contains("Algebra basics") }
        assertTrue(AppRun.visibleTexts(banner).containsAll(listOf("A trial class of Algebra basics", "6 weeks", "12 notes", "Bestseller")))
        // The toast is matched on its exact text, including the room id room-801.
        run.waitFor("the room joined") { ShadowToast.showedToast("Live class room room-801 is ready; live video is not available on this device.") }
        // single() also requires that exactly one join was recorded on the backend.
        assertEquals("801", LiveRoutes.list(backend, "joins").single()["sessionId"])

        // After this click the banner is expected to leave the screen, and the event source should
        // name the trial-course class.
        live.findViewById<View>(R.id.ll_internet_settings).performClick()
        run.waitFor("the banner gone") { !banner.isShown }
        assertEquals("@@TrialCourseLiveClass", live.viewModel.getEventSource())

        live.findViewById<View>(R.id.btn_details).performClick()
        val overview = run.follow()
        assertEquals(CourseOverviewActivity::class.java, overview.javaClass)
        // The overview must receive course 501 and its name under the two deeplink parameter keys.
        assertEquals(listOf("501", "Algebra basics"), listOf(DeeplinkNavigator.PARAM_ONE, DeeplinkNavigator.PARAM_TWO).map { overview.intent.getStringExtra(it) })
    }

    @Test
    fun aClassOfNoCourseShowsNoBanner() {
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val run = AppRun()
        DeeplinkNavigator.DeeplinkRouter.openDeeplink(run.toHome("student"), DeeplinkModel().apply { screen = "MM_LIVE_NEW"; paramOne = "802" })
        val live = run.follow() as LiveSessionActivity
        run.waitFor("the join refused") { ShadowToast.showedToast("This live class has not started yet") }
        // Waiting for the course details makes sure the hidden container is checked after the
        // screen has handled them, not before they arrive.
        run.waitFor("the class's course") { live.viewModel.getLiveSessionCourseDetails().value != null }
        assertFalse(live.findViewById<View>(R.id.live_course_container).isShown)
        // Only the refusal toast may have been shown.
        assertEquals(1, ShadowToast.shownToastCount())
        // No join is recorded on the backend for the refused class.
        assertTrue(LiveRoutes.list(backend, "joins").isEmpty())
    }
}
