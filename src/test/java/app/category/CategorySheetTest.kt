/*
 * Checks the two category sheets reached from the tiles card on a student's home feed: one for a
 * single class and one for several subjects. Each test scrolls the outer feed to its tiles card,
 * scrolls the inner tile list to one tile and taps it. It then recreates the activity that opens,
 * as a configuration change would, and finds the restored sheet by its fragment tag. Picks are
 * made and submitted, and the outcome is read from the StubBackend's records for user 2 together
 * with whether the host activity is finishing.
 */
package app.category

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.wellenia.ui.HomeFeedTest
import co.valmera.app.ui.common.splash.AppRun
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.CardsRoutes
import stubs.backend.PaymentsRoutes
import stubs.backend.StubBackend

/** The category sheet: a home tile opens it, it lists the categories, and a pick is sent and closes it. */
@RunWith(RobolectricTestRunner::class)
class CategorySheetTest {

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
    fun theStudentPicksAClassFromTheHomeTile() {
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val run = AppRun()
        val home = run.toHome("student")
        val feed = home.findViewById<RecyclerView>(co.thanos.kftpn.R.id.rvCards)
        // The tiles card sits at position 2, so the feed must hold all three cards before it can
        // be scrolled there.
        run.waitFor("the tiles card") { feed.adapter!!.itemCount == 3 }
        feed.scrollToPosition(2)
        run.waitFor("the tiles") { HomeFeedTest.find(home.window.decorView, "Keep learning")?.isShown == true }
        // The card at position 2 holds its own RecyclerView of tiles; the class tile is at
        // position 2 of that inner list and the subjects tile at position 6.
        val tiles = feed.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<RecyclerView>(co.thanos.kftpn.R.id.rv_cards)
        tiles.scrollToPosition(2)
        run.waitFor("the class tile") { HomeFeedTest.find(tiles, "Your class")?.isShown == true }
        tiles.findViewHolderForAdapterPosition(2)!!.itemView.performClick()

        // turned while the sheet shows: the screen shows its sheet again
        val host = AppRun.recreate(run.follow()) as FragmentActivity
        // The sheet is looked up after recreation, so it must come back through the fragment
        // manager under its tag; a missing or different fragment makes the cast fail.
        val sheet = host.supportFragmentManager.findFragmentByTag("CategorySheet") as CategoryBottomSheet
        run.waitFor("the categories") { sheet.view?.let { AppRun.visibleTexts(it) }?.containsAll(listOf("Class 10", "Class 12", "Competitive exams")) == true }
        // submit with nothing picked yet: nothing is sent and the sheet stays
        sheet.requireView().findViewById<View>(co.thanos.kftpn.R.id.submit_button).performClick()
        run.waitFor("the looper") { true }
        assertFalse(host.isFinishing)
        // A null entry for user 2 means no pick was recorded.
        assertNull(CardsRoutes.picked[2])

        // The text view's parent is the tappable row.
        val row = HomeFeedTest.find(sheet.requireView(), "Class 12")!!.parent as View
        row.performClick()
        val list = sheet.requireView().findViewById<RecyclerView>(co.thanos.kftpn.R.id.recycler_view)
        run.waitFor("the pick marked") { (list.adapter as app.cards.ui.CategoryAdapter).selectedItem?.name == "Class 12" }
        sheet.requireView().findViewById<View>(co.thanos.kftpn.R.id.submit_button).performClick()

        run.waitFor("the sheet's host to close") { host.isFinishing }
        // The single pick, Class 12, is recorded as the set {2}.
        assertEquals(setOf(2), CardsRoutes.picked[2])
    }

    @Test
    fun theStudentPicksSubjectsFromTheHomeTile() {
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val run = AppRun()
        val home = run.toHome("student")
        val feed = home.findViewById<RecyclerView>(co.thanos.kftpn.R.id.rvCards)
        run.waitFor("the tiles card") { feed.adapter!!.itemCount == 3 }
        feed.scrollToPosition(2)
        run.waitFor("the tiles") { HomeFeedTest.find(home.window.decorView, "Keep learning")?.isShown == true }
        val tiles = feed.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<RecyclerView>(co.thanos.kftpn.R.id.rv_cards)
        tiles.scrollToPosition(6)
        run.waitFor("the subjects tile") { HomeFeedTest.find(tiles, "Your subjects")?.isShown == true }
        tiles.findViewHolderForAdapterPosition(6)!!.itemView.performClick()

        val host = AppRun.recreate(run.follow()) as FragmentActivity
        val sheet = host.supportFragmentManager.findFragmentByTag("CategorySheet") as DeeplinkCategorySheet
        run.waitFor("the subjects") { sheet.view?.let { AppRun.visibleTexts(it) }?.containsAll(listOf("Maths", "Physics", "Chemistry")) == true }
        val list = sheet.requireView().findViewById<RecyclerView>(co.thanos.kftpn.R.id.category_list)
        // The list is measured and laid out by hand so that holders exist for positions 0 and 2;
        // an unlaid-out RecyclerView returns null from findViewHolderForAdapterPosition, and the
        // !! would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        sheet.requireView().findViewById<View>(co.thanos.kftpn.R.id.submit_button).performClick()

        run.waitFor("the sheet's host to close") { host.isFinishing }
        // Both taps add to the selection rather than replacing each other: the first and third
        // rows are recorded together as {1, 3}.
        assertEquals(setOf(1, 3), PaymentsRoutes.pickedSubjects(backend)[2])
    }
}
