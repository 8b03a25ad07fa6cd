/*
 * Runs the assign-test screen end to end against a stub backend. A signed-in tutor opens it from
 * the home's stats card, fills in marks or sections, and submits. The result is read back in two
 * ways: through BatchDetailsTestsViewModel and from the tests the backend stored. The backend
 * starts once per class. Its URL is kept so a test can stop it and bring it back on the same port.
 */
package valvorix

import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import app.base2.Status
import app.test.TestsRun
import app.test.TestsRun.model
import app.test.list.BatchDetailsTestsViewModel
import app.test.list.TestListContentItem
import co.thanos.kftpn.R
import co.valmera.app.ui.common.splash.AppRun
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
import stubs.backend.TestsRoutes

/** Assigning a test to a batch with its maximum marks and sections (AssignTestActivity from the tutor's stats card, ValvoRixFragment, TestViewModel). */
@RunWith(RobolectricTestRunner::class)
class AssignTestTest {
    companion object {
        private val backend = StubBackend()
        /**
         * Kept for the retry case, which restarts the backend on the port taken from this URL.
         */
        private lateinit var url: String

        @BeforeClass @JvmStatic
        fun start() { url = backend.start(0); System.setProperty("valmera.baseUrl", url) }

        @AfterClass @JvmStatic
        fun stop() = backend.stop()
    }

    /** The tutor's home offers, in the stats card, a test to assign to the batch, named after it and its count of tests. */
    private fun openAssign(run: AppRun): AssignTestActivity {
        TestsRun.tapStat(run, run.toHome("tutor"), "Assign test")
        // Casting the followed activity fails with ClassCastException if the tap opens any other
        // screen.
        return run.follow() as AssignTestActivity
    }

    /**
     * Uses a fresh host's view model to fetch batch B10MATH and waits for a SUCCESS status. It
     * keeps only TestListContentItem rows, dropping any other kind, and returns their test names
     * in list order.
     */
    private fun batchTests(): List<String?> {
        val vm = TestsRun.host(backend, 1).model(BatchDetailsTestsViewModel::class.java)
        vm.fetchRennoLix("B10MATH")
        TestsRun.waitFor("the tests") { vm.getRennoLixLiveData().value?.status == Status.SUCCESS }
        return vm.getRennoLixLiveData().value!!.data!!.testList.filterIsInstance<TestListContentItem>().map { it.data.testName }
    }

    @Test
    fun theTutorAssignsAnOfflineTestOutOfItsMaximumMarks() {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        val run = AppRun()
        val screen = openAssign(run)
        // Counted before submitting. With 2 stored B10MATH tests, the expected title is "Class 10
        // Maths test 3".
        assertEquals("Class 10 Maths test ${TestsRoutes.batchTests(backend).count { it["batchCode"] == "B10MATH" } + 1}", screen.title)
        val marks = screen.findViewById<EditText>(R.id.etTestMarks)
        // Blank marks must be refused with a toast, and the screen stays open.
        marks.setText("")
        screen.findViewById<Button>(R.id.btnSubmit).performClick()
        assertEquals("Maximum marks cannot be empty!", ShadowToast.getTextOfLatestToast())

        marks.setText("50")
        screen.findViewById<Button>(R.id.btnSubmit).performClick()
        // The screen finishing is the only sign of success the test waits on.
        run.waitFor("the assignment") { screen.isFinishing }
        assertEquals("Test assigned", ShadowToast.getTextOfLatestToast())
        // The newly assigned test must head the batch's list.
        assertEquals(screen.title, batchTests().first())
    }

    @Test
    fun sectionsAddUpToTheMaximumMarksAndMustAllBeFilled() {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        val run = AppRun()
        val screen = openAssign(run)
        // Switching sections on must bring up two blank rows before the fields can be reached.
        screen.findViewById<Switch>(R.id.toggleMaxMarks).performClick()
        val sections = screen.findViewById<RecyclerView>(R.id.rvTestSections)
        run.waitFor("two blank sections") { sections.childCount == 2 }
        // By how the test uses it, child 0 of a row is the section name and child 1 its marks.
        fun field(row: Int, index: Int) = (sections.getChildAt(row) as android.view.ViewGroup).getChildAt(index) as EditText
        field(0, 0).setText("Part A"); field(0, 1).setText("30")
        field(1, 1).setText("20")
        val marks = screen.findViewById<EditText>(R.id.etTestMarks)
        // The sections' 30 and 20 sum to 50, and the total field is locked.
        assertEquals("50", marks.text.toString())
        assertTrue(!marks.isEnabled)
        // turned off and on again, the sections still add up
        screen.findViewById<Switch>(R.id.toggleMaxMarks).performClick()
        screen.findViewById<Switch>(R.id.toggleMaxMarks).performClick()
        assertEquals("50", marks.text.toString())

        // Row 1 still has no name, so the submit is refused.
        screen.findViewById<Button>(R.id.btnSubmit).performClick()
        assertEquals("Enter the name and marks of all sections", ShadowToast.getTextOfLatestToast())
        field(1, 0).setText("Part B")
        // sent while the network is down, then tried again: the retry keeps the sections and marks
        backend.stop()
        screen.findViewById<Button>(R.id.btnSubmit).performClick()
        run.waitFor("the offer to try again") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        backend.start(java.net.URI(url).port)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        run.waitFor("the assignment") { screen.isFinishing }
        assertEquals(screen.title, batchTests().first())
        // the organisation works in DIY mode (its details say so): the marks and sections reach the server
        val saved = TestsRoutes.batchTests(backend).first()
        assertEquals(50, (saved["totalMarks"] as Number).toInt())
        assertEquals(listOf("Part A", "Part B"), (saved["sections"] as List<*>).map { (it as Map<*, *>)["name"] })
    }
}
