/*
 * Lists ZoomBatchModel rows with checkboxes and records the batch ids the user picks, which
 * getSelectedIdsJson turns into a JSON array. Selection lives both in each model's isSelected flag
 * and in selectedIds, and bind reconciles the two so recycled rows show the right state. The
 * running count belongs to the host: each tap reads it and reports changes through BatchListener.
 * When selection is disabled, rows are greyed and a tap only asks the host to show an error
 * message.
 */
package co.valmera.app.ui.tutor.zoom

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.zoomAuth.ZoomBatchModel
import com.google.gson.Gson
import com.google.gson.JsonArray
import extensions.isFalse
import extensions.isTrue

class BatchListAdapter(
    private var batchList: ArrayList<ZoomBatchModel>,
    private var listener: BatchListener
) : RecyclerView.Adapter<BatchListAdapter.BatchViewHolder>() {

    /**
     * A set, so an id is never stored twice; updateList never clears it, so earlier picks stay
     * checked after the list is reloaded.
     */
    private val selectedIds = HashSet<Int>()
    private var selectionEnabled = true

    /**
     * Gson serializes the set as a JSON array of ids in hash-set iteration order, not tap order;
     * no selection yields an empty array.
     */
    fun getSelectedIdsJson(): JsonArray {
        val gson = Gson()
        return gson.toJsonTree(selectedIds) as JsonArray
    }

    override fun onBindViewHolder(holder: BatchViewHolder, position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        val data: ZoomBatchModel = batchList[position]
        holder.bind(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchViewHolder {
        return BatchViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_course_list_live, parent, false)
        )
    }

    override fun getItemCount() = batchList.size


    inner class BatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView = itemView.findViewById(R.id.tv_course_name_live)
        val checkBox: CheckBox = itemView.findViewById(R.id.cb_course_selection)
        private val layout: LinearLayout = itemView.findViewById(R.id.ll_course_live)

        fun bind(liveBatchModel: ZoomBatchModel) {
            nameView.text = liveBatchModel.batchName
            // Reset on every bind because a recycled holder may still be unclickable from a bind
            // in the disabled state.
            checkBox.isClickable = true
            layout.setBackgroundColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.color_white
                )
            )

            // Clears any checked-change listener so the isChecked assignments below fire no
            // callback.
            checkBox.setOnCheckedChangeListener(null)

            if (isSelectionEnabled()) {
                // A stored id wins over the model flag and rewrites it to 1, so a row whose model
                // came back from updateList with the flag at 0 still shows as picked.
                if (selectedIds.contains(liveBatchModel.batchId)) {
                    checkBox.isChecked = true
                    liveBatchModel.isSelected = 1
                } else {
                    checkBox.isChecked = liveBatchModel.isSelected.isTrue()
                }
                layout.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_white
                    )
                )

                // A click listener rather than a checked-change one, so only user taps change the
                // count; by the time it runs the CheckBox has already toggled itself.
                checkBox.setOnClickListener {
                    // absoluteAdapterPosition is -1 while the holder is detached or its position
                    // is pending, and the batchList lookup below would fail with it.
                    if (absoluteAdapterPosition < 0) return@setOnClickListener
                    if (liveBatchModel.isSelected.isFalse()) {
                        listener.getSelectedCount()?.let {
                            // At a count of 10 the box is unchecked and the flag pre-flipped; the
                            // flip below then restores it, yet the count still rises by one: past 10,
                            // the host's counter observer tells the user and steps it back.
                            if (listener.getSelectedCount() == 10) {
                                checkBox.isChecked = false
                                liveBatchModel.isSelected =
                                    if (liveBatchModel.isSelected.isFalse()) 1 else 0
                            }
                        }
                        listener.updateSelectedCount(1)
                    } else {
                        listener.updateSelectedCount(-1)
                    }
                    // Example: at a count of 3 an unselected row goes to flag 1, the count to 4,
                    // and its id is added.
                    liveBatchModel.isSelected = if (liveBatchModel.isSelected.isFalse()) 1 else 0
                    // At the cap this reports checked as false, since the box was unchecked above.
                    listener.onBatchChecked(
                        batchList[absoluteAdapterPosition],
                        absoluteAdapterPosition,
                        checkBox.isChecked
                    )
                    // At the cap the flag ends at 0, so the id is not added even though the count
                    // rose.
                    if (liveBatchModel.isSelected.isTrue()) {
                        //add to list
                        selectedIds.add(liveBatchModel.batchId)
                    } else {
                        if (selectedIds.contains(liveBatchModel.batchId)) {
                            //remove from list
                            selectedIds.remove(liveBatchModel.batchId)
                        }
                    }
                }
            } else {
                // Only the whole row gets a click listener here, and it just relays the error
                // string to the host.
                checkBox.isClickable = false
                layout.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.color_ECECEC
                    )
                )
                itemView.setOnClickListener {
                    listener.showMessage(R.string.zoom_batch_course_error)
                }
            }
        }
    }

    fun isSelectionEnabled(): Boolean {
        return selectionEnabled
    }

    fun setSelectionEnabled(selectionEnabled: Boolean) {
        this.selectionEnabled = selectionEnabled
    }

    /**
     * isFreshList true replaces the rows, false appends them; either way every row is rebound.
     */
    fun updateList(
        isFreshList: Boolean,
        liveBatchModelList: ArrayList<ZoomBatchModel>
    ) {
        if (isFreshList) {
            batchList.clear()
        }
        batchList.addAll(liveBatchModelList)
        notifyDataSetChanged()
    }


    /**
     * Returning null from getSelectedCount skips the cap check, so a tap then always selects.
     */
    interface BatchListener {
        fun showMessage(message: Int)
        fun updateSelectedCount(selectedCount: Int)
        fun getSelectedCount(): Int?
        fun onBatchChecked(
            batch: ZoomBatchModel,
            position: Int,
            checked: Boolean
        )
    }
}
