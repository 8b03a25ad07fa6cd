/*
 * Fills a category carousel card from the DynamicCardCommonDataModel inside the WelleNiaModel. It
 * sets the heading, the CTA (text, color, icon, click) and the container's margins and background,
 * then hands the cards to a CardAdapter in the inherited recyclerView. The cards are followed by
 * one extra card when viewAll is present. A single props map built at the start of bind holds the
 * cache key, heading, position and CTA deeplink parts. Both the CTA click listener and the
 * CardAdapter receive that map.
 */
package app.wellenia.viewholder

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import app.cards.ui.CardAdapter
import app.wellenia.ui.DeeplinkActionsView
import app.wellenia.ui.DynamicCardViewHolder
import app.util.ViewUtils
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonDataModel
import co.thanos.kftpn.R
import extensions.hasText
import extensions.toVisibility
import java.util.ArrayList
import java.util.HashMap

class CategoryCarouselViewHolder(
    itemView: View, viewType: Int, mContext: Context, val screenType: String?,
    val adapterCallback: DeeplinkActionsView
) : DynamicCardViewHolder(itemView, viewType, mContext) {

    init {
        // The layout manager is set once here, so each bind only replaces the adapter.
        recyclerView?.layoutManager = createLayoutManager(mContext)
    }

    override fun bind(option: WelleNiaModel) {
        // A safe cast. A payload of any other type gives a null model, and bind still runs with
        // the heading empty and the CTA hidden.
        val model = option.data?.data as? DynamicCardCommonDataModel
        setHeading(model?.heading, model?.headingColor)

        val propsMap = HashMap<String, Any>()
        option.cacheKey?.let { propsMap["cache_key"] = it }
        model?.heading?.let { propsMap["heading_text"] = it }
        // This is the position when bind runs, not when a click happens later.
        propsMap["vertical_position"] = absoluteAdapterPosition
        model?.cta?.deeplink?.paramOne?.let { propsMap["category_deeplink_param_one"] = it }
        model?.cta?.deeplink?.paramTwo?.let { propsMap["category_deeplink_param_two"] = it }
        model?.cta?.deeplink?.screen?.let { propsMap["category_deeplink_screen"] = it }
        model?.cta?.deeplink?.paramThree?.let { propsMap["category_deeplink_param_three"] = it }

        ctaContainer()?.visibility = (model?.cta != null).toVisibility()
        ctaText()?.text = model?.cta?.text

        ctaText()?.apply {
            // The color is applied only when the CTA color has text. Otherwise the TextView keeps
            // the color it already had.
            if (model?.cta?.color.hasText()) {
                ViewUtils.setTextColor(
                    this, model?.cta?.color,
                    ViewUtils.getColor(hostContext(), R.color.colorPrimary)
                )
            }
        }
        iconView()?.visibility = (model?.cta?.icon != null).toVisibility()
        if (model?.cta?.icon.hasText()) {
            // The down-arrow drawable is passed to loadImage as the fallback image.
            iconView()?.let { imageView ->
                ViewUtils.loadImage(imageView, model?.cta?.icon, R.drawable.ic_baseline_keyboard_arrow_down_24)
            }
        }

        ctaContainer()?.setOnClickListener {
            // category_text is written into this bind's props map only when the container is
            // clicked, so it is absent from the map before the first click.
            model?.cta?.text?.let { propsMap["category_text"] = it }
            model?.cta?.deeplink?.let { adapterCallback.openDeeplinkWithParams(it, propsMap) }
        }

        val spacingMedium = itemView.context.resources.getDimensionPixelSize(com.intuit.sdp.R.dimen._8sdp)
        // This is a non-null cast. The container must exist and sit in a LinearLayout, or this
        // line throws.
        val lp = containerView()?.layoutParams as LinearLayout.LayoutParams
        // Only SCREEN_STORE gets the vertical 8sdp margins. Other screen types leave the current
        // margins untouched.
        if (screenType == "SCREEN_STORE") {
            lp.setMargins(0, spacingMedium, 0, spacingMedium)
        }
        containerView()?.layoutParams = lp

        containerView()?.apply {
            ViewUtils.setBackgroundColor(this, model?.bgColor, ViewUtils.getColor(hostContext(), com.otpless.R.color.white))
        }

        // For example, 3 cards plus a viewAll give 4 items. The last item is an empty
        // CardResponseModel whose only set field is viewAll.
        val allCards = ArrayList<CardResponseModel>()
        model?.cards?.let { allCards.addAll(it) }
        model?.viewAll?.let {
            val viewAllCard = CardResponseModel()
            viewAllCard.viewAll = it
            allCards.add(viewAllCard)
        }

        // A new adapter is built on every bind and receives the same props map as the CTA click.
        val adapter = CardAdapter(
            hostContext(),
            allCards, adapterCallback, option.cacheKey, propsMap
        )
        recyclerView?.adapter = adapter
    }
}
