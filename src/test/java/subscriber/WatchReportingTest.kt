/*
 * Starts SubscriberUpdateService directly under Robolectric with a SubscriberData extra, and
 * checks what it reports to the stub backend and the flag it leaves in the application's data
 * manager. Each report runs until the service stops itself. After a run the test reads the
 * backend's recorded watch entries and getIsSubscriberData. A zero-duration view must not be sent.
 * A view for an unknown course must fail and turn the flag off.
 */
package subscriber

import android.content.Intent
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.jwplayer.SubscriberData
import co.valmera.app.ui.common.jwplayer.updatesubscriberservice.SubscriberUpdateService
import co.valmera.app.ui.common.splash.AppRun
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend
import stubs.backend.StudyRoutes

/** Watch reporting: the service built from ServiceComponent reports a view through SubscriberPresenter. */
@RunWith(RobolectricTestRunner::class)
class WatchReportingTest {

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

    /** Starts the service with a view of [duration] on [courseId] and waits until it has reported. */
    private fun report(courseId: Int, duration: Long) {
        // Only the course and duration vary between calls; the other fields are the same for every
        // report.
        val data = SubscriberData().apply {
            this.courseId = courseId; contentId = 9; contentType = "video"; activityType = "view"; sourceType = "course"
            this.duration = duration; lastSeek = 40
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), SubscriberUpdateService::class.java)
            .putExtra(SubscriberUpdateService.PARAM_SUBSCRIBER_DATA, data)
        // create then startCommand run the service's start path; the last two arguments are the
        // start flags and start id.
        val service = Robolectric.buildService(SubscriberUpdateService::class.java, intent).create().startCommand(0, 1).get()
        val end = System.currentTimeMillis() + 20_000
        // The service stops itself once its report has ended, so that is the wait condition; this
        // loop does not idle the main looper.
        while (!shadowOf(service).isStoppedBySelf) {
            check(System.currentTimeMillis() < end) { "the report never ended" }
            Thread.sleep(20)
        }
    }

    private val dataManager get() = (RuntimeEnvironment.getApplication() as ValmeraApplication).dataManager

    @Test
    fun aWatchedStretchIsReportedAndAFailedReportTurnsTheSyncedFlagOff() {
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val watched = StudyRoutes.state(backend).watched
        report(501, 30)
        assertTrue(dataManager.getIsSubscriberData())
        assertEquals(2, watched[0]["userId"])
        assertEquals(501, watched[0]["courseId"])
        // The duration arrives from the decoded request as a Double, so 30 is compared as 30.0.
        assertEquals(30.0, watched[0]["duration"])

        // a view with nothing watched is not sent; one for a course the server doesn't know fails
        report(501, 0)
        assertEquals(1, watched.size)
        report(999, 10)
        // The failed report leaves the flag false, and no new watch entry is recorded.
        assertFalse(dataManager.getIsSubscriberData())
        assertEquals(1, watched.size)
    }
}
