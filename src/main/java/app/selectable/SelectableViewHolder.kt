/*
 * Holds one row of a selectable list: a name and a checkbox, where tapping anywhere on the row
 * flips the checkbox. bind fills the row for an item and sends checkbox changes to the given
 * SelectListener, so a row tap reaches the listener through the checkbox.
 */
package app.selectable

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ui.base.Selectable
import co.thanos.kftpn.R

class SelectableViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    var nameView: TextView? = null
    var selectCheckBox: CheckBox?= null

    init {

        nameView = itemView.findViewById(R.id.tv_selectable_name)
        selectCheckBox = itemView.findViewById(R.id.cb_selectable)
        itemView.setOnClickListener { toggleChecked() }

    }

    fun bind(selectable: Selectable, checked: Boolean, selectListener: SelectListener) {

        nameView?.text = selectable.itemName
        // The old listener is removed before the state is set, so that binding a recycled row does
        // not report a change for the previous item.
        selectCheckBox?.setOnCheckedChangeListener(null)
        selectCheckBox?.isChecked = checked
        selectCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            onCheckChanged(selectListener, selectable, isChecked)
        }
    }

    private fun toggleChecked() {
        selectCheckBox?.isChecked = !(selectCheckBox?.isChecked?: false)
    }

    companion object {
        private fun onCheckChanged(selectListener: SelectListener, selectable: Selectable, isChecked: Boolean) {
            selectListener.onSelectChanged(selectable, isChecked)
        }
    }
}
