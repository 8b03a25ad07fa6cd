/*
 * Shows feedback options in a RecyclerView and keeps the set of tapped options. After every tap it
 * reports the whole set and the tapped position to the callback. Selection is toggled in the click
 * lambda set up in onCreateViewHolder, and updateOptions swaps in a new list and empties the
 * selection.
 */
package app.inject.setup

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.feedback.Option
import databinding.OptionItemBinding
import viewholders.OptionViewHolder
import java.util.HashSet

class OptionsAdapter(private var options: ArrayList<Option>, private val isSingleChoice: Boolean,
                     private val optionSelectedCallBack: (selected: HashSet<Option>, position: Int) -> Unit) :
    RecyclerView.Adapter<OptionViewHolder>() {

    private val selectedOptions = HashSet<Option>()

    override fun getItemCount(): Int {
        return options.size
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bind(options[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val binding = OptionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // When isSingleChoice is false, a tap first deselects and drops every other option, then
        // toggles the tapped one. With A, B and C and a tap on B, A and C are cleared and B moves
        // in or out of the set.
        return OptionViewHolder(binding) { option, adapterPosition ->
            if(!isSingleChoice) {
                //Unselecting all the other options
                options.forEachIndexed { index, option ->
                    if(adapterPosition != index) {
                        option.isSelected = false
                        if(selectedOptions.contains(option))
                            selectedOptions.remove(option)
                    }
                }
                notifyDataSetChanged()
            }

            if(selectedOptions.contains(option)){
                selectedOptions.remove(option)
            }else{
                selectedOptions.add(option)
            }

            //Option isSelected
            optionSelectedCallBack(selectedOptions, adapterPosition)
            // The lambda's result, whether the tapped option is now selected, goes back to
            // OptionViewHolder.
            selectedOptions.contains(option)
        }
    }

    fun updateOptions(_options: ArrayList<Option>){
        this.options.clear()
        selectedOptions.clear()
        this.options = _options
        notifyDataSetChanged()
    }

}
