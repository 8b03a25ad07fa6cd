package co.valmera.app.data.model.tests

import com.google.gson.annotations.SerializedName

class TestSections {
    @SerializedName("marks")
    var maxMarks: String? = null

    @SerializedName("name")
    var sectionName: String? = null
}
