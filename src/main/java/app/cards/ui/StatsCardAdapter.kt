/*
 * Binds stats card items to the stats_item layout, showing heading and subheading and hiding the
 * footer texts, emblem and footer icon whenever their values are null or empty. Tapping an item
 * reads its position at click time, reports an analytics event carrying the card position, screen
 * name, the query from setQuery, and the item's heading and subheading, then follows the item's
 * deeplink if it has one. On one screen name, the heading and subheading are first copied into
 * that deeplink's parameters.
 */
package app.cards.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.wellenia.StatsCard.StatsCardItemModel
import co.thanos.kftpn.R
import analytics.AnalyticsTracker
import app.util.AppLogger
import app.util.DeeplinkNavigator
import app.util.ViewUtils

/**
 * A null items list shows zero items.
 */
class StatsCardAdapter(
    mContext: Context,
    private val items: ArrayList<StatsCardItemModel>?,
    private val cardType: Int,
    private val screenName: String?,
    private val cardPosition: Int
) :
        RecyclerView.Adapter<StatsCardAdapter.StatsViewHolder>() {

    private val context: Context
    private val inflater: LayoutInflater
    /**
     * Set by setQuery and sent with every click's analytics event.
     */
    private var query: String? = null

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: StatsViewHolder, position: Int) {
        val model = items?.get(position)
        holder.headingView.text = model?.heading
        holder.subHeadingView.text = model?.subHeading

        holder.footerHeading1View.text = model?.footer?.heading1

        // Every optional view is set both VISIBLE and GONE, because recycled holders keep the
        // visibility of the item they showed before. The model's color is passed together with a
        // fixed default color string.
        if (model?.footer?.heading2.isNullOrEmpty().not()) {
            holder.footerHeading2View.visibility = View.VISIBLE
            holder.footerHeading2View.text = model?.footer?.heading2
            ViewUtils.setTextColor(holder.footerHeading2View, model?.footer?.headingColor2, "#99000000")
        } else {
            holder.footerHeading2View.visibility = View.GONE
        }
        if (model?.footer?.heading1.isNullOrEmpty().not()) {
            holder.footerHeading1View.visibility = View.VISIBLE
            holder.footerHeading1View.text = model?.footer?.heading1
            ViewUtils.setTextColor(holder.footerHeading1View, model?.footer?.headingColor1, "#00E700")
        } else {
            holder.footerHeading1View.visibility = View.GONE
        }

        // The emblem is loaded only when its icon URL is non-empty, otherwise hidden.
        if (model?.emblem?.icon.isNullOrEmpty().not()) {
            holder.emblemView.visibility = View.VISIBLE
            ViewUtils.loadImage(holder.emblemView, model?.emblem?.icon, null)
        } else {
            holder.emblemView.visibility = View.GONE
        }

        if (model?.footer?.iconUrl.isNullOrEmpty().not()) {
            holder.footerIconView.visibility = View.VISIBLE
            ViewUtils.loadImage(holder.footerIconView, model?.footer?.iconUrl, null)
        } else {
            holder.footerIconView.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatsViewHolder {
        // Inflated with the parent but not attached, so the layout's own params apply.
        val view = inflater.inflate(R.layout.stats_item, parent, false)
        return StatsViewHolder(view)
    }

    init {
        this.context = mContext
        this.inflater = LayoutInflater.from(mContext)
    }

    fun setQuery(query: String?) {
        this.query = query
    }

    inner class StatsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headingView = itemView.findViewById<TextView>(R.id.tv_stats)
        val subHeadingView = itemView.findViewById<TextView>(R.id.tv_no_stats)
        val footerIconView = itemView.findViewById<ImageView>(R.id.imview1)
        val footerHeading1View = itemView.findViewById<TextView>(R.id.tv_percent)
        val footerHeading2View = itemView.findViewById<TextView>(R.id.tv_tag)
        val emblemView = itemView.findViewById<ImageView>(R.id.icon)

        init {
            // Set once per holder; the position is looked up on each click, so it follows whatever
            // item the holder is bound to.
            itemView.setOnClickListener {
                // Clicks during removal or layout changes, when there is no position, are ignored.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val model = items?.get(absoluteAdapterPosition)
                // An analytics failure is only logged and does not stop navigation below.
                try {
                    val properties = HashMap<String, Any>()
                    model?.heading?.let {
                        properties["heading"] = it
                    }
                    model?.subHeading?.let {
                        properties["sub_heading"] = it
                    }
                    AnalyticsTracker.trackEvent(
                            context,
                            absoluteAdapterPosition,
                            cardPosition,
                            "stats_card",
                            null,
                            model?.deeplink,
                            null,
                            query,
                            screenName,
                            properties
                    )
                } catch (e: Exception) {
                    AppLogger.w(e)
                }
                // Matched ignoring case. This writes into the shared model's deeplink, so the
                // values persist for later clicks; a null heading or subheading becomes the string
                // "null".
                if (screenName.equals("coupon_student_list_cache", true)) {
                    if (screenName != null && items != null && items?.get(absoluteAdapterPosition) != null && items?.get(absoluteAdapterPosition)?.deeplink != null) {
                        items?.get(absoluteAdapterPosition)?.deeplink?.apply {
                            this.paramFour = items.get(absoluteAdapterPosition).heading.toString()
                            this.paramFive = items.get(absoluteAdapterPosition).subHeading.toString()
                        }

                    }
                }
                // Items without a deeplink only report analytics.
                items?.get(absoluteAdapterPosition)?.deeplink?.let {
                    DeeplinkNavigator.navigate(context, it, null)
                }
            }
        }
    }
}
