/*
 * Gson maps a fee record response, where "data" gives the record's id, name and instalment list.
 * Each instalment has a number, an amount, a due date string and a paid flag.
 */
package co.valmera.app.data.model.payments.feerecord

import com.google.gson.annotations.SerializedName

/** A fee record (getFeeRecord): its name and its instalments. */
class FeeRecordModel {
    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("id")
        var id: Int? = null
        @SerializedName("name")
        var name: String? = null
        @SerializedName("instalments")
        var instalments: List<Instalment>? = null
    }

    class Instalment {
        @SerializedName("id")
        var id: Int? = null
        @SerializedName("instalmentNumber")
        var instalmentNumber: Int? = null
        @SerializedName("amount")
        var amount: Double? = null
        @SerializedName("dueDate")
        var dueDate: String? = null
        /**
         * isPaid is an integer flag rather than a Boolean, so callers compare its numeric value
         * themselves.
         */
        @SerializedName("isPaid")
        var isPaid: Int? = null
    }
}
