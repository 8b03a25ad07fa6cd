/*
 * Shows a fragment that either displays an existing co-owner's name or collects a new co-owner's
 * name, mobile and email. The activity adds CownerDetailsFragment once, with its intent extras as
 * arguments. In add mode the save button sends the batch code and the three trimmed fields to the
 * presenter. The presenter's callbacks refreshList, refreshCowners and onCownerAdded all end the
 * screen through done with RESULT_OK, and its loading callbacks drive the fragment's progress
 * display.
 */
package co.valmera.app.ui.tutor.batchdetails.settings.coownerdetails

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.base2.PermissionFragment
import co.thanos.kftpn.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.settings.BatchOwner
import co.valmera.app.ui.base.BaseHost
import coowner.CoownerContract
import coowner.StudentBatchesViewModel

/**
 * A co-owner of a batch (param_batch_details), opened from the batch overview: to add (param_cowner_type 78),
 * whose name, mobile and email the tutor enters and CoownerPresenter adds, or to show (79, param_cowner_details).
 * An added co-owner ends the screen with RESULT_OK, on which the overview loads the batch again.
 */
class CownerDetailsActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.add_new_faculty)
        setContentView(FrameLayout(this).apply { id = R.id.container })
        // Guarded so that a restored activity keeps the fragment the fragment manager recreated
        // instead of adding a second one.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.container, CownerDetailsFragment().apply { arguments = intent.extras }).commitNow()
    }
}

class CownerDetailsFragment : PermissionFragment(), StudentBatchesViewModel {

    private lateinit var presenter: CoownerContract<StudentBatchesViewModel>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        presenter = buildComponent().coownerPresenter().also { it.attachView(this) }
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // Any other type takes the read-only path, including a missing extra, which getInt reads
        // as 0; only 78 builds the form.
        if (requireArguments().getInt("param_cowner_type") != 78) {
            // A safe cast: if param_cowner_details is missing or of another type, the text view is
            // left empty instead of throwing.
            root.addView(TextView(context).apply { text = (requireArguments().getSerializable("param_cowner_details") as? BatchOwner)?.name })
            return root
        }
        val name = EditText(context).apply { setHint(R.string.name_hint); root.addView(this) }
        val mobile = EditText(context).apply { setHint(R.string.mobile_hint); root.addView(this) }
        val email = EditText(context).apply { setHint(R.string.email_hint); root.addView(this) }
        root.addView(Button(context).apply {
            setText(R.string.save)
            setOnClickListener {
                // Read when save is tapped, not when the view is built; the hard cast throws if
                // the batch extra is missing, and only the add path needs it.
                val batch = requireArguments().getSerializable("param_batch_details") as BatchList
                presenter.addCowner(batch.batchCode, name.text.toString().trim(), mobile.text.toString().trim(), email.text.toString().trim())
            }
        })
        return root
    }

    override fun setupViews(view: View) {}

    override fun showLoading() = showProgress()

    override fun hideLoading() = hideProgress()

    /**
     * All three success callbacks end the screen the same way, so whichever one the presenter
     * calls, the caller sees RESULT_OK.
     */
    override fun refreshList() = done()

    override fun refreshCowners() = done()

    override fun onCownerAdded(coowner: NameId) = done()

    /** The organisation's country code, which the numbers entered are of. */
    override fun getCountryCode(): String? = host?.dataManager?.getOrgSettings()?.data?.countryCode

    /**
     * Sets the result before finishing so the overview receives RESULT_OK and loads the batch
     * again.
     */
    private fun done() {
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
