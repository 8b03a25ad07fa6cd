package app.assignments.ui

import android.os.Bundle
import app.util.DeeplinkNavigator
import co.thanos.kftpn.R
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.ui.base.BaseHost
import com.google.gson.Gson

/**
 * Hosts a user's assignments tab (AssignmentFilterFragment), opened by the router's
 * SCREEN_ASSIGNMENTS: paramOne is the user's id (the signed-in user when absent), paramTwo the
 * tab as the server sends it (its category and filters, JSON).
 */
class AssignmentsActivity : BaseHost() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.label_assignments)
        val metaData = MetaData().apply {
            userId = intent.getStringExtra(DeeplinkNavigator.PARAM_ONE)?.toIntOrNull() ?: dataManager.getCurrentUserId()
            name = if (userId == dataManager.getCurrentUserId()) dataManager.getCurrentUserName() else null
        }
        val tab = intent.getStringExtra(DeeplinkNavigator.PARAM_TWO)?.let { Gson().fromJson(it, Tab::class.java) } ?: Tab()
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, AssignmentFilterFragment.newInstance(metaData, tab)).commit()
    }
}
