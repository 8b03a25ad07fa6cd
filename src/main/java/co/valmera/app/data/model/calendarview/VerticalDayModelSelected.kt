/*
 * Every constructor parameter has a default, so Kotlin emits a no-argument constructor, and an
 * omitted isSelected parses as false.
 */
package co.valmera.app.data.model.calendarview

import com.google.gson.annotations.SerializedName

class VerticalDayModelSelected(
    @SerializedName("day")
    var day: String? = null,
    @SerializedName("dayOfMonth")
    var dayOfMonth: Int? = null,
    @SerializedName("date")
    var date: String? = null,
    @SerializedName("isSelected")
    var isSelected: Boolean = false,
)
