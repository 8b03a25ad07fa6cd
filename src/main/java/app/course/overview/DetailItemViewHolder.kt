/*
 * Binds a detail item's text and arrow visibility into a row.
 */
package app.course.overview

import androidx.recyclerview.widget.RecyclerView
import app.util.ViewUtils
import app.databinding.DetailItemBinding

class DetailItemViewHolder(private val binding: DetailItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(details: DetailItem?) {
        // A null item leaves the row untouched, so a recycled row keeps its previous text.
        details?.let {
            binding.tvDetailItemText.text = details.text
            binding.imgRightArrow.visibility = ViewUtils.toVisibility(details.isArrowVisible)
        }
    }

}
