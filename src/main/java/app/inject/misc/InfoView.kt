/*
 * View contract for the info-sections screen. It covers loading and empty states and showing the
 * fetched InfoResponseModel. It also receives the section and sub-item callbacks for edit, add,
 * delete and tap actions, which are identified by adapter position.
 */
package app.inject.misc

import app.base2.ScreenView
import co.valmera.app.data.model.studentprofile.info.InfoAdapterModel
import co.valmera.app.data.model.studentprofile.info.InfoItemModel
import co.valmera.app.data.model.studentprofile.info.InfoResponseModel

interface InfoView : ScreenView {
    fun showProgress(show: Boolean)
    fun showInfoDetails(response: InfoResponseModel?)
    fun hideLoader()
    fun onSectionEditClick(adapterPosition: Int)
    fun onSubItemEdit(adapterPosition: Int, subSectionItem: InfoItemModel?)
    fun showEmptyState3()
    fun onSubItemDelete(infoItemModel: InfoItemModel?)
    fun onSubItemAdd(infoItemModel: InfoItemModel?)
    fun onSectionItemClick(infoAdapterModel: InfoAdapterModel?, adapterPosition: Int)
    fun showSectionDialog(eventCode: String?, message: String?)
    fun setEditable(value: Boolean)
    fun onDeleteSection(adapterPosition: Int)
}
