/*
 * Binds BatchProgressModel rows into item_batch_progress views. The list passed in is read
 * directly, so changes to it show only after the owner notifies the adapter.
 */
package app.eldedex

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.thanos.kftpn.R

/**
 * A student's batches with their attendance progress; taps and the options menu go to [listener].
 */
class BatchesAdapter(
    private val batches: ArrayList<BatchProgressModel>,
    private val hasManagePermission: Boolean,
    private val listener: ItemListener?
) : RecyclerView.Adapter<BatchViewHolder>() {

    /**
     * The manage permission comes from the constructor and is fixed per holder when the holder is
     * created, so every row gets the same value.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchViewHolder =
        BatchViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_batch_progress, parent, false), hasManagePermission)

    /**
     * The same listener, possibly null, is handed to each holder at bind time together with that
     * row's model.
     */
    override fun onBindViewHolder(holder: BatchViewHolder, position: Int) = holder.bind(batches[position], listener)

    override fun getItemCount(): Int = batches.size

    interface ItemListener {
        fun onItemClick(hasPermission: Boolean, batchCode: String?)

        /**
         * The row's id, code, active flag and creation date are passed as plain values, each
         * possibly null.
         */
        fun onOptionsClick(batchId: Int?, batchCode: String?, isActive: Int?, createdDate: String?)
    }
}
