/*
 * One test result, with a name, a type code, and the score and maximum marks as nullable Doubles.
 */
package co.valmera.app.data.model.student.dashboard

import com.google.gson.annotations.SerializedName

class StudentBatchTest {
    @SerializedName("testName")
    var testName: String? = null

    @SerializedName("testType")
    var testType: Int? = null

    @SerializedName("score")
    var score: Double? = null

    @SerializedName("maxMarks")
    var maxMarks: Double? = null
}
