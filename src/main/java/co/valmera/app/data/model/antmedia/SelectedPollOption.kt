package co.valmera.app.data.model.antmedia

import com.google.gson.annotations.SerializedName

/** The option a student picked in a poll (-1: none) and whether it was right (a BooleanFlag value). */
class SelectedPollOption(
    @SerializedName("selection") var selection: Int? = null,
    @SerializedName("pollId") var pollId: String? = null,
    @SerializedName("isCorrect") var isCorrect: Int? = null
)
