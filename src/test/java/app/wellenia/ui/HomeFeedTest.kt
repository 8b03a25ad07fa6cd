/*
 * Opens the tutor's home against the stub backend and checks that the server's cards are shown. It
 * also checks that the batches card's Open CTA leads to the batch screen. The companion's find is
 * used by other tests as well, to locate a text view anywhere under a root.
 */
package app.wellenia.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ui.common.splash.AppRun
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend

/** The home feed: the server's cards on the home screen, and a card's CTA going to the router. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {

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

        /**
         * Searches the view tree depth-first for a TextView whose text equals text exactly.
         * Children are visited in index order, the first match wins, and null comes back when
         * nothing matches.
         */
        fun find(view: View, text: String): TextView? = when {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
            else -> null
        }
    }

    @Test
    fun theTutorsHomeShowsTheServersCardsAndACardsCtaOpensItsDeeplink() {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        val run = AppRun()
        val home = run.toHome("tutor")
        val root = home.window.decorView
        run.waitFor("the cards") { AppRun.visibleTexts(root).containsAll(listOf("Your batches", "Top selling courses")) }
        assertTrue(AppRun.visibleTexts(root).containsAll(listOf("Class 10 Maths", "B10MATH", "Algebra basics", "Bestseller")))
        val feed = home.findViewById<RecyclerView>(co.thanos.kftpn.R.id.rvCards)
        // Four cards must be bound before scrolling. The share card at position 2 is checked on
        // screen, then the feed goes back to position 0 so the batches card's Open button is shown
        // and can be clicked.
        run.waitFor("the share card") { feed.adapter!!.itemCount == 4 }
        feed.scrollToPosition(2)
        run.waitFor("the share card on screen") { AppRun.visibleTexts(root).containsAll(listOf("Invite your friends", "Share Valmera Academy with them")) }
        feed.scrollToPosition(0)
        run.waitFor("the batches card on screen") { find(root, "Open")?.isShown == true }

        // the batch card's CTA (SCREEN_BATCH_DETAILS) opens the batch screen for its code; the card offers no "Create batch"
        assertNull(find(root, "Create batch"))
        find(root, "Open")!!.performClick()

        // run.follow returns the started activity, whose title and student count come from the
        // stub's batch.
        val batch = run.follow()
        assertTrue(batch is co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity)
        run.waitFor("the batch") { AppRun.visibleTexts(batch.window.decorView).contains("Students (3)") }
        assertEquals("Class 10 Maths", batch.title)
    }
}
