/*
 * Lists the tutor's fee structures and lets each one be deleted. The activity places
 * FeeRecordFragment in the content area once. The fragment injects and attaches its presenter in
 * setupViews, loads the structures for the caretaker tutor id, and draws them in showStructures.
 * Deleting goes through the presenter, which answers through removeStructure; each row is tagged
 * with its structure id so that callback can find it. The empty-state text is shown whenever no
 * rows remain.
 */
package co.valmera.app.ui.tutor.feemanagement.feerecord

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.base2.PermissionFragment
import app.fee.FeeStructureMvpPresenter
import app.fee.FeeStructureView
import app.util.CommonUtils
import app.util.ViewUtils
import co.thanos.kftpn.R
import co.valmera.app.data.model.payments.structure.FeeStructureModel
import co.valmera.app.ui.base.BaseHost

/** Adding a fee record: hosts FeeRecordFragment, the fee structures a record is made from. */
class FeeRecordActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.add_payment_record)
        if (savedInstanceState == null)
            // Added only on a first creation; after a restore the recreated fragment is kept as it
            // is.
            supportFragmentManager.beginTransaction().replace(android.R.id.content, FeeRecordFragment()).commit()
    }
}

/** The tutor's fee structures (FeeStructurePresenter), each with its amount and instalments, and deleted by its delete. */
class FeeRecordFragment : PermissionFragment(), FeeStructureView {

    lateinit var presenter: FeeStructureMvpPresenter<FeeStructureView>
    private lateinit var list: LinearLayout
    private lateinit var empty: TextView
    /**
     * Stays -1 until setupViews reads the caretaker tutor id; the same value is used both for
     * loading and for deleting.
     */
    private var tutorId = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.activity_fee_record, container, false)

    override fun setupViews(view: View) {
        // presenter is lateinit and set by injection, so injection must come before attachView
        // uses it.
        buildComponent()?.inject(this)
        presenter.attachView(this)
        setParentView2(view as ViewGroup)
        list = view.findViewById(R.id.ll_fee_structures)
        empty = view.findViewById(R.id.tv_no_structures)
        tutorId = (requireActivity() as BaseHost).dataManager.getCaretakerTutorId()
        presenter.loadStructures(tutorId)
    }

    override fun showStructures(response: FeeStructureModel) {
        // Rows are rebuilt from scratch on each load, so a repeated load does not duplicate them.
        list.removeAllViews()
        response.data?.structures.orEmpty().forEach { structure ->
            val row = layoutInflater.inflate(R.layout.item_fee_structure, list, false)
            // The tag is the boxed structure id that removeStructure later matches with
            // findViewWithTag.
            row.tag = structure.id
            row.findViewById<TextView>(R.id.tv_structure_name).text = structure.name
            // The price is formatted from the amount's string form; a missing instalment count
            // shows as 0.
            row.findViewById<TextView>(R.id.tv_structure_amount).text = getString(R.string.structure_amount,
                CommonUtils.getInstance().formatPrice(structure.amount?.toString())?.trim(), structure.instalments ?: 0)
            // A structure without an id gets a delete button that does nothing when tapped.
            row.findViewById<View>(R.id.tv_delete_structure).setOnClickListener { structure.id?.let { presenter.deleteStructure(it, tutorId) } }
            list.addView(row)
        }
        // Shown only when the list ends up empty, which includes a null data or structures.
        empty.visibility = ViewUtils.toVisibility(list.childCount == 0)
    }

    override fun showLoadError() {
        // Reuses the empty-state view for the error and replaces its text.
        empty.text = getString(R.string.something_went_wrong)
        ViewUtils.show(empty)
    }

    override fun removeStructure(structureId: Int) {
        // A row that cannot be found, because it was already removed or never shown, is ignored.
        list.findViewWithTag<View>(structureId)?.let { list.removeView(it) }
        empty.visibility = ViewUtils.toVisibility(list.childCount == 0)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }
}
