/*
 * Lists one info section's sub-items in a single row layout, then adds a text-only footer row when
 * footer data is present. Item rows show the edit, add and delete icons as the constructor flags
 * allow, and they send taps to the InfoView listener. The flags, the list and the footer are fixed
 * at construction, and the class has no setter or refresh of its own.
 */
package app.inject.misc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.studentprofile.info.InfoItemModel
import co.valmera.app.data.model.studentprofile.info.SectionFooterData
import co.thanos.kftpn.R

/**
 * The sub-items of one info section (title and value), then the section's footer when it has one.
 * In edit mode each item offers edit, and add and delete where those are enabled; the calls go to
 * [listener] with the section's position [sectionPosition].
 */
class SubSectionAdapter(
    private val isEditable: Boolean,
    private val isAddEnabled: Boolean,
    private val isDeleteEnabled: Boolean,
    val sectionId: Int,
    private val sectionPosition: Int,
    private val items: ArrayList<InfoItemModel>,
    private val listener: InfoView,
    private val sectionFooterData: SectionFooterData?
) : RecyclerView.Adapter<SubSectionAdapter.SubItemHolder>() {

    class SubItemHolder(root: View) : RecyclerView.ViewHolder(root) {
        val titleText: TextView = root.findViewById(R.id.tv_sub_title)
        val valueText: TextView = root.findViewById(R.id.tv_sub_value)
        val addIcon: ImageView = root.findViewById(R.id.iv_sub_add)
        val editIcon: ImageView = root.findViewById(R.id.iv_sub_edit)
        val deleteIcon: ImageView = root.findViewById(R.id.iv_sub_delete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubItemHolder =
        SubItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_info_sub_section, parent, false))

    /**
     * There is one row per item plus one for a footer: 3 items and a footer give 4 rows, with the
     * footer at position 3.
     */
    override fun getItemCount(): Int = items.size + if (sectionFooterData != null) 1 else 0

    override fun onBindViewHolder(holder: SubItemHolder, position: Int) {
        // Only the footer can sit at items.size, because getItemCount adds that row only when
        // footer data exists.
        if (position == items.size) {
            holder.titleText.text = sectionFooterData?.text
            holder.valueText.isVisible = false
            holder.addIcon.isVisible = false
            holder.editIcon.isVisible = false
            holder.deleteIcon.isVisible = false
            return
        }
        val item = items[position]
        holder.titleText.text = item.title
        // Each visibility is set again because a holder may come back from the footer row with
        // these views hidden.
        holder.valueText.isVisible = true
        holder.valueText.text = item.value
        holder.addIcon.isVisible = isEditable && isAddEnabled
        holder.editIcon.isVisible = isEditable
        holder.deleteIcon.isVisible = isEditable && isDeleteEnabled
        holder.addIcon.setOnClickListener { listener.onSubItemAdd(item) }
        // Only edit receives the section position; add and delete get the item alone.
        holder.editIcon.setOnClickListener { listener.onSubItemEdit(sectionPosition, item) }
        holder.deleteIcon.setOnClickListener { listener.onSubItemDelete(item) }
    }
}
