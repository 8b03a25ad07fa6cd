package co.valmera.app.ui.common.splash

import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.StubBackend

/** The app from its launcher to the home screen, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * A concrete subclass of BaseHost, launched only to reach its dataManager and vmFactory.
     */
    class HostActivity : co.valmera.app.ui.base.BaseHost()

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
    fun aSignedInTutorReachesHomeWithTheTutorTabs() {
        // backend.signIn(1) gives a token for user 1. That token is stored with the tutor type
        // before the splash screen launches.
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)

        val home = AppRun().toHome("tutor")

        assertEquals("Valmera Academy", home.title)
        assertEquals("Asha Tutor", home.supportActionBar?.subtitle)
        // The tabs are read in menu order; only the tutor's list includes Grow.
        assertEquals(listOf("Home", "Batches", "Store", "Grow"), AppRun.tabs(home))
    }

    @Test
    fun aSignedInStudentReachesHomeWithTheStudentTabs() {
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)

        val home = AppRun().toHome("student")

        assertEquals("Ravi Student", home.supportActionBar?.subtitle)
        assertEquals(listOf("Home", "My batches", "Study material", "Store"), AppRun.tabs(home))
    }

    @Test
    fun signedOutTheAppAsksWhoSignsInThenGoesHome() {
        val run = AppRun()

        assertEquals(stubs.signin.SignInActivity::class.java, run.follow().javaClass)
        // Picks the user whose label starts with parent or ends with (parent).
        run.signInAs("parent")
        val home = run.toHome("parent")

        assertEquals("Meera Parent", home.supportActionBar?.subtitle)
        assertEquals(listOf("Home", "Batches", "Store"), AppRun.tabs(home))
    }

    @Test
    fun aRejectedTokenEndsTheSessionAndGoesToSignIn() {
        AppRun.signedIn("a-token-the-server-rejects", 1, StubBackend.TUTOR)
        val run = AppRun()

        // the tabs call is refused: the app starts over from its splash screen, now signed out
        assertEquals(SplashActivity::class.java, run.follow().javaClass)
        assertEquals(stubs.signin.SignInActivity::class.java, run.follow().javaClass)
        val dataManager = (run.activity.application as co.valmera.app.ValmeraApplication).dataManager
        assertEquals(app.util.AppConstants.LoggedInMode.MODE_LOGGED_OUT.type, dataManager.getLoginMode())
        // After the sign-out the stored token is empty, not the rejected one.
        assertEquals("", dataManager.getAccessToken())
        run.signInAs("student")
        assertEquals("Ravi Student", run.toHome("student").supportActionBar?.subtitle)
    }

    @Test
    fun aSignedInSessionIsRefreshedAndItsNewTokenServesTheTutorsAndTheDeviceStatus() {
        val run = AppRun()
        run.follow()
        run.signInAs("student")
        run.toHome("student")
        // Launched beside the home screen so view models can be made from it.
        val host = AppRun.launch(HostActivity::class.java)
        val models = androidx.lifecycle.ViewModelProvider(host, host.vmFactory)
        val signedInToken = host.dataManager.getAccessToken()

        // the refresh token that sign-in stored gets a new access token
        models[viewmodel.offline.OfflineViewModel::class.java].refreshAuthToken()
        // The wait ends only once a token different from the signed-in one is stored.
        run.waitFor("the new token") { host.dataManager.getAccessToken() != signedInToken }
        // backend.userOf maps the new token back to user 2, the student signed in above.
        assertEquals(2, backend.userOf(host.dataManager.getAccessToken()))

        val tutors = models[callbackrequest.CallbackRequestViewModel::class.java]
        tutors.getTutorsList()
        run.waitFor("the tutors") { tutors.tutorsListLiveData.value?.status == app.base2.Status.SUCCESS }

        // Cleared first, so the wait below only passes on a value this call fetched.
        app.util.SafetyNetUtil.ATTENSTATION_DATA.value = null
        app.util.SafetyNetUtil.fetchAttestationData(host.dataManager)
        run.waitFor("the device status") { app.util.SafetyNetUtil.ATTENSTATION_DATA.value != null }
    }
}
