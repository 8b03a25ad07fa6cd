/*
 * Checks the parts of the home screen that load beside its feed. Each test signs in one user of
 * the stub backend, opens the home through AppRun.toHome and polls with run.waitFor until the
 * asynchronous answer shows. Results are read from the screen, from the intents Robolectric
 * records as started, or from the stub's own records through HomeRoutes. Some tests change the
 * shared backend before signing in, such as publishing terms or removing a student's picked class,
 * so what the home shows depends on that setup running first. The last test stops the server and
 * restarts it on the same port.
 */
package app.ui.dashboard

import android.content.Intent
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import co.thanos.kftpn.R
import co.valmera.app.ui.common.splash.AppRun
import notifications.NotificationsActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import stubs.backend.HomeRoutes
import stubs.backend.StubBackend

/** What the home screen loads besides its tabs and cards: the feedback question, the toolbar items and the share prompt. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    /**
     * One stub server serves all of the class's tests, and its base URL is set as valmera.baseUrl
     * before any home is opened.
     */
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
    fun theStudentAnswersTheFeedbackQuestionOnTheHomeWithOneOption() {
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val run = AppRun()
        val home = run.toHome("student")
        val root = home.window.decorView
        run.waitFor("the question") { AppRun.visibleTexts(root).containsAll(listOf("How are your classes going?", "Great", "Fine", "Not good")) }

        val options = home.findViewById<RecyclerView>(R.id.rvFeedbackOptions)
        // After the first pick, the wait lets the list settle until position 1 has a view holder
        // again, and only then is the second option clicked.
        options.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        run.waitFor("the options again") { options.findViewHolderForAdapterPosition(1) != null }
        options.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        home.findViewById<android.view.View>(R.id.btnFeedbackSubmit).performClick()
        // A hidden feedback layout marks the submit as done.
        run.waitFor("the answer") { !home.findViewById<android.view.View>(R.id.feedbackLayout).isShown }

        // one answer to question 71: the option picked last ("Fine", id 2)
        val answers = HomeRoutes.feedbackAnswers(backend, 2).map { it as Map<*, *> }
        // The recorded numbers are doubles, so 71 and 2 are compared as 71.0 and 2.0. Map equality
        // would fail against Int values.
        assertEquals(listOf(mapOf("questionId" to 71.0, "optionIds" to listOf(2.0))), answers)
    }

    @Test
    fun theNotificationsToolbarItemOpensTheStudentsNotifications() {
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val run = AppRun()
        val home = run.toHome("student")
        val menu = RoboMenu(home)
        // The menu is cleared before each build because onCreateOptionsMenu adds to it. Item 1 is
        // Notifications, which comes after Help.
        run.waitFor("the toolbar item") { menu.clear(); home.onCreateOptionsMenu(menu); menu.size() == 2 }
        (menu.getItem(1) as RoboMenuItem).click()

        // run.follow returns the activity the click started, and it must be the notifications
        // screen.
        val screen = run.follow() as NotificationsActivity
        // The screen's content is a ListView, the first child under android.R.id.content, and its
        // two items are the stub's notification texts.
        val list = screen.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        run.waitFor("the notifications") { list.adapter.count == 2 }
        assertEquals(listOf("Class moved to 5 pm", "Homework due tomorrow"), (0 until list.adapter.count).map { list.adapter.getItem(it) })
    }

    @Test
    fun theTutorsHomeOffersToShareTheAppAndItsShareCardSharesTheirLink() {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        val run = AppRun()
        val home = run.toHome("tutor")
        val root = home.window.decorView
        run.waitFor("the share prompt") { AppRun.visibleTexts(root).contains("Share Valmera Academy with friends") }

        // the prompt's Share action: the organisation's text and link to the share sheet
        root.findViewById<android.view.View>(com.google.android.material.R.id.snackbar_action).performClick()
        // The snackbar action starts a chooser, and its EXTRA_INTENT holds the send intent whose
        // text is checked. nextStartedActivity takes that intent off Robolectric's queue, so the
        // later read gets the share card's intent.
        val prompt = shadowOf(home).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Share Valmera Academy with friends\nhttps://valmera.example/app", prompt.getStringExtra(Intent.EXTRA_TEXT))

        // the share card's Share: the tutor's own link
        val feed = home.findViewById<RecyclerView>(R.id.rvCards)
        // The tutor's feed has four cards with the share card at position 2. Scrolling there binds
        // its view holder before its Share is clicked.
        run.waitFor("the share card") { feed.adapter!!.itemCount == 4 }
        feed.scrollToPosition(2)
        run.waitFor("the share card on screen") { feed.findViewHolderForAdapterPosition(2)?.itemView?.findViewById<android.view.View>(R.id.ll_Share)?.isShown == true }
        feed.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<android.view.View>(R.id.ll_Share).performClick()
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT) == "Learn with Valmera Academy: https://valmera.example/app?ref=1")
    }

    @Test
    fun newTermsStayOnTheHomeUntilTheParentAcceptsThem() {
        // The terms are published before sign-in so the parent's home loads them. Acceptance then
        // stays false until the button is pressed.
        HomeRoutes.publishTerms(backend, "Fees are due by the 5th of each month.")
        AppRun.signedIn(backend.signIn(3), 3, StubBackend.PARENT)
        val run = AppRun()
        val home = run.toHome("parent")
        run.waitFor("the terms") { AppRun.visibleTexts(home.window.decorView).contains("Fees are due by the 5th of each month.") }
        assertFalse(HomeRoutes.acceptedTerms(backend, 3))

        home.findViewById<android.view.View>(R.id.btnAcceptTerms).performClick()
        // The wait polls the stub's record until the accept call arrives, after which the terms
        // layout must be hidden.
        run.waitFor("the acceptance") { HomeRoutes.acceptedTerms(backend, 3) }
        assertFalse(home.findViewById<android.view.View>(R.id.termsLayout).isShown)
    }

    @Test
    fun aStudentWithoutAClassIsAskedOnTheHomeToPickOne() {
        // Removing user 2 from the stub's picked classes leaves the student without a class, and
        // that brings up the roadblock.
        stubs.backend.CardsRoutes.picked.remove(2)
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val run = AppRun()
        val home = run.toHome("student")
        run.waitFor("the roadblock") { home.findViewById<android.view.View>(R.id.roadblockLayout).isShown }
        assertTrue(AppRun.visibleTexts(home.window.decorView).containsAll(listOf("Pick your class", "Tell us your class to see its courses", "Pick")))

        home.findViewById<android.view.View>(R.id.btnRoadblock).performClick()
        // The roadblock's button must start the class picker.
        assertEquals(app.category.CategorySheetActivity::class.java, run.follow().javaClass)
    }

    @Test
    fun aTurnedHomeOffersItsRetryOnTheScreenShownWhenTheServerIsOut() {
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val run = AppRun()
        val home = run.toHome("student")
        // Waiting for the organisation's name as the title lets the first load finish before the
        // server goes down.
        run.waitFor("the organisation's name") { home.title == "Valmera Academy" }
        val url = System.getProperty("valmera.baseUrl")
        // The URL is kept first so the server can be restarted on the same port.
        backend.stop()
        try {
            // With the server stopped, the recreated activity's loads fail, and it must offer a
            // retry dialog.
            val turned = AppRun.recreate(home)
            run.waitFor("the offer to try again") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
            var owner = ShadowAlertDialog.getLatestAlertDialog().context
            // The dialog's context may be wrapped, so baseContext is followed until an Activity
            // appears. That Activity must be the recreated one, not the one from before
            // recreation.
            while (owner !is android.app.Activity) owner = (owner as android.content.ContextWrapper).baseContext
            assertSame(turned, owner)
        } finally {
            // finally restarts the server on the same port even when an assertion fails, so
            // valmera.baseUrl stays valid for the class's other tests and for the AfterClass stop.
            backend.start(java.net.URI(url).port)
        }
    }
}
