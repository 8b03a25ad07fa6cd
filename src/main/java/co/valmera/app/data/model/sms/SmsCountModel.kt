/*
 * Unwraps "data" into a SmsCountDetailModel, which stays null when the key is absent.
 */
package co.valmera.app.data.model.sms

import com.google.gson.annotations.SerializedName

class SmsCountModel {
    @SerializedName("data")
    var smsCountDetailModel: SmsCountDetailModel? = null
}
