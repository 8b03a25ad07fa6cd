/*
 * Fills a share card with a title, view-all, heading, subheading and an optional background image
 * loaded into the icon view. It also sets up a share button (ll_Share) whose icon, label, colors
 * and visibility all come from emblem1. Clicking the button tracks a share_new_card event and then
 * opens emblem1's deeplink if there is one.
 */
package app.wellenia.viewholder

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import analytics.AnalyticsTracker
import app.wellenia.ui.DynamicCardViewHolder
import app.util.DeeplinkNavigator
import app.util.ViewUtils
import co.valmera.app.data.model.wellenia.ShareCard.ShareCardModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.thanos.kftpn.R
import java.util.ArrayList
import java.util.HashMap

class ShareCardViewHolder(
    itemView: View, viewType: Int, mContext: Context,
    optionsList: ArrayList<WelleNiaModel>,
) : DynamicCardViewHolder(itemView, viewType, mContext) {

    override fun bind(option: WelleNiaModel) {
        // A non-null payload that is not a ShareCardModel throws ClassCastException.
        val model = option.data?.data as ShareCardModel?
        setTitle(model?.title)
        setViewAll(model?.viewAll)
        titleView()?.text = model?.heading
        subtitleView()?.text = model?.subHeading
        // The image loads only for a non-null URL. Otherwise the icon view keeps whatever it
        // showed before.
        model?.bgImageUrl?.let { ViewUtils.loadImage(iconView(), it, null) }

        // These lookups run on every bind, and the non-null types require the layout to contain
        // all three ids.
        val llShare: LinearLayout = itemView.findViewById(R.id.ll_Share)
        val ivShare: ImageView = itemView.findViewById(R.id.iv_share)
        val tvShare: TextView = itemView.findViewById(R.id.tv_share)

        ViewUtils.loadImage(ivShare, model?.emblem1?.icon, null)

        if (!TextUtils.isEmpty(model?.emblem1?.text)) {
            tvShare.visibility = View.VISIBLE
            tvShare.text = model?.emblem1?.text
            // White is passed as the default text color.
            ViewUtils.setTextColor(tvShare, model?.emblem1?.color, "#FFFFFF")

            val background = llShare.background

// Update the color of the background dynamically
            if (!TextUtils.isEmpty(model?.emblem1?.bgColor)) {
                ViewUtils.tintDrawable(
                    background, Color.parseColor(
                        model?.emblem1?.bgColor
                    )
                )
            }
        } else {
            tvShare.visibility = View.GONE
        }
        // The button is hidden only when both the icon and the text are empty. For example, an
        // icon with no text leaves the button visible with its label gone.
        if (TextUtils.isEmpty(model?.emblem1?.icon)) {
            if (TextUtils.isEmpty(model?.emblem1?.text)) {
                llShare.visibility = View.GONE
            } else {
                llShare.visibility = View.VISIBLE
            }
        } else {
            llShare.visibility = View.VISIBLE
        }

        llShare.setOnClickListener {
            val propsMap = HashMap<String, Any>()
            model?.heading?.let { propsMap["heading"] = it }
            model?.subHeading?.let { propsMap["sub_heading"] = it }
            model?.bgImageUrl?.let { propsMap["image_url"] = it }
            model?.emblem1?.text?.let { propsMap["cta_text"] = it }

            // Tracking runs on every click, even when emblem1 or its deeplink is null.
            AnalyticsTracker.trackEvent(
                hostContext(), -1, absoluteAdapterPosition, "share_new_card",
                null, model?.emblem1?.deeplink, null, model?.title, option.cacheKey, propsMap
            )
            // Navigation needs both emblem1 and its deeplink to be non-null.
            model?.emblem1?.let {
                it.deeplink?.let { dl ->
                    DeeplinkNavigator.navigate(hostContext(), dl)
                }
            }
        }


    }
}
