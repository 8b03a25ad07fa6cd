package co.valmera.app.data.model.sms

import com.google.gson.annotations.SerializedName

class SmsDetailsModel {
    @SerializedName("data")
    var smsDetailsData: SmsDetailsData? = null

    class SmsDetailsData
}
