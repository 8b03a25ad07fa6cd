package co.valmera.app.data.model.antmedia

import com.google.gson.annotations.SerializedName

/** A student's poll totals as synced to the server. */
class PollSyncOptionData(
    @SerializedName("pollId") var pollId: String? = null,
    @SerializedName("correct") var correct: Int? = null,
    @SerializedName("wrong") var wrong: Int? = null,
    @SerializedName("skipped") var skipped: Int? = null
)
