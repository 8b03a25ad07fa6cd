/*
 * Shows a card with optional images, an emblem and a cross icon, and routes taps on the emblem
 * label and the cross icon. The init block registers the emblem text view, finds the cross icon
 * and wires both clicks to companion functions, passing the options list and the holder itself.
 * bind switches each image between VISIBLE and GONE by whether its URL is empty, then sets the
 * titles and emblem colors. onCardClick sends an ez_credit_card analytics event and opens the
 * emblem deeplink. onEmblem1Click hides the tapped icon and opens the emblem1 deeplink.
 */
package app.wellenia.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import analytics.AnalyticsTracker
import app.wellenia.ui.DynamicCardViewHolder
import app.util.DeeplinkNavigator
import app.util.ViewUtils
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.ezcred.EzCredCardModel
import co.thanos.kftpn.R

import java.util.ArrayList
import java.util.HashMap

class EzCredCardViewHolder(
    itemView: View,
    recyclerViewGeneralAdapter: Int,
    mContext: Context,
    optionsList: ArrayList<WelleNiaModel>,
) : DynamicCardViewHolder(itemView, recyclerViewGeneralAdapter, mContext) {

    /**
     * Public and mutable; bind shows or hides it, and onEmblem1Click receives it as the tapped
     * view.
     */
    var crossIcon: ImageView? = null

    init {
        // Registered before the listener below, which reads it back through getEmblemTextView().
        setEmblemTextView(itemView.findViewById(R.id.tv_emblem))
        crossIcon = itemView.findViewById(R.id.ivCrossIcon)

        // Only taps on the emblem label trigger onCardClick, not taps elsewhere on the card.
        getEmblemTextView()?.setOnClickListener {
            onCardClick(optionsList, this, mContext, it)
        }
        crossIcon?.setOnClickListener {
            onEmblem1Click(optionsList, this, mContext, it)
        }
    }

    override fun bind(
        option: WelleNiaModel,
    ) {
        // Nullable cast: a missing payload gives null, and the whole run block is skipped.
        val data = option.data?.data as EzCredCardModel?
        data?.run {
            //visibility of image
            if (!TextUtils.isEmpty(this.imageUrl)) {
                getIvImage()?.visibility = View.VISIBLE
                ViewUtils.loadImage(getIvImage(), this.imageUrl, null)
            } else getIvImage()?.visibility = View.GONE

            if (!TextUtils.isEmpty(this.bgImageUrl)) {
                getIvBackground()?.visibility = View.VISIBLE
                ViewUtils.loadImage(getIvBackground(), this.bgImageUrl, null)
            } else getIvBackground()?.visibility = View.GONE

            if(!TextUtils.isEmpty(this.headingIcon)){
                getIvHeadingIcon()?.visibility = View.VISIBLE
                ViewUtils.loadImage(getIvHeadingIcon(), this.headingIcon, null)
            } else getIvHeadingIcon()?.visibility = View.GONE

            // The emblem icon and emblem text get the same pair, emblem.color and "#009AE0", so
            // icon and label are tinted alike.
            if(!(this.emblem?.icon.isNullOrEmpty())){
                ViewUtils.loadImage(getIvEmblem(), this.emblem?.icon, null)

                //set color
                getIvEmblem()?.let{
                    ViewUtils.setImageTint(it, this.emblem?.color, "#009AE0")
                }
                getIvEmblem()?.visibility = View.VISIBLE
            }else{
                getIvEmblem()?.visibility = View.GONE
            }


            // Every bind with an emblem1 icon sets crossIcon back to VISIBLE, undoing the
            // INVISIBLE set by onEmblem1Click.
            if (!TextUtils.isEmpty(this.emblem1?.icon)) {
                ViewUtils.loadImage(crossIcon, this.emblem1?.icon, null)
                crossIcon?.visibility = View.VISIBLE
            } else {
                crossIcon?.visibility = View.GONE
            }

            //set titles
            setCardTitle(this.title)
            getTvHeading()?.text = this.heading
            getTvSubHeading()?.text = this.subHeading
            getEmblemTextView()?.text = this.emblem?.text

            getEmblemTextView()?.let {
                ViewUtils.setTextColor(it, this.emblem?.color, "#009AE0")
            }
        }

    }
    companion object {
        fun onCardClick(
            optionsList: ArrayList<WelleNiaModel>,
            dynamicCardViewHolder : EzCredCardViewHolder,
            mContext: Context,
            v : View,
        ) {
            // Keys are added only for non-null fields; a model with only heading "H" and emblem
            // text "Go" yields {heading=H, text=Go}.
            val value = HashMap<String, Any>()
            // NO_POSITION (-1) means the holder has no item, and indexing optionsList with it
            // would throw.
            if (dynamicCardViewHolder.absoluteAdapterPosition < 0) return
            val model = optionsList[dynamicCardViewHolder.absoluteAdapterPosition].data?.data as EzCredCardModel?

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

            // Emblem text is stored under the plain key text, next to the card-level fields.
            model?.emblem?.run {
                this.text.run {
                    this?.let {
                        value["text"] = it
                    }
                }
            }

            // Tracking runs even when model is null, then with a null deeplink and title and an
            // empty map.
            AnalyticsTracker.trackEvent(
                mContext,
                -1,
                dynamicCardViewHolder.absoluteAdapterPosition,
                "ez_credit_card",
                null,
                model?.emblem?.deeplink,
                null,
                model?.title,
                optionsList[dynamicCardViewHolder.absoluteAdapterPosition].cacheKey,
                value

            )
            // Navigation follows tracking, and happens only when the emblem has a deeplink.
            model?.emblem?.deeplink?.let {
                DeeplinkNavigator.openDeeplink(mContext, it, null)
            }
        }
        fun onEmblem1Click(
            optionsList: ArrayList<WelleNiaModel>,
            dynamicCardViewHolder : EzCredCardViewHolder,
            mContext: Context,
            v : View,
        ) {
            if (dynamicCardViewHolder.absoluteAdapterPosition < 0) return
            // INVISIBLE hides the icon but keeps its layout space, so neighbouring views do not
            // shift; the icon is hidden even when emblem1 has no deeplink.
            v.visibility = View.INVISIBLE
            val model = optionsList[dynamicCardViewHolder.absoluteAdapterPosition].data?.data as EzCredCardModel?
            model?.emblem1?.deeplink?.let {
                DeeplinkNavigator.openDeeplink(mContext, it, null)
            }
        }

    }
}
