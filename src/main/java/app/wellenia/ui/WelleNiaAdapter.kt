/*
 * Adapts the home feed cards to card holders. Every call goes through shown(), which filters cards
 * afresh, so positions index the filtered list, not cards. getItemViewType maps the card's server
 * type to an int. onCreateViewHolder picks the layout and holder for that int, and the holder's
 * bind picks its contents. Cards without data, or of an unknown type, are never counted, typed or
 * bound.
 */
package app.wellenia.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.wellenia.viewholder.CategoryCarouselViewHolder
import app.wellenia.viewholder.FeaturedCarouselViewHolder
import app.wellenia.viewholder.ShareCardViewHolder
import app.wellenia.viewholder.StatsCardViewHolder
import co.thanos.kftpn.R
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import androidx.recyclerview.widget.RecyclerView

/**
 * The home feed: one card holder per server card, picked by the card's type; a card is drawn
 * once its data has come (until then it is left out).
 */
class WelleNiaAdapter(
    private val context: Context,
    private val cards: ArrayList<WelleNiaModel>,
    private val screenType: String?,
    private val callback: DeeplinkActionsView
) : RecyclerView.Adapter<DynamicCardViewHolder>() {

    /**
     * Example: given COMMON_CARD with data, an unknown type with data, and STATS_CARD without
     * data, only the first card is kept, so getItemCount is 1.
     */
    private fun shown(): List<WelleNiaModel> = cards.filter { it.data != null && viewType(it.type) != 0 }

    override fun getItemCount(): Int = shown().size

    /**
     * In that example position 0 is the COMMON_CARD, so the view type is 1; viewType never yields
     * 0 here, because shown() drops those cards.
     */
    override fun getItemViewType(position: Int): Int = viewType(shown()[position].type)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DynamicCardViewHolder {
        val inflater = LayoutInflater.from(context)
        // The else branch takes SHARE_CARD and any other value; ArrayList(shown()) hands that
        // holder a copy of the shown cards as of the holder's creation.
        return when (viewType) {
            COMMON_CARD -> CategoryCarouselViewHolder(
                inflater.inflate(R.layout.item_card_category_carousel, parent, false), viewType, context, screenType, callback
            )
            IMAGE_CAROUSEL_TITLE_TAG -> FeaturedCarouselViewHolder(
                inflater.inflate(R.layout.item_card_featured_carousel, parent, false), viewType, context, screenType, callback
            )
            // Three types share item_card_stats, because StatsCardViewHolder chooses its contents
            // by the data's class rather than by view type.
            STATS_CARD, STATS_TILES, CAROUSEL_FEATURED_NEW -> StatsCardViewHolder(
                inflater.inflate(R.layout.item_card_stats, parent, false), viewType, context, screenType
            )
            else -> ShareCardViewHolder(
                inflater.inflate(R.layout.item_card_share, parent, false), viewType, context, ArrayList(shown())
            )
        }
    }

    override fun onBindViewHolder(holder: DynamicCardViewHolder, position: Int) {
        // The card passed is the filtered one at this position, matching the type given by
        // getItemViewType.
        holder.bind(shown()[position])
    }

    companion object {
        const val COMMON_CARD = 1
        const val IMAGE_CAROUSEL_TITLE_TAG = 2
        const val SHARE_CARD = 3
        const val STATS_CARD = 4
        const val STATS_TILES = 5
        const val CAROUSEL_FEATURED_NEW = 6

        /** The view type of a server card type; 0 for a type the feed has no holder for. */
        fun viewType(type: String?): Int = when (type) {
            "COMMON_CARD" -> COMMON_CARD
            "IMAGE_CAROUSEL_TITLE_TAG" -> IMAGE_CAROUSEL_TITLE_TAG
            "SHARE_CARD" -> SHARE_CARD
            "STATS_CARD" -> STATS_CARD
            "STATS_TILES" -> STATS_TILES
            "CAROUSEL_FEATURED_NEW" -> CAROUSEL_FEATURED_NEW
            else -> 0
        }
    }
}
