package marketing.tags.viewholder

import androidx.recyclerview.widget.RecyclerView
import co.thanos.kftpn.databinding.TagItemBinding
import co.valmera.app.data.model.grow.common.MarketingFilterTag

/**
 * One filter tag as a chip, checked when selected; a tap selects or clears the tag and reports it
 * with its position.
 */
class TagViewHolder(
    private val binding: TagItemBinding,
    val viewType: Int,
    private val onTagSelected: (MarketingFilterTag, Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(tag: MarketingFilterTag) {
        binding.chip.text = tag.name
        binding.chip.isCheckable = true
        binding.chip.isChecked = tag.isSelected == true
        binding.chip.setOnClickListener {
            tag.isSelected = binding.chip.isChecked
            onTagSelected(tag, bindingAdapterPosition)
        }
    }
}
