/*
 * Opens the parent's home against the stub backend, waits for the feed's third card, the featured
 * carousel, and clicks its first course. The click must start the course overview with the
 * course's id as PARAM_ONE, read from the intent Robolectric records.
 */
package app.wellenia.ui

import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ui.common.splash.AppRun
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend

/** The new featured carousel on the parent's home: the store's courses, a course handing its deeplink to the router. */
@RunWith(RobolectricTestRunner::class)
class FeaturedCarouselTest {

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
    fun theParentsHomeShowsTheFeaturedCoursesAndACourseGoesToTheRouter() {
        AppRun.signedIn(backend.signIn(3), 3, StubBackend.PARENT)
        val run = AppRun()
        val home = run.toHome("parent")
        val root = home.window.decorView
        val feed = home.findViewById<RecyclerView>(co.thanos.kftpn.R.id.rvCards)
        // The parent's feed has three cards with the carousel last, at position 2. Scrolling there
        // binds it so its texts become visible.
        run.waitFor("the featured card") { feed.adapter!!.itemCount == 3 }
        feed.scrollToPosition(2)
        run.waitFor("the courses on screen") { AppRun.visibleTexts(root).containsAll(listOf("Featured courses", "Algebra basics", "Bestseller")) }

        // the course's deeplink (COURSE_DETAILS) opens its overview
        val courses = feed.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<RecyclerView>(co.thanos.kftpn.R.id.rv_cards)
        courses.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(app.course.overview.CourseOverviewActivity::class.java.name, next.component!!.className)
        // The course's id, 501, travels as PARAM_ONE.
        assertEquals("501", next.getStringExtra(app.util.DeeplinkNavigator.PARAM_ONE))
    }
}
