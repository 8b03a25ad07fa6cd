/*
 * The reply to creating a practice test, where Gson reads the web view URL from the nested data
 * object.
 */
package co.valmera.app.data.model.tests.practiceTest

import com.google.gson.annotations.SerializedName

class CreatedPracticeTestResponse {
    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("webViewUrl")
        var webViewUrl: String? = null
    }
}
