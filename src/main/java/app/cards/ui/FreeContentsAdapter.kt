/*
 * Shows free-content cards in a RecyclerView. Each row gets a FreeContentViewHolder built from a
 * detached item binding plus the one DeeplinkActionsView callback the adapter holds. Binding then
 * passes the model at that position to the holder.
 */
package app.cards.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.wellenia.CardResponseModel
import app.databinding.FreeContentItemBinding
import app.wellenia.ui.DeeplinkActionsView
import app.wellenia.viewholder.FreeContentViewHolder

class FreeContentsAdapter(
    private val freeContents: ArrayList<CardResponseModel>,
    private val source: String?,
    private val adapterCallback: DeeplinkActionsView,
) : RecyclerView.Adapter<FreeContentViewHolder>() {

    override fun onBindViewHolder(holder: FreeContentViewHolder, position: Int) {
        holder.bind(freeContents[position])
    }

    override fun getItemCount(): Int = freeContents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FreeContentViewHolder {
        // Every holder shares the same callback instance passed in at construction.
        return FreeContentViewHolder(FreeContentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), adapterCallback)
    }
}
