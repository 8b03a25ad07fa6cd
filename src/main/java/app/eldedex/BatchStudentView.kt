package app.eldedex

import app.base2.ScreenView
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel

/**
 * Screen that manages a student's batches: adds students, removes one, changes their status and
 * shows their progress in each batch.
 */
interface BatchStudentView : ScreenView {
    fun onStudentStatusChanged()

    fun onBatchesFetched(batches: ArrayList<BatchBaseModel>?)

    fun onStudentRemoved()

    fun onStudentsAdded()

    fun showBatchProgress(batches: ArrayList<BatchProgressModel>)

    fun showEmptyBatchProgress()
}
