/*
 * Wraps a CallbackRequestData under data, which is null when absent.
 */
package co.valmera.app.data.model.callnhelp

import com.google.gson.annotations.SerializedName

class CallbackRequestResponse {
    @SerializedName("data")
    var data: CallbackRequestData? = null
}
