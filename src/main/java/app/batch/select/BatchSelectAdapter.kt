/*
 * Shows a list of batches as selectable rows, each with a name and a round marker that is filled
 * green when its model is selected. Tapping a marker flips the selected flag on the model object
 * itself, so batchList is where callers read the current selection; setAllSelected sets every row
 * at once. Both paths redraw the whole list afterwards, not just the row that changed.
 */
package app.batch.select

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.batch.list.BatchList
import co.thanos.kftpn.R
import app.util.AppLogger

class BatchSelectAdapter(
    private val context: Context,
    val batchList: ArrayList<BatchList>,
) : RecyclerView.Adapter<BatchSelectAdapter.BatchViewHolder>() {

    private var inflater: LayoutInflater? = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchViewHolder =
        BatchViewHolder(
            inflater!!.inflate(R.layout.item_select_single, parent, false)
        )


    override fun onBindViewHolder(holder: BatchViewHolder, position: Int) {
        val batch = batchList[position]
        holder.nameText.text = batch.name
        if (batch.isSelected) {
            holder.selectionLayout.setBackgroundDrawable(
                AppLogger.getDrawable(R.drawable.shape_circle_filled_green, context))
        } else {
            holder.selectionLayout.setBackgroundDrawable(
                AppLogger.getDrawable(R.drawable.shape_circle_filled_white_gray_outline, context))
        }

        // The listener is set again on each bind and captures this row's model, so a recycled view
        // always toggles the batch it currently shows.
        holder.selectionLayout.setOnClickListener {
            batch.setIsSelected(!batch.isSelected)

            // A full redraw makes onBindViewHolder pick the marker drawable again from the updated
            // flag.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = batchList.size

    fun setAllSelected(isSelected: Boolean) {
        batchList.forEach {
            it.setIsSelected(isSelected)
        }
        notifyDataSetChanged()
    }


    inner class BatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.tv_name)
        val selectionLayout: RelativeLayout = itemView.findViewById(R.id.rl_selected)

        init {
            itemView.setOnClickListener { onItemClicked(it) }
        }

        private fun onItemClicked(it: View) {
            val position = adapterPosition
        }
    }
}
