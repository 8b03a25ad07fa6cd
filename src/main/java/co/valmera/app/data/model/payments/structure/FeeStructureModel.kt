/*
 * Gson maps the fee structures found under "data"."structures", each with an id, a name, a total
 * amount and an instalment count.
 */
package co.valmera.app.data.model.payments.structure

import com.google.gson.annotations.SerializedName

class FeeStructureModel {
    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("structures")
        var structures: ArrayList<FeeStructure>? = null
    }

    class FeeStructure {
        @SerializedName("id")
        var id: Int? = null

        @SerializedName("name")
        var name: String? = null

        @SerializedName("amount")
        var amount: Double? = null

        /**
         * Here instalments is a count, unlike FeeRecordModel, where instalments is a list of
         * objects.
         */
        @SerializedName("instalments")
        var instalments: Int? = null
    }
}
