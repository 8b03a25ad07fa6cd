package app.assignments.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.thanos.kftpn.R
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel

/**
 * The assignments list of a user's profile tab: row 0 is the header with the count and the filter
 * button ([filterClickListener]), the assignments follow. A tap on one goes to the listener, which
 * is asked to load the list once the adapter is shown.
 */
class BaseView(private val filterClickListener: (Unit) -> Unit) : RecyclerView.Adapter<AssignmentViewHolder>() {

    interface LoadListener {
        fun loadAssignments()

        fun onAssignmentClick(assignmentModel: AssignmentModel)
    }

    private val assignments = ArrayList<AssignmentModel>()
    private var loadListener: LoadListener? = null
    private var isFilterEnabled = false

    fun attach(listener: LoadListener) {
        loadListener = listener
    }

    /** Whether a filter is applied: the header shows its dot then. */
    fun setEnabled(isEnabled: Boolean) {
        isFilterEnabled = isEnabled
        notifyItemChanged(0)
    }

    /** Shows [items] as the list (each load delivers the whole list). */
    fun addItems(items: ArrayList<AssignmentModel>) {
        assignments.clear()
        assignments.addAll(items)
        notifyDataSetChanged()
    }

    fun clear() {
        assignments.clear()
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        loadListener?.loadAssignments()
    }

    override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_HEADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssignmentViewHolder {
        val layout = if (viewType == TYPE_HEADER) R.layout.item_assignment_filter else R.layout.item_assignment
        return AssignmentViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: AssignmentViewHolder, position: Int) {
        if (position == 0) {
            holder.bindFilter(filterClickListener, assignments.size, isFilterEnabled)
        } else {
            val assignment = assignments[position - 1]
            holder.bind(assignment)
            holder.itemView.setOnClickListener { loadListener?.onAssignmentClick(assignment) }
        }
    }

    override fun getItemCount(): Int = assignments.size + 1

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }
}
