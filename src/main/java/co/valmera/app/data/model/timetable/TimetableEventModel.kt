/*
 * A list of timetable events, together with a nextInstant string and an isLastPage flag. Any
 * absent key leaves its field null.
 */
package co.valmera.app.data.model.timetable

import com.google.gson.annotations.SerializedName

class TimetableEventModel {
    @SerializedName("events")
    var events: ArrayList<TimetableEvent>? = null

    @SerializedName("nextInstant")
    var nextInstant: String? = null

    @SerializedName("isLastPage")
    var isLastPage: Boolean? = null
}
