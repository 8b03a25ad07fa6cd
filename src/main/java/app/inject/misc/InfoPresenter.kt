/*
 * Presenter contract for an editable list of info sections: adding, deleting and reordering them,
 * switching edit mode and reporting unsaved changes.
 */
package app.inject.misc

import app.base2.BaseView

interface InfoPresenter<V : InfoView?> : BaseView<V> {
    abstract fun addSection(sectionName: String?)
    abstract fun deleteSection(sectionName: String?)
    fun moveSection(fromPosition: Int, toPosition: Int)
    fun updateOrder(fromPosition: Int, toPosition: Int)
    fun toggleEditMode(isEditable: Boolean)
    fun hasChanges(): Boolean

}
