/*
 * One timetable event as Gson reads it: an id, a name, a batch name, a start time kept as raw
 * text, and a deeplink model. Each field is nullable and stays null when its key is absent.
 */
package co.valmera.app.data.model.timetable

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.annotations.SerializedName

class TimetableEvent {
    @SerializedName("id")
    var id: Int? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("startTime")
    var startTime: String? = null

    @SerializedName("batchName")
    var batchName: String? = null

    @SerializedName("deeplink")
    var deeplinkModel: DeeplinkModel? = null
}
