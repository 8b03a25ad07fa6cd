/*
 * Binds each card of a common card to a row and passes its CTA taps on. A tap is logged through
 * AnalyticsTracker with the row position, card title, cache key and props. Then, if the CTA has a
 * deeplink, the host opens it with the same props. The card list is held as passed in.
 */
package app.cards.ui

import analytics.AnalyticsTracker
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewUtils
import app.wellenia.ui.DeeplinkActionsView
import co.thanos.kftpn.R
import co.valmera.app.data.model.wellenia.CardResponseModel

/**
 * The cards of a common card: heading, sub-heading, emblem and a CTA that opens the card's
 * deeplink through the host. A card that carries only viewAll is the list's view-all entry.
 */
class CardAdapter(
    private val context: Context,
    private val cards: ArrayList<CardResponseModel>,
    private val callback: DeeplinkActionsView,
    private val cacheKey: String?,
    private val propsMap: HashMap<String, Any>
) : RecyclerView.Adapter<CardAdapter.CardHolder>() {

    override fun getItemCount(): Int = cards.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder =
        CardHolder(LayoutInflater.from(context).inflate(R.layout.item_card, parent, false))

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val card = cards[position]
        // viewAll wins over cta: a card that has both shows and opens its viewAll.
        val cta = card.viewAll ?: card.cta
        holder.headingView.text = card.heading
        holder.subHeadingView.text = card.subHeading
        // The emblem is hidden when emblem1 is missing or its text is null or empty.
        holder.emblemView.visibility = if (card.emblem1?.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.emblemView.text = card.emblem1?.text
        card.emblem1?.let { ViewUtils.setTextColor(holder.emblemView, it.color, "#FC7C49") }
        holder.ctaView.visibility = if (cta == null) View.GONE else View.VISIBLE
        holder.ctaView.text = cta?.text
        cta?.let {
            ViewUtils.setTextColor(holder.ctaView, it.color, ViewUtils.getColor(context, R.color.colorPrimary))
            ViewUtils.setBackgroundColor(holder.ctaView, it.bgColor, "#00000000")
        }
        holder.ctaView.setOnClickListener {
            // The position is read at tap time rather than captured at bind time, so it stays
            // right after rows shift.
            AnalyticsTracker.trackEvent(
                context, -1, holder.absoluteAdapterPosition, "common_card", cta, cta?.deeplink,
                null, card.title, cacheKey, propsMap
            )
            // The analytics event is sent even when there is no deeplink to open.
            cta?.deeplink?.let { callback.openDeeplinkWithParams(it, propsMap) }
        }
    }

    class CardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headingView: TextView = itemView.findViewById(R.id.tv_heading)
        val subHeadingView: TextView = itemView.findViewById(R.id.tv_sub_heading)
        val emblemView: TextView = itemView.findViewById(R.id.tv_emblem)
        val ctaView: TextView = itemView.findViewById(R.id.tv_cta)
    }
}
