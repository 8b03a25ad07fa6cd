/*
 * Fills one feed card that shows a row of items. The horizontal layout manager is set once when
 * the holder is made. Each bind checks the class of the card's inner data, then sets the title,
 * view-all and a new inner adapter to match. Data of any other class, or null, changes nothing.
 */
package app.wellenia.viewholder

import android.content.Context
import android.view.View
import app.cards.ui.CarouselAdapter2
import app.cards.ui.StatsCardAdapter
import app.cards.ui.StatsTilesAdapter
import app.wellenia.ui.DynamicCardViewHolder
import co.valmera.app.data.model.wellenia.StatsCard.StatsCardModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNew
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesData

/**
 * A home card of items in a row: stats (a stats card, or stat tiles) or the new featured carousel;
 * an item opens its deeplink.
 */
class StatsCardViewHolder(itemView: View, viewType: Int, mContext: Context, private val screenType: String?) :
    DynamicCardViewHolder(itemView, viewType, mContext) {

    init {
        // Set here rather than in bind, because the holder is reused across cards and needs only
        // one manager.
        recyclerView?.layoutManager = createLayoutManager(mContext)
    }

    override fun bind(option: WelleNiaModel) {
        when (val model = option.data?.data) {
            is StatsCardModel -> {
                setTitle(model.title)
                setViewAll(model.viewAll)
                // absoluteAdapterPosition is read at bind time, giving the holder's current
                // position in the feed.
                recyclerView?.adapter = StatsCardAdapter(getMContext(), model.items, layoutMode, screenType, absoluteAdapterPosition)
            }
            is StatsTilesData -> {
                setTitle(model.title)
                // Tiles have no view-all, so null hides the link and also clears one left from the
                // previous card.
                setViewAll(null)
                recyclerView?.adapter = StatsTilesAdapter(getMContext(), model.items, screenType, absoluteAdapterPosition, option.cacheKey)
            }
            is CarouselCardNew -> {
                setTitle(model.title)
                setViewAll(model.viewAll)
                // orEmpty turns a null cacheKey into a non-null value for CarouselAdapter2.
                recyclerView?.adapter = CarouselAdapter2(getMContext(), model.cards, option.cacheKey.orEmpty(), screenType)
            }
        }
    }
}
