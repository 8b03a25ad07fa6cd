/*
 * Binds a RecyclerView of stats tiles. Each text or icon view is shown only when its field is
 * non-null. The background uses an image, or else a colour, or else is hidden. Each view holder
 * attaches its click listener once, and the tile is looked up by its binding position when the
 * click happens. A click logs a tile analytics event. It also logs a second grow event when a
 * SCREEN_GROW tile points to the marketing collateral screen. Finally it opens the tile's deeplink
 * if it has one.
 */
package app.cards.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.util.AppLogger
import app.util.CommonUtils
import app.util.DeeplinkNavigator
import app.util.ViewUtils
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesItem
import co.thanos.kftpn.R.id as ViewIds
import com.otpless.R
import extensions.isNotNull
import extensions.orFalse
import extensions.toVisibility
import analytics.AnalyticsTracker
import java.util.ArrayList
import java.util.HashMap

class StatsTilesAdapter(mContext: Context, private val items: ArrayList<StatsTilesItem>?, private val sourceName: String?, private val sectionId: Int, private val pageName: String?) : RecyclerView.Adapter<StatsTilesAdapter.StatsTileViewHolder>() {

    /**
     * The inflater is created once from the constructor context and reused for every row.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(mContext)
    private val context: Context = mContext;
    private var screenName: String? = null;

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: StatsTileViewHolder, position: Int) {
        val item = items?.get(position)
        // Visibility is set on every bind, so a recycled row hides views the new item lacks. An
        // empty but non-null string still counts as present. Text is written only when the field
        // is non-null, so a hidden view may keep old text.
        holder.title.visibility = item?.heading.isNotNull().orFalse().toVisibility()
        if (item?.heading.isNotNull()) {
            holder.title.text = item?.heading
            ViewUtils.setTextColor(holder.title, item?.headingColor, ViewUtils.getColorHex(context, R.color.white))
        }
        holder.subHeading.visibility = item?.subHeading.isNotNull().orFalse().toVisibility()
        if (item?.subHeading.isNotNull()) {
            holder.subHeading.text = item?.subHeading
            ViewUtils.setTextColor(holder.subHeading, item?.subHeadingColor, ViewUtils.getColorHex(context, R.color.white))
        }
        holder.subHeading1.visibility = item?.subHeading1.isNotNull().orFalse().toVisibility()
        if (item?.subHeading1.isNotNull()) {
            holder.subHeading1.text = item?.subHeading1
            ViewUtils.setTextColor(holder.subHeading1, item?.subHeading1Color, ViewUtils.getColorHex(context, R.color.white))
        }
        holder.moveForward.visibility = item?.footerIcon.isNotNull().orFalse().toVisibility()
        if (item?.footerIcon.isNotNull()) {
            ViewUtils.loadImage(holder.moveForward, item?.footerIcon, null)
        }
        holder.circleIcon.visibility = item?.iconUrl.isNotNull().orFalse().toVisibility()
        if (item?.iconUrl.isNotNull()) {
            ViewUtils.loadImage(holder.circleIcon, item?.iconUrl, null)
        }
        // Priority is imageUrl, then bgColor, then hidden. When both are set, the image is loaded
        // and bgColor is ignored.
        if (item?.imageUrl.isNotNull()) {
            holder.bgImage.isVisible = true
            ViewUtils.loadImage(holder.bgImage, item?.imageUrl, null)
        } else if (item?.bgColor.isNotNull()) {
            holder.bgImage.isVisible = true
            // Clears any image left from a recycled row so the background colour is not covered.
            holder.bgImage.setImageDrawable(null)
            ViewUtils.setBackgroundColor(
                holder.bgImage,
                item?.bgColor,
                "#FF7B7B"
            )
        } else {
            holder.bgImage.isVisible = false
        }
    }

    private fun handleItemClick(holder: StatsTileViewHolder, v: View) {
        // NO_POSITION means the holder is no longer bound to an item, so the click is ignored.
        if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return
        val item: StatsTilesItem? = items?.get(holder.bindingAdapterPosition)
        val deeplinkModel: DeeplinkModel? = item?.deeplink
        // This looks up the same item a second time. It is used for the analytics attributes.
        val item1: StatsTilesItem? = items?.get(holder.bindingAdapterPosition)
        // A failure while building or sending the event is logged, and navigation below still
        // runs.
        try {
            val attributeInfo = HashMap<String, Any>()
            item1?.heading?.let {
                attributeInfo["heading"] = it
            }
            item1?.subHeading?.let {
                attributeInfo["sub_heading"] = it
            }
            // The event uses absoluteAdapterPosition, while the item was found with
            // bindingAdapterPosition. The two differ only when this adapter sits inside another
            // adapter such as ConcatAdapter.
            AnalyticsTracker.trackEvent(
                v.context, holder.absoluteAdapterPosition, sectionId, "stats_tiles_card", null, item1?.deeplink,
                sourceName, null, pageName, attributeInfo
            )
        } catch (e: Exception) {
            AppLogger.logException(e)
        }

        // String?.equals returns false for a null receiver, so a tile without a deeplink or screen
        // never gets the grow event.
        if (sourceName == "SCREEN_GROW" && deeplinkModel?.screen.equals(
                "SCREEN_MARKETING_COLLATERAL"
            )
        ) {
            // paramOne "1" selects the videos action. Any other value, including null, selects
            // posters.
            val action = if (deeplinkModel?.paramOne.equals("1"))
                "Edit & Share Videos click"
            else
                "Edit & Share Posters click"

            val attributeInfo = HashMap<String, Any>()
            attributeInfo["action"] = action

            attributeInfo["screen_name"] = "growth"
            // The tutor id is attached only when it is not -1. It is read twice from CommonUtils.
            if (CommonUtils.getInstance().getCurrentTutorId(v.context) != -1) {
                attributeInfo["tutor_id"] =
                    CommonUtils.getInstance().getCurrentTutorId(v.context)
            }

            AnalyticsTracker.trackEvent(
                "grow_tiles_card",
                attributeInfo, v.context
            )
        }
        // A tile without a deeplink only reports analytics.
        if (deeplinkModel != null) {
            DeeplinkNavigator.openDeeplink(
                context, deeplinkModel, null
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatsTileViewHolder {
        // The layout is named with its full package because R in this file is imported from
        // com.otpless and is used for R.color.white.
        val view = inflater.inflate(co.thanos.kftpn.R.layout.item_stats_tiles_new, parent, false)
        return StatsTileViewHolder(view)
    }

    inner class StatsTileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardTilesLayout: CardView = itemView.findViewById(ViewIds.card_tiles_layout)
        val container: ConstraintLayout = itemView.findViewById(ViewIds.ll_container)
        val mainContent: LinearLayout = itemView.findViewById(ViewIds.ll_main_content)
        val bgImage: ImageView = itemView.findViewById(ViewIds.iv_bg_image)
        val circleIcon: ImageView = itemView.findViewById(ViewIds.iv_circle_icon)
        val title: TextView = itemView.findViewById(ViewIds.tv_title_course)
        val subHeading: TextView = itemView.findViewById(ViewIds.tv_sub_heading)
        val subHeading1: TextView = itemView.findViewById(ViewIds.tv_sub_heading_1)
        val moveForward: ImageView = itemView.findViewById(ViewIds.iv_move_forward)
        val bottomIcon: ImageView = itemView.findViewById(ViewIds.iv_bottom_icon)

        /**
         * Set once per holder rather than in onBindViewHolder. The item is resolved at click time,
         * so a recycled holder still opens the tile it currently shows.
         */
        init {
            itemView.setOnClickListener { v ->
                handleItemClick(
                    this, v
                )
            }
        }
    }

    fun setScreenName(screenName: String?) {
        this.screenName = screenName
    }
}
