/*
 * Data class of a recharge's validity, user id and credits. The JSON key credits fills
 * rechargeCredits.
 */
package co.valmera.app.data.model.credit

import com.google.gson.annotations.SerializedName

data class RechargeEmailData(
    @SerializedName("validity")
    var validity: Long? = null,

    @SerializedName("userId")
    var userId: String? = null,

    @SerializedName("credits")
    var rechargeCredits: Long? = null,
)
