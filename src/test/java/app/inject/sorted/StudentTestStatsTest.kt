/*
 * Checks that the presenter taken from the host activity's component delivers one student's test
 * stats to a view, or shows the server's error as a toast. StatsScreen is a bare fragment that
 * implements the view interface and only records the stats it receives. It is committed to the
 * activity before the presenter is attached to it. Three loadTestStats calls cover a successful
 * load, a test the student has no result in, and a course the server does not know.
 */
package app.inject.sorted

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.base2.PermissionFragment
import app.test.TestsRun
import co.valmera.app.data.model.tests.student.StudentTestStatsv2
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend

/** One student's stats for a course test: TestStatsPresenter as the activity component provides it. */
@RunWith(RobolectricTestRunner::class)
class StudentTestStatsTest {
    companion object {
        private val backend = StubBackend()

        @BeforeClass @JvmStatic
        fun start() { System.setProperty("valmera.baseUrl", backend.start(0)) }

        @AfterClass @JvmStatic
        fun stop() = backend.stop()
    }

    class StatsScreen : PermissionFragment(), TestStatsView {
        /**
         * Stays null until showStudentTestStats runs, which is exactly what the first wait watches
         * for.
         */
        var stats: StudentTestStatsv2? = null
        /**
         * A plain FrameLayout stands in for the layout, since the test reads only the recorded
         * stats.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = FrameLayout(inflater.context)
        override fun setupViews(view: View) {}
        override fun showStudentTestStats(studentTestStats: StudentTestStatsv2) { stats = studentTestStats }
    }

    @Test
    fun theStudentsStatsForACourseTestReachTheScreen() {
        val host = TestsRun.host(backend, 2)
        // commitNow attaches the fragment synchronously, so it is already added when the presenter
        // is attached to it.
        val screen = StatsScreen().also { host.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
        val presenter = host.mActivityComponent.testStatsPresenter()
        presenter.attachView(screen)
        // Course 501, test t1 and 9 are the arguments the stub answers with stats; in the next
        // call only the test id changes.
        presenter.loadTestStats(501, "t1", 9)
        TestsRun.waitFor("the stats") { screen.stats != null }
        assertNotNull(screen.stats)

        // a test the student has no result in, then a course the server doesn't know
        presenter.loadTestStats(501, "t2", 9)
        TestsRun.waitFor("the error") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No result for this test", ShadowToast.getTextOfLatestToast())
        // Clears the recorded toasts so the next wait cannot be satisfied by the previous message.
        ShadowToast.reset()
        presenter.loadTestStats(999, "t1", 9)
        TestsRun.waitFor("the error") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No such course", ShadowToast.getTextOfLatestToast())
    }
}
