/*
 * Holds a trial class's session and course ids, each null when the JSON leaves it out.
 */
package co.valmera.app.data.model.antmedia

import com.google.gson.annotations.SerializedName

class TrialLiveClassData {
    @SerializedName("sessionId")
    var sessionId: Int? = null
    @SerializedName("courseId")
    var courseId: Int? = null
}
