/*
 * Holds the views of one section row, found by id once when the holder is created, and builds that
 * row's nested sub-item list. bindSubSections removes items flagged showOnlyOnEdit and installs a
 * new SubSectionAdapter. That adapter gets the edit flags, the section id, this holder's position,
 * the listener and the footer data.
 */
package app.inject.misc

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import extensions.isTrue
import co.valmera.app.data.model.studentprofile.info.InfoItemModel
import co.valmera.app.data.model.studentprofile.info.SectionFooterData
import co.thanos.kftpn.R

class InfoSectionViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    val rootView = root
    val subSectionList: RecyclerView = root.findViewById(R.id.recyclerView)
    val editIcon: ImageView = root.findViewById(R.id.iv_edit)
    val addIcon: ImageView = root.findViewById(R.id.iv_add)
    val editLabel: TextView = root.findViewById(R.id.tv_edit)
    val editContainer: LinearLayoutCompat = root.findViewById(R.id.editLayout)


    val headerLayout: LinearLayoutCompat = root.findViewById(R.id.layout_header)
    val sectionNameText: AppCompatTextView = root.findViewById(R.id.sectionName)
    val orderText: AppCompatTextView = root.findViewById(R.id.order)
    val expandIcon: AppCompatImageView = root.findViewById(R.id.icon)

    init {
        // Nested scrolling is disabled so that the inner list does not take part in nested
        // scrolling with the outer list.
        subSectionList.isNestedScrollingEnabled = false
    }

    fun bindSubSections(
        isEditable: Boolean,
        isAddEnabled: Boolean,
        isDeleteEnabled: Boolean,
        sectionId: Int,
        subSections: ArrayList<InfoItemModel>,
        listener: InfoView,
        sectionFooterData: SectionFooterData?,
    ) {
        // filterTo copies the kept items into a new list, so the model's own subSections list is
        // not changed. Items whose showOnlyOnEdit isTrue are dropped even when isEditable is true.
        val list: ArrayList<InfoItemModel> = subSections.filterTo(ArrayList()) { !it.showOnlyOnEdit.isTrue() }
        // This is called from onBindViewHolder, so absoluteAdapterPosition here is the position of
        // the row being bound.
        subSectionList.adapter = SubSectionAdapter(isEditable, isAddEnabled, isDeleteEnabled, sectionId, absoluteAdapterPosition, list, listener, sectionFooterData)
    }
}
