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
import org.junit.Assert.assertNull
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
    }

    private lateinit var run: AppRun
    private lateinit var screen: HomeworkActivity

    private fun open(userId: Int, type: Int, user: String) {
        AppRun.signedIn(backend.signIn(userId), userId, type)
        run = AppRun()
        val home = run.toHome(user)
        DeeplinkNavigator.router.route(home, DeeplinkModel().apply { screen = "SCREEN_BATCH_HOMEWORK"; paramOne = "201"; paramTwo = "Class 10 Maths" })
        screen = run.follow() as HomeworkActivity
    }

    private val list get() = screen.findViewById<RecyclerView>(R.id.rv_homework)

    /** The rows' first lines: group headers and homework topics. */
    private fun rows() = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.lines().first() }

    private fun row(topic: String) = (0 until list.childCount).map { list.getChildAt(it) }.first { (it as TextView).text.startsWith(topic) }

    @Test
    fun aTutorListsSortsSearchesAndOpensTheBatchsHomework() {
        open(1, StubBackend.TUTOR, "tutor")
        run.waitFor("the homework by category") {
            rows() == listOf("Ongoing", "Polynomials", "Quadratic roots", "Upcoming", "Probability", "Completed", "Linear equations")
        }

        screen.findViewById<android.view.View>(R.id.sort_button).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.sort_option_date_created))
        // newest first, under month headers
        val topics = listOf("Probability", "Quadratic roots", "Polynomials", "Linear equations")
        run.waitFor("the homework by date created") { rows().filter { it in topics } == topics && rows().first() !in topics }

        screen.findViewById<SearchView>(R.id.search_view).setQuery("poly", false)
        run.waitFor("the search result") { rows().drop(1) == listOf("Polynomials") }

        row("Polynomials").performClick()
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(HomeworkDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(702, detail.getIntExtra("PARAM_HOMEWORK_ID", 0))
        assertEquals(201, detail.getIntExtra("PARAM_BATCH_ID", 0))
    }

    @Test
    fun aStudentOpensOngoingHomeworkButNotUpcomingHomework() {
        open(2, StubBackend.STUDENT, "student")
        run.waitFor("the homework") { rows().contains("Probability") }
        row("Probability").performClick()
        assertEquals("This assignment has not started yet", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(screen).nextStartedActivity)

        row("Quadratic roots").performClick()
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(StudentHomeworkDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(703, detail.getIntExtra("PARAM_HOMEWORK_ID", 0))
    }
}
