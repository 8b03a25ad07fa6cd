/*
 * Feeds a list of card models into a RecyclerView: onCreateViewHolder builds a CardViewHolder
 * around a newly inflated item binding, and onBindViewHolder hands the model at that position to
 * the holder's bind.
 */
package app.cards.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.wellenia.CardResponseModel
import app.databinding.CardItemBinding
import app.wellenia.viewholder.CardViewHolder

class CardsAdapter(
    private val cards: ArrayList<CardResponseModel>,
    source: String?,
) : RecyclerView.Adapter<CardViewHolder>() {

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.bind(cards[position])
    }

    override fun getItemCount(): Int = cards.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        // The false attach flag leaves attaching the row to RecyclerView itself.
        return CardViewHolder(CardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
