/*
 * Backs one section of the assignments filter sheet with a check box per option. Ticked ids live
 * in a set apart from the rows, so ticks survive recycling and collapsing. Changes made in code go
 * through changed(), while a tap updates the set in its row's own listener; both paths report the
 * count and the all-ticked flag.
 */
package app.assignments.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import co.thanos.kftpn.R
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO

/**
 * The ticked options of one section of the assignments filter (batches or courses): the first
 * five show until the list is expanded; every change reports the count and whether all are ticked.
 */
class FilterAdapter : RecyclerView.Adapter<FilterAdapter.OptionHolder>() {

    interface SelectionListener {
        fun onSelectionChanged(isAll: Boolean)

        fun onCountChanged(selectedCount: Int)
    }

    class OptionHolder(val check: CheckBox) : RecyclerView.ViewHolder(check)

    private val items = ArrayList<MyBottomSheetDTO>()
    private val selected = HashSet<Int>()
    private var expanded = false
    private var listener: SelectionListener? = null

    fun setItems(list: List<MyBottomSheetDTO>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setSelectionListener(listener: SelectionListener) {
        this.listener = listener
    }

    /**
     * Returns a copy, so callers cannot change the selection behind the adapter's back.
     */
    fun getSelectedIds(): Set<Int> = HashSet(selected)

    /**
     * Adds to the current ticks rather than replacing them; call clearSelection() first to set an
     * exact selection.
     */
    fun setSelected(ids: Set<Int>) {
        selected.addAll(ids)
        changed()
    }

    fun clearSelection() {
        selected.clear()
        changed()
    }

    fun selectAll() {
        items.mapNotNullTo(selected) { it.id }
        changed()
    }

    fun deselectAll() = clearSelection()

    /** Whether the whole list is shown. */
    fun isExpandable(): Boolean = expanded

    fun toggleExpanded() {
        expanded = !expanded
        notifyDataSetChanged()
    }

    private fun changed() {
        notifyDataSetChanged()
        listener?.onCountChanged(selected.size)
        // With no options, all-ticked is reported as false rather than vacuously true.
        listener?.onSelectionChanged(items.isNotEmpty() && items.all { it.id in selected })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OptionHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_filter_option, parent, false) as CheckBox)

    override fun onBindViewHolder(holder: OptionHolder, position: Int) {
        val item = items[position]
        // The old listener is removed first, so setting isChecked on a recycled row does not fire
        // it and change the selection.
        holder.check.setOnCheckedChangeListener(null)
        holder.check.text = item.name
        holder.check.isChecked = item.id in selected
        holder.check.setOnCheckedChangeListener { _, isChecked ->
            item.id?.let { if (isChecked) selected.add(it) else selected.remove(it) }
            listener?.onCountChanged(selected.size)
            listener?.onSelectionChanged(items.all { it.id in selected })
        }
    }

    /**
     * Collapsed, at most five rows show: with 12 options 5 show, and with 3 options all 3 show.
     */
    override fun getItemCount(): Int = if (expanded) items.size else minOf(items.size, 5)
}
