/*
 * Here rechargeCredits is read from the JSON key rechargedSMS, not from credits as in the other
 * recharge classes.
 */
package co.valmera.app.data.model.credit

import com.google.gson.annotations.SerializedName

data class RechargeSmsData(
    @SerializedName("validity")
    var validity: Long? = null,

    @SerializedName("userId")
    var userId: String? = null,

    @SerializedName("rechargedSMS")
    var rechargeCredits: Long? = null,
)
