/*
 * Models one day's timing slot: a day number, start and end time strings, and a selected flag. The
 * companion builds a whole week of such days, all marked the same way.
 */
package co.valmera.app.data.model.days

import com.google.gson.annotations.SerializedName
import java.util.Calendar

class Day {
    @SerializedName("dayNumber")
    var dayNumber: Int? = null
    @SerializedName("dayStartTime")
    var dayStartTime: String? = null
    @SerializedName("dayEndTime")
    var dayEndTime: String? = null
    @SerializedName("selected")
    var selected: Boolean? = null

    companion object {
        /** The seven weekdays, numbered as Calendar numbers them (Sunday is 1), each [selected] or not. */
        fun getDaysList(selected: Boolean): ArrayList<Day> =
            (Calendar.SUNDAY..Calendar.SATURDAY).mapTo(ArrayList()) { number ->
                Day().apply {
                    // Index i gets dayNumber i + 1; for example, index 6 is Saturday (7).
                    // dayStartTime and dayEndTime stay null.
                    dayNumber = number
                    // The this. prefix is needed because inside apply the bare name refers to the
                    // function parameter, which shadows the property.
                    this.selected = selected
                }
            }
    }
}
