/*
 * Shows coupons in a RecyclerView and keeps one row selected, giving it a blue filled background
 * and reporting taps to a CouponSelectionListener. The list can be appended to or replaced, and
 * either call redraws every row. The selection is a single index that starts at the first row and
 * can also be set from outside.
 */
package app.course.overview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.videostore.overview.CouponsModel
import co.thanos.kftpn.R

class CouponsAdapter(
    private val context: Context,
    private var couponsList: ArrayList<CouponsModel>,
    private var overviewFragmentInteraction: CouponSelectionListener,
) : RecyclerView.Adapter<CouponsAdapter.CouponViewHolder>() {
    /**
     * Index of the highlighted row. It starts at 0, so the first coupon appears selected before
     * any tap, and it is never checked against the list size.
     */
    private var selectedPosition = 0

    class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.coupon_name)
        val discountView: TextView = itemView.findViewById(R.id.coupon_discount)
        val contentView: LinearLayout = itemView.findViewById(R.id.content_coupon)
    }

    override fun getItemCount(): Int = couponsList.size

    /**
     * Appends to the current list. A null argument leaves the list unchanged but still redraws
     * every row.
     */
    fun addCoupons(newCoupons: ArrayList<CouponsModel>?) {
        if (newCoupons != null) {
            couponsList.addAll(newCoupons)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        val coupon = couponsList[position].coupon
        holder.nameView.text = coupon?.code
        holder.discountView.text = coupon?.label
        if (position == selectedPosition) {
            holder.contentView.setBackgroundResource(R.drawable.shape_rectangle_filled_lightblue_outline_blue_r6)
        } else {
            holder.contentView.setBackgroundResource(R.drawable.shape_rectangle_filled_white_outline_gray_r6)
        }
        // Tapping row 3 while row 0 is selected sets the index to 3, redraws rows 0 and 3, and
        // then passes coupon 3 to the listener.
        holder.contentView.setOnClickListener {
            val previousPosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(previousPosition)
            notifyItemChanged(selectedPosition)
            overviewFragmentInteraction.onCouponSelected(couponsList[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.coupon_overview_item, parent, false)
        return CouponViewHolder(itemView)
    }

    /**
     * Stores the caller's list reference rather than a copy, so later addCoupons calls grow that
     * same list. A null argument keeps the old list.
     */
    fun setCoupons(coupons: ArrayList<CouponsModel>?) {
        if (coupons != null) {
            couponsList = coupons
        }
        notifyDataSetChanged()
    }

    /**
     * Moves the highlight without calling the listener, and redraws every row because the previous
     * index is not tracked here.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    interface CouponSelectionListener {
        fun onCouponSelected(coupon: CouponsModel)
    }
}
