/*
 * Calls TbTestUtil.checkTBTestAccess for a signed-in student and records each Resource status its
 * callback receives. It waits until two statuses have arrived, then compares them for a subscribed
 * and an unsubscribed course.
 */
package app.util

import app.base2.Status
import app.test.TestsRun
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.base.Resource
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.StubBackend
import java.util.Collections

/** The access check of a course's subscribed test (TbTestUtil): open to the course's subscribers only. */
@RunWith(RobolectricTestRunner::class)
class TbTestAccessTest {
    companion object {
        private val backend = StubBackend()

        @BeforeClass @JvmStatic
        fun start() { System.setProperty("valmera.baseUrl", backend.start(0)) }

        @AfterClass @JvmStatic
        fun stop() = backend.stop()
    }

    /**
     * Each call launches a fresh host signed in as student 2. The list is synchronized because the
     * callback adds to it while waitFor reads its size, possibly on different threads.
     */
    private fun check(course: Int): List<Status> {
        val host = TestsRun.host(backend, 2)
        val results = Collections.synchronizedList(ArrayList<Status>())
        TbTestUtil.checkTBTestAccess(host.dataManager, course, ContentBaseModel().apply { id = 9; testId = "tb1" }) { r: Resource<Pair<Boolean, ContentBaseModel>> -> results.add(r.status) }
        // Two statuses are expected: LOADING first, then the outcome.
        TestsRun.waitFor("the answer") { results.size == 2 }
        return results
    }

    @Test
    fun aSubscriberMayTakeTheTestAndOthersMayNot() {
        // Course 501 ends in SUCCESS and course 502 in ERROR, with LOADING before each.
        assertEquals(listOf(Status.LOADING, Status.SUCCESS), check(501))
        assertEquals(listOf(Status.LOADING, Status.ERROR), check(502))
    }
}
