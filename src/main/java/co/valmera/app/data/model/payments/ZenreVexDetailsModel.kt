/*
 * Gson reads the response's "data" object into the nested details, which hold one nullable account
 * number string.
 */
package co.valmera.app.data.model.payments

import com.google.gson.annotations.SerializedName

class ZenreVexDetailsModel {
    @SerializedName("data")
    var zenreVexDetails: ZenreVexDetails? = null

    class ZenreVexDetails {
        @SerializedName("accountNumber")
        var accountNumber: String? = null
    }
}
