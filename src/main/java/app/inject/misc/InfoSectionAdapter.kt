/*
 * Shows each InfoAdapterModel as a numbered section row that can expand, with its sub-items in a
 * nested list built by InfoSectionViewHolder.bindSubSections. The three constructor flags are
 * passed unchanged to each nested list. Taps on the header and the edit area go back to the
 * InfoView listener with the position that was captured when the row was bound.
 */
package app.inject.misc

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.util.AppConstants
import co.valmera.app.data.model.studentprofile.info.InfoAdapterModel
import co.thanos.kftpn.R
import java.util.Locale

class InfoSectionAdapter(
    private val isEditable: Boolean,
    private val isAddEnabled: Boolean,
    private val isDeleteEnabled: Boolean,
    private val options: ArrayList<InfoAdapterModel>,
    private val listener: InfoView
) : RecyclerView.Adapter<InfoSectionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoSectionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_profile_info_basic_info, parent, false)
        return InfoSectionViewHolder(view)
    }

    override fun getItemCount(): Int = options.size

    /**
     * The position must be a valid index into options. The call has the same effect as tapping
     * that row's edit container.
     */
    fun performSectionItemClick(position: Int) {
        listener.onSectionItemClick(options[position], position)
    }

    override fun onBindViewHolder(holder: InfoSectionViewHolder, position: Int) {
        val item = options[position]

        // The order label is one-based: position 0 shows "1".
        holder.orderText.text = (position + 1).toString()
        holder.sectionNameText.text = item.sectionNameToShow
        holder.subSectionList.isVisible = item.isExpended
        // An expanded section rotates the arrow 180 degrees; a collapsed one resets it to 0, so a
        // recycled holder does not keep the old rotation.
        holder.expandIcon.rotation = if (item.isExpended) 180f else 0f
        holder.headerLayout.setOnClickListener {
            listener.onSectionEditClick(position)
        }


        // The edit container is shown only when isValueEditable equals the YES flag's value and
        // the section is expanded. Section id 2 also hides it by name: for example, "Parent
        // Details" contains "parent" after lowercasing, so its edit container stays hidden.
        if (item.isValueEditable == AppConstants.BooleanFlag.YES.value && item.isExpended) {
            if (item.sectionId == 2) {
                // Hidden when the section name is missing or contains "parent"
                if (item.sectionName?.lowercase(Locale.getDefault())?.contains("parent") != false) {
                    holder.editContainer.isVisible = false
                } else {
                    holder.editContainer.isVisible = true
                }
            } else {
                holder.editContainer.isVisible = true
            }
        } else {
            holder.editContainer.isVisible = false
        }

        holder.editContainer.setOnClickListener {
            listener.onSectionItemClick(item, position)
        }


        // Without subSections the inner list's adapter is cleared, so a recycled holder does not
        // show another section's items.
        item.subSections?.let {
            holder.bindSubSections(
                isEditable,
                isAddEnabled,
                isDeleteEnabled,
                item.sectionId,
                it,
                listener,
                item.sectionFooter
            )
        }
        if (item.subSections == null) {
            holder.subSectionList.adapter = null
        }
    }
}
