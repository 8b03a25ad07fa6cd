/*
 * Groups several Day slots under one day number. timingList starts as an empty list unless the
 * JSON sets it.
 */
package co.valmera.app.data.model.days

import com.google.gson.annotations.SerializedName

class DayV2 {
    @SerializedName("dayNumber")
    var dayNumber: Int? = null
    @SerializedName("timingList")
    var timingList: ArrayList<Day> = arrayListOf()
}
