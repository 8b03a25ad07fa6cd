/*
 * Adds a survey data object to the base status fields; it is null when the response leaves it out.
 */
package co.valmera.app.data.model.base

import com.google.gson.annotations.SerializedName

class ActiveSurveysResponseModel : BaseResponseModel() {
    @SerializedName("data")
    var data: ActiveSurveyData? = null
}
