package marketing.tags.viewholder

import androidx.recyclerview.widget.RecyclerView
import co.thanos.kftpn.databinding.TagItemBinding
import co.valmera.app.data.model.grow.common.MarketingFilterTag
import com.google.android.material.chip.Chip

/**
 * Shows the filter tags as chips, the selected ones checked; a tap selects or clears its tag and
 * reports it with its position.
 */
class TagViewHolder(
    private val binding: TagItemBinding,
    val viewType: Int,
    private val onTagSelected: (MarketingFilterTag, Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(tags: ArrayList<MarketingFilterTag>) {
        binding.chipGroup.removeAllViews()
        tags.forEachIndexed { position, tag ->
            val chip = Chip(binding.root.context)
            chip.text = tag.name
            chip.isCheckable = true
            chip.isChecked = tag.isSelected == true
            chip.setOnClickListener {
                tag.isSelected = chip.isChecked
                onTagSelected(tag, position)
            }
            binding.chipGroup.addView(chip)
        }
    }
}
