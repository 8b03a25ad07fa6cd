/*
 * Collects a contact's name, mobile and email, then adds the contact as faculty of one batch or as
 * a student of whichever of the tutor's batches are ticked. The fragment attaches two presenters
 * when its view is created. In student mode setupViews asks for the manageable batches, and
 * onBatchesFetched fills a list of checkboxes kept paired with their batch models. Save reads the
 * three fields and branches on PARAM_ADD_FACULTY. A success callback from either presenter
 * finishes the screen with RESULT_OK; the other view callbacks have nothing to do on this screen.
 */
package co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.base2.PermissionFragment
import app.eldedex.BatchStudentMvpPresenter
import app.eldedex.BatchStudentView
import co.thanos.kftpn.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.ui.base.BaseHost
import coowner.CoownerContract
import coowner.StudentBatchesViewModel

/**
 * Adds a contact (name, mobile, email) to a batch (PARAM_BATCH_CODE), opened from the batch overview: as a
 * student, to the batches of the tutor's that are ticked (BatchStudentPresenter; the batch's own is ticked
 * first), or, with PARAM_ADD_FACULTY, as a faculty (a co-owner, CoownerPresenter). Ends with RESULT_OK.
 */
class AddStudentFromContactsActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.add_from_contacts)
        setContentView(FrameLayout(this).apply { id = R.id.container })
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.container, AddFromContactsFragment().apply { arguments = intent.extras }).commitNow()
    }
}

class AddFromContactsFragment : PermissionFragment(), BatchStudentView, StudentBatchesViewModel {

    private lateinit var students: BatchStudentMvpPresenter<BatchStudentView>
    private lateinit var faculty: CoownerContract<StudentBatchesViewModel>
    private lateinit var batchList: LinearLayout
    /**
     * Each batch model is paired with its checkbox, so save can gather the ticked batches without
     * looking up views; the list is rebuilt whole on every fetch.
     */
    private val batches = ArrayList<Pair<BatchBaseModel, CheckBox>>()
    /**
     * Read from the arguments each time; a missing flag reads as false, which means student mode.
     */
    private val addFaculty get() = requireArguments().getBoolean("PARAM_ADD_FACULTY")
    private val batchCode get() = requireArguments().getString("PARAM_BATCH_CODE")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val component = buildComponent()
        students = component.batchStudentPresenter().also { it.attachView(this) }
        faculty = component.coownerPresenter().also { it.attachView(this) }
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val name = EditText(context).apply { setHint(R.string.name_hint); root.addView(this) }
        val mobile = EditText(context).apply { setHint(R.string.mobile_hint); root.addView(this) }
        val email = EditText(context).apply { setHint(R.string.email_hint); root.addView(this) }
        batchList = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; root.addView(this) }
        root.addView(Button(context).apply {
            setText(R.string.save)
            setOnClickListener {
                // The index order comes from this list: 0 is name, 1 is mobile, 2 is email.
                val contact = listOf(name, mobile, email).map { it.text.toString().trim() }
                // addCowner takes the email third, while addStudents takes it last, after the
                // batch list. Leaving every box unticked sends an empty list of batches.
                if (addFaculty) faculty.addCowner(batchCode, contact[0], contact[1], contact[2])
                else students.addStudents(contact[0], contact[1], batches.filter { it.second.isChecked }.mapTo(ArrayList()) { it.first }, contact[2])
            }
        })
        return root
    }

    override fun setupViews(view: View) {
        // Faculty mode needs no batch list, so nothing is fetched and the checkbox area stays
        // empty.
        if (!addFaculty) students.fetchManageableBatches()
    }

    /** The tutor's batches, each to tick; the batch the screen is for comes ticked. */
    override fun onBatchesFetched(batches: ArrayList<BatchBaseModel>?) {
        // Clearing both the views and the pairs keeps them in step when batches arrive more than
        // once.
        batchList.removeAllViews()
        this.batches.clear()
        // A null list gives no boxes. If PARAM_BATCH_CODE is BX1, only the box of the batch whose
        // code equals BX1 starts ticked.
        for (batch in batches.orEmpty()) this.batches += batch to CheckBox(requireContext()).apply {
            text = batch.name
            isChecked = batch.batchCode == batchCode
            batchList.addView(this)
        }
    }

    override fun onStudentsAdded() = done()

    override fun onCownerAdded(coowner: NameId) = done()

    /**
     * The result is set before finish so the overview sees RESULT_OK.
     */
    private fun done() {
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    /**
     * These callbacks belong to the shared view interfaces and do nothing on this screen.
     */
    override fun onStudentStatusChanged() {}
    override fun onStudentRemoved() {}
    override fun showBatchProgress(batches: ArrayList<BatchProgressModel>) {}
    override fun showEmptyBatchProgress() {}
    override fun showLoading() = showProgress()
    override fun hideLoading() = hideProgress()
    override fun refreshList() {}
    override fun refreshCowners() {}

    /** The organisation's country code, which the numbers entered are of. */
    override fun getCountryCode(): String? = host?.dataManager?.getOrgSettings()?.data?.countryCode

    /**
     * Both presenters were attached in onCreateView, so both are detached here.
     */
    override fun onDestroy() {
        students.detachView()
        faculty.detachView()
        super.onDestroy()
    }
}
