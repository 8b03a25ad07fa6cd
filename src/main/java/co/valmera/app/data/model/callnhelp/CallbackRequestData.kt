/*
 * A callback request's phone number and status, both nullable strings.
 */
package co.valmera.app.data.model.callnhelp

import com.google.gson.annotations.SerializedName

class CallbackRequestData {
    @SerializedName("phoneNo")
    var phoneNo: String? = null
    @SerializedName("status")
    var status: String? = null
}
