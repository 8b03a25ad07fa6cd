/*
 * Describes one entry of the test folder list: a string id, a type, a numeric typeOfTest and a
 * name. A nested TestPreview holds an optional DeeplinkModel.
 */
package co.valmera.app.data.model.freeresources

import com.google.gson.annotations.SerializedName

/** A shared test or a folder of them. */
class TestFolderListItem {
    /**
     * The id is a String that defaults to an empty string, unlike the nullable Int ids in
     * neighbouring models.
     */
    @SerializedName("id")
    var id: String = ""

    @SerializedName("type")
    var type: String? = null

    @SerializedName("typeOfTest")
    var typeOfTest: Int? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("testPreview")
    var testPreview: TestPreview? = null

    class TestPreview {
        @SerializedName("deeplink")
        var deeplink: co.valmera.app.data.model.common.deeplink.DeeplinkModel? = null
    }
}
