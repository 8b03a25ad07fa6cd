/*
 * Launches ZoomWebinarActivity directly with a PARAM_ZOOM_URL extra, as the batch overview would.
 * It then checks two submissions: an invalid URL shows a toast and keeps the screen open, while a
 * valid URL finishes the screen with the URL appended to its params.
 */
package co.valmera.app.ui.tutor.batchdetails.overview

import co.valmera.app.ui.common.splash.AppRun
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Scheduling a Zoom webinar, as the batch overview opens it with its Zoom params. */
@RunWith(RobolectricTestRunner::class)
class ZoomWebinarActivityTest {

    @Test
    fun aWebinarUrlIsCheckedAndAValidOneGoesOnToTheZoomClass() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ZoomWebinarActivity::class.java).putExtra("PARAM_ZOOM_URL", "batchId=201")
        val screen = AppRun.launch(ZoomWebinarActivity::class.java, intent)
        assertEquals("Schedule Zoom webinar", screen.supportActionBar?.title)

        screen.binding.etZoomUrl.setText("not a url")
        screen.binding.btnSubmit.performClick()
        assertEquals("Invalid URL", ShadowToast.getTextOfLatestToast())
        // The screen stays open after the rejected URL.
        assertFalse(screen.isFinishing)

        screen.binding.etZoomUrl.setText("https://zoom.example/w/123")
        screen.binding.btnSubmit.performClick()
        assertTrue(screen.isFinishing)
        // The params keep batchId=201 from the extra and append zoomUrl after it.
        assertTrue(screen.zoomParams.startsWith("batchId=201&zoomUrl="))
    }
}
