/*
 * Binds one row of a single-choice list, showing only the item's name and a radio button, opening
 * the item's preview deeplink on a row tap and reporting radio taps to the adapter through
 * onRBClick.
 */
package app.inject.services

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.freeresources.TestFolderListItem
import databinding.ItemTestFolderBinding
import app.util.DeeplinkNavigator

class TestFolderViewHolder(private val binding: ItemTestFolderBinding, private val onRBClick: (Int) -> Unit) : RecyclerView.ViewHolder(binding.root) {
    fun bind(listItem: TestFolderListItem, selectedPosition: Int) {
        binding.tvName.text = listItem.name
        // Every section's visibility is set on each bind, because a recycled view keeps the last
        // row's settings.
        binding.detailsView.visibility = View.GONE
        binding.infoView.visibility = View.GONE
        binding.actionsView.visibility = View.GONE
        binding.trailingView.visibility = View.GONE
        binding.leadingView.visibility = View.GONE
        binding.selectionView.visibility = View.VISIBLE
        binding.rbSelect.visibility = View.VISIBLE
        // A row is checked only when it stands at the selected position that the adapter passes.
        binding.rbSelect.isChecked = absoluteAdapterPosition == selectedPosition
        // With no preview deeplink the row tap does nothing.
        itemView.setOnClickListener {
            listItem.testPreview?.deeplink?.let {
                DeeplinkNavigator.navigate(itemView.context, it, null)
            }
        }
        binding.rbSelect.setOnClickListener {
            // The position is read when tapped, not when bound.
            onRBClick(absoluteAdapterPosition)
        }
    }
}
