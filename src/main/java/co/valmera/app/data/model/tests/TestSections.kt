/*
 * Holds one test section's name and its marks, which are kept as a string.
 */
package co.valmera.app.data.model.tests

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TestSections : Serializable {
    @SerializedName("marks")
    var maxMarks: String? = null

    @SerializedName("name")
    var sectionName: String? = null
}
