/*
 * Puts the student into session 801 through a deeplink and feeds polls straight to the view model,
 * as the tutor's room message would deliver them. poll builds poll 31 with three options and
 * correctAnswer 1. Delivered with kind OPEN, it shows the question and a countdown; delivered with
 * kind CLOSED, it shows the result. The first test picks option 1 and expects the correct-answer
 * message plus one totals record on the backend. The second test answers nothing and expects the
 * not-attempted message.
 */
package app.livesession

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.DeeplinkNavigator
import co.thanos.kftpn.R
import co.valmera.app.data.model.antmedia.CreatedPollData
import co.valmera.app.data.model.antmedia.OptionData
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.common.splash.AppRun
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.LiveRoutes
import stubs.backend.StubBackend

/** A student answers a poll in a live class; when the tutor closes it the result shows and the totals are synced. */
@RunWith(RobolectricTestRunner::class)
class LivePollTest {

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

        /** The poll as the tutor's room message carries it (no 100ms room here: the test delivers it). */
        fun poll(kind: String) = CreatedPollData().apply {
            pollId = 31
            question = "What is 2 + 2?"
            this.kind = kind
            correctAnswer = 1
            durationInSeconds = 30
            // The options get string indices "0", "1" and "2" for texts 3, 4 and 5, so
            // correctAnswer 1 points to the option "4".
            optionList = arrayListOf("3", "4", "5").mapIndexed { i, text -> OptionData().apply { index = "$i"; this.text = text } }.let { ArrayList(it) }
        }
    }

    private fun studentInLiveClass(run: AppRun): LiveSessionActivity {
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val home = run.toHome("student")
        DeeplinkNavigator.DeeplinkRouter.openDeeplink(home, DeeplinkModel().apply { screen = "MM_LIVE_NEW"; paramOne = "801" })
        return run.follow() as LiveSessionActivity
    }

    @Test
    fun aStudentAnswersAPollAndSeesTheResult() {
        val run = AppRun()
        val live = studentInLiveClass(run)
        val panel = live.findViewById<View>(R.id.cl_poll_container)
        // Before any poll arrives, the panel shows its empty text.
        assertTrue(AppRun.visibleTexts(panel).contains("No poll running"))

        live.viewModel.onPollCreated(poll("OPEN"))
        val options = live.findViewById<RecyclerView>(R.id.rv_options)
        // Waiting for the holder at position 2 ensures that all three option rows are bound before
        // their texts are read.
        run.waitFor("the poll") { options.findViewHolderForAdapterPosition(2) != null }
        val texts = AppRun.visibleTexts(panel)
        // texts is the assertion's failure message, so a mismatch prints everything the panel
        // showed.
        assertTrue(texts.toString(), texts.containsAll(listOf("Q. What is 2 + 2?", "3", "4", "5")) && texts.any { it.endsWith("seconds left") })
        options.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Clicking position 1 selects the option "4", which is also the correct answer.
        assertEquals("4", live.viewModel.pollOptionSelect.value!!.text)

        // The same poll id delivered again as CLOSED ends the poll and triggers both the result
        // and the totals sync.
        live.viewModel.onPollCreated(poll("CLOSED"))
        run.waitFor("the result") { AppRun.visibleTexts(panel).contains("You got the correct answer") }
        run.waitFor("the totals synced") { LiveRoutes.list(backend, "pollResults").isNotEmpty() }
        val totals = LiveRoutes.list(backend, "pollResults").single()
        // Numeric totals are compared as Int whatever number type they were stored as, and the
        // poll id must be the string "31". The expected totals are one correct answer, none wrong
        // and none skipped.
        assertEquals(listOf("31", 1, 0, 0), listOf(totals["pollId"], totals["correct"], totals["wrong"], totals["skipped"]).map { if (it is Number) it.toInt() else it })
    }

    @Test
    fun aPollLeftUnansweredSaysSo() {
        val run = AppRun()
        val live = studentInLiveClass(run)
        val panel = live.findViewById<View>(R.id.cl_poll_container)
        live.viewModel.onPollCreated(poll("OPEN"))
        run.waitFor("the poll") { AppRun.visibleTexts(panel).contains("Q. What is 2 + 2?") }
        // The poll is closed without any option selected.
        live.viewModel.onPollCreated(poll("CLOSED"))
        run.waitFor("the result") { AppRun.visibleTexts(panel).contains("You have not attempted the answer") }
        // The unanswered poll must not be reported as a wrong answer.
        assertTrue(!AppRun.visibleTexts(panel).contains("You got the wrong answer"))
    }
}
