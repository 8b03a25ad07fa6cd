/*
 * Wraps ResponseData, which holds the test folder list, under the JSON data key.
 */
package co.valmera.app.data.model.freeresources

import com.google.gson.annotations.SerializedName

class FreeTestResponseModel {
    @SerializedName("data")
    var responseData: ResponseData? = null
}
