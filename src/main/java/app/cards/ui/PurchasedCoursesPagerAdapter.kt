/*
 * Shows purchased-course cards as ViewPager pages. Each page is inflated and filled in
 * instantiateItem, added to the container, and returned as the page's key object. isViewFromObject
 * and destroyItem rely on that view-as-key rule. A page click records an analytics event, opens
 * the card's CTA deeplink if there is one, and then always asks the DeeplinkActionsView callback
 * to show a dialog, using the source from getSource.
 */
package app.cards.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import co.valmera.app.data.model.wellenia.CardResponseModel
import co.thanos.kftpn.R
import co.thanos.kftpn.R.id as ViewIds

import analytics.AnalyticsTracker
import app.wellenia.ui.DeeplinkActionsView
import app.util.AppConstants
import app.util.AppLogger
import app.util.DeeplinkNavigator
import app.util.ViewUtils

import java.util.ArrayList
import java.util.HashMap

class PurchasedCoursesPagerAdapter(
    private val context: Context,
    private val cards: ArrayList<CardResponseModel>?,
    private val callback: DeeplinkActionsView,
    private val analyticsScreen: String?,
    private val screenId: Int
) : PagerAdapter() {

    private var sourceName: String? = null

    /**
     * The object is the page view returned by instantiateItem, so the cast holds for every page
     * this adapter creates.
     */
    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    /**
     * A null list means no pages, so instantiateItem is never called with a null list.
     */
    override fun getCount(): Int = cards?.size ?: 0

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(
            R.layout.dynamic_card_items_purchased_courses,
            collection,
            false
        ) as ViewGroup

        val tvCourseTitle = layout.findViewById<TextView>(ViewIds.tv_course_title)
        val ivCourseImage = layout.findViewById<ImageView>(ViewIds.iv_course_image)
        val tvPurchaseCourse = layout.findViewById<TextView>(ViewIds.tv_purchase_course)

        val model = cards?.get(position)

        with(model?.heading) {
            tvCourseTitle.text = this
        }

        ViewUtils.loadImage(ivCourseImage, model?.imageUrl, R.drawable.course_placeholder)

        // The purchase button is hidden when the card has no CTA. If the CTA exists but its text
        // is null, the button stays visible.
        tvPurchaseCourse.visibility = ViewUtils.toVisibility(model?.cta != null)

        model?.cta?.apply {
            tvPurchaseCourse.text = text

            ViewUtils.setTextColor(tvPurchaseCourse, color, ViewUtils.getColorHex(context, com.otpless.R.color.white))
            // The tint is applied only when bgColor has text. Otherwise the button keeps the
            // background from its layout.
            if (ViewUtils.hasText(bgColor)) {
                ViewUtils.setBackgroundTint(
                    AppLogger.getDrawable(
                        R.drawable.shape_rectangle_filled_primary_r4,
                        context
                    ), tvPurchaseCourse, bgColor, ViewUtils.getColorHex(context, R.color.colorPrimary)
                )
            }
        }

        // The listener captures this page's model and position at instantiation and passes them to
        // onCardClick.
        layout.setOnClickListener { onCardClick(model, this@PurchasedCoursesPagerAdapter, position, it) }
        collection.addView(layout)

        return layout
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    // Falls back to the card type when no source has been set.
    fun getSource(): String {
        return if (!sourceName.isNullOrEmpty()) {
            // The `?: ""` only satisfies the type, since the branch has already ruled out null.
            sourceName ?: ""
        } else AppConstants.CardType.CAROUSEL_PURCHASE_CARD_V2.name
    }

    fun setSource(sourceName: String?) {
        this.sourceName = sourceName
    }

    private companion object {
        /**
         * Tracking sits in its own try block, so a thrown tracking error is logged and does not
         * stop navigation. The dialog is shown after navigation on every click, even when the
         * model or its deeplink is null.
         */
        private fun onCardClick(
            model: CardResponseModel?, adapter: PurchasedCoursesPagerAdapter, position: Int, view: View,
        ) {
            try {
                // The extra analytics data holds "heading" only when the card has one. Otherwise
                // an empty map is sent.
                val dataMap = HashMap<String, Any>()
                model?.heading?.let {
                    dataMap["heading"] = it
                }
                AnalyticsTracker.trackEvent(
                    adapter.context,
                    position,
                    adapter.screenId,
                    "carousel_purchase_v2_card",
                    model?.cta,
                    model?.cta?.deeplink,
                    null,
                    model?.title,
                    adapter.analyticsScreen,
                    dataMap
                )
            } catch (e: Exception) {
                AppLogger.logException(e)
            }
            if (model != null) {
                model.cta?.deeplink?.apply {
                    DeeplinkNavigator.openDeeplink(adapter.context, this, null)
                }
            }

            adapter.callback.showDialog(
                adapter.getSource(),
                AppConstants.CardType.CAROUSEL_PURCHASE_CARD_V2.name
            )
        }
    }
}
