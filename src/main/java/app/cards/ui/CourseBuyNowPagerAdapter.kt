/*
 * Renders one swipeable buy-now card page per CardResponseModel: each page is inflated fresh,
 * filled with title and image, and shows each optional emblem and the purchase button only when
 * that part is present. The JSON in the purchase deeplink's fourth param is parsed into course
 * info, which feeds the analytics attributes. Clicks go one of two ways. When the purchase
 * deeplink targets PAYMENT_CHECKOUT, the button tracks an event and hands both deeplinks to the
 * callback. Otherwise, like a tap on the page body, it goes through openCourseOverview, which
 * tracks, routes the cta deeplink and asks the callback for a dialog tagged with the current
 * payment type.
 */
package app.cards.ui

import analytics.AnalyticsTracker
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
import app.wellenia.ui.DeeplinkActionsView
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.valmera.app.data.model.wellenia.revampModels.RecentCourseInfoCardModel
import co.thanos.kftpn.R
import com.google.gson.Gson
import extensions.hasText
import extensions.isAtLeast
import extensions.isTrue
import extensions.toVisibility
import app.util.AppConstants
import app.util.AppLogger
import app.util.DeeplinkNavigator
import app.util.ViewUtils
import app.util.ViewUtils2

/**
 * Constructor arguments are kept in private fields; a null cards list makes getCount zero, so the
 * pager shows no pages.
 */
class CourseBuyNowPagerAdapter(
    mContext: Context,
    cards: ArrayList<CardResponseModel>?,
    callback: DeeplinkActionsView,
    screenSource: String?,
    pageType: Int
) : PagerAdapter() {

    private val context = mContext
    private val pageType: Int = pageType
    private val screenSource: String? = screenSource
    private val callback: DeeplinkActionsView = callback
    /**
     * Set from outside through setPaymentType and read only through getPaymentType, which replaces
     * a null or empty value.
     */
    private var paymentType: String? = null
    private val cards: ArrayList<CardResponseModel>? = cards
    /**
     * Overwritten by every instantiateItem call, so it holds the course info of the last page
     * built, not necessarily the page that was clicked. trackCardEvent parses its own copy from
     * the clicked card.
     */
    private var courseInfo: RecentCourseInfoCardModel? = null

    fun setPaymentType(type: String?) {
        paymentType = type
    }

    /**
     * Example: after setPaymentType("") or setPaymentType(null) this returns
     * BUY_NOW_PAYMENT_CARD.name rather than the empty or null value.
     */
    fun getPaymentType(): String {
        return if (paymentType.isNullOrEmpty()) {
            AppConstants.CardType.BUY_NOW_PAYMENT_CARD.name
        } else return paymentType!!
    }

    override fun getCount(): Int {
        return cards?.size ?: 0
    }

    /**
     * Nothing is recycled: each call inflates a new layout and applies every style and listener to
     * it. The layout is inflated unattached (false) because it is added to collection explicitly
     * before returning.
     */
    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        val layout =
            inflater.inflate(R.layout.dynamic_card_buy_now_payment, collection, false) as ViewGroup

        val viewHolder = ViewHolder(layout)
        // get(position) relies on the pager asking only for positions below getCount.
        val card = cards?.get(position)

        viewHolder.tvCourseTitle.text = card?.heading
        ViewUtils.loadImage(viewHolder.ivCourseImage, card?.imageUrl, R.drawable.course_placeholder)

        // Setup coupon discount
        viewHolder.llCouponDiscount.visibility = (card?.emblem1 != null).toVisibility()
        // Each optional emblem follows the same pattern: visibility comes from null-ness first,
        // then content is filled only when the emblem exists, so a missing emblem simply hides its
        // view.
        card?.emblem1?.let { emblem1 ->
            viewHolder.tvCouponDiscount.text = emblem1.text
            // The coupon icon is shown only when emblem1.icon has text; loadImage still runs with
            // ic_list as its placeholder.
            viewHolder.ivIconCoupon.visibility =
                emblem1.icon?.hasText().toVisibility()
            ViewUtils.loadImage(
                viewHolder.ivIconCoupon,
                emblem1.icon,
                R.drawable.ic_list
            )
            ViewUtils.setTextColor(
                viewHolder.tvCouponDiscount,
                emblem1.color,
                ViewUtils.getColor(context, com.otpless.R.color.white)
            )
            // The last argument to setTextColor and setBackgroundTint is the color used in place
            // of the server-given one.
            ViewUtils.setBackgroundTint(
                AppLogger.getDrawable(R.drawable.shape_rectangle_filled_orange_r2, context),
                viewHolder.llCouponDiscount,
                emblem1.bgColor,
                ViewUtils.getColor(context, com.otpless.R.color.white)
            )
        }
        // Setup buttons
        viewHolder.tvPurchaseCourse.visibility = (card?.cta2 != null).toVisibility()
        // cta2 is the purchase button; its deeplink also decides the click branch and carries the
        // analytics JSON parsed below.
        card?.cta2?.let { cta->
            viewHolder.tvPurchaseCourse.text = cta.text
            ViewUtils.setTextColor(
                viewHolder.tvPurchaseCourse,
                cta.color,
                ViewUtils.getColor(context, com.otpless.R.color.white)
            )
            ViewUtils.setBackgroundTint(
                AppLogger.getDrawable(R.drawable.shape_rectangle_filled_primary_r8, context),
                viewHolder.tvPurchaseCourse,
                cta.bgColor,
                ViewUtils.getColor(context, R.color.colorPrimary)
            )
        }
        // Setup price
        viewHolder.tvDiscPrice.visibility = (card?.emblem3 != null).toVisibility()
        card?.emblem3?.let { emblem3 ->
            viewHolder.tvDiscPrice.text = emblem3.text
            ViewUtils.setTextColor(
                viewHolder.tvDiscPrice,
                emblem3.color,
                ViewUtils.getColor(context, R.color.colorPrimaryText)
            )
        }

        viewHolder.tvPrice.visibility = (card?.emblem4 != null).toVisibility()
        // A null isTextStrike goes through isTrue, and the strike-through is set before the text.
        card?.emblem4?.let { emblem4 ->
            ViewUtils2.setStrikeThrough(
                emblem4.isTextStrike.isTrue(),
                viewHolder.tvPrice
            )
            viewHolder.tvPrice.text = emblem4.text
            ViewUtils.setTextColor(
                viewHolder.tvPrice,
                emblem4.color,
                ViewUtils.getColor(context, R.color.colorSecondaryText)
            )
        }

        viewHolder.tvDiscount.visibility = (card?.emblem5 != null).toVisibility()
        card?.emblem5?.let {emblem5->
            viewHolder.tvDiscount.text = emblem5.text
            ViewUtils.setTextColor(
                viewHolder.tvDiscount,
                emblem5.color,
                ViewUtils.getColor(context, R.color.colorSecondaryText)
            )
            // Unlike the other emblems, emblem5 is tinted only when bgColor has text; otherwise
            // the layout's own background stays.
            if (emblem5.bgColor.hasText()) {
                ViewUtils.setBackgroundTint(
                    AppLogger.getDrawable(R.drawable.shape_rectangle_filled_mild_green_r2, context),
                    viewHolder.tvDiscount,
                    emblem5.bgColor,
                    ViewUtils.getColor(context, R.color.color_6FBA00)
                )
            }
        }

        // Setup applied coupon
        viewHolder.llAppliedCoupon.visibility = (card?.emblem6 != null).toVisibility()
        card?.emblem6?.let {emblem6->
            viewHolder.tvAppliedCoupon.text = emblem6.text
            viewHolder.ivCouponApplied.visibility =
                emblem6.icon?.hasText().toVisibility()
            ViewUtils.loadImage(
                viewHolder.ivCouponApplied,
                emblem6.icon,
                R.drawable.ic_list
            )
            ViewUtils.setTextColor(
                viewHolder.tvAppliedCoupon,
                emblem6.color,
                ViewUtils.getColor(context, com.otpless.R.color.white)
            )
            ViewUtils.setBackgroundTint(
                AppLogger.getDrawable(R.drawable.shape_rectangle_filled_gradient_orange_r2, context),
                viewHolder.llAppliedCoupon,
                emblem6.bgColor,
                ViewUtils.getColor(context, com.otpless.R.color.white)
            )
        }

        // Setup tags
        card?.let {
            // A null or empty tag list leaves rv_tags with no layout manager or adapter.
            if (it.tagsArray?.isNotEmpty() == true) {
                viewHolder.rvTags.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                val tagAdapter = TagAdapter(card.tagsArray, AppConstants.CardType.BUY_NOW_PAYMENT_CARD.value)
                viewHolder.rvTags.adapter = tagAdapter
            }
        }
        // Course info for analytics comes as JSON in the purchase deeplink's fourth param
        try {
            // A null paramFour makes Gson return null. Malformed JSON throws, is printed, and
            // leaves courseInfo holding the previous page's value.
            courseInfo =
                Gson().fromJson(
                    card?.cta2?.deeplink?.paramFour,
                    RecentCourseInfoCardModel::class.java
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Set click listeners
        viewHolder.tvPurchaseCourse.setOnClickListener {
            // Only a cta2 screen equal to PAYMENT_CHECKOUT, ignoring case, goes to checkout. A
            // null screen makes equals false and falls through to the overview. Checkout passes
            // both the cta and cta2 deeplinks to the callback as a pair.
            if (card?.cta2?.deeplink?.screen.equals("PAYMENT_CHECKOUT", ignoreCase = true)) {
                trackCardEvent(card, position, "course_drop_card_buy_now_click")
                callback.openDeeplinkPair(card?.cta?.deeplink, card?.cta2?.deeplink)
            } else {
                openCourseOverview(card, position)
            }
        }
        // A tap anywhere else on the page also opens the course overview.
        layout.setOnClickListener {
            openCourseOverview(card, position)
        }
        // The pager requires the page to be added here; the returned view is the key object that
        // isViewFromObject compares and destroyItem removes.
        collection.addView(layout)
        return layout
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Builds an attribute map from the card and its parsed course info, then reports it. Any
     * exception thrown inside is logged and swallowed, so the click flow that called it carries
     * on.
     */
    fun trackCardEvent(card: CardResponseModel?, position: Int, eventName: String) {
        try {
            // When parsing fails this local is null, and the attributes fall back to the card's
            // own fields and placeholder values.
            val courseInfo: RecentCourseInfoCardModel? = try {
                Gson().fromJson(card?.cta2?.deeplink?.paramFour, RecentCourseInfoCardModel::class.java)
            } catch (e: Exception) {
                null
            }
            // Card fields are added only when non-null, so an absent field is left out of the map
            // rather than sent as null.
            val attribs: HashMap<String, Any> = HashMap()
            card?.heading?.let { attribs.put("heading", it) }
            card?.subHeading?.let { attribs.put("sub_heading", it) }
            card?.imageUrl?.let { attribs.put("image_url", it) }
            card?.text?.let { attribs.put("text", it) }
            // Only a non-empty list passes this check, so get(0) is safe.
            if (courseInfo?.courseList?.size.isAtLeast(1)) {
                courseInfo?.courseList?.get(0).let { attribs.put("course_id", it.toString()) }
            }
            // Example: a courseName of "" with heading "Physics" sends course_name "Physics"; if
            // both are null, toString sends the text "null".
            var name = courseInfo?.courseName
            // A null or blank name falls back to the heading.
            if (name.isNullOrBlank()) {
                name = card?.heading
            }
            attribs.put("course_name", name.toString())
            // These keys are always added; with no course info, toString turns price and coupon
            // code into the text "null".
            attribs.put("course_price", courseInfo?.currentAmount.toString())
            attribs.put("has_coupon", courseInfo?.isCouponApplied.isTrue().toString())
            attribs.put("coupon_code", courseInfo?.couponCode.toString())
            attribs.put(
                "is_installment",
                courseInfo?.installmentId.isTrue().toString()
            )
            // Reported as a drop_card click with the card's cta deeplink, its pager position, and
            // this adapter's pageType and screenSource.
            AnalyticsTracker.trackCardClick(
                context,
                position,
                pageType,
                eventName,
                null,
                card?.cta?.deeplink,
                "drop_card",
                card?.title,
                screenSource,
                attribs
            )
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    /**
     * The event is tracked first, then the cta deeplink is opened if present, and the dialog is
     * shown even when there is no deeplink.
     */
    fun openCourseOverview(card: CardResponseModel?, position: Int) {
        trackCardEvent(card, position, "course_overview_drop_card")
        card?.cta?.deeplink?.let { DeeplinkNavigator.DeeplinkRouter.openDeeplink(context, it, null) }
        callback.showDialog(getPaymentType(), AppConstants.CardType.BUY_NOW_PAYMENT_CARD.name)
    }

    /**
     * Holds one page's views, looked up once right after inflation.
     */
    private class ViewHolder(view: View) {
        val rvTags: RecyclerView = view.findViewById(R.id.rv_tags)
        val tvCourseTitle: TextView = view.findViewById(R.id.tv_course_title)
        val llCouponDiscount: LinearLayout = view.findViewById(R.id.ll_coupon_discount)
        val ivIconCoupon: ImageView = view.findViewById(R.id.iv_icon_coupon)
        val tvCouponDiscount: TextView = view.findViewById(R.id.tv_coupon_discount)
        val ivCourseImage: ImageView = view.findViewById(R.id.iv_course_image)
        val tvDiscPrice: TextView = view.findViewById(R.id.tv_disc_price)
        val tvPrice: TextView = view.findViewById(R.id.tv_price)
        val tvDiscount: TextView = view.findViewById(R.id.tv_discount)
        val llPriceInfo: LinearLayout = view.findViewById(R.id.ll_price_info)
        val tvPurchaseCourse: TextView = view.findViewById(R.id.tv_purchase_course)
        val llAppliedCoupon: LinearLayout = view.findViewById(R.id.ll_applied_coupon)
        val ivCouponApplied: ImageView = view.findViewById(R.id.iv_coupon_applied)
        val tvAppliedCoupon: TextView = view.findViewById(R.id.tv_applied_coupon)
    }
}
