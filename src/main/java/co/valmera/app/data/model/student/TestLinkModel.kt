package co.valmera.app.data.model.student

import com.google.gson.annotations.SerializedName

class TestLinkModel {
    @SerializedName("data")
    var testLink: TestLink? = null

    /** Where a test is taken. */
    class TestLink {
        @SerializedName("url")
        var url: String? = null
    }
}
