/*
 * Opens a batch's homework list against the stub backend. A tutor reaches it by routing a deeplink
 * from home, and a student reaches it by tapping a home tile. Each opened screen is then read row
 * by row. rows and row only see children the RecyclerView has laid out, so the tall screen set in
 * the configuration keeps every row on screen. Tests check grouping, sorting by date, search,
 * opening a homework's detail, and a student being refused homework that has not started.
 */
package app.homework.assignments

import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.util.DeeplinkNavigator
import co.thanos.kftpn.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.common.splash.AppRun
import co.valmera.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivity
import co.valmera.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend

/** A batch's homework list, opened from the home screen through the router, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class HomeworkListTest {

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

        /** Taps the student's home tile headed [heading] (the tiles card is the home's third card). */
        fun tapTile(run: AppRun, home: android.app.Activity, heading: String) {
            val feed = home.findViewById<RecyclerView>(R.id.rvCards)
            run.waitFor("the tiles card") { feed.adapter?.itemCount == 3 }
            feed.scrollToPosition(2)
            run.waitFor("the tiles") { feed.findViewHolderForAdapterPosition(2) != null }
            val tiles = feed.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<RecyclerView>(R.id.rv_cards)
            val position = (0 until tiles.adapter!!.itemCount).first { i ->
                tiles.scrollToPosition(i)
                run.waitFor("tile $i") { tiles.findViewHolderForAdapterPosition(i) != null }
                AppRun.visibleTexts(tiles.findViewHolderForAdapterPosition(i)!!.itemView).contains(heading)
            }
            tiles.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }
    }

    private lateinit var run: AppRun
    private lateinit var screen: HomeworkActivity

    /**
     * Signs in, goes home, and routes to batch 201's homework. run and screen are set here for the
     * rest of the test.
     */
    private fun open(userId: Int, type: Int, user: String) {
        AppRun.signedIn(backend.signIn(userId), userId, type)
        run = AppRun()
        val home = run.toHome(user)
        DeeplinkNavigator.router.route(home, DeeplinkModel().apply { screen = "SCREEN_BATCH_HOMEWORK"; paramOne = "201"; paramTwo = "Class 10 Maths" })
        screen = run.follow() as HomeworkActivity
    }

    /**
     * A getter, so it always searches the current screen.
     */
    private val list get() = screen.findViewById<RecyclerView>(R.id.rv_homework)

    /** The rows' first lines: group headers and homework topics. */
    private fun rows() = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.lines().first() }

    /**
     * The first laid-out row whose text starts with topic. It throws if there is none.
     */
    private fun row(topic: String) = (0 until list.childCount).map { list.getChildAt(it) }.first { (it as TextView).text.startsWith(topic) }

    @Test
    fun aTutorListsSortsSearchesAndOpensTheBatchsHomework() {
        open(1, StubBackend.TUTOR, "tutor")
        run.waitFor("the homework by category") {
            // Default grouping: Ongoing, Upcoming, and Completed headers, each followed by its
            // topics.
            rows() == listOf("Ongoing", "Polynomials", "Quadratic roots", "Upcoming", "Probability", "Completed", "Linear equations")
        }

        screen.findViewById<android.view.View>(R.id.sort_button).performClick()
        // The menu's click listener is called directly with the date-created item.
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.sort_option_date_created))
        // newest first, under month headers
        val topics = listOf("Probability", "Quadratic roots", "Polynomials", "Linear equations")
        // The topics should appear newest first, with a month header as the first row.
        run.waitFor("the homework by date created") { rows().filter { it in topics } == topics && rows().first() !in topics }

        screen.findViewById<SearchView>(R.id.search_view).setQuery("poly", false)
        // drop(1) skips the header above the single match.
        run.waitFor("the search result") { rows().drop(1) == listOf("Polynomials") }

        row("Polynomials").performClick()
        val detail = run.follow() as HomeworkDetailActivity
        // The tapped homework's id, 702, and batch 201 travel as extras.
        assertEquals(702, detail.intent.getIntExtra("PARAM_HOMEWORK_ID", 0))
        assertEquals(201, detail.intent.getIntExtra("PARAM_BATCH_ID", 0))
        run.waitFor("the homework's detail") { AppRun.visibleTexts(detail.window.decorView).contains("Polynomials") }
        assertTrue(AppRun.visibleTexts(detail.window.decorView).any { it.startsWith("Deadline ") })
    }

    @Test
    fun aStudentOpensOngoingHomeworkButNotUpcomingHomeworkFromTheirHomeTile() {
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        run = AppRun()
        tapTile(run, run.toHome("student"), "Homework")
        screen = run.follow() as HomeworkActivity
        run.waitFor("the homework") { rows().contains("Probability") }
        row("Probability").performClick()
        // Upcoming homework shows a toast and starts nothing.
        assertEquals("This assignment has not started yet", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(screen).nextStartedActivity)

        row("Quadratic roots").performClick()
        val detail = run.follow() as StudentHomeworkDetailActivity
        // Ongoing homework opens the student's detail screen with id 703.
        assertEquals(703, detail.intent.getIntExtra("PARAM_HOMEWORK_ID", 0))
        run.waitFor("the homework's detail") { AppRun.visibleTexts(detail.window.decorView).contains("Quadratic roots") }
        // a student doesn't edit it
        assertFalse(AppRun.visibleTexts(detail.window.decorView).contains("Edit details"))
    }
}
