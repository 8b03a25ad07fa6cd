/*
 * Turns each card model into one page view for a ViewPager. Each page shows a title, an image, a
 * coupon badge, price texts, a discount badge, a call-to-action and a tag row, and a section is
 * hidden when its part of the model is null. The pager calls instantiateItem to inflate and attach
 * a page, isViewFromObject to match it (the page view is its own key object), and destroyItem to
 * detach it. Tapping a page logs an analytics event, opens the card's cta deeplink if there is
 * one, and then asks the DeeplinkActionsView callback to show a dialog tagged with the purchase
 * source.
 */
package app.cards.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import analytics.AnalyticsTracker
import app.wellenia.ui.DeeplinkActionsView
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.thanos.kftpn.R
import extensions.hasText
import extensions.orFalse
import extensions.toVisibility
import java.util.HashMap
import app.util.AppConstants
import app.util.AppLogger
import app.util.DeeplinkNavigator
import app.util.ViewUtils
import app.util.ViewUtils2

class CoursePagerAdapter(private val mContext: Context, private val cards: ArrayList<CardResponseModel>?, private val adapterCallback: DeeplinkActionsView, private val pageSource: String?, private val courseId: Int) : PagerAdapter() {
    /**
     * Stays null until setPurchaseSource is called. getPurchaseSource reads it on each tap, so a
     * later change also applies to pages that already exist.
     */
    private var purchaseSource: String? = null
    fun setPurchaseSource(purchaseSource: String?) {
        this.purchaseSource = purchaseSource
    }

    // Falls back to the card type name when no source has been set
    fun getPurchaseSource(): String {
        return if (purchaseSource.isNullOrEmpty()) AppConstants.CardType.PURCHASE_COURSE_DESIGN_CARD_NEW.name else purchaseSource!!
    }

    /**
     * Tracking runs inside try/catch, so a tracker failure is only logged and navigation and the
     * dialog still happen. The details map gets only the fields that are not null: a card with
     * just heading and imageUrl yields the keys "heading" and "image_url".
     */
    private fun onCardClick(item: CardResponseModel?, position: Int)    {
        try {
            val detailsHashMap: HashMap<String, Any> = HashMap()
            item?.heading?.let { detailsHashMap["heading"] = it }
            item?.subHeading?.let { detailsHashMap["sub_heading"] = it }
            item?.imageUrl?.let { detailsHashMap["image_url"] = it }
            item?.text?.let { detailsHashMap["text"] = it }

            // The position is the page index captured when the page was built.
            AnalyticsTracker.trackEvent(mContext, position, courseId, "info_4_card", null, item?.cta?.deeplink, null, item?.title, pageSource, detailsHashMap)
        }catch (e:Exception){
            AppLogger.logException(e)
        }
        item?.cta?.deeplink?.let { DeeplinkNavigator.open(mContext, it, null) }
        // The dialog call is not guarded by the deeplink check, so it runs even when the card has
        // no cta.
        adapterCallback.showDialog(getPurchaseSource(), AppConstants.CardType.PURCHASE_COURSE_DESIGN_CARD_NEW.name)
    }

    /**
     * The object is the View returned by instantiateItem, so removing it undoes the addView done
     * there.
     */
    override fun destroyItem(collection: ViewGroup, position: Int, `object`: Any) {
        collection.removeView(`object` as View)
    }

    /**
     * A null list gives zero pages.
     */
    override fun getCount(): Int = if (cards == null) 0 else cards.size
    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(mContext)
        val card: CardResponseModel? = cards?.get(position)
        // Inflated without attaching; the view is added to the collection explicitly before it is
        // returned.
        val layout = inflater.inflate(R.layout.dynamic_card_purchase_course_new, collection, false) as ViewGroup
        val rvTags: RecyclerView = layout.findViewById(R.id.rv_tags)
        val tvCourseTitle: TextView = layout.findViewById(R.id.tv_course_title)
        val llCoupon: LinearLayout = layout.findViewById(R.id.ll_coupon_discount)
        val ivIconCoupon: ImageView = layout.findViewById(R.id.iv_icon_coupon)
        val tvCouponDiscount: TextView = layout.findViewById(R.id.tv_coupon_discount)
        val ivCourseImage: ImageView = layout.findViewById(R.id.iv_course_image)
        val tvDiscPrice: TextView = layout.findViewById(R.id.tv_disc_price)
        val tvPrice: TextView = layout.findViewById(R.id.tv_price)
        val tvDiscount: TextView = layout.findViewById(R.id.tv_discount)
        layout.findViewById<LinearLayout>(R.id.ll_price_info)
        val tvPurchaseCourse: TextView = layout.findViewById(R.id.tv_purchase_course)
        tvCourseTitle.text = card?.heading
        ViewUtils.loadImage(ivCourseImage, card?.imageUrl, R.drawable.course_placeholder)
        // The whole coupon row is visible only when emblem1 is present; inside it, the icon's
        // visibility follows whether its icon value has text.
        llCoupon.visibility = (card?.emblem1 != null).toVisibility()
        card?.emblem1?.let {
            tvCouponDiscount.text = it.text
            ivIconCoupon.visibility = (it.icon?.hasText()).toVisibility()
            ViewUtils.loadImage(ivIconCoupon, it.icon, R.drawable.ic_list)
            // White is passed as the fallback for both the text colour and the badge tint.
            ViewUtils.setTextColor(tvCouponDiscount, it.color, ViewUtils.getColor(mContext, com.otpless.R.color.white))
            ViewUtils.setBackgroundTint(AppLogger.getDrawable(R.drawable.shape_rectangle_filled_orange_r2, mContext), llCoupon, it.bgColor, ViewUtils.getColor(mContext, com.otpless.R.color.white))
        }
        // The button is shown only when a cta exists; its tint falls back to colorPrimary.
        tvPurchaseCourse.visibility = (card?.cta != null).toVisibility()
        card?.cta?.let {
            tvPurchaseCourse.text = it.text
            ViewUtils.setTextColor(tvPurchaseCourse, it.color, ViewUtils.getColor(mContext, com.otpless.R.color.white))
            ViewUtils.setBackgroundTint(AppLogger.getDrawable(R.drawable.shape_rectangle_filled_primary_r8, mContext), tvPurchaseCourse, it.bgColor, ViewUtils.getColor(mContext, R.color.colorPrimary))
        }
        tvDiscPrice.visibility = (card?.emblem3 != null).toVisibility()
        card?.emblem3?.let {
            tvDiscPrice.text = it.text
            ViewUtils.setTextColor(tvDiscPrice, it.color, ViewUtils.getColor(mContext, R.color.colorPrimaryText))
        }
        tvPrice.visibility = (card?.emblem4 != null).toVisibility()
        card?.emblem4?.let {
            // A null isTextStrike counts as false through orFalse, so the price is struck through
            // only when it is explicitly true.
            ViewUtils2.setStrikeThrough(it.isTextStrike.orFalse(), tvPrice)
            tvPrice.text = it.text
            ViewUtils.setTextColor(tvPrice, it.color, ViewUtils.getColor(mContext, R.color.colorSecondaryText))
        }
        tvDiscount.visibility = (card?.emblem5 != null).toVisibility()
        card?.emblem5?.let {
            tvDiscount.text = it.text
            ViewUtils.setTextColor(tvDiscount, it.color, ViewUtils.getColor(mContext, R.color.colorSecondaryText))
            // The tint is applied only when bgColor has text; otherwise the discount view keeps
            // the background from its layout.
            if (it.bgColor.hasText()) ViewUtils.setBackgroundTint(AppLogger.getDrawable(R.drawable.shape_rectangle_filled_mild_green_r2, mContext), tvDiscount, it.bgColor, ViewUtils.getColor(mContext, R.color.color_6FBA00))
        }
        // The tag row gets a horizontal layout manager and an adapter only when there is at least
        // one tag.
        if ((card?.tagsArray?.size?:0) > 0) {
            rvTags.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            rvTags.adapter = card?.tagsArray?.let { TagAdapter(it, AppConstants.CardType.PURCHASE_COURSE_DESIGN_CARD_NEW.value) }
        }

        // The listener captures this card and position when the page is built.
        layout.setOnClickListener { onCardClick(card, position) }
        // Adding the view makes it appear in the pager; the same object is returned as the key
        // that isViewFromObject compares.
        collection.addView(layout)
        return layout
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }
}
