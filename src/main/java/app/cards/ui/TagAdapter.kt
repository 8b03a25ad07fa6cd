/*
 * Shows a card's tags, one TextView from item_card_tag per EmblemModel. Each is coloured through
 * ViewUtils, which is passed #333333 for the text and #EEEEEE for the background alongside the
 * tag's own colours.
 */
package app.cards.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewUtils
import co.thanos.kftpn.R
import co.valmera.app.data.model.wellenia.EmblemModel

/** A course card's tags in a row, each its text on its colour; [cardType] is the card type's value. */
class TagAdapter(private val tags: ArrayList<EmblemModel>, private val cardType: Int) :
    RecyclerView.Adapter<TagAdapter.TagViewHolder>() {

    class TagViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder =
        TagViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_card_tag, parent, false) as TextView)

    override fun getItemCount(): Int = tags.size

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        holder.textView.text = tags[position].text
        ViewUtils.setTextColor(holder.textView, tags[position].color, "#333333")
        ViewUtils.setBackgroundColor(holder.textView, tags[position].bgColor, "#EEEEEE")
    }
}
