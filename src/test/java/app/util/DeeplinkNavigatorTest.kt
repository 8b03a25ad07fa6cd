/*
 * Checks deeplink routing by screen name using a plain launched activity and no backend. A known
 * screen starts its activity with paramOne passed as PARAM_ONE. An unknown screen starts nothing
 * and shows a toast.
 */
package app.util

import co.valmera.app.ui.common.splash.AppRun
import android.app.Activity
import app.ui.dashboard.HomeActivity
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DeeplinkNavigatorTest {

    private val activity = AppRun.launch(Activity::class.java)

    /**
     * Builds a deeplink for a screen name, always with paramOne set to "p1" so the extra can be
     * checked.
     */
    private fun deeplink(screen: String) = DeeplinkModel().apply { this.screen = screen; paramOne = "p1" }

    @Test
    fun aDeeplinkOpensTheScreenItNamesWithItsParams() {
        DeeplinkNavigator.openDeeplink(activity, deeplink("SCREEN_HOME"))

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, started.component?.className)
        assertEquals("p1", started.getStringExtra(DeeplinkNavigator.PARAM_ONE))
    }

    @Test
    fun aDeeplinkToAScreenTheAppHasNotOpensNothingAndSaysSo() {
        DeeplinkRouter.openDeeplink(activity, deeplink("SCREEN_NO_SUCH"))

        // Besides starting nothing, buildIntent must return null for the unknown screen, and the
        // user must be told by a toast.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNull(DeeplinkNavigator.buildIntent(activity, deeplink("SCREEN_NO_SUCH")))
        assertEquals("This screen is not in this version of the app", ShadowToast.getTextOfLatestToast())
    }
}
