/*
 * Gson reads the top-level "emiSchemes" object and, inside it, the "schemes" array of
 * ZenteLixScheme entries.
 */
package co.valmera.app.data.model.payments.zentelix

import com.google.gson.annotations.SerializedName

class ZenteLixSchemesResponse {
    @SerializedName("emiSchemes")
    var emiSchemes: EmiSchemes? = null

    class EmiSchemes {
        @SerializedName("schemes")
        var schemes: ArrayList<ZenteLixScheme>? = null
    }
}
