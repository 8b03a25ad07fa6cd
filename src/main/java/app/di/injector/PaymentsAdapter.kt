/*
 * Flattens the summary and the three instalment groups into one list of Items in setData, then
 * binds every row as a plain TextView. Taps go out through two optional listeners: a header sends
 * its group, and an instalment sends its FeeTransaction. The listeners are read at tap time, so
 * they may be set before or after the data.
 */
package app.di.injector

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AmountCalculator
import app.util.CommonUtils
import co.thanos.kftpn.R
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel.Data.ResponseData.Summary

/**
 * The payments tab's list: the summary, then the due, upcoming and paid instalments, each group
 * under a header that opens the whole group; an instalment opens its details.
 */
class PaymentsAdapter : RecyclerView.Adapter<PaymentsAdapter.Row>() {

    interface ItemActionListener {
        fun onItemClick(feeTransaction: FeeTransaction)
    }

    /**
     * instalmentType is the group's index: 0 for due, 1 for upcoming, 2 for paid. Headers pass an
     * empty instalmentName.
     */
    interface InstalmentListingListener {
        fun onInstalmentsClick(instalmentType: Int, instalmentGroupName: String, instalmentName: String)
    }

    class Row(val text: TextView) : RecyclerView.ViewHolder(text)

    /** A row: the summary (null type), a group header (no transaction) or an instalment. */
    private class Item(val type: Int?, val transaction: FeeTransaction?)

    private val items = ArrayList<Item>()
    /**
     * Kept apart because the summary Item carries no data; onBindViewHolder reads the amounts from
     * here.
     */
    private var summary: Summary? = null
    private var itemActionListener: ItemActionListener? = null
    private var instalmentListingListener: InstalmentListingListener? = null

    fun setItemActionListener(listener: ItemActionListener) {
        itemActionListener = listener
    }

    fun setInstalmentListingListener(listener: InstalmentListingListener) {
        instalmentListingListener = listener
    }

    /**
     * Rebuilds the whole list, and an empty group gets no header. For example, a summary, two due,
     * no upcoming and one paid give six rows: summary, due header, two instalments, paid header,
     * one instalment.
     */
    fun setData(summary: Summary?, due: List<FeeTransaction>, upcoming: List<FeeTransaction>, paid: List<FeeTransaction>) {
        this.summary = summary
        items.clear()
        if (summary != null) items.add(Item(null, null))
        // The index doubles as the row type, so this order must match GROUPS.
        listOf(due, upcoming, paid).forEachIndexed { type, group ->
            if (group.isNotEmpty()) {
                items.add(Item(type, null))
                group.forEach { items.add(Item(type, it)) }
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * viewType is ignored; every row is the same padded TextView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
        Row(TextView(parent.context).apply { setPadding(32, 24, 32, 24) })

    override fun onBindViewHolder(holder: Row, position: Int) {
        val item = items[position]
        val context = holder.text.context
        val transaction = item.transaction
        // Holders are reused, so without this a summary row would keep the click of the row it
        // last showed.
        holder.text.setOnClickListener(null)
        when {
            item.type == null -> holder.text.text = context.getString(R.string.fee_summary,
                CommonUtils.getInstance().formatPrice(summary?.paidAmount?.toString()),
                CommonUtils.getInstance().formatPrice(summary?.totalAmount?.toString()))
            transaction == null -> {
                val group = context.getString(GROUPS[item.type])
                holder.text.text = group
                holder.text.setOnClickListener { instalmentListingListener?.onInstalmentsClick(item.type, group, "") }
            }
            else -> {
                // The amount shown is the total that AmountCalculator derives from the discounted
                // amount, the tax type and the tax value.
                holder.text.text = context.getString(R.string.instalment_row, transaction.transactionName,
                    CommonUtils.getInstance().formatPrice(AmountCalculator.calculateTotal(transaction.discountedAmount, transaction.taxType, transaction.taxValue).toString()))
                holder.text.setOnClickListener { itemActionListener?.onItemClick(transaction) }
            }
        }
    }

    companion object {
        /**
         * Indexed by the group's type, in the same due, upcoming, paid order as setData.
         */
        private val GROUPS = intArrayOf(R.string.due_instalments, R.string.upcoming_instalments, R.string.paid_instalments)
    }
}
