/*
 * Holds a list of StudentBatchTest results read from the "tests" array.
 */
package co.valmera.app.data.model.student.dashboard

import com.google.gson.annotations.SerializedName

class StudentBatchTestModel {
    @SerializedName("tests")
    var tests: ArrayList<StudentBatchTest>? = null
}
