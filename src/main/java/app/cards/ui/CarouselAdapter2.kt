/*
 * Shows a nullable list of carousel cards in a RecyclerView, filling one inflated layout per card
 * with its heading, images, an optional left tag and up to three emblem badges. Every optional
 * view is set to visible or gone on each bind, so a recycled holder never keeps the previous
 * card's state. Click listeners are attached once per holder and look up the card by its current
 * adapter position when the click happens. They open the card, heading-icon or third-emblem
 * deeplink through DeeplinkNavigator.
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

import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.wellenia.EmblemModel
import co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardItemNew
import co.thanos.kftpn.R
import co.thanos.kftpn.R.id as ViewIds

import app.util.AppLogger
import app.util.DeeplinkNavigator
import app.util.ViewUtils

import java.util.ArrayList

/**
 * cacheKey and clickSource are read only when the third emblem is clicked, to build that
 * deeplink's click source.
 */
class CarouselAdapter2(
    private val context: Context, private val cards: ArrayList<CarouselCardItemNew>?,
    private val cacheKey: String, private val clickSource: String?
) : RecyclerView.Adapter<CarouselAdapter2.CarouselViewHolder>() {

    private val inflater: LayoutInflater
    private var sourceName: String? = null

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero items, so onBindViewHolder and the click listeners are never
        // asked to index into a null list.
        cards ?: return 0
        return cards.size
    }

    override fun onBindViewHolder(holder: CarouselViewHolder, position: Int) {
        // The model is nullable only because the list is. Each field below falls back on its own:
        // an empty heading, the placeholder image, and hidden optional views.
        val model = cards?.get(position)
        holder.headingView.text = model?.heading ?: ""

        ViewUtils.loadImage(holder.thumbnail, model?.imgUrl, R.drawable.course_placeholder)
        // Both branches set visibility because holders are reused. Without the else branch, a card
        // with no icon would show the icon left from an earlier card.
        if (model?.iconUrl.isNullOrEmpty().not()) {
            holder.centerThumb.visibility = View.VISIBLE
            ViewUtils.loadImage(holder.centerThumb, model?.iconUrl)
        } else {
            holder.centerThumb.visibility = View.GONE
        }

        if (model?.headingIconUrl.isNullOrEmpty().not()) {
            holder.titleIcon.visibility = View.VISIBLE
            ViewUtils.loadImage(holder.titleIcon, model?.headingIconUrl)
        } else {
            holder.titleIcon.visibility = View.GONE
        }

        // The tag block appears whenever the tag heading is non-null, even if that heading is
        // empty. Each colour call is given a fixed hex default to use when the tag omits that
        // colour.
        if (model?.tag?.heading != null) {
            ViewUtils.setBackgroundTint(
                AppLogger.getDrawable(R.drawable.bg_left_label_triangle, context),
                holder.leftLabelTriangle,
                model.tag?.bgTriangleColor,
                "#FF5454"
            )
            holder.leftLabelContainer.visibility = View.VISIBLE
            holder.leftLabelText.text = model.tag?.heading
            ViewUtils.setTextColor(holder.leftLabelText, model.tag?.color, "#ffffff")
            ViewUtils.setBackgroundColor(holder.leftLabelText, model.tag?.bgColor, "#FF5454")
        } else {
            holder.leftLabelContainer.visibility = View.GONE
        }



        // The three emblem slots are bound the same way. A null emblem hides its whole container,
        // so a card with only emblem1 shows one badge.
        bindEmblem(
            model?.emblem1,
            holder.labelIcon1,
            holder.labelText1,
            holder.labelContainer1
        )
        bindEmblem(
            model?.emblem2,
            holder.labelIcon2,
            holder.labelText2,
            holder.labelContainer2
        )

        bindEmblem(
            model?.emblem3,
            holder.labelIcon3,
            holder.labelText3,
            holder.labelContainer3
        )

    }

    /**
     * Makes the container visible only for a non-null emblem. Inside it, the text and the icon are
     * each hidden when null or empty, because the `?: ""` makes null count as empty for
     * TextUtils.isEmpty.
     */
    fun bindEmblem(model: EmblemModel?, iv: ImageView, tv: TextView, ll: LinearLayout) {
        if (model != null) {
            ll.visibility = View.VISIBLE
            // The background colour is applied whether or not text is present, so ll never keeps
            // the tint from an earlier item. A null, empty or unparseable bgColor falls back to white.
            ViewUtils.tintDrawable(ll.background, parseBgColor(model.bgColor))
            if (!TextUtils.isEmpty(model.text ?: "")) {
                tv.visibility = View.VISIBLE
                tv.text = model.text
                ViewUtils.setTextColor(tv, model.color, "#333333")
            } else {
                tv.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(model.icon ?: "")) {
                iv.visibility = View.VISIBLE
                ViewUtils.loadImage(iv, model.icon, null)
            } else {
                iv.visibility = View.GONE
            }
        } else {
            ll.visibility = View.GONE
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot read. For example,
     * "#FF5454" parses to that colour, while "#abc" has the wrong length, throws and yields white.
     */
    private fun parseBgColor(value: String?): Int {
        if (value.isNullOrEmpty()) return Color.WHITE
        return try {
            Color.parseColor(value)
        } catch (e: IllegalArgumentException) {
            Color.WHITE
        }
    }

    /**
     * This is an inner class so its click listeners can reach the adapter's cards, context,
     * clickSource and cacheKey.
     */
    inner class CarouselViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headingView: TextView
        val leftLabelText: TextView
        val leftLabelTriangle: ImageView
        val leftLabelContainer: LinearLayout
        val thumbnail: ImageView
        val titleIcon: ImageView
        var centerThumb: ImageView

        val labelContainer1: LinearLayout
        val labelIcon1: ImageView
        val labelText1: TextView
        val labelContainer2: LinearLayout
        val labelIcon2: ImageView
        val labelText2: TextView
        val labelContainer3: LinearLayout
        val labelIcon3: ImageView
        val labelText3: TextView

        init {
            headingView = itemView.findViewById(ViewIds.tv_heading)
            leftLabelText = itemView.findViewById(ViewIds.tv_left_label)
            leftLabelContainer = itemView.findViewById(ViewIds.ll_left_label)
            leftLabelTriangle = itemView.findViewById(ViewIds.iv_left_label_triangle)
            thumbnail = itemView.findViewById(ViewIds.iv_thumbnail)
            titleIcon = itemView.findViewById(ViewIds.iv_title_icon)
            centerThumb = itemView.findViewById(ViewIds.iv_center_thumb)
            labelContainer1 = itemView.findViewById(ViewIds.ll_label_container1)
            labelIcon1 = itemView.findViewById(ViewIds.iv_label_1)
            labelText1 = itemView.findViewById(ViewIds.tv_label_1)

            labelContainer2 = itemView.findViewById(ViewIds.ll_label_container2)
            labelIcon2 = itemView.findViewById(ViewIds.iv_label_2)
            labelText2 = itemView.findViewById(ViewIds.tv_label_2)

            labelContainer3 = itemView.findViewById(ViewIds.ll_label_container3)
            labelIcon3 = itemView.findViewById(ViewIds.iv_label_3)
            labelText3 = itemView.findViewById(ViewIds.tv_label_3)

            itemView.setOnClickListener {
                // While a holder is being removed or is waiting for layout, its position is
                // NO_POSITION (-1). Calling cards.get with it would throw.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // Position is read at click time, so clicks follow item moves.
                cards?.get(absoluteAdapterPosition)?.deeplink?.apply {
                    DeeplinkNavigator.openDeeplink(context, this, null)
                }
            }

            // Of the three emblem containers, only the third gets a click listener. Inside apply,
            // the bare clickSource refers to the deeplink's own property. That is why the
            // adapter's value is qualified with this@CarouselAdapter2, and why it is stored on the
            // deeplink before opening it.
            labelContainer3.setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                cards?.get(absoluteAdapterPosition)?.emblem3?.deeplink?.apply {
                    clickSource = ViewUtils.getClickSource(this@CarouselAdapter2.clickSource, cacheKey)
                    DeeplinkNavigator.openDeeplink(context, this)
                }
            }

            titleIcon.setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                cards?.get(absoluteAdapterPosition)?.headingIconDeeplink?.apply {
                    DeeplinkNavigator.openDeeplink(context, this)
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself. The parent is
        // passed only so the layout params are resolved.
        val view = inflater.inflate(R.layout.item_featured_courses_new, parent, false)
        return CarouselViewHolder(view)
    }

    fun setSourceName(sourceName: String?) {
        this.sourceName = sourceName
    }
}
