/*
 * Renders a share card with two tappable emblems, each of which sends an analytics event and then
 * opens its own deeplink. init attaches listeners to ll_emblemOne and ll_emblemTwo that pass the
 * options list, the holder and one reusable property map to the companion handlers. bind fills the
 * title, headings, emblem labels and icons from a ShareCardModel. Both handlers use the event name
 * share_card. They differ only in which emblem supplies the deeplink and the event's title
 * argument.
 */
package app.wellenia.viewholder

import android.content.Context
import android.view.View

import analytics.AnalyticsTracker
import app.wellenia.ui.DynamicCardViewHolder
import app.util.DeeplinkNavigator
import app.util.ViewUtils
import co.valmera.app.data.model.wellenia.ShareCard.ShareCardModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.thanos.kftpn.R

import java.util.ArrayList
import java.util.HashMap

class ShareCardViewHolder2(
    itemView: View,
    recyclerViewGeneralAdapter: Int,
    mContext: Context,
    optionsList: ArrayList<WelleNiaModel>
) : DynamicCardViewHolder(itemView,recyclerViewGeneralAdapter,mContext){

    init {
        // One map is shared by both listeners for the life of the holder; each click clears it
        // before writing its own keys.
        val value = HashMap<String, Any>()
        // Both ids must exist in itemView; a null from findViewById here would throw when the
        // listener is set.
        itemView.findViewById<View>(R.id.ll_emblemOne).setOnClickListener {
            onEmblemOneClick(optionsList,this,mContext, value, it)
        }

        itemView.findViewById<View>(R.id.ll_emblemTwo).setOnClickListener {
            onEmblemTwoClick(optionsList,this,mContext, value, it)
        }
    }

    override fun bind(
        option: WelleNiaModel
    ) {
        // Every read below is null-safe, so a missing payload still runs bind and sets the
        // heading, sub-heading and emblem labels to null text.
        val model = option.data?.data as ShareCardModel?
        setCardTitle(model?.title)
        setViewAll(model?.viewAll)
        getTvHeading()?.text = model?.heading
        getTvSubHeading()?.text = model?.subHeading
        getTvEmblemOne()?.text = model?.emblem1?.text
        getTvEmblemTwo()?.text = model?.emblem2?.text
        // The background URL is drawn into getIvImage(), while the click handlers report imageUrl,
        // not bgImageUrl, as image_url.
        model?.bgImageUrl?.let {
            ViewUtils.loadImage(getIvImage(), it, null)
        }
        // Emblem icons are passed to ViewUtils.loadImage even when their URL is null.
        ViewUtils.loadImage(getIvEmblemOne(), model?.emblem1?.icon, null)
        ViewUtils.loadImage(getIvEmblemTwo(), model?.emblem2?.icon, null)
    }

    companion object {
        fun onEmblemOneClick (
            optionsList: ArrayList<WelleNiaModel>,
            dynamicCardViewHolder1 : ShareCardViewHolder2,
            mContext: Context,
            value: HashMap<String, Any>,
            it: View
        ){
            // NO_POSITION (-1) means the holder has no item, and indexing optionsList with it
            // would throw.
            if (dynamicCardViewHolder1.absoluteAdapterPosition < 0) return
            // Clearing drops keys left by the other emblem's last click, for example an image_url
            // this model lacks.
            value.clear()
            val model = optionsList[dynamicCardViewHolder1.absoluteAdapterPosition].data?.data as ShareCardModel?
            model?.heading.run {
                this?.let {
                    value["heading"] = it
                }
            }

            model?.subHeading.run {
                this?.let {
                    value["sub_heading"] = it
                }
            }

            model?.imageUrl.run {
                this?.let {
                    value["image_url"] = it
                }
            }

                // The title argument is the emblem's label rather than the card title, so the two
                // emblems' events differ in it and in the deeplink.
                AnalyticsTracker.trackEvent(
                    mContext,
                    -1,
                    dynamicCardViewHolder1.absoluteAdapterPosition,
                    "share_card",
                    null,
                    model?.emblem1?.deeplink,
                    null,
                    model?.emblem1?.text,
                    optionsList[dynamicCardViewHolder1.absoluteAdapterPosition].cacheKey,
                    value

                )
                model?.emblem1?.deeplink?.let {
                    DeeplinkNavigator.openDeeplink(mContext, it)
                }
        }

        fun onEmblemTwoClick (
            optionsList: ArrayList<WelleNiaModel>,
            dynamicCardViewHolder2 : ShareCardViewHolder2,
            mContext: Context,
            value: HashMap<String, Any>,
            it: View
        ){
            // Mirrors onEmblemOneClick, reading emblem2 for the deeplink and the title argument.
            if (dynamicCardViewHolder2.absoluteAdapterPosition < 0) return
            value.clear()
            val model = optionsList[dynamicCardViewHolder2.absoluteAdapterPosition].data?.data as ShareCardModel?
            model?.heading.run {
                this?.let {
                    value["heading"] = it
                }
            }

            model?.subHeading.run {
                this?.let {
                    value["sub_heading"] = it
                }
            }

            model?.imageUrl.run {
                this?.let {
                    value["image_url"] = it
                }
            }

            AnalyticsTracker.trackEvent(
                mContext,
                -1,
                dynamicCardViewHolder2.absoluteAdapterPosition,
                "share_card",
                null,
                model?.emblem2?.deeplink,
                null,
                model?.emblem2?.text,
                optionsList[dynamicCardViewHolder2.absoluteAdapterPosition].cacheKey,
                value

            )
            // Uses the two-argument openDeeplink, whereas the other card holders pass a third
            // argument of null.
            model?.emblem2?.deeplink?.let {
                DeeplinkNavigator.openDeeplink(mContext, it)
            }
        }
    }

}
