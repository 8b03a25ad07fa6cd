/*
 * Unwraps data.enquiries into a list of EnquiryListActivityModel. Both levels are nullable, so
 * both must be null-checked.
 */
package co.valmera.app.data.model.enquiry

import com.google.gson.annotations.SerializedName

class EnquiryListModel {
    @SerializedName("data")
    var enquiryModel: EnquiryModel? = null

    class EnquiryModel {
        @SerializedName("enquiries")
        var enquiries: ArrayList<EnquiryListActivityModel>? = null
    }
}
