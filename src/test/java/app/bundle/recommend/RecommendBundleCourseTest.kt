/*
 * Drives the bundle recommendation screen for one course against a StubBackend shared by both
 * tests. The companion starts the backend once and points the app at it. Each test signs user 2 in
 * as a student, launches the screen with a course id, and then reads the two lists or the latest
 * toast. The first test walks one pick through add, replace and remove, checking the price list
 * after each step. The second checks the error path for an id the backend does not know.
 */
package app.bundle.recommend

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.thanos.kftpn.R
import co.valmera.app.ui.common.recommendcourse.RecommendBundleCourseActivity
import co.valmera.app.ui.common.splash.AppRun
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.StubBackend

/** A course's bundle recommendation (nothing in the app opens it: started with its course id): its courses under their sections, and the price breakdown of the picks. */
@RunWith(RobolectricTestRunner::class)
class RecommendBundleCourseTest {

    companion object {
        private val backend = StubBackend()

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // The address returned by start is set as the valmera.baseUrl system property before
            // any test runs, and stopBackend shuts the backend down after the last one.
            System.setProperty("valmera.baseUrl", backend.start(0))
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    @Test
    fun aCoursesBundleListsItsCoursesBySectionAndPricesThePicks() {
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val run = AppRun()
        val screen = AppRun.launch(RecommendBundleCourseActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), RecommendBundleCourseActivity::class.java).putExtra("PARAM_COURSE_ID", 501))
        run.activity = screen
        val courses = screen.findViewById<RecyclerView>(R.id.rvBundleCourses)
        val prices = screen.findViewById<RecyclerView>(R.id.rvPriceDetails)
        run.waitFor("the recommendation") { AppRun.visibleTexts(courses).contains("All courses bundle") }
        // These are local functions rather than values, so every call reads the texts on screen at
        // that moment; trim drops any padding around the bound strings.
        fun rows() = AppRun.visibleTexts(courses).map { it.trim() }
        fun priced() = AppRun.visibleTexts(prices).map { it.trim() }
        // Adapter positions follow the rows asserted below: 1 is the other course and 3 is the
        // value pack. The !! fails the test if that row has no view holder.
        fun action(position: Int) = courses.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.tvAction)
        // the header, the other course (its tag, final price, price, discount), the section row, the value pack
        assertEquals(listOf("Bought together with Algebra basics", "Save more", "Physics: motion", "New", "519", "649", "20% off", "Add",
            "OR", "All courses bundle", "689", "1,148", "39% off", "Add"), rows())

        action(1).performClick()
        // With one pick, the price list is its name and final price followed by a Total equal to
        // that price, 519.
        run.waitFor("the course priced") { priced() == listOf("Physics: motion", "519", "Total", "519") }
        assertEquals("Remove", action(1).text.toString())

        // the pack of the same section replaces the course picked
        action(3).performClick()
        run.waitFor("the pack priced") { priced() == listOf("All courses bundle", "689", "Total", "689") }
        assertEquals(listOf("Add", "Remove"), listOf(action(1).text.toString(), action(3).text.toString()))

        action(3).performClick()
        // An empty price list means no pick remains.
        run.waitFor("the pick removed") { priced().isEmpty() }
        assertEquals("Add", action(3).text.toString())
    }

    @Test
    fun anUnknownCourseShowsTheServersMessage() {
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val run = AppRun()
        run.activity = AppRun.launch(RecommendBundleCourseActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), RecommendBundleCourseActivity::class.java).putExtra("PARAM_COURSE_ID", 999))
        // The test first waits for any toast and then asserts its text, so a wrong message shows
        // up as a failed assertion.
        run.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No such course", ShadowToast.getTextOfLatestToast())
    }
}
