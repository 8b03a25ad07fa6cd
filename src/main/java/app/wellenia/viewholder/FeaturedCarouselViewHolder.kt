/*
 * Shows a featured carousel whose title and view-all come from CarouselFeaturedCardModel, with its
 * images listed through a CarouselAdapter in the inherited recyclerView. The layout manager and
 * spacing decoration are attached once in init, and bind only swaps in a new adapter.
 */
package app.wellenia.viewholder

import android.content.Context
import android.view.View
import app.cards.ui.CarouselAdapter
import app.wellenia.ui.DeeplinkActionsView
import app.wellenia.ui.DynamicCardViewHolder
import co.valmera.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.thanos.kftpn.R
import decoration.ItemSpacingDecoration

class FeaturedCarouselViewHolder(
    itemView: View, viewType: Int, mContext: Context, val screenType: String?,
    val adapterCallback: DeeplinkActionsView
) : DynamicCardViewHolder(itemView, viewType, mContext) {

    init {
        recyclerView?.layoutManager = createLayoutManager(mContext)
        val spacing: Int = mContext.resources.getDimension(R.dimen.ayp_3_5dp).toInt()
        // The decoration is added only here. Adding it in bind would stack extra spacing on every
        // rebind.
        recyclerView?.addItemDecoration(ItemSpacingDecoration(spacing, 0))
    }

    override fun bind(option: WelleNiaModel) {
        // A null payload gives a null model, but a non-null payload of another type throws
        // ClassCastException.
        val model = option.data?.data as CarouselFeaturedCardModel?
        setTitle(model?.title)
        setViewAll(model?.viewAll)

        val adapter = CarouselAdapter(hostContext(), model?.images, layoutMode, option.cacheKey,
            screenType, adapterCallback, absoluteAdapterPosition
        )
        recyclerView?.adapter = adapter
        // filterText is set on the adapter after it is attached to the list.
        adapter.filterText = model?.title
    }
}
