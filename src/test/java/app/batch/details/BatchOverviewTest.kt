package app.batch.details

import android.app.AlertDialog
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
import org.robolectric.shadows.ShadowToast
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
        val list = run.follow().window.decorView
        run.waitFor("the batches") { AppRun.visibleTexts(list).contains("Class 10 Maths") }
        (HomeFeedTest.find(list, "Class 10 Maths")!!.parent.parent as View).performClick()

        val details = run.follow() as StudentBatchDetailsActivity
        run.waitFor("the overview") { details.supportFragmentManager.fragments.any { it is OverviewFragment } }
        val overview = details.supportFragmentManager.fragments.first { it is OverviewFragment } as OverviewFragment
        run.waitFor("the batch's students") { AppRun.visibleTexts(overview.requireView()).contains("Ravi Student") }
        return overview
    }

    @Test
    fun aTutorOpensBatch201SeesItsOverviewAndArchivesIt() {
        val run = AppRun()
        val overview = openBatch201(run)
        val root = overview.requireView()
        assertTrue(AppRun.visibleTexts(root).containsAll(listOf("Class 10 Maths", "B10MATH", "Students (1)", "Mark Attendance")))
        assertEquals(7, root.findViewById<RecyclerView>(R.id.rv_timings).adapter!!.itemCount)

        overview.viewModel.archiveBatch("B10MATH", 1, 0)
        run.waitFor("the archived batch") { AppRun.visibleTexts(root).contains("Unarchive batch") }

        overview.binding.btnAddStudents.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        run.waitFor("the batch back") { AppRun.visibleTexts(root).contains("Mark Attendance") }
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
