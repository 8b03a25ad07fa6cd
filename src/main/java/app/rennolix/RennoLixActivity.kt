package app.rennolix

import android.os.Bundle
import co.valmera.app.ui.base.BaseHost

/** A student's test performance: hosts RennoLixFragment (reached from the router, SCREEN_TEST_PERFORMANCE). */
class RennoLixActivity : BaseHost() {
    private var started = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(android.R.id.content, RennoLixFragment.createInstance()).commitNow()
    }

    /** The screen is shown: its tests load once, as a tab host's onRefresh2 would start them. */
    override fun onStart() {
        super.onStart()
        if (started) return
        started = true
        (supportFragmentManager.findFragmentById(android.R.id.content) as RennoLixFragment).onRefresh2()
    }
}
