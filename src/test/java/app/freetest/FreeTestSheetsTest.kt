/*
 * Drives the free-test sheets through real activities and fragments against the stub backend. The
 * first test opens a shared test's settings from the tutor's stats card. It sets unlimited
 * attempts, sets an anytime schedule, and saves. It also rotates while the schedule sheet is open
 * and expects the re-created sheet to close. The second test shows a content lock sheet on a
 * student host and expects it to show the opening date, then to close after a rotation. Sheets are
 * looked up by fragment tag once their view exists, because requireView throws before then.
 */
package app.freetest

import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.test.TestsRun
import co.thanos.kftpn.R
import co.valmera.app.ui.common.splash.AppRun
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.StubBackend
import java.util.Calendar

/** The free-test sheets: attempts, schedule and saved on a shared test's settings (EditSharedTestActivity, from the tutor's stats card); the content lock. */
@RunWith(RobolectricTestRunner::class)
class FreeTestSheetsTest {
    companion object {
        private val backend = StubBackend()

        @BeforeClass @JvmStatic
        fun start() { System.setProperty("valmera.baseUrl", backend.start(0)) }

        @AfterClass @JvmStatic
        fun stop() = backend.stop()
    }

    @Test
    fun theTutorSetsUnlimitedAttemptsAnyTimeAndSaves() {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        val run = AppRun()
        val home = run.toHome("tutor")
        TestsRun.tapStat(run, home, "Full mock 1")
        // The stat card "Full mock 1" is expected to open a settings screen titled t1.
        var screen = run.follow() as EditSharedTestActivity
        assertEquals("t1", screen.title)
        // Reads screen each time it is called, so after the rotation it searches the new
        // activity's fragment manager.
        fun sheet(tag: String) = (screen.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()

        screen.attempts.performClick()
        run.waitFor("the attempts sheet") { screen.supportFragmentManager.findFragmentByTag("FreeTestBottomSheet")?.view != null }
        sheet("FreeTestBottomSheet").findViewById<CheckBox>(R.id.unlimitedCheckBox).performClick()
        sheet("FreeTestBottomSheet").findViewById<Button>(R.id.saveButton).performClick()
        assertEquals("Unlimited", screen.viewModel.getAttemptsText())

        // turned while the schedule sheet shows: the re-created sheet, whose callback is gone, closes
        screen.schedule.performClick()
        run.waitFor("the schedule sheet") { screen.supportFragmentManager.findFragmentByTag("ScheduleBottomSheet")?.view != null }
        // recreate returns the new activity, which replaces screen for every lookup below.
        screen = AppRun.recreate(screen) as EditSharedTestActivity
        run.waitFor("the sheet closed") { screen.supportFragmentManager.findFragmentByTag("ScheduleBottomSheet") == null }
        screen.schedule.performClick()
        run.waitFor("the schedule sheet") { screen.supportFragmentManager.findFragmentByTag("ScheduleBottomSheet")?.view != null }
        // Saving without picking a time should show "Anytime" and store -1 as the start.
        sheet("ScheduleBottomSheet").findViewById<TextView>(R.id.save).performClick()
        assertEquals("Anytime", screen.schedule.text.toString())
        assertEquals(-1L, screen.viewModel.getEpochStartTime())

        screen.save.performClick()
        run.waitFor("the saved dialog") { screen.supportFragmentManager.findFragmentByTag("TestSaveDialog")?.view != null }
        assertEquals("Test edited successfully", sheet("TestSaveDialog").findViewById<TextView>(R.id.messageText).text.toString())
        // The dialog's button is expected to finish the settings screen.
        sheet("TestSaveDialog").findViewById<Button>(R.id.saveButton).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aLockedContentShowsWhenItOpens() {
        val host = TestsRun.host(backend, 2)
        // Only the hour and the date are fixed; seconds and milliseconds stay as they are now, and
        // only the year is checked.
        val start = Calendar.getInstance().apply { set(2027, Calendar.JANUARY, 5, 10, 0) }.timeInMillis
        val sheet = ContentLockBottomSheet(start, null)
        sheet.show(host.supportFragmentManager, "lock")
        TestsRun.waitFor("the lock") { sheet.view != null }
        val texts = AppRun.visibleTexts(sheet.requireView())
        // The failure message lists every visible text.
        assertTrue(texts.toString(), texts.any { it.startsWith("This content is available from") && it.contains("2027") })

        // turned while it shows: the re-created sheet, whose times are gone, closes
        val turned = AppRun.recreate(host) as androidx.fragment.app.FragmentActivity
        TestsRun.waitFor("the sheet closed") { turned.supportFragmentManager.findFragmentByTag("lock") == null }
    }
}
