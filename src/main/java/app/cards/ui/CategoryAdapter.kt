/*
 * Shows a list of category rows in which at most one row carries the selected indicator.
 * selectedPosition records that row. updateCategories sets it from the first flagged item, and
 * bind sets it again whenever a flagged row is bound. A click on any other row does four things:
 * it reports an analytics event, flips the clicked item's flag, clears the old selection and
 * rebinds every row. The new selection is therefore recorded only through that rebind.
 */
package app.cards.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.AppConstants.BooleanFlag
import app.util.ViewUtils
import co.valmera.app.data.model.wellenia.courseIn.CategoryItem
import co.thanos.kftpn.R
import databinding.CategoryItemBinding
import extensions.toVisibility
import extensions.isGreaterThan
import extensions.isPositive
import extensions.isTrue
import analytics.AnalyticsTracker
import java.util.ArrayList
import java.util.HashMap

class CategoryAdapter(private var categories: ArrayList<CategoryItem>, private val trackingParams: HashMap<String, Any>?) :
    RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    /**
     * Holds INVALID until updateCategories finds a flagged item or bind meets one.
     */
    private var selectedPosition: Int = BooleanFlag.INVALID.value

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val itemBinding =
            CategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return CategoryViewHolder(itemBinding)
    }

    override fun getItemCount(): Int = categories.size

    /**
     * Null for an empty list, or while selectedPosition is still INVALID (no selected item has
     * been bound yet).
     */
    val selectedItem: CategoryItem?
        get() = if (categories.size.isGreaterThan(0)) {
            // getOrNull returns null instead of throwing for an index outside the list, so a stale
            // or INVALID position never crashes.
            categories.getOrNull(selectedPosition)
        } else null

    fun updateCategories(categoryList: ArrayList<CategoryItem>) {
        categories.clear()
        categories.addAll(categoryList)
        // indexOfFirst gives -1 when no item is flagged, and that is mapped to INVALID. For
        // example, flags [NO, YES, YES] give 1.
        selectedPosition = categories.indexOfFirst { it.isSelected.isTrue() }
            .takeIf { it >= 0 } ?: BooleanFlag.INVALID.value
        // The whole list is replaced, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        holder.bind(category)
    }

    inner class CategoryViewHolder(val binding: CategoryItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private fun handleItemClick(category: CategoryItem, view: View) {
            // Tapping the row that is already selected does nothing: no event and no flag change.
            if (selectedPosition != absoluteAdapterPosition) {
                // Writes category_text into the caller's own map, so each click overwrites the
                // previous value there.
                trackingParams?.let {
                    category.name?.let { name ->
                        it["category_text"] = name
                    }
                    AnalyticsTracker.trackEvent(
                        view.context, -1, -1,
                        "carousel_categories_card", null, null,
                        "home", null, null, it
                    )
                }
                // A row that is not selected goes from NO to YES here.
                category.isSelected =
                    (if (category.isSelected.isTrue()) BooleanFlag.NO else BooleanFlag.YES).value

                // Shall reset the previous selected category.
                if (selectedPosition.isPositive() || selectedPosition == 0) {
                    with(selectedPosition) {
                        categories[this].isSelected = BooleanFlag.NO.value
                    }
                }
                // The rebind runs bind on each row, and that moves selectedPosition to the row
                // flagged YES just above.
                with(categories.size) { notifyItemRangeChanged(0, this) }
            }
        }

        fun bind(category: CategoryItem) {
            binding.tvCategoryName.text = category.name
            binding.selectedIndicator.visibility = category.isSelected.isTrue().toVisibility()
            ViewUtils.setIconImage(binding.ivCategoryIcon, category.iconUrl,
                ContextCompat.getDrawable(itemView.context, R.drawable.shape_rectangle_gray_filled_r12))
            if (category.isSelected.isTrue()) {
                // Only sets the position and never resets it, so it ends on the last flagged row
                // bound.
                selectedPosition = absoluteAdapterPosition
            }
            itemView.setOnClickListener { handleItemClick(category, it) }
        }
    }
}
