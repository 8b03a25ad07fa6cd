package app.livesession

import android.view.View
import app.util.DeeplinkNavigator
import co.thanos.kftpn.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.common.splash.AppRun
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.LiveRoutes
import stubs.backend.StubBackend

/** A student opens a trial live class: the session is joined and the course banner shows the course. */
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
        DeeplinkNavigator.DeeplinkRouter.openDeeplink(home, DeeplinkModel().apply { screen = "MM_LIVE_NEW"; paramOne = "801" })
        val live = run.follow() as LiveSessionActivity
        val banner = live.findViewById<View>(R.id.cl_live_class)
        run.waitFor("the course banner") { AppRun.visibleTexts(banner).contains("Algebra basics") }
        assertTrue(AppRun.visibleTexts(banner).containsAll(listOf("A trial class of Algebra basics", "6 weeks", "12 notes", "Bestseller")))
        run.waitFor("the join") { LiveRoutes.list(backend, "joins").isNotEmpty() }
        assertEquals("801", LiveRoutes.list(backend, "joins").single()["sessionId"])

        live.findViewById<View>(R.id.btn_details).performClick()
        run.waitFor("the details asked for") { live.viewModel.getCourseDetailsClicked().value != null }
        assertEquals("Algebra basics", live.viewModel.getCourseDetailsClicked().value!!.details!!.name)

        live.findViewById<View>(R.id.ll_internet_settings).performClick()
        run.waitFor("the banner gone") { !banner.isShown }
        assertEquals("@@TrialCourseLiveClass", live.viewModel.getEventSource())
    }
}
