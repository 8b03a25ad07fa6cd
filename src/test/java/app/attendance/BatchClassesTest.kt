package app.attendance

import androidx.recyclerview.widget.RecyclerView
import app.wellenia.ui.HomeFeedTest
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.ui.common.splash.AppRun
import co.valmera.app.ui.tutor.attendance.AttendanceActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.StubBackend
import java.time.LocalDate

/** A batch's classes by day: the tutor opens the batch from the Batches tab and marks a class's attendance. */
@RunWith(RobolectricTestRunner::class)
class BatchClassesTest {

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

    /** The tutor opens batch 201 from the Batches tab, and waits for today's classes. */
    private fun todaysClasses(run: AppRun): android.app.Activity {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        run.toHome("tutor").findViewById<BottomNavigationView>(co.thanos.kftpn.R.id.bottomNavigation).selectedItemId = 2
        val root = run.follow().window.decorView
        run.waitFor("the batches") { HomeFeedTest.find(root, "Class 10 Maths") != null }
        (HomeFeedTest.find(root, "Class 10 Maths")!!.parent.parent as android.view.View).performClick()
        val details = run.follow()
        // the classes are the second tab of the batch, after its overview
        run.waitFor("the classes tab") { HomeFeedTest.find(details.window.decorView, "Classes") != null }
        (HomeFeedTest.find(details.window.decorView, "Classes")!!.parent as android.view.View).performClick()
        run.waitFor("today's classes") { AppRun.visibleTexts(details.window.decorView).containsAll(listOf("Maths", "Mark Attendance")) }
        return details
    }

    @Test
    fun theTutorSeesTodaysClassOfTheBatchAndOpensItsAttendance() {
        val run = AppRun()
        val details = todaysClasses(run)
        val root = details.window.decorView
        assertEquals("Class 10 Maths", details.title)
        assertTrue(AppRun.visibleTexts(root).containsAll(listOf("10:00 AM to 11:00 AM", "Asha Tutor")))

        details.findViewById<RecyclerView>(co.thanos.kftpn.R.id.rv_timings).findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val attendance = run.follow() as AttendanceActivity
        assertEquals("Maths", (attendance.intent.getSerializableExtra("PARAM_EVENT") as Timing).subjectName)
        assertEquals(LocalDate.now().toString(), attendance.intent.getStringExtra("PARAM_DATE"))
    }

    @Test
    fun aSearchThatMatchesNoClassSaysSoAndOffersNoAttendance() {
        val run = AppRun()
        val details = todaysClasses(run)

        details.findViewById<androidx.appcompat.widget.SearchView>(co.thanos.kftpn.R.id.search_view).setQuery("physics", false)
        run.waitFor("the search") { AppRun.visibleTexts(details.window.decorView).contains("No class found") }

        assertTrue(!AppRun.visibleTexts(details.window.decorView).contains("Maths"))
        assertTrue(!details.findViewById<android.view.View>(co.thanos.kftpn.R.id.btn_markattendance).isShown)
    }
}
