/*
 * Puts the tutor dashboard fragment in the activity's content area and passes its title, with no
 * gender, to whichever page listener is set at that point.
 */
package calsalor

import android.os.Bundle
import base.PagerHost
import co.thanos.app.R
import co.valmera.app.ui.base.BaseHost

/** The tutor's dashboard tab (SCREEN_GROW): hosts CalsaLorFragment, which loads on start. */
class TutorDashboardActivity : BaseHost(), PagerHost {

    private var pageListener: PagerHost.OnPageSelectedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.view_pager_home_dashboard)
        // Skipped on a restore, when the fragment manager brings back the fragment it already
        // held. commitNow attaches the fragment before onCreate returns.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, CalsaLorFragment.newInstanceWithApiWork(true)).commitNow()
        pageListener?.onPageSelected(title.toString(), null)
    }

    override fun setOnPageSelectedListener(listener: PagerHost.OnPageSelectedListener?) {
        pageListener = listener
    }
}
