/*
 * One survey question, with its "_id" string, whether an answer is required, its type and its
 * answer text, each nullable.
 */
package co.valmera.app.data.model.renleRel

import com.google.gson.annotations.SerializedName

class LiveClassSurveyQuestionModel {
    @SerializedName("_id")
    var id: String? = null

    @SerializedName("isRequired")
    var isRequired: Boolean? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("answerText")
    var answerText: String? = null
}
