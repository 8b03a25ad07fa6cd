/*
 * Makes one padded TextView per NameId in code and shows its itemName. A click passes that item's
 * itemId, as text, to onSelected.
 */
package co.valmera.app.ui.common.videostore.editCourse

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.base.NameId

/** A list of options by name; choosing one hands its id, as text, to [onSelected]. */
class SelectableAdapter(
    private val context: Context?,
    private val items: ArrayList<NameId>,
    private val multiSelect: Boolean,
    private val onSelected: (String) -> Unit
) : RecyclerView.Adapter<SelectableAdapter.Holder>() {

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(TextView(context ?: parent.context).apply { setPadding(32, 24, 32, 24) })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = items[position].itemName
        // The position is read at click time so a moved row reports its current item. A row being
        // removed reports a negative position and is ignored.
        holder.text.setOnClickListener { if (holder.adapterPosition >= 0) onSelected(items[holder.adapterPosition].itemId.toString()) }
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}
