/*
 * Renders a paged homework list as plain TextView rows: header items become bold titles with no
 * tap action, and the other items show a topic and a date and report taps to the callbacks. The
 * constructor's list is used directly as the backing list, so setItems and clearItems also change
 * the caller's list, and each is followed by a full refresh. setSortOption does not refresh, so a
 * new option takes effect on the next bind.
 */
package app.homework.assignments

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppConstants
import app.util.DateFormatter
import co.valmera.app.data.model.homework.HomeworkDateItem

/**
 * A batch's homework list: group headers (month or category) and homework rows (topic, and the
 * submission or creation date by the sort). A tap on a homework goes to the callbacks.
 */
class HomeworkListAdapter(
    private val callbacks: HomeworkAdapterCallbacks,
    private val isTutor: Boolean,
    private val items: ArrayList<HomeworkDateItem>
) : RecyclerView.Adapter<HomeworkListAdapter.RowHolder>() {

    interface HomeworkAdapterCallbacks {
        fun onHomeworkClicked(homework: HomeworkDateItem?)
    }

    class RowHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    private var sortOption: String? = null

    val lastItem: HomeworkDateItem? get() = items.lastOrNull()

    fun setSortOption(option: String?) {
        sortOption = option
    }

    /** Appends a page of rows. */
    fun setItems(rows: ArrayList<HomeworkDateItem>) {
        items.addAll(rows)
        notifyDataSetChanged()
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * 0 is a header and 1 a homework row; onCreateViewHolder reads this value to make headers
     * bold.
     */
    override fun getItemViewType(position: Int): Int = if (items[position].isHeader) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(TextView(parent.context).apply {
        setPadding(32, 20, 32, 20)
        if (viewType == 0) setTypeface(null, Typeface.BOLD)
    })

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = items[position]
        if (item.isHeader) {
            holder.text.text = item.title?.replaceFirstChar { it.uppercase() }
            // A recycled holder may still carry a homework row's listener, so it is cleared here.
            holder.text.setOnClickListener(null)
            return
        }
        // Any value other than the created-at option, null included, shows the submission date.
        val date = if (sortOption == AppConstants.SortOption.CREATED_AT.value) item.createdAt else item.submissionDate
        holder.text.text = listOfNotNull(item.topic, DateFormatter.formatAndGetDate(date).takeIf { it.isNotEmpty() }).joinToString("\n")
        holder.text.setOnClickListener { callbacks.onHomeworkClicked(item) }
    }

    override fun getItemCount(): Int = items.size
}
