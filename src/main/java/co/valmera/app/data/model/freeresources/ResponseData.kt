/*
 * Holds the testFolderList array, which is null when the key is missing.
 */
package co.valmera.app.data.model.freeresources

import com.google.gson.annotations.SerializedName

class ResponseData {
    @SerializedName("testFolderList")
    var testFolderList: ArrayList<TestFolderListItem>? = null
}
