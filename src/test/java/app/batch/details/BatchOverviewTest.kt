package app.batch.details

import android.app.Activity
import android.app.AlertDialog
import android.widget.CheckBox
import android.widget.EditText
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.wellenia.ui.HomeFeedTest
import co.thanos.kftpn.R
import co.valmera.app.ui.common.splash.AppRun
import co.valmera.app.ui.common.renleRel.AgoraRenleRelActivity
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.overview.ZoomWebinarActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import stubs.backend.BatchRoutes
import stubs.backend.StubBackend

/** A tutor's batch overview, opened from the batches tab: the batch's info, timings and students; archive and unarchive. */
@RunWith(RobolectricTestRunner::class)
class BatchOverviewTest {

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

    /** The tutor opens batch 201 from the batches tab; its overview once loaded. */
    private fun openBatch201(run: AppRun): OverviewFragment {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        val home = run.toHome("tutor")
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = 2
        openFromList(run, run.follow().window.decorView, "Class 10 Maths")

        val details = run.follow() as StudentBatchDetailsActivity
        run.waitFor("the overview") { details.supportFragmentManager.fragments.any { it is OverviewFragment } }
        val overview = details.supportFragmentManager.fragments.first { it is OverviewFragment } as OverviewFragment
        run.waitFor("the batch's students") { AppRun.visibleTexts(overview.requireView()).contains("Students (3)") }
        return overview
    }

    @Test
    fun aTutorOpensBatch201SeesItsOverviewAndArchivesIt() {
        val run = AppRun()
        val overview = openBatch201(run)
        val root = overview.requireView()
        assertTrue(AppRun.visibleTexts(root).containsAll(listOf("Class 10 Maths", "B10MATH", "Students (3)", "Mark Attendance")))
        assertEquals(7, root.findViewById<RecyclerView>(R.id.rv_timings).adapter!!.itemCount)

        overview.viewModel.archiveBatch("B10MATH", 1, 0)
        run.waitFor("the archived batch") { AppRun.visibleTexts(root).contains("Unarchive batch") }

        overview.binding.btnAddStudents.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        run.waitFor("the batch back") { AppRun.visibleTexts(root).contains("Mark Attendance") }
    }

    @Test
    fun aStudentsOverviewShowsTheBatchItsLatestNoticeAndItsScoreboardButNotTheTutorsParts() {
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val run = AppRun()
        run.toHome("student").findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = 2
        val list = run.follow().window.decorView
        run.waitFor("the batches") { AppRun.visibleTexts(list).contains("Class 10 Maths") }
        (HomeFeedTest.find(list, "Class 10 Maths")!!.parent.parent as View).performClick()
        val details = run.follow() as StudentBatchDetailsActivity
        run.waitFor("the overview") { details.supportFragmentManager.fragments.any { it is OverviewFragment && it.view != null } }
        val overview = details.supportFragmentManager.fragments.first { it is OverviewFragment } as OverviewFragment
        run.waitFor("the latest notice") { AppRun.visibleTexts(overview.requireView()).contains("Test on Friday") }

        val texts = AppRun.visibleTexts(overview.requireView())
        // the seeded batch's marked tests: 18/20 and 12/25; the waiting notice is the tutor's to answer
        assertTrue(texts.toString(), texts.containsAll(listOf("Class 10 Maths", "B10MATH", "Scoreboard", "2 tests", "30/45")))
        assertTrue(texts.none { it == "Mark Attendance" || it.startsWith("Students (") || it == "Bring the algebra workbook" })
        assertEquals(7, overview.binding.rvTimings.adapter!!.itemCount)

        // the timings' own button shows the batch's classes
        overview.binding.btnViewDetailedReport.performClick()
        run.waitFor("the classes tab") { overview.isHidden && details.supportFragmentManager.fragments.any { it is app.attendance.BatchClassesFragment && !it.isHidden } }
    }

    /** Scrolls the batches down to [name] (the tests' batches come first, the newest on top) and opens it. */
    private fun openFromList(run: AppRun, list: View, name: String) {
        val batches = list.findViewById<RecyclerView>(R.id.batch_list)
        run.waitFor("the batches") { (batches.adapter?.itemCount ?: 0) > 0 }
        run.waitFor(name) { HomeFeedTest.find(list, name) != null || batches.scrollBy(0, 100) == Unit && false }
        (HomeFeedTest.find(list, name)!!.parent.parent as View).performClick()
    }

    /** The tutor opens a batch of the batches tab: the batch screen, once its overview shows [ready]. */
    private fun openBatch(run: AppRun, name: String, ready: String): StudentBatchDetailsActivity {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        run.toHome("tutor").findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = 2
        openFromList(run, run.follow().window.decorView, name)
        val details = run.follow() as StudentBatchDetailsActivity
        run.waitFor("the overview") { details.supportFragmentManager.fragments.any { it is OverviewFragment } && AppRun.visibleTexts(details.window.decorView).contains(ready) }
        return details
    }

    private fun overviewOf(details: StudentBatchDetailsActivity) = details.supportFragmentManager.fragments.first { it is OverviewFragment } as OverviewFragment

    /** The screen that [host] started for a result ends: its result goes back to [host]. */
    private fun returnTo(host: Activity, opened: Activity) {
        assertTrue(opened.isFinishing)
        shadowOf(host).receiveResult(opened.intent, shadowOf(opened).resultCode, shadowOf(opened).resultIntent)
    }

    /** Edit timings on a batch without subjects: its details are saved as they are, then its weekly classes open, offering [subject]. */
    private fun weeklyClassesOf(run: AppRun, details: StudentBatchDetailsActivity, subject: String): Activity {
        overviewOf(details).binding.btnAddTimings.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val settings = run.follow()
        tap(settings, "Save")
        run.waitFor("the saved details") { settings.isFinishing }
        returnTo(details, settings)
        run.activity = details
        val week = run.follow()
        run.waitFor("the subjects") { HomeFeedTest.find(week.window.decorView, subject) != null }
        return week
    }

    /** From the batch [name]'s overview: Add students, once the batch is ticked, saves the contact; returns the add screen. */
    private fun addContact(run: AppRun, details: StudentBatchDetailsActivity, name: String, contact: String, mobile: String): Activity {
        overviewOf(details).binding.btnAddStudents.performClick()
        val add = run.follow()
        run.waitFor("the tutor's batches") { (HomeFeedTest.find(add.window.decorView, name) as? CheckBox)?.isChecked == true }
        add.window.decorView.withHint("Name").setText(contact)
        add.window.decorView.withHint("Mobile number").setText(mobile)
        add.window.decorView.withHint("Email (optional)").setText("contact@example.com")
        tap(add, "Save")
        return add
    }

    private fun tap(screen: Activity, text: String) = HomeFeedTest.find(screen.window.decorView, text)!!.performClick()

    @Test
    fun theEditIconOpensTheBatchsSettingsWhereTheTutorRenamesAndArchivesIt() {
        val batch = BatchRoutes.addBatch(backend, 211, "CHEM12", "Class 12 Chemistry", 1)
        val run = AppRun()
        val details = openBatch(run, "Class 12 Chemistry", "CHEM12")

        overviewOf(details).binding.btnEdit.performClick()
        val settings = run.follow()
        (HomeFeedTest.find(settings.window.decorView, "Class 12 Chemistry")!! as EditText).setText("Class 12 Chemistry (A)")
        tap(settings, "Save")
        run.waitFor("the saved batch") { settings.isFinishing }
        returnTo(details, settings)
        run.waitFor("the renamed batch") { AppRun.visibleTexts(overviewOf(details).requireView()).contains("Class 12 Chemistry (A)") }

        run.activity = details
        overviewOf(details).binding.btnEdit.performClick()
        val again = run.follow()
        tap(again, "Archive batch")
        returnTo(details, again)
        run.waitFor("the archived batch") { AppRun.visibleTexts(overviewOf(details).requireView()).contains("Unarchive batch") }
        assertEquals(listOf("Class 12 Chemistry (A)", 1), listOf(batch["name"], batch["isArchive"]))
    }

    @Test
    fun deletingTheBatchInItsSettingsClosesTheBatchScreen() {
        BatchRoutes.addBatch(backend, 215, "OLD8", "Class 8 (old)", 1)
        val run = AppRun()
        val details = openBatch(run, "Class 8 (old)", "OLD8")

        overviewOf(details).binding.btnEdit.performClick()
        val settings = run.follow()
        tap(settings, "Delete batch")
        run.waitFor("the deleted batch") { settings.isFinishing }
        returnTo(details, settings)

        assertTrue(details.isFinishing)
        val names = details.dataManager.listBatchDetails(details.dataManager.getAccessToken(), 30, 0, "", "batchName", null, 0)
            .blockingFirst().totalBatches.batchList!!.map { it.name }
        assertTrue(names.contains("Class 10 Maths") && !names.contains("Class 8 (old)"))
    }

    @Test
    fun editingTheTimingsOfABatchWithoutSubjectsAsksForItsDetailsThenItsWeeklyClassesAndLaterOpensThemAtOnce() {
        val batch = BatchRoutes.addBatch(backend, 212, "BIO11", "Class 11 Biology", 1)
        val run = AppRun()
        val details = openBatch(run, "Class 11 Biology", "BIO11")

        val week = weeklyClassesOf(run, details, "Physics")
        tap(week, "Physics")
        tap(week, "Mon")
        tap(week, "Wed")
        (week.window.decorView.withHint("Starts (10:00 AM)")).setText("04:00 PM")
        (week.window.decorView.withHint("Ends (11:00 AM)")).setText("05:00 PM")
        tap(week, "Save")
        run.waitFor("the saved classes") { week.isFinishing }
        returnTo(details, week)
        run.waitFor("the batch's subject") { AppRun.visibleTexts(overviewOf(details).requireView()).contains("Physics") }
        assertEquals(listOf(listOf("Physics", 2, "04:00 PM"), listOf("Physics", 4, "04:00 PM")),
            (batch["classes"] as List<*>).map { (it as Map<*, *>).let { c -> listOf(c["subjectName"], c["day"], c["start"]) } })

        // with a subject, editing the timings opens the weekly classes and the batch screen stays
        run.activity = details
        overviewOf(details).binding.btnEditTimings.performClick()
        assertTrue(run.follow() is app.batch.classes.BatchClassActivity)
        assertTrue(!details.isFinishing)
    }

    @Test
    fun addStudentsOnABatchWithoutStudentsAddsTheContactToTheTickedBatches() {
        BatchRoutes.addBatch(backend, 213, "ENG10", "Class 10 English", 1)
        val run = AppRun()
        val details = openBatch(run, "Class 10 English", "Add students")
        val add = addContact(run, details, "Class 10 English", "Kiran Contact", "98765-43210")
        run.waitFor("the added student") { add.isFinishing }
        returnTo(details, add)

        run.waitFor("the batch's student") { AppRun.visibleTexts(overviewOf(details).requireView()).containsAll(listOf("Students (1)", "Kiran Contact", "Mark Attendance")) }
        val students = details.dataManager.getWlBatchTestStudents(details.dataManager.getAccessToken(), "ENG10", null, 1).blockingFirst()
        assertEquals("contact@example.com", students.studentsList!!.students!!.single().email)
    }

    @Test
    fun aNumberThatIsNotAStudentsIsRefusedAndTheAddStudentsScreenStays() {
        val batch = BatchRoutes.addBatch(backend, 216, "MUS6", "Class 6 Music", 1)
        val run = AppRun()
        val add = addContact(run, openBatch(run, "Class 6 Music", "Add students"), "Class 6 Music", "Meera Parent", "9000000003")
        run.waitFor("the answer") { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("This number is not a student's", ShadowToast.getTextOfLatestToast())
        assertTrue(!add.isFinishing && (batch["studentUserIds"] as List<*>).isEmpty())
    }

    @Test
    fun weeklyClassesThatEndBeforeTheyStartAreNotSaved() {
        val batch = BatchRoutes.addBatch(backend, 217, "PE5", "Class 5 Sports", 1)
        val run = AppRun()
        val details = openBatch(run, "Class 5 Sports", "PE5")
        val week = weeklyClassesOf(run, details, "English")
        tap(week, "English")
        tap(week, "Fri")
        week.window.decorView.withHint("Starts (10:00 AM)").setText("05:00 PM")
        week.window.decorView.withHint("Ends (11:00 AM)").setText("04:00 PM")
        tap(week, "Save")

        assertEquals("The class must end after it starts", ShadowToast.getTextOfLatestToast())
        assertTrue(!week.isFinishing && (batch["classes"] as List<*>).isEmpty())
    }

    @Test
    fun addingAFacultyManuallyMakesThemACoownerWhomTheOverviewLists() {
        BatchRoutes.addBatch(backend, 214, "HIS9", "Class 9 History", 1)
        val run = AppRun()
        val details = openBatch(run, "Class 9 History", "Faculties (1)")

        overviewOf(details).binding.btnViewAttendance.performClick()
        HomeFeedTest.find(ShadowDialog.getLatestDialog().window!!.decorView, "Add manually")!!.performClick()
        val coowner = run.follow()
        coowner.window.decorView.withHint("Name").setText("Nisha Co")
        coowner.window.decorView.withHint("Mobile number").setText("9000000009")
        tap(coowner, "Save")
        run.waitFor("the added co-owner") { coowner.isFinishing }
        returnTo(details, coowner)

        run.waitFor("the faculties") { AppRun.visibleTexts(overviewOf(details).requireView()).contains("Faculties (2)") }
    }

    private fun View.withHint(hint: String): EditText = when {
        this is EditText && this.hint?.toString() == hint -> this
        this is android.view.ViewGroup -> (0 until childCount).firstNotNullOf { runCatching { getChildAt(it).withHint(hint) }.getOrNull() }
        else -> throw NoSuchElementException(hint)
    }

    @Test
    fun theZoomWebinarCardOfTheOverviewOpensTheWebinarScreen() {
        val run = AppRun()
        val overview = openBatch201(run)
        assertTrue(AppRun.visibleTexts(overview.binding.llZoomLiveV2.root).contains("Schedule webinar"))

        overview.binding.llZoomLiveV2.liveCardCta.performClick()

        val webinar = run.follow()
        assertTrue(webinar is ZoomWebinarActivity)
        assertEquals("batchId=201", webinar.intent.getStringExtra("PARAM_ZOOM_URL"))
    }

    @Test
    fun theLiveCardOfTheOverviewStartsTheBatchsLiveClass() {
        val run = AppRun()
        val overview = openBatch201(run)

        overview.binding.card.goLiveBtn.performClick()

        val live = run.follow()
        assertTrue(live is AgoraRenleRelActivity)
        assertEquals("201", live.intent.getStringExtra("PARAM_SOURCE_ID"))
        assertEquals("Class 10 Maths", live.intent.getStringExtra("PARAM_BATCH_NAME"))
    }

    @Test
    fun archivingABatchThatIsNotTheTutorsShowsTheServersAnswerAndChangesNothing() {
        val run = AppRun()
        val overview = openBatch201(run)

        overview.viewModel.archiveBatch("NOSUCH", 1, 0)
        run.waitFor("the answer") { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("Only the batch's tutor can archive it", ShadowToast.getTextOfLatestToast())
        assertTrue(AppRun.visibleTexts(overview.requireView()).contains("Mark Attendance"))
    }
}
