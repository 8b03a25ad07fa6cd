/*
 * Carries a user id, a credit count and a validity, all nullable. The JSON key credits fills
 * rechargeCredits.
 */
package co.valmera.app.data.model.credit

import com.google.gson.annotations.SerializedName

data class RechargeLiveHoursData(
    @SerializedName("userId")
    var userId: String? = null,

    @SerializedName("credits")
    var rechargeCredits: Long? = null,

    @SerializedName("validity")
    var validity: Long? = null,
)
