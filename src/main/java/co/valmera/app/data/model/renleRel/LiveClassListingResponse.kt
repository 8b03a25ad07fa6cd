/*
 * A list of live classes as ContentBaseModel items, plus an integer isAgora flag, an optional
 * recharge prompt message and a live card that reuses BatchList.LiveCard.
 */
package co.valmera.app.data.model.renleRel

import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import com.google.gson.annotations.SerializedName

class LiveClassListingResponse {
    @SerializedName("list")
    var list: ArrayList<ContentBaseModel>? = null

    @SerializedName("isAgora")
    var isAgora: Int? = null

    @SerializedName("rechargePrompt")
    var rechargePrompt: CreditsExhaustedMessage? = null

    @SerializedName("liveCard")
    var liveCard: BatchList.LiveCard? = null
}
