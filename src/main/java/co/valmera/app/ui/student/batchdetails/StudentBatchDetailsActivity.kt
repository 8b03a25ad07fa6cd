package co.valmera.app.ui.student.batchdetails

import android.os.Bundle
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import app.attendance.BatchClassesFragment
import app.base2.Status
import app.batch.details.BatchDetailViewModel
import app.util.AppConstants
import co.thanos.kftpn.R
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.ui.base.BaseHost
import co.valmera.app.ui.tutor.batchdetails.students.BaseDelegate

/**
 * A batch, opened from "My batches" with its code (PARAM_BATCH_CODE): loads the batch
 * (BatchDetailViewModel), shows its name and hosts its classes by day (BatchClassesFragment).
 */
class StudentBatchDetailsActivity : BaseHost(), BatchClassesFragment.BatchClassesListener,
    BaseDelegate.OnFragmentInteractionListener {

    private var batch: BatchList? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val code = intent.getStringExtra("PARAM_BATCH_CODE")
        title = code
        setContentView(FrameLayout(this).apply { id = R.id.container })
        val viewModel = ViewModelProvider(this, vmFactory)[BatchDetailViewModel::class.java]
        val tutor = viewModel.isTutor()
        (if (tutor) viewModel.getBatchLiveData() else viewModel.getStudentBatchLiveData()).observe(this) {
            if (it.status != Status.SUCCESS || it.data == null || batch != null) return@observe
            batch = it.data
            title = it.data?.name
            // the classes load when their tab shows (onRefresh2), here at once
            val classes = BatchClassesFragment.newInstance(BatchCoownerSettings())
            supportFragmentManager.beginTransaction().add(R.id.container, classes).commitNow()
            classes.onRefresh2()
        }
        if (tutor) viewModel.fetchBatchDetails(code) else viewModel.fetchStudentBatchDetails(code)
    }

    override fun getBatch(): BatchList? = batch

    override fun onAddStudentsConfirmed() {}

    /** The batch's tutor marks attendance. */
    override fun canMarkAttendance(): Boolean = dataManager.getUserType() == AppConstants.UserType.TUTOR.value
}
