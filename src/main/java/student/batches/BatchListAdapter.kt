/*
 * Shows a list of batches as cards, each with its name, owner, an optional label, a tutor image
 * and a footer shown only under the last card. The adapter holds the list it was given and renders
 * from it directly, so updateBatches is the way to replace or extend the data. It then redraws
 * every row. A click on a card goes to the single listener set through setOnBatchClickListener.
 */
package student.batches

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.batchV2.BatchesListingModel
import databinding.ItemBatchBinding
import extensions.toVisibility

class BatchListAdapter(
    var context: Context,
    var batchList: ArrayList<BatchesListingModel.BatchNew>
) :
    RecyclerView.Adapter<BatchListAdapter.BatchViewHolder>() {

    /**
     * Stays null until setOnBatchClickListener is called, and clicks are ignored while it is null.
     */
    private var batchClickListener: OnBatchClickListener? = null

    override fun getItemCount(): Int {
        return batchList.size
    }

    override fun onBindViewHolder(holder: BatchViewHolder, position: Int) {
        val batch = batchList[position]
        holder.binding.tvBatchName.text = batch?.name
        holder.binding.tvOwnerName.text = batch?.ownerName
        if (!TextUtils.isEmpty(batch?.labelDesc)) {
            holder.binding.tvLabel.visibility = View.VISIBLE
            holder.binding.tvLabel.text = batch?.labelDesc
        } else {
            holder.binding.tvLabel.visibility = View.GONE
        }
        app.util.ViewUtils.setProfileImage(holder.binding.ivTutor, batch?.tutorImageUrl, batch?.ownerName)
        // Only the last row shows the footer. With 3 batches it appears under position 2.
        // Appending rows rebinds everything, so the footer moves to the new last row.
        holder.binding.layoutFooter.root.visibility = (position == batchList.size - 1).toVisibility()
        holder.binding.layoutBatchItem.setOnClickListener {
            // Uses the position captured when the row was bound, not a position looked up at click
            // time.
            if (batchClickListener == null || position == RecyclerView.NO_POSITION)
                return@setOnClickListener
            batchList[position]?.let { batchClickListener?.onBatchClick(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchViewHolder {
        return BatchViewHolder(
            ItemBatchBinding.inflate(
                LayoutInflater.from(context), parent,
                false
            )
        )
    }

    fun setOnBatchClickListener(listener: OnBatchClickListener) {
        batchClickListener = listener
    }

    /**
     * A refresh clears the held list before adding. For example, 30 rows refreshed with 30 new
     * ones gives 30 rows, while a non-refresh call gives 60.
     */
    fun updateBatches(newBatches: ArrayList<BatchesListingModel.BatchNew>, isRefresh: Boolean?) {
        if (isRefresh == true) {
            // Clears the same list instance the adapter was built with, so any caller still
            // holding that list sees it emptied.
            batchList.clear()
        } else if (batchList.isEmpty()) {
            // When the list is empty and this is not a refresh, a new list replaces the one from
            // the constructor. It is no longer shared with the caller.
            batchList = ArrayList<BatchesListingModel.BatchNew>()
        }
        batchList.addAll(newBatches)
        notifyDataSetChanged()
    }

    interface OnBatchClickListener {
        fun onBatchClick(batch: BatchesListingModel.BatchNew)
    }

    inner class BatchViewHolder(val binding: ItemBatchBinding) :
        RecyclerView.ViewHolder(binding.root)
}
