/*
 * Shows coupon price rows in a RecyclerView, each with a label and an amount plus optional
 * styling. setItems swaps the backing list and redraws everything. onCreateViewHolder inflates the
 * row layout, and onBindViewHolder passes each CouponPriceDetail to PriceViewHolder.bind. bind
 * turns the detail's string fields for weight, size and line into typefaces, text sizes and which
 * of two divider layouts is shown, matching them against the nested enums' values.
 */
package app.bundle.recommend

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.videostore.overview.CouponPriceDetail
import co.thanos.kftpn.R

class PriceDetailAdapter : RecyclerView.Adapter<PriceDetailAdapter.PriceViewHolder>() {

    /**
     * Points at the same list passed to setItems, not a copy, so the caller and the adapter share
     * it.
     */
    private var items = arrayListOf<CouponPriceDetail>()



    override fun onBindViewHolder(holder: PriceViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_recommend_price_adapter , parent, false)
        return PriceViewHolder(view)

    }

    /**
     * A null argument is ignored and the current rows stay. Otherwise the whole list is replaced
     * and every row is rebound, since notifyDataSetChanged reports no finer change.
     */
    fun setItems(items: ArrayList<CouponPriceDetail>?) {
        if (items != null) {
            this.items = items
            notifyDataSetChanged()
        }
    }



    inner class PriceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each style field is applied only when it is non-null, so a null field leaves this
         * recycled row with the style from its last bind. Weight is bold only for "bold"; any
         * other string gives normal. Size maps small, medium and large to 12, 14 and 16 sp, and
         * any other string leaves the size unchanged. Line shows the dotted or the solid divider,
         * and any other string hides both.
         */
        @SuppressLint("SetTextI18n")
        fun bind(priceDetail: CouponPriceDetail) {
            val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
            val tvAmount: TextView = itemView.findViewById(R.id.tvAmount)
            val ivIcon: LinearLayout = itemView.findViewById(R.id.dotted_division)
           val ivDivision: LinearLayout = itemView.findViewById(R.id.division)
            tvTitle.text = priceDetail.label
            tvAmount.text = priceDetail.value

            priceDetail.fontWeight?.let {
                when (it) {
                    FontWeight.BOLD.value -> {
                        tvTitle.setTypeface(null, Typeface.BOLD)
                        tvAmount.setTypeface(null, Typeface.BOLD)
                    }
                    else -> {
                        tvTitle.setTypeface(null, Typeface.NORMAL)
                        tvAmount.setTypeface(null, Typeface.NORMAL)
                    }
                }
            }

            priceDetail.fontSize?.let {
                when (it) {
                    FontSize.SMALL.value -> {
                        tvTitle.textSize = 12f
                        tvAmount.textSize = 12f
                    }
                    FontSize.MEDIUM.value -> {
                        tvTitle.textSize = 14f
                        tvAmount.textSize = 14f
                    }
                    FontSize.LARGE.value -> {
                        tvTitle.textSize = 16f
                        tvAmount.textSize = 16f
                    }
                }
            }

            priceDetail.line?.let {
                when (it) {
                    // Matches only the exact string held by LineStyle.DOTTED, so the incoming
                    // value must equal it for the dotted divider to appear.
                    LineStyle.DOTTED.value -> {
                        ivIcon.visibility = View.VISIBLE
                        ivDivision.visibility = View.GONE

                    }
                    LineStyle.SOLID.value -> {
                        ivIcon.visibility = View.GONE
                        ivDivision.visibility = View.VISIBLE
                    }
                    else -> {
                        ivIcon.visibility = View.GONE
                        ivDivision.visibility = View.GONE
                    }
                }
            }
        }

    }


    /**
     * Only the value strings are used, compared with the CouponPriceDetail style fields in bind.
     */
    enum class FontWeight(val value: String) {
        BOLD("bold"),
        NORMAL("normal")
    }

    enum class FontSize(val value: String) {
        SMALL("small"),
        MEDIUM("medium"),
        LARGE("large")
    }


    enum class LineStyle(val value: String) {
        DOTTED("doted"),
        SOLID("solid")
    }
}
