/*
 * A reply wrapper in which Gson reads the data key into a StudentTestStatsv2, which itself has no
 * fields.
 */
package co.valmera.app.data.model.tests.student

import com.google.gson.annotations.SerializedName

class StudentTestStatsModelv2 {
    @SerializedName("data")
    var studentTestStats: StudentTestStatsv2? = null
}
