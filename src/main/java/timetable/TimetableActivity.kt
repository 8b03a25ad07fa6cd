/*
 * Hosts the timetable in the window's content view and creates TimetableFragment only on a first
 * launch.
 */
package timetable

import android.os.Bundle
import co.thanos.kftpn.R
import co.valmera.app.ui.base.BaseHost

/** Hosts the timetable (TimetableFragment), opened by the router's SCREEN_TIMETABLE. */
class TimetableActivity : BaseHost(), TimetableFragment.OnFragmentInteractionListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.label_timetable)
        // After recreation the fragment manager restores the fragment, so replacing it again would
        // throw away its restored state.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, TimetableFragment.newInstance(true)).commit()
    }
}
