/*
 * Shows a nullable list of carousel card models as RecyclerView rows, each with a heading, a star
 * icon, a thumbnail and an optional coloured label tag. onCreateViewHolder picks one of two
 * layouts from cacheKey, and onBindViewHolder fills the views by position. Each holder's click
 * listener reads the same list by its current position. It logs an analytics event, opens the
 * card's deeplink if there is one, and then calls callback.showDialog with filterText.
 */
package app.cards.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import app.wellenia.ui.DeeplinkActionsView
import app.util.AppConstants
import app.util.AppLogger
import app.util.DeeplinkNavigator
import app.util.ViewUtils
import co.valmera.app.data.model.wellenia.CarouselFeaturedCardContentModel
import co.thanos.kftpn.R

class CarouselAdapter(
    private val context: Context,
    private val items: ArrayList<CarouselFeaturedCardContentModel>?,
    private val cardType: Int,
    private val cacheKey: String?,
    private val sourceName: String?,
    private val callback: DeeplinkActionsView,
    private val sectionIndex: Int
) : RecyclerView.Adapter<CarouselAdapter.CarouselViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Set from outside the adapter; whatever it holds at click time, including null, is what
     * callback.showDialog receives.
     */
    var filterText: String? = null

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: CarouselViewHolder, position: Int) {
        val currentItem = items?.get(position)
        currentItem?.let {
            holder.headingView.text = it.footer?.heading

            // Load Image
            ViewUtils.loadImage(holder.starIcon, it.starUrl)
            ViewUtils.loadImage(holder.thumbnailView, it.url, R.drawable.course_placeholder)

            // Load Label Tag
            val tag = it.tag
            // A tag whose heading is null or empty hides the label just like a missing tag.
            if (tag != null && !tag.heading.isNullOrEmpty()) {
                // Visibility is set in both branches because holders are recycled; without the
                // GONE branch, a row reused from a tagged card would keep the old label.
                holder.labelLayout.visibility = View.VISIBLE
                holder.labelView.text = tag.heading
                ViewUtils.setTextColor(holder.labelView, tag.color, "#FFFFFF")
                ViewUtils.setBackgroundColor(holder.labelView, tag.bgColor, "#FF5454")
                ViewUtils.setImageTint(holder.triangleView, tag.bgTriangleColor, "#FF5454")
            } else {
                holder.labelLayout.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselViewHolder {
        // Five exact cache keys get the course layout, and any other key, including null, gets
        // item_trending; for example "carousal_purchased_cache" inflates item_trending_for_course.
        // Both layouts need every id the holder looks up, or its non-null fields fail.
        val layout = if (cacheKey == "personalHomeScreenPurchasedCourseCache" ||
            cacheKey == "carousal_purchased_cache" ||
            cacheKey == "recommended_student_cache" ||
            cacheKey == "global_tutor_top_selling_cache" ||
            cacheKey == "global_tutor_recommended_cache"
        ) {
            R.layout.item_trending_for_course
        } else {
            R.layout.item_trending
        }
        return CarouselViewHolder(inflater.inflate(layout, parent, false))
    }

    inner class CarouselViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headingView: TextView = itemView.findViewById(R.id.tv_heading)
        val labelView: TextView = itemView.findViewById(R.id.tv_label_text)
        val starIcon: ImageView = itemView.findViewById(R.id.img_star_icon)
        val thumbnailView: ImageView = itemView.findViewById(R.id.img_thumbnail)
        val triangleView: ImageView = itemView.findViewById(R.id.iv_left_label_triangle)
        val labelLayout: LinearLayout = itemView.findViewById(R.id.ll2)

        init {
            itemView.setOnClickListener {
                // The position is NO_POSITION while the row is being removed or a layout is
                // pending, and reading the list with it would throw, so the click is dropped.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // Analytics errors are caught and logged so they never stop the navigation and
                // dialog steps below.
                try {
                    val currentItem = items?.get(absoluteAdapterPosition)
                    // Only non-null values go into the map, so a card without a heading or image
                    // URL sends fewer keys.
                    val templateFields = HashMap<String, Any>()

                    // Extract data for AnalyticsTracker
                    currentItem?.footer?.heading?.let { templateFields["heading"] = it }
                    currentItem?.url?.let { templateFields["image_url"] = it }

                    AnalyticsTracker.trackEvent(
                        context,
                        absoluteAdapterPosition,
                        sectionIndex,
                        "image_carousel_title_tag_card",
                        null,
                        currentItem?.deeplink,
                        sourceName,
                        null,
                        cacheKey,
                        templateFields
                    )
                } catch (e: Exception) {
                    AppLogger.logException(e)
                }

                // Deeplink Navigation
                items?.get(absoluteAdapterPosition)?.deeplink?.let { deeplink ->
                    deeplink.clickSource = ViewUtils.getClickSource(sourceName, "recommended_student_cache")
                    deeplink.paramSource = sourceName
                    DeeplinkNavigator.navigate(context, deeplink)
                }


                // Runs on every accepted click, whether or not the card had a deeplink or the
                // analytics call failed.
                callback.showDialog(filterText, AppConstants.CardType.IMAGE_CAROUSEL_TITLE_TAG.name)




            }
        }
    }
}
