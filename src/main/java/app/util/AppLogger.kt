package app.util

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.core.content.ContextCompat
import co.valmera.app.data.model.calendarview.VerticalDayModelSelected
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Logging, and the small drawable, date and file helpers that go with it. */
object AppLogger {
    private const val TAG = "Valmera"

    @JvmStatic
    fun d(tag: String, message: String?) {
        Log.d(tag, message ?: "")
    }

    /** A failure that the app recovers from. */
    @JvmStatic
    fun w(throwable: Throwable?) {
        Log.w(TAG, throwable)
    }

    /** Ends an action's log context; nothing is kept between actions, so there is nothing to drop. */
    @JvmStatic
    fun clear() {
    }

    /** A failure that cut an action short. */
    @JvmStatic
    fun logException(throwable: Throwable?) {
        Log.e(TAG, throwable?.message, throwable)
    }

    @JvmStatic
    fun getDrawable(resId: Int, context: Context?): Drawable? = context?.let { ContextCompat.getDrawable(it, resId) }

    /** Now, written in [format]. */
    @JvmStatic
    fun getCurrentDate(format: String): String = SimpleDateFormat(format, Locale.getDefault()).format(Date())

    /** An ISO-8601 duration such as "PT1H2M3S" in milliseconds; throws when it does not parse. */
    @JvmStatic
    fun parseDuration(duration: String?): Long = java.time.Duration.parse(duration).toMillis()

    /** A file that can't be read or is empty can't be sent. */
    @JvmStatic
    fun isInvalidFile(file: File): Boolean = !file.canRead() || file.length() == 0L

    /** The days from [range] days before [today] to [range] days after it; today is at index [range]. */
    @JvmStatic
    fun createDayModels(today: Calendar, range: Int): ArrayList<VerticalDayModelSelected> {
        val days = ArrayList<VerticalDayModelSelected>()
        val day = today.clone() as Calendar
        day.add(Calendar.DAY_OF_YEAR, -range)
        for (i in 0..2 * range) {
            days.add(dayModel(day, i == range))
            day.add(Calendar.DAY_OF_YEAR, 1)
        }
        return days
    }

    /**
     * The [count] days before [selectedDay] and the day itself, none before [batchStartDate]; the
     * selected day and the days in [markedDates] ("yyyy-MM-dd") are marked.
     */
    @JvmStatic
    fun getAttendanceDaysList(selectedDay: Calendar, count: Int, markedDates: ArrayList<String>, batchStartDate: Date): ArrayList<VerticalDayModelSelected> {
        val days = ArrayList<VerticalDayModelSelected>()
        val day = selectedDay.clone() as Calendar
        day.add(Calendar.DAY_OF_YEAR, -count)
        for (i in 0..count) {
            if (!day.time.before(startOfDay(batchStartDate))) {
                val model = dayModel(day, i == count)
                model.isSelected = model.isSelected || markedDates.contains(model.date)
                days.add(model)
            }
            day.add(Calendar.DAY_OF_YEAR, 1)
        }
        return days
    }

    private fun startOfDay(date: Date): Date = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    private fun dayModel(day: Calendar, selected: Boolean) = VerticalDayModelSelected(
        SimpleDateFormat("EEE", Locale.getDefault()).format(day.time),
        day.get(Calendar.DAY_OF_MONTH),
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day.time),
        selected
    )
}
