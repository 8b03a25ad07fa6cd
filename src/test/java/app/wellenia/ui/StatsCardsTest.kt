package app.wellenia.ui

import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ui.common.splash.AppRun
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend

/** The home's stats cards: the tutor's counts and the student's tiles, a stat opening its deeplink. */
@RunWith(RobolectricTestRunner::class)
class StatsCardsTest {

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
    fun theTutorsHomeShowsTheStatsCardAndAStatOpensTheBatches() {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        val run = AppRun()
        val home = run.toHome("tutor")
        val root = home.window.decorView
        val feed = home.findViewById<RecyclerView>(co.thanos.kftpn.R.id.rvCards)
        run.waitFor("the stats card") { feed.adapter!!.itemCount == 4 }
        feed.scrollToPosition(3)
        run.waitFor("the stats on screen") { AppRun.visibleTexts(root).containsAll(listOf("Your numbers", "Batches", "Students")) }

        HomeFeedTest.find(root, "Batches")!!.let { (it.parent as android.view.View).performClick() }

        assertEquals("student.batches.StudentBatchesActivity", shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun theStudentsHomeShowsTheStatTiles() {
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val run = AppRun()
        val home = run.toHome("student")
        val root = home.window.decorView
        val feed = home.findViewById<RecyclerView>(co.thanos.kftpn.R.id.rvCards)
        run.waitFor("the tiles card") { feed.adapter!!.itemCount == 3 }
        feed.scrollToPosition(2)
        run.waitFor("the tiles on screen") { AppRun.visibleTexts(root).containsAll(listOf("Keep learning", "1 batch", "2 courses")) }
    }
}
