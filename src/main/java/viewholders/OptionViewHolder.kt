package viewholders

import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.feedback.Option
import databinding.OptionItemBinding

/** One feedback option; a tap asks onToggle whether the option is now selected. */
class OptionViewHolder(private val binding: OptionItemBinding, private val onToggle: (Option, Int) -> Boolean) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(option: Option) {
        binding.tvOption.text = option.text
        binding.tvOption.isChecked = option.isSelected
        binding.root.setOnClickListener {
            option.isSelected = onToggle(option, adapterPosition)
            binding.tvOption.isChecked = option.isSelected
        }
    }
}
