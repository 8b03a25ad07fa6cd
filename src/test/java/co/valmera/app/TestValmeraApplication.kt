package co.valmera.app

import co.valmera.app.ui.common.splash.AppRun
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/** The app as the tests run it: when a test ends, every screen it opened is paused, stopped and destroyed. */
class TestValmeraApplication : ValmeraApplication(), TestLifecycleApplication {
    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) = AppRun.endAll()
}
