/*
 * Drives a signed-in student from the home screen's Assignments tile to the assignments list,
 * against a stub backend started before the tests and stopped after them. The test filters the
 * list through the bottom sheet, reaches the empty state, refreshes back to all three items, then
 * opens one and checks the detail screen it leads to. Each step waits on what is drawn, because
 * the list fills from calls that finish later.
 */
package app.assignments.ui

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.thanos.kftpn.R
import co.valmera.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivity
import co.valmera.app.ui.common.splash.AppRun
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.backend.StubBackend

/** A student's assignments tab, opened from the home screen through the router, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class AssignmentsTest {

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
    fun aStudentFiltersTheAssignmentsByDateAndTypeAndOpensOne() {
        // Sets up user 2 as a signed-in student, with the session the stub backend issues, before
        // the app is run.
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val run = AppRun()
        app.homework.assignments.HomeworkListTest.tapTile(run, run.toHome("student"), "Assignments")
        val screen = run.follow() as AssignmentsActivity
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // Row 0 is the header with the count and the filter button, so topics are read from row 1
        // onward; with 3 assignments that is rows 1 to 3.
        fun topics() = (1 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvAssignmentName).text.toString() }
        run.waitFor("the assignments") { topics() == listOf("Quadratic equations worksheet", "Algebra quiz", "Motion practice") }
        assertEquals("Assignments (3)", list.getChildAt(0).findViewById<TextView>(R.id.tvAssignmentText).text.toString())

        // the last 7 days
        list.getChildAt(0).findViewById<View>(R.id.ll_filter).performClick()
        var sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        // The sheet's lists fill after it opens; the filter is applied only once 2 courses and 1
        // batch are listed.
        run.waitFor("the batches and courses") {
            (sheet.findViewById<RecyclerView>(R.id.rv_courses)!!.adapter?.itemCount ?: 0) == 2 && sheet.findViewById<RecyclerView>(R.id.rv_Batches)!!.adapter?.itemCount == 1
        }
        sheet.findViewById<View>(R.id.radio_btn_one)!!.performClick()
        sheet.findViewById<View>(R.id.btn_apply_payment_filter)!!.performClick()
        // Of the three assignments, only the worksheet falls inside the last 7 days.
        run.waitFor("the week's assignment") { topics() == listOf("Quadratic equations worksheet") }

        // Clear all, then Physics: motion, online, the last 7 days: its 45-day-old assignment is left out
        list.getChildAt(0).findViewById<View>(R.id.ll_filter).performClick()
        sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        // Clearing first removes the date choice left from the first pass, so only the choices
        // made below apply.
        sheet.findViewById<View>(R.id.tv_clear_all_button)!!.performClick()
        val courses = sheet.findViewById<RecyclerView>(R.id.rv_courses)!!
        (0 until courses.childCount).map { courses.getChildAt(it) as CheckBox }.first { it.text == "Physics: motion" }.performClick()
        sheet.findViewById<View>(R.id.chk_onlinetest)!!.performClick()
        sheet.findViewById<View>(R.id.radio_btn_one)!!.performClick()
        sheet.findViewById<View>(R.id.btn_apply_payment_filter)!!.performClick()
        val empty = screen.findViewById<TextView>(R.id.empty_text)
        run.waitFor("the empty state") { empty.isShown && empty.text == "Your filters returned no results" }

        // a pull to refresh drops the filters; an assignment opens its deeplink, the homework's detail
        (screen.supportFragmentManager.fragments[0] as AssignmentFilterFragment).onRefresh()
        run.waitFor("all assignments again") { topics().size == 3 }
        // Row 1 is the first assignment under the header, the worksheet listed first above.
        list.getChildAt(1).performClick()
        val detail = run.follow() as StudentHomeworkDetailActivity
        // 0 is the default when the extra is missing, so 601 shows that the deeplink carried the
        // homework's id.
        assertEquals(601, detail.intent.getIntExtra("PARAM_HOMEWORK_ID", 0))
        run.waitFor("the assignment's detail") { AppRun.visibleTexts(detail.window.decorView).contains("Quadratic equations worksheet") }
    }
}
