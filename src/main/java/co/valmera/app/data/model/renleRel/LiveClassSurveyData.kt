/*
 * Holds the survey's questions, which Gson reads from the "surveyDataList" array.
 */
package co.valmera.app.data.model.renleRel

import com.google.gson.annotations.SerializedName

class LiveClassSurveyData {
    @SerializedName("surveyDataList")
    var surveyDataList: ArrayList<LiveClassSurveyQuestionModel>? = null
}
