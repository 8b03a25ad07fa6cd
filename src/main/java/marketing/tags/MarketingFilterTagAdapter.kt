/*
 * Shows a nullable list of filter tags, each bound by a TagViewHolder built from the tag-item
 * binding. A tap in a holder reaches the optional listener with the tag and its position.
 */
package marketing.tags

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.grow.common.MarketingFilterTag
import co.thanos.kftpn.databinding.TagItemBinding
import marketing.tags.viewholder.TagViewHolder

class MarketingFilterTagAdapter(
    private val tags: ArrayList<MarketingFilterTag>?,
    private val viewType: Int,
    private val listener: OnTagSelectedListener?
): RecyclerView.Adapter<TagViewHolder>() {

    override fun getItemCount(): Int {
        return tags?.size ?: 0
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        // Only called when the list is non-null, because a null list reports zero items.
        tags?.let { holder.bind(it[position]) } //bind item to holder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val binding = TagItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Passes the adapter's constructor viewType rather than the parameter, so every holder
        // gets the same type. With a null listener, taps do nothing.
        return TagViewHolder(binding, this.viewType) { tag, pos -> listener?.onTagSelected(tag, pos) }
    }

    interface OnTagSelectedListener {
        fun onTagSelected(tag: MarketingFilterTag, position: Int)
    }
}
