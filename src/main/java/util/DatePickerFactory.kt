package util

import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker

/** A date picker limited to the days from [start] to [end] (millis), opening on [selected]. */
object DatePickerFactory {
    fun create(start: Long, end: Long, selected: Long?): MaterialDatePicker<Long> =
        MaterialDatePicker.Builder.datePicker()
            .setCalendarConstraints(CalendarConstraints.Builder().setStart(start).setEnd(end).build())
            .apply { selected?.let { setSelection(it) } }
            .build()
}
