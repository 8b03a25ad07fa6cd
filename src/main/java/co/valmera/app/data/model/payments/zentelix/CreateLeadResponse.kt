/*
 * Gson reads one link string from the response's "data"."lead_link" field.
 */
package co.valmera.app.data.model.payments.zentelix

import com.google.gson.annotations.SerializedName

class CreateLeadResponse {
    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("lead_link")
        var lead_link: String? = null
    }
}
