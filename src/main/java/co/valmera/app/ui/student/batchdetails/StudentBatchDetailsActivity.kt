package co.valmera.app.ui.student.batchdetails

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.attendance.BatchClassesFragment
import app.batch.classes.BatchClassActivity
import app.base2.Status
import app.batch.details.BatchDetailViewModel
import app.batch.details.OverviewFragment
import app.inject.startup.ResourcesFragment
import app.util.AppConstants
import co.thanos.kftpn.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.days.Day
import co.valmera.app.data.model.notices.history.NoticeHistoryItem
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts.AddStudentFromContactsActivity
import com.google.android.material.tabs.TabLayout
import co.valmera.app.ui.base.BaseHost
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.tutor.batchdetails.settings.BatchSettingsActivity
import com.google.gson.Gson
import events.BatchCodeEvent
import events.RefreshEvent
import co.valmera.app.ui.tutor.batchdetails.students.BaseDelegate

/**
 * A batch, opened from "My batches" with its code (PARAM_BATCH_CODE): loads the batch
 * (BatchDetailViewModel), shows its name and hosts its overview (OverviewFragment), its classes by
 * day (BatchClassesFragment) and its resources (ResourcesFragment) as three tabs.
 */
class StudentBatchDetailsActivity : BaseHost(), BatchClassesFragment.BatchClassesListener,
    BaseDelegate.OnFragmentInteractionListener, OverviewFragment.BatchDetailsListener, ResourcesFragment.ResourcesListener {

    private var batch: BatchList? = null
    private var archived = false
    private lateinit var tabs: TabLayout
    private var resourcesTab: ResourcesFragment? = null
    private var schedule: ArrayList<Day>? = null

    companion object {
        private const val EDIT_BATCH = 12311
        private const val ADD_BATCH_DETAILS = 1231190
        private const val EDIT_TIMINGS = 1231191
        private const val ADD_STUDENTS = 1231192
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val code = intent.getStringExtra("PARAM_BATCH_CODE")
        title = code
        tabs = TabLayout(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs)
            addView(FrameLayout(context).apply { id = R.id.container }, LinearLayout.LayoutParams(-1, 0, 1f))
        })
        val viewModel = ViewModelProvider(this, vmFactory)[BatchDetailViewModel::class.java]
        val tutor = viewModel.isTutor()
        (if (tutor) viewModel.getBatchLiveData() else viewModel.getStudentBatchLiveData()).observe(this) {
            if (it.status != Status.SUCCESS || it.data == null || batch != null) return@observe
            batch = it.data
            title = it.data?.name
            // the classes load when their tab shows (onRefresh2), here at once
            val classes = BatchClassesFragment.newInstance(BatchCoownerSettings())
            val overview = if (tutor) OverviewFragment.newTutorInstance(it.data, BatchCoownerSettings())
            else OverviewFragment.newStudentInstance(it.data, it.data?.timings?.let { t -> ArrayList<Timing?>(t) })
            val batchModel = BatchBaseModel().apply { name = it.data?.name; batchCode = it.data?.batchCode; batchId = it.data?.batchId; ownerId = it.data?.ownerId }
            resourcesTab = ResourcesFragment.newInstance(batchModel, BatchCoownerSettings(), false, 0)
            val transaction = supportFragmentManager.beginTransaction()
            supportFragmentManager.fragments.filter { f -> f.id == R.id.container }.forEach { f -> transaction.remove(f) }
            transaction.add(R.id.container, classes).add(R.id.container, overview)
                .add(R.id.container, resourcesTab!!).hide(classes).hide(resourcesTab!!).commitNow()
            classes.onRefresh2()
            overview.onBatchDetailsLoaded(it.data!!)
            overview.showBatch(it.data)
            addTab(R.string.batch_overview_tab, overview)
            addTab(R.string.batch_classes_tab, classes)
            addTab(R.string.batch_resources_tab, resourcesTab!!)
        }
        if (tutor) viewModel.fetchBatchDetails(code) else viewModel.fetchStudentBatchDetails(code)
    }

    /** A tab that shows [shows] and hides the other tabs' fragments. */
    private fun addTab(title: Int, shows: Fragment) {
        tabs.addTab(tabs.newTab().setText(title).setTag(shows))
        tabs.clearOnTabSelectedListeners()
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val transaction = supportFragmentManager.beginTransaction()
                for (i in 0 until tabs.tabCount) (tabs.getTabAt(i)!!.tag as Fragment).let { if (i == tab.position) transaction.show(it) else transaction.hide(it) }
                transaction.commit()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun getBatch(): BatchList? = batch

    // The overview's messages (a string) and its host calls
    override fun onTabSelected(position: Int) = showToast(getString(position))

    override fun onStatusChanged(position: Int) = showToast(getString(position))

    override fun showProgress(show: Boolean) = if (show) showProgress() else hideProgress()

    override fun hideProgress() = super.hideProgress()

    /** The overview's edit icon (12311) and its "add batch details" (1231190): the batch's settings, under that request code. */
    override fun onCountChanged(count: Int, showBulkAdd: Boolean) {
        startActivityForResult(Intent(this, BatchSettingsActivity::class.java).putExtra("param_batch_details", batch), count)
    }

    /** The week the overview shows, which the timings editor starts from. */
    override fun onScheduleLoaded(scheduleList: ArrayList<Day>, showBulkAdd: Boolean) {
        schedule = scheduleList
    }

    /** The latest notice's attachment opens (downloads) in the app that shows its kind of file. */
    override fun onNoticeSelected(noticeHistoryItem: NoticeHistoryItem) {
        noticeHistoryItem.attachments.firstOrNull()?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.url))) }
    }

    /** The overview's actions need the network (their other rules are the overview's own). */
    override fun canEdit(): Boolean = isDataLoaded()

    /** Adds students to the batch. */
    override fun onRetry() {
        startActivityForResult(Intent(this, AddStudentFromContactsActivity::class.java).putExtra("PARAM_BATCH_CODE", batch?.batchCode), ADD_STUDENTS)
    }

    override fun isArchived(): Boolean = archived

    override fun onArchiveStateChanged(isArchived: Boolean) {
        archived = isArchived
    }

    /** The overview's timings: the tutor edits the batch's weekly classes; anyone else sees the classes tab. */
    override fun onBack() {
        if (!isTutor()) return onDetailsOpened()
        startActivityForResult(Intent(this, BatchClassActivity::class.java).putExtra("param_batch_details", batch)
            .putExtra("PARAM_SCHEDULE", Gson().toJson(schedule)), EDIT_TIMINGS)
    }

    /** The results of the batch's settings and of its timings editor. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK || requestCode !in listOf(EDIT_BATCH, ADD_BATCH_DETAILS, EDIT_TIMINGS, ADD_STUDENTS)) return
        val bus = (application as ValmeraApplication).getEventBus()
        when {
            data?.getBooleanExtra("PARAM_DELETED", false) == true -> {
                bus.send(RefreshEvent())
                finish()
            }
            data?.getBooleanExtra("PARAM_ARCHIVE", false) == true -> (supportFragmentManager.fragments.first { it is OverviewFragment } as OverviewFragment)
                .viewModel.archiveBatch(batch?.batchCode, AppConstants.BooleanFlag.YES.value, AppConstants.BooleanFlag.NO.value)
            requestCode == EDIT_TIMINGS || requestCode == ADD_STUDENTS -> bus.send(RefreshEvent())
            else -> {
                batch?.batchCode = data?.getStringExtra("PARAM_BATCH_CODE") ?: batch?.batchCode
                bus.send(BatchCodeEvent(batch?.batchCode))
                bus.send(RefreshEvent())
                if (requestCode == ADD_BATCH_DETAILS) onBack()
            }
        }
    }

    /** Marking attendance (and a non-tutor's timings) opens the classes tab. */
    override fun onDetailsOpened() {
        tabs.getTabAt(1)?.select()
    }

    /** The overview's faculty row and its details button: the batch's settings. */
    override fun onActionClicked() = onCountChanged(EDIT_BATCH, false)

    override fun onAttendanceChanged() {}

    /** The classes tab's "add students" prompt: the students are added as from the overview. */
    override fun onAddStudentsConfirmed() = onRetry()

    override fun onResourceSharedChanged(visible: Boolean) {}

    override fun isTutor(): Boolean = dataManager.getUserType() == AppConstants.UserType.TUTOR.value

    /** The resources tab is set up: its first page is loaded. */
    override fun onDataReady() {
        resourcesTab?.reloadData()
    }

    /** The batch's tutor marks attendance. */
    override fun canMarkAttendance(): Boolean = dataManager.getUserType() == AppConstants.UserType.TUTOR.value
}
