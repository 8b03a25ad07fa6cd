/*
 * Builds a ZoomViewModel from a launched host activity's factory and asks it to save a URL against
 * the stub backend. It then polls the main looper until the model posts either a response or an
 * error. Each test checks which of the two was set.
 */
package app.zoom

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.ui.base.BaseHost
import co.valmera.app.ui.common.splash.AppRun
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend

/** A tutor saves the Zoom URL of their classes through the ZoomViewModel that the DI graph gives. */
@RunWith(RobolectricTestRunner::class)
class SaveZoomUrlTest {

    /**
     * A bare BaseHost subclass, launched only to supply vmFactory and a view model store.
     */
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
    }

    private fun save(url: String): ZoomViewModel {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        val host = AppRun.launch(HostActivity::class.java)
        val viewModel = ViewModelProvider(host, host.vmFactory)[ZoomViewModel::class.java]
        viewModel.requestZoomUrl(url)
        val end = System.currentTimeMillis() + 20_000
        // The loop ends on whichever LiveData fills first. The deadline of 20 seconds is checked
        // before each idle.
        while (viewModel.zoomResponse.value == null && viewModel.errorMessage.value == null) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for the answer" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return viewModel
    }

    @Test
    fun aTutorSavesTheirZoomUrl() {
        val viewModel = save("https://zoom.example/j/81234567")
        assertEquals("Zoom URL saved", viewModel.zoomResponse.value!!.message)
    }

    @Test
    fun aUrlThatIsNoUrlIsRefused() {
        // Text that is not a URL ends with the error message set and no response.
        val viewModel = save("my zoom room")
        assertNull(viewModel.zoomResponse.value)
        assertEquals("Enter a valid Zoom URL", viewModel.errorMessage.value)
    }
}
