/*
 * Shows category items as selectable chips and lets the user toggle each one, with a cap on new
 * selections. Selection state lives on each CategoryItem's isSelected flag, not in the adapter.
 * selectedItems rebuilds the chosen list from those flags on every read, and the click handler
 * checks it before allowing another selection. updateItems refills the same backing list in place
 * and stores an index that bind uses to shorten every displayed name.
 */
package app.cards.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.wellenia.courseIn.CategoryItem
import co.thanos.kftpn.R
import databinding.ItemSubCategoryBinding
import extensions.isAtLeast
import extensions.isFalse
import extensions.isPositive
import extensions.isTrue
import androidx.core.content.ContextCompat
import app.util.AppConstants.BooleanFlag

@SuppressLint("NotifyDataSetChanged")
class SubCategoryAdapter(
    private val items: ArrayList<CategoryItem>?
) : RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder>() {

    /**
     * At -1, or any value that is not positive, bind shows names in full.
     */
    private var selectedIndex = -1

    // ViewHolder to hold the views for each item
    inner class SubCategoryViewHolder(val binding: ItemSubCategoryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {
                // A click arriving while the row has no adapter position is ignored.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (items.isNullOrEmpty()) return@setOnClickListener
                // Only selecting is capped: an unselected item is refused once selectedItems.size
                // passes isAtLeast(9), while deselecting is always allowed.
                if (items[absoluteAdapterPosition].isSelected.isFalse() && selectedItems.size.isAtLeast(9)) {
                    Toast.makeText(
                        itemView.context,
                        itemView.context.getString(R.string.max_selection_reached),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
                // Toggles the flag using BooleanFlag values, then redraws only this row so bind
                // picks up the new color and background.
                items[absoluteAdapterPosition].isSelected =
                    if (items[absoluteAdapterPosition].isSelected.isTrue()) BooleanFlag.NO.value else BooleanFlag.YES.value
                notifyItemChanged(absoluteAdapterPosition)
            }
        }

        fun bind(categoryItem: CategoryItem, position: Int) {
            // Example: a position of 4 with name "Algebra" (7 chars) shows "Alge". A shorter name,
            // or a position of 0 or -1, shows the full name, and a null name stays null.
            val title = if (position.isPositive()) {
                if (categoryItem.name?.length.isAtLeast(position)) {
                    categoryItem.name?.take(position)
                } else {
                    categoryItem.name
                }
            } else categoryItem.name
            binding.tvCategoryName.text = title
            binding.tvCategoryName.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    if (categoryItem.isSelected.isTrue()) R.color.colorPrimary else R.color.color_3C4852
                )
            )
            binding.tvCategoryName.background = ContextCompat.getDrawable(
                itemView.context,
                if (categoryItem.isSelected.isTrue()) R.drawable.shape_rectangle_blue_outline_alpha_primary_filled_r8 else R.drawable.shape_rectangle_filled_white_r7
            )
        }
    }

    /**
     * Scans every item on each access, so each read returns a new list; adding to or removing from
     * it does not change any selection.
     */
    val selectedItems : ArrayList<CategoryItem> get() {
        val selected = ArrayList<CategoryItem>()
        items?.forEach {
            if(it.isSelected.isTrue()) selected.add(it)
        }
        return selected
    }

    // Inflates the layout and creates ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubCategoryViewHolder {
        val binding = ItemSubCategoryBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return SubCategoryViewHolder(binding)
    }

    // Binds the item at this position; selectedIndex limits the shown name length
    override fun onBindViewHolder(holder: SubCategoryViewHolder, position: Int) {
        // Every row is given the same selectedIndex, not its own position.
        val categoryItem = items?.get(position)
        categoryItem?.let {
            holder.bind(it, selectedIndex)
        }
    }

    // Returns the number of items in the list
    override fun getItemCount(): Int {
        return items?.size ?: return 0
    }

    /**
     * Refills the constructor's list in place, so with a null items list new data is dropped while
     * selectedIndex is still stored. A full rebind follows, since the length limit applies to
     * every row.
     */
    fun updateItems(subCategoryList: ArrayList<CategoryItem>, selectedIndex: Int) {
        this.selectedIndex = selectedIndex
        items?.clear()
        items?.addAll(subCategoryList)
        notifyDataSetChanged()
    }
}
