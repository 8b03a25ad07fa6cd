/*
 * Checks joining a live class and sending the end-of-class survey as user 2, a student, through
 * ViewModels from the host's factory. The stub backend records each join and each set of survey
 * answers, and the tests read those records through LiveRoutes. Every call to host signs in again
 * and launches a new activity. answerSurvey therefore returns a ViewModel that the test reads only
 * after the answers are sent or refused.
 */
package app.hms.session

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.base2.Status
import co.valmera.app.data.model.renleRel.LiveClassSurveyQuestionModel
import co.valmera.app.ui.base.BaseHost
import co.valmera.app.ui.common.splash.AppRun
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.LiveRoutes
import stubs.backend.StubBackend

/** Joining a 100ms live class and the end-of-class survey, through the view models the DI graph gives. */
@RunWith(RobolectricTestRunner::class)
class LiveSessionJoinTest {

    class HostActivity : BaseHost()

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
         * Idles the main looper every 20 ms until done holds. After 20 seconds it fails with a
         * message that names what was awaited.
         */
        fun waitFor(what: String, done: () -> Boolean) {
            val end = System.currentTimeMillis() + 20_000
            while (!done()) {
                check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }
    }

    private fun host(): HostActivity {
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        return AppRun.launch(HostActivity::class.java)
    }

    @Test
    fun aStudentJoinsTheLiveClass() {
        val host = host()
        val viewModel = ViewModelProvider(host, host.vmFactory)[HmsSessionViewModel::class.java]
        viewModel.sessionId = 801
        viewModel.title = "Quadratic equations"
        // The wait ends on any result. The assertions then rely only on the backend's record of
        // joins, which must hold exactly one, since single throws otherwise.
        viewModel.joinSession(null)
        waitFor("the join") { viewModel.hmsSessionResult.value != null }
        val join = LiveRoutes.list(backend, "joins").single()
        // The session id is expected as the string "801" even though 801 was set as a number.
        assertEquals("801", join["sessionId"])
        assertEquals(2, join["userId"])
        assertEquals(false, join["isTutor"])
    }

    /**
     * Fetches the survey, puts answer on the first required question, sets the session, and
     * submits. It returns once the submit result is no longer loading.
     */
    private fun answerSurvey(answer: String?): EndSessionViewModel {
        val host = host()
        val viewModel = ViewModelProvider(host, host.vmFactory)[EndSessionViewModel::class.java]
        viewModel.getLiveClassSurveyData()
        waitFor("the survey") { viewModel.surveyLiveData.value?.status == Status.SUCCESS }
        val questions = viewModel.surveyLiveData.value!!.data!!.surveyDataList!!
        // first throws if the survey has no required question.
        questions.first { it.isRequired == true }.answerText = answer
        viewModel.liveSessionId = 801
        viewModel.submitSurvey("end-of-class", questions)
        waitFor("the answers sent") { viewModel.submitResultLiveData.value?.status != Status.LOADING }
        return viewModel
    }

    @Test
    fun theEndOfClassSurveyIsAnsweredAndSent() {
        val viewModel = answerSurvey("5")
        assertEquals(Status.SUCCESS, viewModel.submitResultLiveData.value!!.status)
        val answers = LiveRoutes.list(backend, "surveyAnswers").single()
        assertEquals("end-of-class", answers["surveyId"])
        // Cast to Number so that whatever numeric type the route stored compares as 801.
        assertEquals(801, (answers["liveSessionId"] as Number).toInt())
    }

    @Test
    fun aRequiredQuestionLeftBlankIsRefused() {
        val viewModel = answerSurvey(null)
        val result = viewModel.submitResultLiveData.value!!
        assertEquals(Status.ERROR, result.status)
        // Refused on the device: the error's message names the rule, and the backend records no
        // answers.
        assertEquals("Please answer every required question", (result.error as app.base2.ApiError).apiResource?.message)
        assertEquals(0, LiveRoutes.list(backend, "surveyAnswers").size)
    }
}
