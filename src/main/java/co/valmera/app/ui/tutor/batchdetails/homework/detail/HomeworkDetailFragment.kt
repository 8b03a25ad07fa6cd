/*
 * Loads one homework from the server and fills the topic, notes, start and deadline fields. For a
 * tutor it also shows an edit button that opens the homework form. The user type chooses the
 * request: a tutor's request by id, or a student's request that also names the viewed child.
 * homework holds the last loaded detail, and editHomework does nothing until a load succeeds. A
 * saved edit reloads the detail and marks the host activity RESULT_OK.
 */
package co.valmera.app.ui.tutor.batchdetails.homework.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import app.base2.PermissionFragment
import app.homework.contract.AssignmentView
import app.util.AppConstants
import app.util.DateFormatter
import co.thanos.kftpn.R
import co.valmera.app.data.model.homework.AssignmentDetail
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.tutor.batchdetails.homework.createupdate.create.AddHomeworkActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * A homework (PARAM_HOMEWORK_ID) as its tutor or a student (a parent: the child) opens it: its topic,
 * notes, start and deadline. The batch's tutor edits it in the homework form (AddHomeworkActivity with
 * PARAM_HOMEWORK); a saved edit reloads it and tells the screen that opened it (RESULT_OK).
 */
class HomeworkDetailFragment : PermissionFragment(), AssignmentView {

    /**
     * Holds every load, so onDestroy can cancel requests that are still running.
     */
    private val disposables = CompositeDisposable()
    private var homework: AssignmentDetail? = null

    /**
     * Registered as a field initializer, so it exists before the fragment starts, as
     * registerForActivityResult requires.
     */
    private val editLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            requireActivity().setResult(Activity.RESULT_OK)
            loadHomework()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_homework_detail, container, false)

    override fun setupViews(view: View) {
        view.findViewById<View>(R.id.btn_edit).setOnClickListener { editHomework() }
        loadHomework()
    }

    /**
     * Checks the stored user type on each call. It decides both the request and whether the edit
     * button shows.
     */
    private fun isTutor() = getBaseActivity().dataManager.getUserType() == AppConstants.UserType.TUTOR.value

    private fun loadHomework() {
        val dataManager = getBaseActivity().dataManager
        val id = requireArguments().getInt("PARAM_HOMEWORK_ID")
        // A reply with no data yields an empty AssignmentDetail, not an error. A viewed-student id
        // of 0 or less is sent as null.
        val call = if (isTutor()) dataManager.getHomework(dataManager.getAccessToken(), id).map { it.data ?: AssignmentDetail() }
        else dataManager.getStudentHomework(dataManager.getAccessToken(), id,
            dataManager.getCurrentParentViewingStudentId().takeIf { it > 0 }).map { it.data ?: AssignmentDetail() }
        // Success hides this progress in showAssignmentDetail, and failure hides it in the error
        // branch.
        showProgress2()
        disposables.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            showAssignmentDetail(it)
        }, {
            hideProgress()
            onError((it as? RetrofitException)?.errorMessage)
        }))
    }

    private fun editHomework() {
        // Returns silently while no detail has loaded.
        val detail = homework ?: return
        editLauncher.launch(Intent(activity, AddHomeworkActivity::class.java)
            .putExtra("PARAM_HOMEWORK", detail)
            .putExtra("PARAM_BATCH_ID", requireArguments().getInt("PARAM_BATCH_ID"))
            .putExtra("PARAM_BATCH_CODE", requireArguments().getString("PARAM_BATCH_CODE")))
    }

    override fun showProgress2() = showProgress()

    override fun showAssignmentDetail(assignmentDetail: AssignmentDetail) {
        hideProgress()
        homework = assignmentDetail
        val view = requireView()
        view.findViewById<TextView>(R.id.tv_topic).text = assignmentDetail.topic
        view.findViewById<TextView>(R.id.tv_notes).text = assignmentDetail.notes
        // A date of -1 clears the line. Any other value is formatted by DateFormatter into the
        // string resource.
        view.findViewById<TextView>(R.id.tv_start_date).text = if (assignmentDetail.startDate == -1L) null
        else getString(R.string.homework_starts, DateFormatter.formatDateTime(assignmentDetail.startDate))
        view.findViewById<TextView>(R.id.tv_deadline).text = if (assignmentDetail.submissionDate == -1L) null
        else getString(R.string.homework_deadline_at, DateFormatter.formatDateTime(assignmentDetail.submissionDate))
        view.findViewById<View>(R.id.btn_edit).visibility = if (isTutor()) View.VISIBLE else View.GONE
    }

    /**
     * After dispose, any disposable added to the CompositeDisposable is disposed at once.
     */
    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        /**
         * These keys match the ones that loadHomework and editHomework read back. A null batchCode
         * is stored as null.
         */
        fun newInstance(homeworkId: Int, batchId: Int, batchCode: String?) = HomeworkDetailFragment().apply {
            arguments = Bundle().apply {
                putInt("PARAM_HOMEWORK_ID", homeworkId)
                putInt("PARAM_BATCH_ID", batchId)
                putString("PARAM_BATCH_CODE", batchCode)
            }
        }
    }
}
