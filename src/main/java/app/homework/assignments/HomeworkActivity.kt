package app.homework.assignments

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.util.AppConstants
import app.util.DeeplinkNavigator
import co.thanos.kftpn.R
import co.valmera.app.ui.base.BaseHost
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts.AddStudentFromContactsActivity

/**
 * Hosts a batch's homework list (AssignmentListFragment), opened by the router's
 * SCREEN_BATCH_HOMEWORK: paramOne is the batch id, paramTwo its name, paramThree its code
 * (PARAM_BATCH_CODE), paramFour its owner's user id (PARAM_BATCH_OWNER_ID). Its add button shows
 * while the list's own one is scrolled out of view.
 */
class HomeworkActivity : BaseHost(), AssignmentListFragment.AssignmentListener {
    private lateinit var fab: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homework)
        title = intent.getStringExtra(DeeplinkNavigator.PARAM_TWO) ?: getString(R.string.label_assignments)
        val batchId = intent.getStringExtra(DeeplinkNavigator.PARAM_ONE)?.toIntOrNull() ?: -1
        fab = findViewById(R.id.fab_add_homework)
        // the list's own add button does the adding
        fab.setOnClickListener { list()?.view?.findViewById<View>(R.id.fab_add)?.performClick() }
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().replace(R.id.container,
                AssignmentListFragment.newInstance(intent.getStringExtra("PARAM_BATCH_CODE"), intent.getStringExtra(DeeplinkNavigator.PARAM_TWO),
                    batchId, intent.getIntExtra("PARAM_BATCH_OWNER_ID", -1), null)).commit()
    }

    private fun list() = supportFragmentManager.findFragmentById(R.id.container) as? AssignmentListFragment

    /** The list loads when its screen is shown, as a batch's tab does. */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        list()?.onRefresh()
    }

    override fun isPaginationEnabled(): Boolean = true

    /** Adding homework is a tutor's: the button shows for them alone. */
    override fun setFabVisible(fabVisible: Boolean) {
        fab.visibility = if (fabVisible && dataManager.getUserType() == AppConstants.UserType.TUTOR.value) View.VISIBLE else View.GONE
    }

    /** Adds students to the batch, which has none to give homework to. */
    override fun onAddStudentsRequested() {
        startActivity(Intent(this, AddStudentFromContactsActivity::class.java).putExtra("PARAM_BATCH_CODE", intent.getStringExtra("PARAM_BATCH_CODE")))
    }

    override fun isAccessAllowed(): Boolean = true
}
