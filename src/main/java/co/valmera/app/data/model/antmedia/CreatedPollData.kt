package co.valmera.app.data.model.antmedia

import com.google.gson.annotations.SerializedName

/** A poll the tutor runs in a live class: OPEN while answers are taken, CLOSED once its result is out. */
class CreatedPollData {
    @SerializedName("pollId")
    var pollId: Int? = null

    @SerializedName("question")
    var question: String? = null

    @SerializedName("kind")
    var kind: String? = null

    @SerializedName("correctAnswer")
    var correctAnswer: Int? = null

    @SerializedName("optionList")
    var optionList: ArrayList<OptionData>? = null

    @SerializedName("durationInSeconds")
    var durationInSeconds: Int? = null
}
