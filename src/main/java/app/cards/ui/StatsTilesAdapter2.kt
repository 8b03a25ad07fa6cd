/*
 * Renders stats tiles in a RecyclerView. onBindViewHolder shows each text line and the footer icon
 * only when it has text, and picks the background from the image URL, then the colour, or else
 * hides it. Each holder registers one click listener when it is created and looks up its item
 * through bindingAdapterPosition at click time, so recycled holders act on their current item. A
 * click records an analytics event with screenName and source, then opens the item's deeplink. A
 * null list gives zero tiles.
 */
package app.cards.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesItem
import co.thanos.kftpn.R.id as ViewIds
import com.otpless.R
import analytics.AnalyticsTracker
import extensions.hasText
import extensions.toVisibility
import app.util.AppLogger
import app.util.DeeplinkRouter
import extensions.getColorCompat
import extensions.loadImage
import extensions.setBackgroundColor
import extensions.setTextColor

class StatsTilesAdapter2(
    mContext: Context,
    private val items: ArrayList<StatsTilesItem>?,
    private val source: String?,
    private val sectionIndex: Int
) : RecyclerView.Adapter<StatsTilesAdapter2.StatsTilesViewHolder>() {

    private val context: Context = mContext
    /**
     * screenName is read on every click, so a value set after the adapter is created still reaches
     * analytics.
     */
    var screenName: String? = null

    /**
     * The inflater is created once from the constructor context and reused for every row.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun onBindViewHolder(holder: StatsTilesViewHolder, position: Int) {
        val item = items?.get(position)
        // Visibility is set on every bind because holders are recycled: a tile without a heading
        // must hide a view that a previous item left visible.
        holder.headingText.visibility = item?.heading.hasText().toVisibility()
        if (item?.heading.hasText()) {
            holder.headingText.text = item?.heading
            // The white resource is the colour used when headingColor does not supply one.
            holder.headingText.setTextColor(item?.headingColor, context.getColorCompat(R.color.white))
        }

        holder.subHeadingText.visibility = item?.subHeading.hasText().toVisibility()
        if (item?.subHeading.hasText()) {
            holder.subHeadingText.text = item?.subHeading
            holder.subHeadingText.setTextColor(item?.subHeadingColor, context.getColorCompat(R.color.white))
        }

        holder.subHeading1Text.visibility = item?.subHeading1.hasText().toVisibility()
        if (item?.subHeading1.hasText()) {
            holder.subHeading1Text.text = item?.subHeading1
            holder.subHeading1Text.setTextColor(item?.subHeading1Color, context.getColorCompat(R.color.white))
        }

        // The footer icon follows the same rule as the text lines: it is hidden unless footerIcon
        // has text.
        holder.moveForwardIcon.visibility = item?.footerIcon.hasText().toVisibility()
        if (item?.footerIcon.hasText()) {
            holder.moveForwardIcon.loadImage(item?.footerIcon, null)
        }

        // The image takes priority over the colour. For example, an item with a blank imageUrl and
        // bgColor "#1E88E5" takes the colour branch, and with neither field it hides bgImage.
        if (item?.imageUrl.hasText()) {
            holder.bgImage.visibility = View.VISIBLE
            holder.bgImage.loadImage(item?.imageUrl, null)
        } else {
            if (item?.bgColor.hasText()) {
                holder.bgImage.visibility = View.VISIBLE
                // The drawable is cleared so an image from a recycled tile does not cover the new
                // background colour.
                holder.bgImage.setImageDrawable(null)
                holder.bgImage.setBackgroundColor(item?.bgColor, "#FF7B7B")
            } else {
                holder.bgImage.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatsTilesViewHolder {
        // The layout is qualified with the app package because R in this file is imported from
        // another package.
        return StatsTilesViewHolder(
            inflater.inflate(
                co.thanos.kftpn.R.layout.item_dynamic_card_free_content,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * The holder is inner, so its click handler can read the adapter's items, sectionIndex,
     * screenName and source.
     */
    inner class StatsTilesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cardTiles: CardView = view.findViewById(ViewIds.card_tiles_layout)
        val llContainer: ConstraintLayout = view.findViewById(ViewIds.ll_container)
        val bgImage: ImageView = view.findViewById(ViewIds.iv_bg_image)
        val headingText: TextView = view.findViewById(ViewIds.tv_title_course)
        val subHeadingText: TextView = view.findViewById(ViewIds.tv_sub_heading)
        val subHeading1Text: TextView = view.findViewById(ViewIds.tv_sub_heading_1)
        val moveForwardIcon: ImageView = view.findViewById(ViewIds.iv_move_forward)

        init {
            // The listener is set once per holder in init rather than on each bind, which is why
            // the item is resolved at click time.
            view.setOnClickListener { onItemClick(view, it) }
        }

        private fun onItemClick(view: View, clickedView: View) {
            // NO_POSITION occurs when the holder has been removed or its data change is not yet
            // laid out; such clicks are ignored.
            if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
            try {
                val item = items?.get(bindingAdapterPosition)
                val eventMetaMap = hashMapOf<String, Any>()
                item?.heading?.let { eventMetaMap["heading"] = it }
                item?.subHeading?.let { eventMetaMap["sub_heading"] = it }

                AnalyticsTracker.trackEvent(
                    view.context,
                    bindingAdapterPosition,
                    sectionIndex,
                    "stats_tiles_horizontal_card",
                    null,
                    item?.deeplink,
                    null,
                    screenName,
                    source,
                    eventMetaMap
                )
            } catch (ex: Exception) {
                AppLogger.logException(ex)
            }

            // navigation runs even if tracking failed
            items?.get(bindingAdapterPosition)?.deeplink?.let {
                // Navigation uses the adapter's context, while tracking above uses the clicked
                // view's context.
                DeeplinkRouter.openDeeplink(context, it, null)
            }
        }
    }
}
