/*
 * Shows a nullable list of text items as RecyclerView rows, each a coloured heading that opens the
 * item's deeplink when tapped. onBindViewHolder fills the heading by position. Each holder's click
 * listener reads the same list by its current position, logs an analytics event, then navigates.
 */
package app.cards.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import app.util.AppLogger
import app.util.DeeplinkNavigator
import app.util.ViewUtils
import co.valmera.app.data.model.wellenia.StaggeredText.StaggeredTextItemModel
import co.thanos.kftpn.R

class StaggeredTextAdapter(
    private val context: Context,
    private val textList: ArrayList<StaggeredTextItemModel>?,
    private val sourceName: String?,
    private val cacheKey: String?,

    private val sectionIndex: Int
) : RecyclerView.Adapter<StaggeredTextAdapter.StaggeredTextViewHolder>() {

    var filterText: String? = null

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * A null list counts as empty, so no rows are shown.
     */
    override fun getItemCount(): Int = textList?.size ?: 0

    override fun onBindViewHolder(holder: StaggeredTextViewHolder, position: Int) {
        val model = textList?.get(position)
        model?.let {
            holder.headingView.text = it.heading
            // This runs on every bind, so a recycled row gets its text colour set again from the
            // new item.
            ViewUtils.setTextColor(holder.headingView, it.color, "#000000")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StaggeredTextViewHolder {
        val view = inflater.inflate(R.layout.staggered_item, parent, false)
        return StaggeredTextViewHolder(view)
    }

    inner class StaggeredTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headingView: TextView = itemView.findViewById(R.id.heading)

        init {
            itemView.setOnClickListener {
                // NO_POSITION means the row is being removed or the layout is pending, and
                // indexing with it would throw, so the click is ignored.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                try {
                    val model = textList?.get(absoluteAdapterPosition)

                    // Here the heading is passed as its own argument and the extra-fields map is
                    // empty, unlike the carousel card event, which puts the heading inside the
                    // map.
                    AnalyticsTracker.trackEvent(
                        context,
                        absoluteAdapterPosition,
                        sectionIndex,
                        "staggered_text_card",
                        null,
                        model?.deeplink,
                        sourceName,
                        model?.heading,
                        cacheKey,
                        HashMap()
                    )
                } catch (e: Exception) {
                    AppLogger.logException(e)
                }

                // Handle deeplink navigation
                textList?.get(absoluteAdapterPosition)?.deeplink?.let { deeplink ->
                    DeeplinkNavigator.navigate(context, deeplink)
                }
            }
        }
    }
}
