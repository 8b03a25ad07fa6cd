/*
 * Shows a non-null list of games as icons in a RecyclerView. Each holder inflates its row through
 * view binding and keeps the binding's ivIcon. Binding only loads the game's icon URL into it,
 * with a placeholder drawable. Clicks are not handled.
 */
package app.cards.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.wellenia.gamesListing.GamesModel
import co.thanos.kftpn.R

import app.util.ViewUtils

import app.databinding.GamesItemBinding

import java.util.ArrayList

class GamesAdapter(private val context: Context, private val games: ArrayList<GamesModel.GamesData>) :
    RecyclerView.Adapter<GamesAdapter.GamesViewHolder>() {

    private val inflater: LayoutInflater
    private var sourceName: String? = null

    init {
        inflater = LayoutInflater.from(context)
    }

    fun setSourceName(sourceName: String?) {
        this.sourceName = sourceName
    }

    override fun getItemCount(): Int = games.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GamesViewHolder {
        val binding = GamesItemBinding.inflate(inflater, parent, false)
        return GamesViewHolder(binding)


    }

    override fun onBindViewHolder(holder: GamesViewHolder, position: Int) {
        val game = games[position]
        // The image is reloaded on every bind, so a reused holder switches to the new game's icon,
        // or to the placeholder.
        val icon : ImageView  = holder.iconView

        ViewUtils.loadImage(icon, game.icon, R.drawable.ic_dummy_bkg)
    }

    class GamesViewHolder(val binding: GamesItemBinding) : RecyclerView.ViewHolder(
        binding.root
    ) {
        val iconView: ImageView


        init {
            iconView = binding.ivIcon
        }
    }
}
