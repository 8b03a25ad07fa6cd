package app.homework.assignments

import android.os.Bundle
import app.util.DeeplinkNavigator
import co.thanos.kftpn.R
import co.valmera.app.ui.base.BaseHost

/**
 * Hosts a batch's homework list (AssignmentListFragment), opened by the router's
 * SCREEN_BATCH_HOMEWORK: paramOne is the batch id, paramTwo its name.
 */
class HomeworkActivity : BaseHost(), AssignmentListFragment.AssignmentListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(DeeplinkNavigator.PARAM_TWO) ?: getString(R.string.label_assignments)
        val batchId = intent.getStringExtra(DeeplinkNavigator.PARAM_ONE)?.toIntOrNull() ?: -1
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().replace(android.R.id.content,
                AssignmentListFragment.newInstance(null, intent.getStringExtra(DeeplinkNavigator.PARAM_TWO), batchId, -1, null)).commit()
    }

    /** The list loads when its screen is shown, as a batch's tab does. */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        (supportFragmentManager.findFragmentById(android.R.id.content) as? AssignmentListFragment)?.onRefresh()
    }

    override fun isPaginationEnabled(): Boolean = true

    override fun setFabVisible(fabVisible: Boolean) {}

    override fun onAddStudentsRequested() {}

    override fun isAccessAllowed(): Boolean = true
}
