/*
 * Shows course items as rows with a title, a subtitle and an image, and a tap on a row logs an
 * analytics event and opens that item's deeplink. onCreateViewHolder inflates each row, and its
 * holder attaches one click listener; onBindViewHolder then fills the row for a position. The
 * subtitle is either the subHeading or a phrase built around the item's epoch.
 */
package app.cards.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import co.valmera.app.data.model.wellenia.CourseListingItemModel
import co.thanos.kftpn.R
import java.util.HashMap
import app.util.AppLogger
import app.util.DateFormatter
import app.util.DeeplinkNavigator
import app.util.ViewUtils

class TextListAdapter(private val mContext: Context, private val items: ArrayList<CourseListingItemModel>?, private val sourceScreen: String?, private val courseId:Int) : RecyclerView.Adapter<TextListAdapter.TextListViewHolder>() {
    var selectedCategory: String? = null
    /**
     * A null list gives an empty list.
     */
    override fun getItemCount(): Int = if (items == null) 0 else items.size
    override fun onBindViewHolder(holder: TextListViewHolder, position: Int) {
        val item = items?.get(position)
        holder.titleView.text = item?.heading
        // An epoch of -1 marks an item without a date, which shows subHeading instead. Otherwise
        // the subtitle is text1 (empty if null), then the formatted epoch, then text2: text1
        // "Starts " and text2 " onwards" gives "Starts " + date + " onwards".
        holder.subtitleView.text = if (item == null || item.epoch == -1L) item?.subHeading else (item.text1 ?: "") + DateFormatter.format(item.epoch) + item.text2
        ViewUtils.loadImage(holder.imageView, item?.imageUrl, null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_text_list, parent, false)
        return TextListViewHolder(view)
    }

    inner class TextListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_test_name)
        val subtitleView: TextView = itemView.findViewById(R.id.tv_assignee_name)
        val imageView: ImageView = itemView.findViewById(R.id.imgDoubleQuotes)

        init {
            itemView.setOnClickListener {
                onItemClick(it)
            }
        }

        private fun onItemClick(view: View) {
            // NO_POSITION means the holder is no longer tied to an item, so reading the list at
            // that index is skipped.
            if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return
            // The position is read at click time rather than at bind time, so it matches the item
            // currently shown in the row.
            val item: CourseListingItemModel? = items?.get(absoluteAdapterPosition)
            // Tracking failures are only logged, so the deeplink still opens.
            try {
                val detailsHashMap: HashMap<String, Any> = HashMap()
                item?.heading?.let { detailsHashMap["heading"] = it }
                item?.subHeading?.let { detailsHashMap["sub_heading"] = it }
                item?.subHeadingIcon?.let { detailsHashMap["sub_heading_ICON"] = it }
                item?.imageUrl?.let { detailsHashMap["image_url"] = it }
                item?.emblem?.text?.let { detailsHashMap["text"] = it }

                // The tracked deeplink comes from the emblem, while the navigation below uses the
                // item's own deeplink.
                AnalyticsTracker.trackEvent(mContext, absoluteAdapterPosition, courseId, "text_list_card", null, item?.emblem?.deeplink, null, null, sourceScreen, detailsHashMap)
            }catch (e:Exception){
                AppLogger.logException(e)
            }
            item?.deeplink?.let { DeeplinkNavigator.open(mContext, it, null) }
        }
    }
}
