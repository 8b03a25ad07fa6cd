/*
 * Pairs a title with the ScoreBoardCard found under "scoreboardCard", and is Serializable like the
 * card it holds.
 */
package co.valmera.app.data.model.peerchallenge

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.CTAModel
import com.google.gson.annotations.SerializedName

class ScoreBoardSummary : java.io.Serializable {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("scoreboardCard")
    var scoreboardCard: ScoreBoardCard? = null
}
