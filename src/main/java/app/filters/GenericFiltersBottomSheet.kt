/*
 * Shows a bottom sheet where the user edits copies of the filters and hands them back through
 * FiltersListener on apply. setFilters should run before the sheet resumes, because onResume
 * pushes the copied list into the adapter. Tapping a row opens AllFiltersActivity with request
 * code 1234, and onActivityResult merges the returned selections into the filter at the returned
 * position and refreshes that row. Clear resets selections and range bounds on the copies only, so
 * nothing reaches the caller until apply.
 */
package app.filters

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.base.NameId
import co.valmera.app.ui.common.videostore.genericfilters.allfilters.AllFiltersActivity
import co.thanos.kftpn.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.core.view.ViewCompat

class GenericFiltersBottomSheet : BottomSheetDialogFragment() {
    interface FiltersListener {
        fun onFiltersApplied(filters: ArrayList<GenericFilter>)
    }

    private var recyclerView: RecyclerView? = null
    private var applyButton: Button? = null
    private var closeButton: ImageView? = null
    private var clearButton: TextView? = null

    private var adapter: GenericFiltersAdapter? = null
    private var filters: ArrayList<GenericFilter> = arrayListOf()
    private var listener: FiltersListener? = null

    fun setListener(listener: FiltersListener?) {
        this.listener = listener
    }

    /**
     * This replaces the list rather than appending to it. Each filter is cloned so that selection
     * edits stay off the caller's objects until applyFilters hands the copies back.
     */
    fun setFilters(data: ArrayList<GenericFilter>) {
        filters = arrayListOf()
        data.forEach {
            filters.add(it.clone())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1234 matches the request code used in onFilterClicked. Any other result is ignored.
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The position is the one put into the intent by onFilterClicked and echoed back
                // by the activity.
                val position = data.getIntExtra("POSITION", -1)
                if (data.getSerializableExtra("SELECTED_IDS") != null && data.getSerializableExtra("SELECTED_IDS") is HashMap<*, *>) {
                    // Earlier selections are dropped, so the returned map replaces them instead of
                    // adding to them.
                    filters[position].selectedItems.clear()
                    val selectedItems =
                        data.getSerializableExtra("SELECTED_IDS") as HashMap<Int, NameId>
                    // The returned items are merged into the existing list through a HashSet, so
                    // an item already listed is not added twice when NameId's equals matches it.
                    // The set does not keep the list's earlier order.
                    val allItems: HashSet<NameId> =
                        if (filters[position].list != null) HashSet(filters[position].list!!) else HashSet()
                    selectedItems.forEach {
                        allItems.add(it.value)
                        filters[position].selectedItems[it.key] = it.value
                    }
                    filters[position].list = ArrayList(allItems)
                    // Check filters are re-sorted so selected items come first. Other types keep
                    // whatever order the set produced.
                    if (filters[position].type.equals("check", ignoreCase = true)) {
                        filters[position].list?.sortWith { o1, o2 -> compareSelection(position, o1, o2) }
                    }
                }
                // The row is refreshed even when the result carried no selection map.
                adapter?.notifyItemChanged(position)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.layout_generic_filters_bottom_sheet, container, false)
    }

    /**
     * The adapter is created in onViewCreated, which runs before this. Rebinding here also picks
     * up changes made while AllFiltersActivity was open.
     */
    override fun onResume() {
        super.onResume()
        adapter?.updateList(filters)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.rvGenericFilters)
        recyclerView?.let { ViewCompat.setNestedScrollingEnabled(it, false) }
        adapter = GenericFiltersAdapter(object : GenericFiltersAdapter.AdapterCallbacks {
            override fun onFilterClicked(position: Int, model: GenericFilter) {
                val intent = Intent(requireContext(), AllFiltersActivity::class.java).apply {
                    putExtra("EXTRA_TYPE_ID", model.typeId)
                    putExtra("EXTRA_TITLE", model.name)
                    putExtra("EXTRA_TYPE", model.type)
                    putExtra("SELECTED_IDS", model.selectedItems)
                    putExtra("POSITION", position)
                }
                startActivityForResult(intent, 1234)
            }

            override fun onFiltersChanged() {

            }

        })
        recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        recyclerView?.adapter = adapter

        // The sheet opens fully expanded instead of stopping at its peek height.
        dialog?.setOnShowListener { dialogInterface ->
            expandSheet(dialogInterface)
        }

        applyButton = view.findViewById<Button>(R.id.btn_apply_filter)
        applyButton?.setOnClickListener {
            applyFilters(it)
        }

        closeButton = view.findViewById<ImageView>(R.id.close)
        closeButton?.setOnClickListener {
            closeSheet(it)
        }

        clearButton = view.findViewById<TextView>(R.id.clear_filters)
        clearButton?.setOnClickListener {
            clearSelections(it)
        }
    }

    private fun expandSheet(dialogInterface: DialogInterface) {
        val bottomSheetDialog = dialogInterface as BottomSheetDialog
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(com.draw.vj.R.id.design_bottom_sheet)
        // If the sheet container isn't found, the behavior is null and the state is left
        // unchanged.
        val behavior = bottomSheet?.let { BottomSheetBehavior.from(it) }
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun applyFilters(view: View) {
        // The listener receives this sheet's own cloned list. The sheet dismisses whether or not a
        // listener is set.
        listener?.onFiltersApplied(filters)
        dismiss()
    }

    private fun closeSheet(view: View) {
        dismiss()
    }

    private fun clearSelections(view: View) {
        this.filters.forEach {
            // Only range filters get min and max reset to 0. Every filter loses its selections.
            if (it.type.equals("range", ignoreCase = true)) {
                it.min = 0
                it.max = 0
            }
            it.selectedItems.clear()
        }
        adapter?.notifyDataSetChanged()
    }

    // Orders selected items ahead of unselected ones
    private fun compareSelection(postion: Int, o1: NameId?, o2: NameId?): Int {
        // Worked example: if o1 is selected and o2 is not, then a=1 and b=0, giving -1, so o1
        // sorts first. Two selected or two unselected items give 0, and the stable sort keeps
        // their relative order.
        val a = if (o1 != null && filters[postion].selectedItems.containsKey(o1.id)) 1 else 0
        val b = if (o2 != null && filters[postion].selectedItems.containsKey(o2.id)) 1 else 0
        return b - a
    }
}
