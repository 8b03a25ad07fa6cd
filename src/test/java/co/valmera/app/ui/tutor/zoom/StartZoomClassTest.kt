package co.valmera.app.ui.tutor.zoom

import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.shadows.ShadowToast
import stubs.backend.LiveRoutes
import stubs.backend.StubBackend

/** A tutor starts a Zoom class: the ZOOM_LIVE deeplink, Zoom sign-in, a batch picked, the session created. */
@RunWith(RobolectricTestRunner::class)
class StartZoomClassTest {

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
    fun aTutorSignsInToZoomPicksABatchAndStartsTheClass() {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        val run = AppRun()
        val home = run.toHome("tutor")
        DeeplinkNavigator.DeeplinkRouter.openDeeplink(home, DeeplinkModel().apply { screen = "ZOOM_LIVE"; paramOne = "batches" })
        val screen = run.follow() as SelectBatchesCoursesActivity
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        run.waitFor("the tutor's batches") { list.findViewHolderForAdapterPosition(0) != null }
        assertEquals(listOf("Class 10 Maths"), AppRun.visibleTexts(list))

        // not signed in to Zoom yet; the Zoom sign-in page comes back with a code
        assertEquals(screen.getString(R.string.setup_zoom_class), screen.binding.btnZoom.text)
        Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }
            .invoke(screen, 10001, Activity.RESULT_OK, Intent().putExtra("PARAM_CODE", "c0de"))
        run.waitFor("start mode") { screen.binding.btnZoom.text == screen.getString(R.string.start_zoom_class) }
        assertEquals("zoom-access-c0de", screen.viewModel.dataManager.getZoomAccessToken())

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.cb_course_selection).performClick()
        run.waitFor("a batch picked") { screen.viewModel.selectionCounter1.value == 1 }
        screen.binding.btnZoom.performClick()
        run.waitFor("the class started") { screen.isFinishing }

        val session = LiveRoutes.list(backend, "zoomSessions").last()
        assertEquals(listOf(201), (session["entityIds"] as List<*>).map { (it as Number).toInt() })
        assertEquals(3, (session["entityType"] as Number).toInt())
        assertEquals(session["sessionId"], screen.viewModel.dataManager.getZoomSessionId())
        assertTrue(ShadowToast.getTextOfLatestToast().contains(session["meetingId"] as String))
    }
}
