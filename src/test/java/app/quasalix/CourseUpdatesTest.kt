/*
 * Signs a student in at a stub backend shared by the class, opens the course-updates screen
 * straight from its intent, and checks its two rows, where a tapped file leads and what
 * acknowledging leaves. The backend's address is published as a system property before the test,
 * and the test ends by reading the backend's recorded state as well as the screen.
 */
package app.quasalix

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.thanos.kftpn.R
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import co.valmera.app.ui.common.splash.AppRun
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend
import stubs.backend.StudyRoutes

/** A course's content updates: listed with their counts, a file opens, and acknowledging them empties the list. */
@RunWith(RobolectricTestRunner::class)
class CourseUpdatesTest {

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
    fun theUpdatesAreListedAFileOpensAndAcknowledgingThemLeavesNone() {
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val intent = CourseUpdatesActivity.newIntent(RuntimeEnvironment.getApplication(), 501, "Algebra basics")
        val host = AppRun.launch(CourseUpdatesActivity::class.java, intent)
        // AppRun's constructor has already launched the splash screen; pointing activity at this
        // host makes waitFor's timeout message name it.
        val run = AppRun().apply { activity = host }
        val list = host.findViewById<RecyclerView>(R.id.rv_content_updates)
        // Both counts are needed: the adapter can hold two items before the rows are laid out, and
        // getChildAt(1) below needs the second row.
        run.waitFor("the updates") { list.adapter?.itemCount == 2 && list.childCount == 2 }
        assertTrue(AppRun.visibleTexts(host.window.decorView).containsAll(listOf("Quadratic equations", "Formula sheet", "1\nVideo(s)", "1\nFile(s)")))

        list.getChildAt(1).performClick()
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(PdfViewerActivity::class.java.name, opened.component!!.className)
        assertEquals("https://files.example/formulas.pdf", opened.getStringExtra("PARAM_DOC_URL"))

        host.findViewById<View>(R.id.button_solution).performClick()
        run.waitFor("no updates left") { host.findViewById<View>(R.id.no_updates_layout).visibility == View.VISIBLE }
        // The backend must have recorded exactly [2] for course 501, the id passed to newIntent.
        assertEquals(listOf<Any>(2), StudyRoutes.state(backend).acknowledged[501])
    }
}
