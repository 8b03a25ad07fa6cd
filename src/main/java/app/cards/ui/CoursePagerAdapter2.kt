/*
 * Builds one course-purchase page per card for a ViewPager. instantiateItem inflates a page and
 * fills its title, subheading, image and four emblem slots from the model. It then attaches a
 * click handler and adds the page to the container, and destroyItem removes that same view. Each
 * emblem slot is shown only when its emblem is present, and it takes its text and colours from the
 * emblem, with resource fallbacks. A click records an analytics event and then opens the first
 * emblem's deeplink if it has one.
 */
package app.cards.ui

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.thanos.kftpn.R
import analytics.AnalyticsTracker
import extensions.toVisibility
import app.util.AppLogger
import app.util.DeeplinkRouter
import extensions.getColorCompat
import extensions.loadImage
import extensions.setBackgroundColor
import app.util.ViewUtils
import extensions.setTextColor

class CoursePagerAdapter2(
    mContext: Context,
    private val cards: ArrayList<CardResponseModel>?,
    private val sourceId: String?,
    private val sectionIndex: Int
) : PagerAdapter() {

    private var source: String? = null
    private val context: Context = mContext

    fun setSource(source: String?) {
        this.source = source
    }

    /**
     * The object given here is the page view that instantiateItem returned, so it can be removed
     * from the container as a View.
     */
    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    /**
     * A null card list counts as zero pages, so instantiateItem is not called.
     */
    override fun getCount(): Int {
        return cards?.size ?: 0
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {

        val inflater = LayoutInflater.from(context)
        // The page is inflated without attaching; the explicit addView at the end puts it in the
        // container.
        val layout = inflater
            .inflate(R.layout.dynamic_card_purchase_course, collection, false) as ViewGroup

        val courseTitle: TextView = layout.findViewById(R.id.tv_course_title)
        val courseSubheading: TextView = layout.findViewById(R.id.tv_course_subheading)
        val courseImage: ImageView = layout.findViewById(R.id.iv_course_image)
        val discPrice: TextView = layout.findViewById(R.id.tv_disc_price)
        val price: TextView = layout.findViewById(R.id.tv_price)
        val discount: TextView = layout.findViewById(R.id.tv_discount)
        val priceInfo: LinearLayout = layout.findViewById(R.id.ll_price_info)
        val purchaseCourse: TextView = layout.findViewById(R.id.tv_purchase_course)

        // The model is null only when the list is null; then every field below falls back, and
        // every emblem slot is hidden.
        val model = cards?.get(position)

        courseTitle.text = model?.heading
        courseSubheading.text = model?.subHeading
        courseImage.loadImage(model?.imageUrl, R.drawable.course_placeholder)
        priceInfo.setBackgroundColor(model?.emblemBgColor, context.getColorCompat(R.color.color_FAFAFA))
        // Visibility is set before the let block, so a card without an emblem hides the purchase
        // button instead of leaving the layout default.
        purchaseCourse.visibility = (model?.emblem != null).toVisibility()
        model?.emblem?.let { emblem ->
            purchaseCourse.text = emblem.text
            purchaseCourse.setTextColor(emblem.color, context.getColorCompat(com.otpless.R.color.white))
            ViewUtils.setBackgroundTint(
                AppLogger.getDrawable(R.drawable.shape_rectangle_filled_green_r2, context),
                purchaseCourse,
                emblem.bgColor,
                context.getColorCompat(R.color.green_approved)
            )
        }
        // The second emblem fills the discounted price, and the third fills the original price,
        // which is drawn struck through.
        discPrice.visibility = (model?.emblem1 != null).toVisibility()
        model?.emblem1?.let { emblem ->
            discPrice.text = emblem.text
            discPrice.setTextColor(emblem.color, context.getColorCompat(R.color.colorPrimaryText))
        }
        price.visibility = (model?.emblem2 != null).toVisibility()
        model?.emblem2?.let { emblem ->
            price.text = emblem.text
            price.setTextColor(emblem.color, context.getColorCompat(R.color.colorSecondaryText))
            // OR adds strikethrough while keeping the existing paint flags; each page is freshly
            // inflated, so the flag does not leak to another card.
            price.paintFlags = price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        discount.visibility = (model?.emblem3 != null).toVisibility()
        model?.emblem3?.let { emblem ->
            discount.text = emblem.text
            discount.setTextColor(emblem.color, context.getColorCompat(R.color.colorSecondaryText))
            ViewUtils.setBackgroundTint(
                AppLogger.getDrawable(R.drawable.shape_rectangle_filled_mild_green_r2, context),
                discount,
                emblem.bgColor,
                context.getColorCompat(R.color.color_6FBA00)
            )
        }
        // Analytics sits inside try/catch, so an exception there is only logged and the deeplink
        // below still opens.
        layout.setOnClickListener {
            try {
                val eventMetaMap = hashMapOf<String, Any>()
                // Only non-null fields go into the map, because its value type Any does not accept
                // nulls.
                model?.heading?.let { eventMetaMap["heading"] = it }
                model?.subHeading?.let { eventMetaMap["sub_heading"] = it }
                model?.imageUrl?.let { eventMetaMap["image_url"] = it }
                model?.text?.let { eventMetaMap["text"] = it }

                // The event carries the page position, the section index, a fixed card type, the
                // emblem deeplink, the model title and sourceId.
                AnalyticsTracker.trackEvent(
                    context,
                    position,
                    sectionIndex,
                    "info_3_card",
                    null,
                    model?.emblem?.deeplink,
                    null,
                    model?.title,
                    sourceId,
                    eventMetaMap
                )
            } catch (ex: Exception) {
                AppLogger.logException(ex)
            }

            // Only the first emblem's deeplink navigates; a card without one records the click and
            // stays put.
            model?.emblem?.deeplink?.let {
                DeeplinkRouter.openDeeplink(context, it, null)
            }
        }
        collection.addView(layout)
        // The returned layout is the key that isViewFromObject and destroyItem later receive.
        return layout
    }

    /**
     * Pages are matched by identity with the view that instantiateItem created.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
