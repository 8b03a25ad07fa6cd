/*
 * Opens the timetable through DeeplinkNavigator's router from the home screen, then drives its
 * date strip, search, filter sheet and per-event options against the stub backend. Each test signs
 * in and reaches TimetableActivity through open. Event names are read from the laid-out rows of
 * rv_events, and waitForRows polls until the names match in exact order. The tall screen qualifier
 * gives every event row room to be laid out as a child view, since rows and row read only attached
 * children.
 */
package timetable

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.util.DeeplinkNavigator
import co.thanos.kftpn.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.common.splash.AppRun
import co.valmera.app.ui.tutor.home.timetable.create.CreateEventActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import dialog.ConfirmDialog
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend

/** The timetable, opened from the home screen through the router, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class TimetableTest {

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

    private lateinit var run: AppRun
    private lateinit var screen: TimetableActivity

    /**
     * Signs in, reaches the home screen for the given user kind and routes to the timetable;
     * follow returns the activity the router started.
     */
    private fun open(userId: Int, type: Int, user: String) {
        AppRun.signedIn(backend.signIn(userId), userId, type)
        run = AppRun()
        val home = run.toHome(user)
        DeeplinkNavigator.router.route(home, DeeplinkModel().apply { screen = "SCREEN_TIMETABLE" })
        screen = run.follow() as TimetableActivity
    }

    private val events get() = screen.findViewById<RecyclerView>(R.id.rv_events)

    /**
     * The first child of each row must be the TextView holding the event's name.
     */
    private fun rows(): List<String> = (0 until events.childCount).map { ((events.getChildAt(it) as ViewGroup).getChildAt(0) as TextView).text.toString() }

    /**
     * Passes only when the names and their order both match, so a list with an extra or reordered
     * event keeps waiting.
     */
    private fun waitForRows(vararg names: String) = run.waitFor("the events ${names.toList()}") { rows() == names.toList() }

    /**
     * Throws NoSuchElementException if no laid-out row has that name.
     */
    private fun row(name: String) = (0 until events.childCount).map { events.getChildAt(it) }
        .first { ((it as ViewGroup).getChildAt(0) as TextView).text == name }

    @Test
    fun theDayStripSearchAndFilterChooseTheEventsShown() {
        open(1, StubBackend.TUTOR, "tutor")
        waitForRows("Algebra class", "Unit test 3", "Parents meeting")

        // tomorrow, the chip after today's
        screen.findViewById<RecyclerView>(R.id.rv_dates).findViewHolderForAdapterPosition(31)!!.itemView.performClick()
        waitForRows("Geometry class")
        screen.findViewById<RecyclerView>(R.id.rv_dates).findViewHolderForAdapterPosition(30)!!.itemView.performClick()
        waitForRows("Algebra class", "Unit test 3", "Parents meeting")

        screen.findViewById<android.view.View>(R.id.iv_search).performClick()
        // Only one of the day's three events matches the query; clearing it brings all three back.
        screen.findViewById<SearchView>(R.id.search_view).setQuery("class", false)
        waitForRows("Algebra class")
        screen.findViewById<SearchView>(R.id.search_view).setQuery("", false)
        waitForRows("Algebra class", "Unit test 3", "Parents meeting")

        screen.findViewById<android.view.View>(R.id.ll_filter).performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        // Two options are toggled and then applied, leaving the test and the meeting.
        sheet.findViewById<android.view.View>(R.id.ll_filter_two)!!.performClick()
        sheet.findViewById<android.view.View>(R.id.ll_filter_three)!!.performClick()
        sheet.findViewById<android.view.View>(R.id.btn_apply)!!.performClick()
        waitForRows("Unit test 3", "Parents meeting")
    }

    @Test
    fun aTutorRenamesMovesAndDeletesAnEventFromItsOptions() {
        open(1, StubBackend.TUTOR, "tutor")
        waitForRows("Algebra class", "Unit test 3", "Parents meeting")

        // A long press opens the event's options sheet; its first option starts the edit screen
        // for that event.
        row("Parents meeting").performLongClick()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<TextView>(R.id.tv_option_1)!!.performClick()
        val edit = run.follow() as CreateEventActivity
        // The edit screen gets the event's id, 403, and is filled in with its name and time.
        assertEquals(403, edit.intent.getIntExtra("PARAM_EVENT_ID", 0))
        val name = edit.findViewById<EditText>(R.id.et_event_name)
        assertEquals("Parents meeting", name.text.toString())
        assertEquals("16:00", edit.findViewById<EditText>(R.id.et_event_time).text.toString())
        // a nameless event is refused with the server's message
        name.setText("")
        edit.findViewById<android.view.View>(R.id.btn_save).performClick()
        run.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "The event needs a name" }
        // renamed and moved before the test: the day lists it second
        name.setText("Parents meeting in the hall")
        edit.findViewById<EditText>(R.id.et_event_time).setText("10:30")
        edit.findViewById<android.view.View>(R.id.btn_save).performClick()
        run.waitFor("the event saved") { edit.isFinishing }
        // Hands the timetable a RESULT_OK for the finished edit screen, and the row list is then
        // expected to reload.
        shadowOf(screen).receiveResult(edit.intent, Activity.RESULT_OK, null)
        waitForRows("Algebra class", "Parents meeting in the hall", "Unit test 3")

        row("Parents meeting in the hall").performLongClick()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<TextView>(R.id.tv_option_2)!!.performClick()
        run.waitFor("the confirmation") { screen.supportFragmentManager.findFragmentByTag(ConfirmDialog.TAG) != null }
        ((screen.supportFragmentManager.findFragmentByTag(ConfirmDialog.TAG) as ConfirmDialog).dialog as AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitForRows("Algebra class", "Unit test 3")
        assertEquals("Event deleted", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aStudentSeesTheBatchsEventsButNoEditOrDelete() {
        open(2, StubBackend.STUDENT, "student")
        run.waitFor("the events") { rows().contains("Unit test 3") }
        // The latest dialog is noted so the test can show that the long press opens none.
        val before = ShadowDialog.getLatestDialog()
        // performLongClick returns false when no long-click handler consumed the press.
        assertFalse(row("Unit test 3").performLongClick())
        assertEquals(before, ShadowDialog.getLatestDialog())
        // No edit screen was started either.
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
