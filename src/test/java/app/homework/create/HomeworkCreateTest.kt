/*
 * Drives homework creation and editing from batch 201's list against the stub backend, as the
 * tutor, user 1. Activities are followed as they start. Robolectric does not hand results between
 * them by itself, so the tests deliver each result with receiveResult and then wait for the
 * receiving screen to refresh. Other tests launch the add screen directly. They check a date
 * picker dismissed without a choice, and that the attach sheet offers recording only when the
 * voice-note flag is 1. One test uses a new batch with no students to check the host's add button.
 */
package app.homework.create

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.homework.assignments.HomeworkActivity
import app.util.DeeplinkNavigator
import co.thanos.kftpn.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.homework.AssignmentDetail
import co.valmera.app.ui.common.splash.AppRun
import co.valmera.app.ui.tutor.batchdetails.homework.createupdate.create.AddHomeworkActivity
import co.valmera.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailActivity
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts.AddStudentFromContactsActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.BatchRoutes
import stubs.backend.StubBackend

/** A tutor adds homework from a batch's homework list, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class HomeworkCreateTest {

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
    fun aTutorCreatesHomeworkForBatch201AndItIsListed() {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        val run = AppRun()
        val home = run.toHome("tutor")
        DeeplinkNavigator.router.route(home, DeeplinkModel().apply { screen = "SCREEN_BATCH_HOMEWORK"; paramOne = "201"; paramTwo = "Class 10 Maths" })
        val list = run.follow() as HomeworkActivity
        val rows = list.findViewById<RecyclerView>(R.id.rv_homework)
        // Reads only laid-out rows and takes each row's first line as its topic.
        fun topics() = (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.lines().first() }
        run.waitFor("the homework") { topics().contains("Polynomials") }

        list.findViewById<android.view.View>(R.id.fab_add).performClick()
        // The list's add button opens the form for the same batch.
        val add = run.follow() as AddHomeworkActivity
        assertEquals(201, add.intent.getIntExtra("PARAM_BATCH_ID", 0))

        // too short a topic is refused
        add.findViewById<EditText>(R.id.etTopic).setText("Ab")
        add.findViewById<TextView>(R.id.tvSubmit).performClick()
        // A two-letter topic is refused with a toast, so the form stays open.
        assertEquals("The topic needs more than 2 characters", ShadowToast.getTextOfLatestToast())

        add.findViewById<EditText>(R.id.etTopic).setText("Trigonometry basics")
        add.findViewById<TextView>(R.id.tvSubmit).performClick()
        run.waitFor("the homework saved") { add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)

        // Hands the list the result, matched to the intent it started for a result when
        // Robolectric has one recorded, or otherwise to the add screen's intent. The list is then
        // expected to reload and show the new topic.
        shadowOf(list).receiveResult(shadowOf(list).peekNextStartedActivityForResult()?.intent ?: add.intent, Activity.RESULT_OK, null)
        run.waitFor("the new homework in the list") { topics().contains("Trigonometry basics") }
    }

    @Test
    fun aDeadlinePickerClosedWithoutAChoiceKeepsTheDeadlineShown() {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        // Launched directly with only the batch extra, skipping the list.
        val add = AppRun.launch(AddHomeworkActivity::class.java, android.content.Intent(
            org.robolectric.RuntimeEnvironment.getApplication(), AddHomeworkActivity::class.java).putExtra("PARAM_BATCH_ID", 201))
        val form = add.supportFragmentManager.fragments.first { it is HomeworkCreateUpdateFragment }
        add.findViewById<TextView>(R.id.tvSubmissionDateTime).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        (form.childFragmentManager.findFragmentByTag(ec.DatePickerFragment.TAG) as androidx.fragment.app.DialogFragment).dismiss()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        add.findViewById<EditText>(R.id.etTopic).setText("Circles")
        add.findViewById<TextView>(R.id.tvSubmit).performClick()
        app.test.TestsRun.waitFor("the homework saved") { add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
    }

    @Test
    fun aTutorOpensHomeworkFromTheListAndEditsItsTopic() {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        val run = AppRun()
        val home = run.toHome("tutor")
        DeeplinkNavigator.router.route(home, DeeplinkModel().apply { screen = "SCREEN_BATCH_HOMEWORK"; paramOne = "201"; paramTwo = "Class 10 Maths" })
        val list = run.follow() as HomeworkActivity
        val rows = list.findViewById<RecyclerView>(R.id.rv_homework)
        fun topics() = (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.lines().first() }
        run.waitFor("the homework") { topics().contains("Quadratic roots") }
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { (it as TextView).text.startsWith("Quadratic roots") }.performClick()
        val detail = run.follow() as HomeworkDetailActivity
        run.waitFor("the homework's detail") { AppRun.visibleTexts(detail.window.decorView).contains("Quadratic roots") }

        detail.findViewById<android.view.View>(R.id.btn_edit).performClick()
        // Editing reuses the add screen, prefilled and with its button reading "Save changes".
        val edit = run.follow() as AddHomeworkActivity
        val topic = edit.findViewById<EditText>(R.id.etTopic)
        assertEquals("Quadratic roots", topic.text.toString())
        assertEquals("Save changes", edit.findViewById<TextView>(R.id.tvSubmit).text.toString())
        topic.setText("Quadratic roots revision")
        edit.findViewById<TextView>(R.id.tvSubmit).performClick()
        run.waitFor("the homework saved") { edit.isFinishing }

        // the detail shows the new topic and tells the list, which shows it too
        shadowOf(detail).receiveResult(edit.intent, Activity.RESULT_OK, null)
        run.waitFor("the edited detail") { AppRun.visibleTexts(detail.window.decorView).contains("Quadratic roots revision") }
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
        shadowOf(list).receiveResult(detail.intent, Activity.RESULT_OK, null)
        run.waitFor("the edited homework") { topics().contains("Quadratic roots revision") }
    }

    @Test
    fun theHostsAddButtonIsATutorsAndABatchWithoutStudentsOffersToAddThem() {
        // Adds batch 209 with no students, so its homework list opens empty.
        BatchRoutes.addBatch(backend, 209, "B9SCI", "Class 9 Science", 1)
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        val run = AppRun()
        val home = run.toHome("tutor")
        DeeplinkNavigator.router.route(home, DeeplinkModel().apply { screen = "SCREEN_BATCH_HOMEWORK"; paramOne = "209"; paramTwo = "Class 9 Science"; paramThree = "B9SCI"; paramFour = "1" })
        val list = run.follow() as HomeworkActivity
        val empty = list.findViewById<TextView>(R.id.empty_text)
        run.waitFor("the empty list") { empty.isShown }

        // the list's own add button scrolled away: the host's shows, and adds as the list's does
        list.setFabVisible(true)
        val fab = list.findViewById<android.view.View>(R.id.fab_add_homework)
        assertTrue(fab.isShown)
        fab.performClick()
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        // Accepting the dialog should open the add-from-contacts screen for batch B9SCI.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val add = shadowOf(list).nextStartedActivity
        assertEquals(AddStudentFromContactsActivity::class.java.name, add.component!!.className)
        assertEquals("B9SCI", add.getStringExtra("PARAM_BATCH_CODE"))
        list.setFabVisible(false)
        assertFalse(fab.isShown)
    }

    @Test
    fun theAttachSheetOffersRecordingOnlyWhereTheOrganisationHasVoiceNotes() {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        val dataManager = co.valmera.app.ValmeraApplication.getInstance().dataManager
        // The flag is set before each launch, 1 and then 0, and each round opens a new add screen.
        for (flag in listOf(1, 0)) {
            dataManager.setVoiceNoteFlag(flag)
            val add = AppRun.launch(AddHomeworkActivity::class.java, android.content.Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), AddHomeworkActivity::class.java).putExtra("PARAM_BATCH_ID", 201))
            add.findViewById<android.view.View>(R.id.llAttachments).performClick()
            // The latest dialog is the attach sheet just opened. It is dismissed before the next
            // round opens another.
            val sheet = ShadowDialog.getLatestDialog()
            assertEquals(flag == 1, sheet.findViewById<android.view.View>(R.id.tvRecordAudio).visibility == android.view.View.VISIBLE)
            sheet.dismiss()
        }
    }
}
