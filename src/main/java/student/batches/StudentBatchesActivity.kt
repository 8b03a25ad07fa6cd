/*
 * Shows the batches screen, with a bare FrameLayout as the fragment container, and passes the
 * intent's two deeplink params to StudentBatchesFragment.
 */
package student.batches

import android.os.Bundle
import android.widget.FrameLayout
import app.util.DeeplinkNavigator
import co.thanos.kftpn.R
import co.valmera.app.ui.base.BaseHost

/** A student's or parent's "My batches" (the SCREEN_MY_BATCHES tab): hosts StudentBatchesFragment. */
class StudentBatchesActivity : BaseHost(), StudentBatchesFragment.OnFragmentInteractionListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id lets the transaction below find the container.
        setContentView(FrameLayout(this).apply { id = R.id.container })
        setTitle(R.string.my_batches)
        // After recreation the fragment manager restores the fragment, so adding it again would
        // stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, StudentBatchesFragment.newInstanceWithWork(
                intent.getStringExtra(DeeplinkNavigator.PARAM_ONE), intent.getStringExtra(DeeplinkNavigator.PARAM_TWO), true)).commit()
        }
    }
}
