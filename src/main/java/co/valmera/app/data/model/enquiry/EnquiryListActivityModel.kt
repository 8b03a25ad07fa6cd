/*
 * One enquiry row: an integer id, a name and a status string, each null if the JSON omits it.
 */
package co.valmera.app.data.model.enquiry

import com.google.gson.annotations.SerializedName

class EnquiryListActivityModel {
    @SerializedName("id")
    var id: Int? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("status")
    var status: String? = null
}
