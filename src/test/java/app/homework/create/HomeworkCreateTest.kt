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
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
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
        fun topics() = (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.lines().first() }
        run.waitFor("the homework") { topics().contains("Polynomials") }

        list.findViewById<android.view.View>(R.id.fab_add).performClick()
        val add = run.follow() as AddHomeworkActivity
        assertEquals(201, add.intent.getIntExtra("PARAM_BATCH_ID", 0))

        // too short a topic is refused
        add.findViewById<EditText>(R.id.etTopic).setText("Ab")
        add.findViewById<TextView>(R.id.tvSubmit).performClick()
        assertEquals("The topic needs more than 2 characters", ShadowToast.getTextOfLatestToast())

        add.findViewById<EditText>(R.id.etTopic).setText("Trigonometry basics")
        add.findViewById<TextView>(R.id.tvSubmit).performClick()
        run.waitFor("the homework saved") { add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)

        shadowOf(list).receiveResult(shadowOf(list).peekNextStartedActivityForResult()?.intent ?: add.intent, Activity.RESULT_OK, null)
        run.waitFor("the new homework in the list") { topics().contains("Trigonometry basics") }
    }

    @Test
    fun aTutorEditsHomeworksTopicAndTheListShowsIt() {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        val homework = AssignmentDetail().apply {
            id = 703; topic = "Quadratic roots"; submissionDate = System.currentTimeMillis() + 4 * 86_400_000L
            allSelected = 1; totalStudentsInBatch = 2
        }
        val edit = AppRun.launch(AddHomeworkActivity::class.java, android.content.Intent(
            org.robolectric.RuntimeEnvironment.getApplication(), AddHomeworkActivity::class.java)
            .putExtra("PARAM_BATCH_ID", 201).putExtra("PARAM_HOMEWORK", homework))
        val topic = edit.findViewById<EditText>(R.id.etTopic)
        assertEquals("Quadratic roots", topic.text.toString())
        assertEquals("Save changes", edit.findViewById<TextView>(R.id.tvSubmit).text.toString())

        topic.setText("Quadratic roots revision")
        edit.findViewById<TextView>(R.id.tvSubmit).performClick()
        val run = AppRun()
        run.waitFor("the homework saved") { edit.isFinishing }

        val home = run.toHome("tutor")
        DeeplinkNavigator.router.route(home, DeeplinkModel().apply { screen = "SCREEN_BATCH_HOMEWORK"; paramOne = "201"; paramTwo = "Class 10 Maths" })
        val rows = (run.follow() as HomeworkActivity).findViewById<RecyclerView>(R.id.rv_homework)
        run.waitFor("the edited homework") {
            (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.lines().first() }.contains("Quadratic roots revision")
        }
    }
}
