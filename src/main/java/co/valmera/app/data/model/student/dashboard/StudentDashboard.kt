/*
 * A student's total test count and the list of their batches as BatchBaseModel items.
 */
package co.valmera.app.data.model.student.dashboard

import co.valmera.app.data.model.base.BatchBaseModel
import com.google.gson.annotations.SerializedName

class StudentDashboard {
    @SerializedName("totalTests")
    var totalTests: Int? = null

    @SerializedName("batchList")
    var batchList: ArrayList<BatchBaseModel>? = null
}
