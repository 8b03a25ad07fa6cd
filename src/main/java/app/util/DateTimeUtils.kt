package app.util

import android.content.Context
import java.text.DateFormatSymbols

/** How class timings are shown: the weekday of a timing and its times of day. */
object DateTimeUtils {

    /** The short name of weekday [day] (numbered as Calendar numbers them, Sunday is 1), or "" when there is none. */
    fun formatDay(context: Context, day: Int?): String {
        val names = DateFormatSymbols(context.resources.configuration.locales[0]).shortWeekdays
        return if (day != null && day in 1 until names.size) names[day] else ""
    }

    /** A time of day ("hh:mm a" or "HH:mm") as "hh:mm a", or as given when it does not parse. */
    fun formatTime(time: String?): String =
        DateFormatter.parseTime(time)?.let { DateFormatter.formatDate(it, DateFormatter.TIME_FORMAT) } ?: time.orEmpty()
}
