package app.eldedex

import app.base2.BaseView
import co.valmera.app.data.model.base.BatchBaseModel

/**
 * Presenter side of the batch students screen; results are reported to the attached view.
 */
interface BatchStudentMvpPresenter<V : BatchStudentView> : BaseView<V> {
    fun changeStudentStatus(studentId: Int?, batchCode: String?, isActive: Int)

    fun fetchManageableBatches()

    fun deleteStudentFromBatch(studentId: Int?, batchCode: String?)

    fun addStudents(name: String, mobile: String, batchesList: ArrayList<BatchBaseModel>, email: String)

    fun fetchBatchProgress(batchId: Int, studentId: Int)

    fun changeBatchStatus(batchCode: String?, isActive: Int?)
}
