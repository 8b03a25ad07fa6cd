package app.attendance

import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import calendar.DateAdapter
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
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend
import java.time.LocalDate

/** A batch's classes by day: the tutor opens the batch from the Batches tab and marks a past class's attendance. */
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
        run.waitFor("today's classes") { AppRun.visibleTexts(details.window.decorView).containsAll(listOf("Maths", "10:00 AM to 11:00 AM")) }
        return details
    }

    /** Taps the first class row of the day shown, once that day's classes (of [date]) are drawn; returns the screen it opens. */
    private fun openClass(run: AppRun, details: android.app.Activity, date: String): AttendanceActivity {
        val rows = details.findViewById<RecyclerView>(co.thanos.kftpn.R.id.rv_timings)
        run.waitFor("the classes of $date") { (rows.adapter as TimingAdapter).timings?.firstOrNull()?.date == date && rows.findViewHolderForAdapterPosition(0) != null }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        run.activity = details
        return run.follow() as AttendanceActivity
    }

    /** Ticks the students named in [present] and unticks the others, saves, and hands the result back to [details]. */
    private fun markAndSave(run: AppRun, details: android.app.Activity, attendance: AttendanceActivity, vararg present: String) {
        val root = attendance.window.decorView
        run.waitFor("the batch's students") { AppRun.visibleTexts(root).containsAll(listOf("Ravi Student", "Kiran Student", "Neha Student")) }
        for (name in listOf("Ravi Student", "Kiran Student", "Neha Student")) (HomeFeedTest.find(root, name) as CheckBox).isChecked = name in present
        HomeFeedTest.find(root, "Save")!!.performClick()
        run.waitFor("the attendance saved") { attendance.isFinishing }
        shadowOf(details).receiveResult(attendance.intent, shadowOf(attendance).resultCode, shadowOf(attendance).resultIntent)
    }

    @Test
    fun theTutorMarksAPastClasssAttendanceAndChangesIt() {
        val run = AppRun()
        val details = todaysClasses(run)
        val root = details.window.decorView
        assertEquals("Class 10 Maths", details.title)
        assertTrue(AppRun.visibleTexts(root).containsAll(listOf("10:00 AM to 11:00 AM", "Asha Tutor")))

        // yesterday's class is over: its attendance is marked, two of the three students present
        val yesterday = LocalDate.now().minusDays(1).toString()
        val dates = details.findViewById<RecyclerView>(co.thanos.kftpn.R.id.rv_dates)
        val day = (dates.adapter as DateAdapter).indexOf(yesterday)
        dates.scrollToPosition(day)
        run.waitFor("yesterday on the strip") { dates.findViewHolderForAdapterPosition(day) != null }
        dates.findViewHolderForAdapterPosition(day)!!.itemView.performClick()
        val attendance = openClass(run, details, yesterday)
        assertEquals("Maths", (attendance.intent.getSerializableExtra("PARAM_EVENT") as Timing).subjectName)
        markAndSave(run, details, attendance, "Ravi Student", "Kiran Student")
        run.waitFor("the marked class") { AppRun.visibleTexts(root).containsAll(listOf("Present - 2/3", "Update Attendance")) }

        // opened again it shows what was marked; Kiran is made absent
        val again = openClass(run, details, yesterday)
        run.waitFor("the marked attendance") { (HomeFeedTest.find(again.window.decorView, "Kiran Student") as? CheckBox)?.isChecked == true }
        assertEquals(false, (HomeFeedTest.find(again.window.decorView, "Neha Student") as CheckBox).isChecked)
        markAndSave(run, details, again, "Ravi Student")
        run.waitFor("the changed attendance") { AppRun.visibleTexts(root).contains("Present - 1/3") }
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
