/*
 * Parses a batch's schedule: data holds the selected date strings, the class timings as Timing
 * items and two student counts, and each part may be null.
 */
package co.valmera.app.data.model.batch.batchtiming

import co.valmera.app.data.model.batch.overview.Timing
import com.google.gson.annotations.SerializedName

class BatchTimingModel {
    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("selectedDates")
        var selectedDates: ArrayList<String>? = null
        @SerializedName("timings")
        var timings: ArrayList<Timing>? = null
        @SerializedName("totalStudentCount")
        var totalStudentCount: Int? = null
        @SerializedName("totalStudentInBatch")
        var totalStudentInBatch: Int? = null
    }
}
