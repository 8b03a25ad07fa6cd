/*
 * Shows and edits a list of GenericFilter objects supplied by updateList. A tap on a non-range row
 * goes to onFilterClicked with the row's adapter position. Each edit in a range box writes the
 * parsed number into the bound filter and then calls onFiltersChanged. The holder's model field
 * links binding to the listeners: it is cleared during bind so that the setText calls do not write
 * back.
 */
package app.filters

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.thanos.kftpn.R

/**
 * One row per filter. A check filter shows what is picked and opens the full list on a tap; a
 * range filter takes its min and max here. Edits are written into the filters themselves.
 */
class GenericFiltersAdapter(private val callbacks: AdapterCallbacks) : RecyclerView.Adapter<GenericFiltersAdapter.FilterViewHolder>() {

    interface AdapterCallbacks {
        fun onFilterClicked(position: Int, model: GenericFilter)

        fun onFiltersChanged()
    }

    private var filters: ArrayList<GenericFilter> = arrayListOf()

    /**
     * The caller's list is kept by reference, so edits from the text boxes land in the caller's
     * own filter objects. notifyDataSetChanged rebinds every row.
     */
    fun updateList(filters: ArrayList<GenericFilter>) {
        this.filters = filters
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = filters.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder =
        FilterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_generic_filter, parent, false))

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        holder.bind(filters[position])
    }

    inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameText: TextView = itemView.findViewById(R.id.tv_filter_name)
        private val selectionText: TextView = itemView.findViewById(R.id.tv_filter_selection)
        private val rangeLayout: LinearLayout = itemView.findViewById(R.id.ll_range)
        private val minText: EditText = itemView.findViewById(R.id.et_min)
        private val maxText: EditText = itemView.findViewById(R.id.et_max)
        private var model: GenericFilter? = null

        init {
            itemView.setOnClickListener {
                val filter = model ?: return@setOnClickListener
                // Range rows take their input in the text boxes, so a tap on them does nothing. A
                // tap before the first bind finds no model and returns.
                if (!filter.type.equals("range", ignoreCase = true)) callbacks.onFilterClicked(bindingAdapterPosition, filter)
            }
            // Each holder attaches its watchers once and reuses them across rebinds. They read the
            // current model instead of capturing a filter, so they always write to whichever
            // filter is bound now.
            minText.addTextChangedListener(RangeWatcher { filter, value -> filter.min = value })
            maxText.addTextChangedListener(RangeWatcher { filter, value -> filter.max = value })
        }

        fun bind(filter: GenericFilter) {
            // Cleared first because the setText calls below fire the watchers. With no model, the
            // watchers return early, so binding neither overwrites the filter's values nor
            // triggers onFiltersChanged.
            model = null
            nameText.text = filter.name
            val isRange = filter.type.equals("range", ignoreCase = true)
            rangeLayout.visibility = if (isRange) View.VISIBLE else View.GONE
            selectionText.visibility = if (isRange) View.GONE else View.VISIBLE
            // Selected items are joined by name, and a null name shows as empty. For example,
            // picks named A and B show as "A, B".
            selectionText.text = filter.selectedItems.values.joinToString(", ") { it.name.orEmpty() }
            minText.hint = filter.availableMin.toString()
            maxText.hint = filter.availableMax.toString()
            // Zero stands for no value here. The box is left empty so that the hint, the available
            // bound, shows instead.
            minText.setText(if (filter.min == 0) "" else filter.min.toString())
            maxText.setText(if (filter.max == 0) "" else filter.max.toString())
            // Set only after all the text is in place, which re-enables the watchers for user
            // edits.
            model = filter
        }

        private inner class RangeWatcher(private val update: (GenericFilter, Int) -> Unit) : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val filter = model ?: return
                // Text that is empty or not an integer, such as "" or "12a", is stored as 0, the
                // value that bind treats as unset.
                update(filter, s?.toString()?.toIntOrNull() ?: 0)
                callbacks.onFiltersChanged()
            }
        }
    }
}
