/*
 * Section row of the notice history list whose only content is a title, which the adapter fills
 * with a formatted time.
 */
package announcement.history

import androidx.recyclerview.widget.RecyclerView
import databinding.LayoutSectionBinding

class SectionViewHolder(val itemSectionBinding: LayoutSectionBinding) : RecyclerView.ViewHolder(itemSectionBinding.root) {

    fun setSectionTitle(title: String?) {
        itemSectionBinding.sectionTitle.text = title
    }
}
