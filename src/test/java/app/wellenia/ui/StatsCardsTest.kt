/*
 * Checks the stats cards on the home feed for a tutor and a student against the stub backend. Each
 * tutor test waits for the feed's four cards, scrolls to the stats card at position 3 and clicks
 * the parent of a stat's heading, found with HomeFeedTest.find. The started intent is then read
 * from Robolectric. The homework test adds a batch to the stub before sign-in, so the home's stats
 * include it.
 */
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

        // The click goes to the heading's parent view, the stat's item, and it must start the
        // batches list.
        HomeFeedTest.find(root, "Batches")!!.let { (it.parent as android.view.View).performClick() }

        assertEquals("student.batches.StudentBatchesActivity", shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun theHomeworkStatOpensTheHomeworkOfTheTutorsNewestBatch() {
        // Batch 230 for tutor 1 is added before sign-in, so the home loads it as the tutor's
        // newest batch and the homework stat names it.
        stubs.backend.BatchRoutes.addBatch(backend, 230, "GEO8", "Class 8 Geography", 1)
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        val run = AppRun()
        val home = run.toHome("tutor")
        val feed = home.findViewById<RecyclerView>(co.thanos.kftpn.R.id.rvCards)
        run.waitFor("the stats card") { feed.adapter!!.itemCount == 4 }
        feed.scrollToPosition(3)
        // the stats run sideways: scrolled along until the homework stat shows
        fun lists(v: android.view.View): List<RecyclerView> = if (v is RecyclerView) listOf(v)
            else if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { lists(v.getChildAt(it)) } else emptyList()
        // lists collects the RecyclerViews under a view without looking inside any RecyclerView it
        // finds. Each poll returns true once the stat's text exists. Otherwise it scrolls every
        // such list 150 pixels sideways, and the comparison with Unit joined to false keeps that
        // branch false, so the wait goes on until the stat appears or time runs out.
        run.waitFor("the homework stat") {
            HomeFeedTest.find(home.window.decorView, "Class 8 Geography") != null || (0 until feed.childCount).flatMap { lists(feed.getChildAt(it)) }.forEach { it.scrollBy(150, 0) } == Unit && false
        }

        HomeFeedTest.find(home.window.decorView, "Class 8 Geography")!!.let { (it.parent as android.view.View).performClick() }

        val homework = shadowOf(home).nextStartedActivity
        assertEquals("app.homework.assignments.HomeworkActivity", homework.component!!.className)
        // The batch id 230 arrives as the PARAM_ONE extra.
        assertEquals("230", homework.getStringExtra("PARAM_ONE"))
    }

    @Test
    fun theStudentsHomeShowsTheStatTiles() {
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val run = AppRun()
        val home = run.toHome("student")
        val root = home.window.decorView
        val feed = home.findViewById<RecyclerView>(co.thanos.kftpn.R.id.rvCards)
        // The student's feed has three cards, with the tiles card at position 2.
        run.waitFor("the tiles card") { feed.adapter!!.itemCount == 3 }
        feed.scrollToPosition(2)
        run.waitFor("the tiles on screen") { AppRun.visibleTexts(root).containsAll(listOf("Keep learning", "1 batch", "2 courses")) }
    }
}
