/*
 * Unwraps the response's "data" object into LiveClassSurveyData, or null when it is absent.
 */
package co.valmera.app.data.model.renleRel

import com.google.gson.annotations.SerializedName

class LiveClassSurveyResponseModel {
    @SerializedName("data")
    var data: LiveClassSurveyData? = null
}
