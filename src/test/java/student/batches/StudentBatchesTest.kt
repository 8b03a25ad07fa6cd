/*
 * Walks a signed-in student from the home screen's bottom navigation to StudentBatchesActivity,
 * then checks the batch list, the opening of a batch and joining a batch by its code. Navigation
 * goes through AppRun: toHome returns the home activity and follow returns whatever activity was
 * started next. Screen content is read as visible texts, and rows are found by text through
 * HomeFeedTest.find. Join outcomes are read from the latest toast and from the backend's batch
 * record.
 */
package student.batches

import androidx.lifecycle.ViewModelProvider
import app.wellenia.ui.HomeFeedTest
import co.valmera.app.ui.common.splash.AppRun
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.backend.BatchRoutes
import stubs.backend.StubBackend

/** A student's "My batches": reached from its tab, a batch opened, a batch joined by its code. */
@RunWith(RobolectricTestRunner::class)
class StudentBatchesTest {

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

    /** Signs the student in, goes home and chooses the "My batches" tab. */
    private fun myBatches(run: AppRun): StudentBatchesActivity {
        // Signs in user 2 as a student, selects menu item 2 on the bottom navigation and returns
        // the activity that selection started.
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val home = run.toHome("student")
        home.findViewById<BottomNavigationView>(co.thanos.kftpn.R.id.bottomNavigation).selectedItemId = 2
        return run.follow() as StudentBatchesActivity
    }

    @Test
    fun aStudentSeesTheirBatchInMyBatchesAndOpensIt() {
        val run = AppRun()
        val root = myBatches(run).window.decorView
        run.waitFor("the batches") { AppRun.visibleTexts(root).contains("Class 10 Maths") }
        // Once these are shown, the row is clicked through the title's grandparent, the view that
        // holds the row's click handler.
        assertTrue(AppRun.visibleTexts(root).containsAll(listOf("1 batch", "Asha Tutor")))

        (HomeFeedTest.find(root, "Class 10 Maths")!!.parent.parent as android.view.View).performClick()

        val details = run.follow()
        // The batch code is passed to the details screen as an extra, and its title arrives later
        // from the backend.
        assertEquals("B10MATH", details.intent.getStringExtra("PARAM_BATCH_CODE"))
        run.waitFor("the batch") { details.title == "Class 10 Maths" }
    }

    @Test
    fun aStudentAsksToJoinABatchByItsCode() {
        // Adds a batch to the backend; the returned map is the backend's live record, so it holds
        // the join requests made afterwards.
        val physics = BatchRoutes.addBatch(backend, 202, "PHY11", "Class 11 Physics", 1)
        val run = AppRun()
        val screen = myBatches(run)
        run.waitFor("the batches") { AppRun.visibleTexts(screen.window.decorView).contains("Join a batch with its code") }
        (HomeFeedTest.find(screen.window.decorView, "Join a batch with its code")!!.parent as android.view.View).performClick()
        // The activity's first fragment is the batches list, which shows the code dialog in its
        // own child fragment manager.
        val fragment = screen.supportFragmentManager.fragments.first() as StudentBatchesFragment
        run.waitFor("the code dialog") { fragment.childFragmentManager.findFragmentByTag(dialogs.BatchCodeDialog.TAG) != null }
        val dialog = fragment.childFragmentManager.findFragmentByTag(dialogs.BatchCodeDialog.TAG) as dialogs.BatchCodeDialog

        // The code is typed into the dialog's field, and the positive button sends it.
        dialog.input.setText("PHY11")
        (dialog.dialog as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        run.waitFor("the answer") { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("Your request to join Class 11 Physics has been sent", ShadowToast.getTextOfLatestToast())
        // The join request is recorded under student 2's id.
        assertEquals(listOf(2), physics["requestUserIds"])
    }

    @Test
    fun askingToJoinABatchOneIsAlreadyInShowsTheServersAnswer() {
        val run = AppRun()
        val fragment = myBatches(run).supportFragmentManager.fragments.first() as StudentBatchesFragment

        // The code is given in lower case; the expected answer shows that it still matches the
        // batch the student is already in.
        ViewModelProvider(fragment, fragment.vmFactory)[BatchListViewModel::class.java].requestBatch("b10math")
        run.waitFor("the answer") { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("You are already in this batch", ShadowToast.getTextOfLatestToast())
    }
}
