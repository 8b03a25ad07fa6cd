/*
 * Gson reads a test link under "data" that holds a URL, an online test type, a native flag, a test
 * id and an access token string.
 */
package co.valmera.app.data.model.student

import com.google.gson.annotations.SerializedName

class TestLinkModel {
    @SerializedName("data")
    var testLink: TestLink? = null

    /** Where a test is taken. */
    class TestLink {
        @SerializedName("url")
        var url: String? = null

        @SerializedName("onlineTestType")
        var onlineTestType: Int? = null

        /**
         * isNative and onlineTestType are plain Ints, so callers compare their values directly
         * rather than reading them as Booleans.
         */
        @SerializedName("isNative")
        var isNative: Int? = null

        @SerializedName("testId")
        var testId: String? = null

        @SerializedName("cmsAccessToken")
        var cmsAccessToken: String? = null
    }
}
