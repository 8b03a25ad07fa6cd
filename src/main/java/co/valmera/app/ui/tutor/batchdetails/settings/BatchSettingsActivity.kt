/*
 * Hosts one fragment where a batch's name and code are edited, with buttons to save, archive or
 * delete the batch. The activity adds BatchSettingsFragment once and hands it the intent extras as
 * arguments; the fragment reads the batch from them each time it needs it. Saving goes through the
 * update presenter, whose onBatchUpdated callback returns the new code. Deleting goes through the
 * second presenter, and a null showErrorMessage counts as success. Every successful path ends in
 * finishWith, which sets RESULT_OK with a result intent and then finishes the activity.
 */
package co.valmera.app.ui.tutor.batchdetails.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.base2.PermissionFragment
import app.batch.BatchPresenter
import app.batch.BatchView
import batchupdate.BatchUpdateMvpView
import batchupdate.BatchUpdateView
import co.thanos.kftpn.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.ui.base.BaseHost

/**
 * A batch's settings (param_batch_details), opened by the batch screen for the overview's edit icon and
 * its "add batch details": the tutor renames the batch or gives it a new code (BatchUpdatePresenter),
 * archives it (the batch screen archives it on the result PARAM_ARCHIVE) or deletes it (BatchPresenterImpl,
 * result PARAM_DELETED). A saved batch comes back with its code (PARAM_BATCH_CODE).
 */
class BatchSettingsActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.batch_settings)
        setContentView(FrameLayout(this).apply { id = R.id.container })
        // Runs only on a first creation: after a restore the fragment manager brings the fragment
        // back itself, and adding again would stack a second copy in the container. commitNow
        // performs the add before onCreate returns.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.container, BatchSettingsFragment().apply { arguments = intent.extras }).commitNow()
    }
}

class BatchSettingsFragment : PermissionFragment(), BatchUpdateMvpView, BatchView {

    private lateinit var updatePresenter: BatchUpdateView<BatchUpdateMvpView>
    private lateinit var deletePresenter: BatchPresenter<BatchView>
    private lateinit var name: EditText
    private lateinit var code: EditText
    /**
     * Read from the arguments on each access, not cached; the hard cast throws if
     * param_batch_details is absent or is not a BatchList.
     */
    private val batch get() = requireArguments().getSerializable("param_batch_details") as BatchList

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val component = buildComponent()
        // Both presenters are built and attached before any button exists, so a tap always finds
        // them ready; onDestroy detaches both.
        updatePresenter = component.batchUpdatePresenter().also { it.attachView(this) }
        deletePresenter = component.batchPresenter().also { it.attachView(this) }
        val context = inflater.context
        name = EditText(context).apply { setHint(R.string.batch_name_hint); setText(batch.name) }
        code = EditText(context).apply { setHint(R.string.fragment_overview_id_tv_batch_code_text); setText(batch.batchCode) }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(name)
            addView(code)
            addView(Button(context).apply { setText(R.string.save); setOnClickListener { save() } })
            addView(Button(context).apply { setText(R.string.archive_this_batch); setOnClickListener { finishWith(Intent().putExtra("PARAM_ARCHIVE", true)) } })
            // The !! makes a batch code required for deleting: a batch with a null code throws
            // here.
            addView(Button(context).apply { setText(R.string.delete_batch); setOnClickListener { deletePresenter.fetchBatch(batch.batchCode!!) } })
        }
    }

    override fun setupViews(view: View) {}

    private fun save() {
        // Both fields are trimmed, so "  Maths " is sent as "Maths"; an empty field is sent as an
        // empty string, since nothing here rejects it.
        val newName = name.text.toString().trim()
        val newCode = code.text.toString().trim()
        // The old code picks which batch to update, while the model carries the new name and code;
        // createdDate is copied unchanged from the batch as it was opened.
        updatePresenter.updateBatch(batch.batchCode, BatchBaseModel().apply {
            name = newName
            batchCode = newCode
            createdDate = batch.createdDate
        })
    }

    /**
     * Returns the code of the batch the presenter passes back, not the text in the code field.
     */
    override fun onBatchUpdated(batch: BatchBaseModel) = finishWith(Intent().putExtra("PARAM_BATCH_CODE", batch.batchCode))

    /** The delete's answer: null once the batch is deleted. */
    override fun showErrorMessage(message: String?) {
        if (message == null) finishWith(Intent().putExtra("PARAM_DELETED", true)) else showToast(message)
    }

    private fun finishWith(result: Intent) {
        // The result is set before finish so that the calling screen receives it.
        requireActivity().setResult(Activity.RESULT_OK, result)
        requireActivity().finish()
    }

    override fun onDestroy() {
        updatePresenter.detachView()
        deletePresenter.detachView()
        super.onDestroy()
    }
}
