/*
 * Reads the credits count and rate from the response's "data" object into the nested
 * SmsDetailsData.
 */
package co.valmera.app.data.model.sms

import com.google.gson.annotations.SerializedName

class SmsDetailsModel {
    @SerializedName("data")
    var smsDetailsData: SmsDetailsData? = null

    class SmsDetailsData {
        @SerializedName("credits")
        var credits: Int? = null

        @SerializedName("rate")
        var rate: Double? = null
    }
}
