/*
 * Checks the app's own data manager end to end against a stub backend. The companion starts the
 * backend once before any test and stores its address in the valmera.baseUrl system property, then
 * stops it after all tests. Each test takes the data manager from the Robolectric application and
 * blocks on the first value the call emits.
 */
package app.api.delegate

import co.valmera.app.ValmeraApplication
import co.valmera.app.data.network.retrofit.RetrofitException
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.StubBackend

/** The data manager from the app's own graph, calling the stub backend through Retrofit. */
@RunWith(RobolectricTestRunner::class)
class DataManagerTest {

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

    /**
     * A getter, so each use reads the data manager from the current test's application rather than
     * keeping one across tests.
     */
    private val dataManager get() = (RuntimeEnvironment.getApplication() as ValmeraApplication).dataManager

    @Test
    fun orgSettingsArriveAsParsedModels() {
        val settings = dataManager.getOrgLoginSettings("IN", "Asia/Kolkata", 1, "valmera").blockingFirst()

        assertEquals("+91", settings.data?.countryCode)
        assertEquals(false, settings.data?.isInternational())
    }

    @Test
    fun aFailedCallArrivesAsRetrofitExceptionWithItsCode() {
        val error = assertThrows(RetrofitException::class.java) {
            // Organisation 999 is expected to fail. blockingFirst throws the stream's error on
            // this thread, so assertThrows receives it as a RetrofitException carrying the 404
            // code and the HTTP kind.
            dataManager.getOrgLoginSettings("IN", "Asia/Kolkata", 999, "nobody").blockingFirst()
        }

        assertEquals(404, error.code)
        assertEquals(RetrofitException.Kind.HTTP, error.kind)
    }
}
