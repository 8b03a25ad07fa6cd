/*
 * An assignment row with a topic, a tutor name, a submission date, a status label, its color and a
 * deeplink to open. The status text and its color arrive ready-made in the JSON and are not
 * computed here.
 */
package co.valmera.app.data.model.studentprofile.Assignment

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.annotations.SerializedName

class AssignmentModel {
    @SerializedName("topic")
    var topic: String? = null
    @SerializedName("tutorName")
    var tutorName: String? = null
    @SerializedName("submissionDate")
    var submissionDate: String? = null
    @SerializedName("statusToShow")
    var statusToShow: String? = null
    @SerializedName("statusColor")
    var statusColor: String? = null
    @SerializedName("deeplink")
    var deeplink: DeeplinkModel? = null
}
