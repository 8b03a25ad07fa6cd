/*
 * Builds one ViewPager page per live class from item_live_classes. Each page shows a heading, a
 * thumbnail, one label chip and three emblem chips, and has a click handler that reports analytics
 * and opens the class deeplink. instantiateItem adds each page view to the container and returns
 * the view itself as the page key. isViewFromObject compares by identity for that reason, and
 * destroyItem removes the same view. The chip binders hide a chip whose label is null or has empty
 * text. They catch and log any exception thrown while filling it.
 */
package app.cards.ui

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.viewpager.widget.PagerAdapter
import app.wellenia.ui.WelleNiaView
import app.util.AppLogger
import app.util.DateFormatter
import app.util.DeeplinkNavigator
import app.util.ViewUtils
import co.valmera.app.data.model.wellenia.LiveClassResponse
import co.valmera.app.data.model.videostore.course.Label
import co.thanos.kftpn.R
import analytics.AnalyticsTracker
import java.util.HashMap

class LiveClassPagerAdapter(
    mContext: Context,
    private val renleRel: ArrayList<LiveClassResponse>?,
    private val clickListener: WelleNiaView?,
    private val screenName: String?,
    private val sectionId: Int
) :
    PagerAdapter() {

    private val context: Context = mContext;
    private var screenSource: String? = null;

    /**
     * A null list yields zero pages.
     */
    override fun getCount(): Int = renleRel?.size ?: 0

    /**
     * The key returned by instantiateItem is the page view itself, so identity is the correct
     * match.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        // Inflated without attaching, because the page is added to the container explicitly below.
        // ViewPager expects instantiateItem to do that.
        val layout = inflater.inflate(
            R.layout.item_live_classes,
            collection, false
        )
        val viewGroup = layout as ViewGroup
        // With a null list, the page is still added but stays empty and has no click listener.
        renleRel?.get(position)?.let { liveClass ->
            viewGroup.findViewById<TextView>(R.id.heading).text = liveClass.heading
            val thumbnail = viewGroup.findViewById<ImageView>(R.id.iv_thumbnail)
            ViewUtils.loadImage(
                thumbnail, liveClass.imageUrl,
                null
            )

            // The model fields shift by one: emblem1 fills the label chip, and emblem2, emblem3
            // and emblem4 fill emblem slots 1, 2 and 3.
            val label = liveClass.emblem1

            val llLabel : LinearLayout = viewGroup.findViewById(R.id.llLabel)
            val tvLabel: TextView = viewGroup.findViewById(R.id.tv_label)
            bindLabel(
                label, llLabel, tvLabel
            )
            val emblem1 = liveClass.emblem2

            val llEmblem1 : LinearLayout = viewGroup.findViewById(R.id.llEmblem1)
            val tvEmblem1 : TextView = viewGroup.findViewById(R.id.tv_emblem1)
            val ivLabel1: ImageView = viewGroup.findViewById(R.id.iv_emblem1)
            bindEmblem(
                emblem1, llEmblem1, tvEmblem1, ivLabel1
            )
            val emblem2: Label? = liveClass.emblem3

            val llEmblem2: LinearLayout = viewGroup.findViewById(R.id.llEmblem2)
            val tvEmblem2: TextView = viewGroup.findViewById(R.id.tv_emblem2)
            val ivLabel2: ImageView = viewGroup.findViewById(R.id.iv_emblem2)

            bindEmblem(
                emblem2, llEmblem2, tvEmblem2, ivLabel2
            )

            val emblem3 = liveClass.emblem4
            val llEmblem3: LinearLayout = viewGroup.findViewById(R.id.llEmblem3)
            val tvEmblem3: TextView = viewGroup.findViewById(R.id.tv_emblem3)
            val ivLabel3: ImageView = viewGroup.findViewById(R.id.iv_emblem3)
            bindEmblem(
                emblem3, llEmblem3, tvEmblem3, ivLabel3
            )
            // The page position is captured for the analytics event.
            viewGroup.setOnClickListener { onLiveClassClick(liveClass, position, it) }
        }
        collection.addView(viewGroup)
        return viewGroup
    }



    /**
     * The heading goes into the event attributes only when it is non-null. The event is always
     * tracked. Navigation happens only when the card has a deeplink, so a card without one only
     * reports the click.
     */
    private fun onLiveClassClick(liveClass: LiveClassResponse, position: Int, view: View) {
        liveClass.let { card ->
            val attributeMap: HashMap<String, Any> = HashMap<String, Any>()
            card.heading?.let {
                attributeMap["heading"] = it
            }
            AnalyticsTracker.trackEvent(
                context, position, sectionId,
                "live_session_card", null, card.deeplink, null,
                null, screenName, attributeMap
            )
            card.deeplink?.let { deeplinkModel ->
                DeeplinkNavigator.openDeeplink(
                    context, deeplinkModel, null
                )
            }
        }
    }

    fun bindLabel(label: Label?, llLabel : LinearLayout, tvLabel: TextView) {
        try {
            // The chip is made visible before its colour is parsed. If Color.parseColor throws on
            // an unparsable colour, the catch logs the error and the chip stays visible with its
            // text not yet set.
            if (label != null && !TextUtils.isEmpty(label.text)) {
                llLabel.isVisible = true
                ViewUtils.tintDrawable(
                    llLabel.background,
                    Color.parseColor(
                        label.bgColor
                    )
                )
                tvLabel.text = label.text
                ViewUtils.setTextColor(tvLabel, label.color, "#FFFFFF")
            } else {
                llLabel.isVisible = false
            }
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    fun bindEmblem(label: Label?, llLabel: LinearLayout, tvLabel: TextView, ivLabel: ImageView?) {
        try {
            if (label != null && !TextUtils.isEmpty(label.text)) {
                // The icon appears only when iconUrl is non-empty. Otherwise it is hidden, so a
                // reused slot does not keep an old icon.
                if (!TextUtils.isEmpty(label.iconUrl)) {
                    ivLabel?.isVisible = true
                    ViewUtils.loadImage(
                        ivLabel, label.iconUrl, null
                    )
                } else {
                    // The !! throws when the view is null, and the catch below would log it. Every
                    // caller here passes a non-null view.
                    ivLabel!!.isVisible = false
                }
                llLabel.isVisible = true
                ViewUtils.tintDrawable(
                    llLabel.background,
                    Color.parseColor(label.bgColor)
                )
                // Plain text is used only when both epochs are null. If either one is set, the
                // chip shows a date range that starts with label.txt (not label.text).
                if (label.epoch1 == null && label.epoch2 == null) {
                    tvLabel.text = label.text
                } else {
                    bindDateRange(tvLabel, label.txt, label.epoch1, label.epoch2)
                }
                ViewUtils.setTextColor(tvLabel, label.color, "#DE000000")
            } else {
                llLabel.isVisible = false
            }
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    /**
     * Builds the prefix, then the from date-time, then " - " and the to date-time. Each date-time
     * fills comma_separated_full_date_time with the formatted date and time. For example, with
     * only from set, the text is the prefix plus one date-time. With only to set, the text starts
     * with the prefix and " - ". With neither set, only the prefix or an empty string remains.
     */
    fun bindDateRange(tvDate: TextView, textPrefix: String?, from: Long?, to: Long?) {
        var dateRange: String = ""
        if (textPrefix != null) {
            dateRange += textPrefix
        }
        from?.let {
            val fromDateTime = String.format(
                tvDate.context.getString(R.string.comma_separated_full_date_time),
                DateFormatter.formatDate(it, DateFormatter.DATE_FORMAT),
                DateFormatter.formatDate(it, DateFormatter.TIME_FORMAT)
            )
            dateRange += fromDateTime
        }
        to?.let {
            val toDateTime = String.format(
                tvDate.context.getString(R.string.comma_separated_full_date_time),
                DateFormatter.formatDate(it, DateFormatter.DATE_FORMAT),
                DateFormatter.formatDate(it, DateFormatter.TIME_FORMAT)
            )
            dateRange += " - $toDateTime"
        }
        tvDate.text = dateRange
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        // Removes the view that instantiateItem added for this position.
        container.removeView(view as View)
    }

    fun setScreenSource(screenSource: String?) {
        this.screenSource = screenSource
    }
}
