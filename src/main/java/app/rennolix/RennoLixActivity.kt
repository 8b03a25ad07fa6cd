package app.rennolix

import android.os.Bundle
import co.valmera.app.ui.base.BaseHost

/** A student's test performance: hosts RennoLixFragment (reached from the router, SCREEN_TEST_PERFORMANCE). */
class RennoLixActivity : BaseHost() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(android.R.id.content, RennoLixFragment.createInstance()).commitNow()
    }
}
