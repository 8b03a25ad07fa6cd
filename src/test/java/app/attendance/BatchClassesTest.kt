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
import stubs.backend.BatchRoutes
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

    /** The tutor opens the batch [name] from the Batches tab; the batch screen, on its overview. */
    private fun openBatch(run: AppRun, name: String): android.app.Activity {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        run.toHome("tutor").findViewById<BottomNavigationView>(co.thanos.kftpn.R.id.bottomNavigation).selectedItemId = 2
        val root = run.follow().window.decorView
        run.waitFor("the batches") { HomeFeedTest.find(root, name) != null }
        (HomeFeedTest.find(root, name)!!.parent.parent as android.view.View).performClick()
        val details = run.follow()
        run.waitFor("the classes tab") { HomeFeedTest.find(details.window.decorView, "Classes") != null }
        return details
    }

    /** The batch [name]'s classes, the second tab of the batch, after its overview. */
    private fun classesOf(run: AppRun, name: String): android.app.Activity {
        val details = openBatch(run, name)
        (HomeFeedTest.find(details.window.decorView, "Classes")!!.parent as android.view.View).performClick()
        return details
    }

    /** The tutor opens batch 201's classes, and waits for today's. */
    private fun todaysClasses(run: AppRun): android.app.Activity {
        val details = classesOf(run, "Class 10 Maths")
        run.waitFor("today's classes") { AppRun.visibleTexts(details.window.decorView).containsAll(listOf("Maths", "10:00 AM to 11:00 AM")) }
        return details
    }

    /** Taps [date] on the strip of days. */
    private fun showDay(run: AppRun, details: android.app.Activity, date: String) {
        val dates = details.findViewById<RecyclerView>(co.thanos.kftpn.R.id.rv_dates)
        val day = (dates.adapter as DateAdapter).indexOf(date)
        dates.scrollToPosition(day)
        run.waitFor("$date on the strip") { dates.findViewHolderForAdapterPosition(day) != null }
        dates.findViewHolderForAdapterPosition(day)!!.itemView.performClick()
    }

    /** Taps the first class row of the day shown, once that day's classes (of [date]) are drawn; returns the screen it opens. */
    private fun openClass(run: AppRun, details: android.app.Activity, date: String): AttendanceActivity {
        val rows = details.findViewById<RecyclerView>(co.thanos.kftpn.R.id.rv_timings)
        run.waitFor("the classes of $date") { (rows.adapter as TimingAdapter).timings?.firstOrNull()?.date == date && rows.findViewHolderForAdapterPosition(0) != null }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        run.activity = details
        val attendance = run.follow() as AttendanceActivity
        // the system parcels the extras on the way to the screen: the batch, with its students and notices, among them
        android.os.Parcel.obtain().apply { writeBundle(attendance.intent.extras); recycle() }
        return attendance
    }

    /** Ticks the students named in [present] and unticks the others, saves, and hands the result back to [details]. */
    private fun markAndSave(run: AppRun, details: android.app.Activity, attendance: AttendanceActivity, vararg present: String) {
        val root = attendance.window.decorView
        run.waitFor("the batch's students") { AppRun.visibleTexts(root).containsAll(listOf("Ravi Student", "Kiran Student", "Neha Student")) }
        for (name in listOf("Ravi Student", "Kiran Student", "Neha Student")) (HomeFeedTest.find(root, name) as CheckBox).isChecked = name in present
        HomeFeedTest.find(root, "Save")!!.performClick()
        run.waitFor("the attendance saved") { attendance.isFinishing }
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(attendance).resultCode)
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
        showDay(run, details, yesterday)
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
    @Suppress("UNCHECKED_CAST")
    fun aDayWithNoClassIsMarkedOnTheBatchOpensAgainAsMarkedAndTheOverviewCountsIt() {
        // a batch of the three students whose weekly class was yesterday: today has none
        val yesterday = LocalDate.now().minusDays(1)
        val batch = BatchRoutes.addBatch(backend, 250, "HIS9", "Class 9 History", 1)
        (batch["studentUserIds"] as MutableList<Int>).addAll(listOf(2, 4, 5))
        batch["classes"] = mutableListOf(mutableMapOf<String, Any>("classId" to 1, "subjectName" to "History", "facultyUserId" to 1,
            "start" to "10:00 AM", "end" to "11:00 AM", "day" to yesterday.dayOfWeek.value % 7 + 1))
        val run = AppRun()
        val details = classesOf(run, "Class 9 History")
        val button = details.findViewById<android.view.View>(co.thanos.kftpn.R.id.btn_markattendance)
        // a day with classes shown first lets the tutor mark a day without one
        showDay(run, details, yesterday.toString())
        run.waitFor("yesterday's class") { AppRun.visibleTexts(details.window.decorView).contains("History") }
        showDay(run, details, LocalDate.now().toString())
        run.waitFor("today, with no class") { button.isShown }
        button.performClick()
        val first = run.follow() as AttendanceActivity
        assertEquals("Mark Attendance", first.title)
        markAndSave(run, details, first, "Ravi Student", "Kiran Student")

        // opened again, the day shows as marked; Kiran is made absent
        run.activity = details
        button.performClick()
        val again = run.follow() as AttendanceActivity
        run.waitFor("the marked day") { (HomeFeedTest.find(again.window.decorView, "Kiran Student") as? CheckBox)?.isChecked == true }
        assertEquals(listOf("Update Attendance", false), listOf(again.title, (HomeFeedTest.find(again.window.decorView, "Neha Student") as CheckBox).isChecked))
        markAndSave(run, details, again, "Ravi Student")
        val stored = ((batch["attendance"] as List<*>).single() as Map<*, *>)["students"] as List<*>
        assertEquals(listOf(1, 0, 0), stored.map { (it as Map<*, *>)["present"] })

        // the batch's overview counts today's attendance
        val overview = openBatch(AppRun(), "Class 9 History")
        run.waitFor("the attendance card") { AppRun.visibleTexts(overview.window.decorView).containsAll(listOf("1 Present, 2 Absent", "Update")) }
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
