package app.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Date and time text for the screens. Server timestamps come as ISO-8601 UTC text
 * ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") or epoch milliseconds; text that does not parse gives "".
 */
class DateFormatter {

    companion object {
        const val DATE_FORMAT = "dd MMM yyyy"
        const val TIME_FORMAT = "hh:mm a"
        const val DATE_PATTERN = "dd MMM yyyy"
        const val TIME_PATTERN = "hh:mm a"
        const val TIME_PATTERN2 = "hh:mm a"
        const val SERVER_DATE_FORMAT1 = "dd MMM yyyy"
        const val DEFAULT_FORMAT = "dd MMM yyyy, hh:mm a"
        const val DATE_FORMAT_DB = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

        val dateFormat = DATE_FORMAT
        val timeFormat = TIME_FORMAT
        val fullDateFormat = "dd MMMM yyyy"
        val outputFormat = "dd MMM yyyy"

        /** The device's zone, and the zone of the organisation that a second reading is shown in. */
        val timeZone: TimeZone get() = TimeZone.getDefault()
        val primaryZone: TimeZone get() = TimeZone.getDefault()
        val secondaryZone: TimeZone = TimeZone.getTimeZone("Asia/Kolkata")
        val utcZone: TimeZone = TimeZone.getTimeZone("UTC")

        val locale: Locale get() = Locale.getDefault()
        val defaultLocale: Locale get() = Locale.getDefault()

        fun timeZone(): TimeZone = TimeZone.getDefault()

        /** Parses [text] in [pattern]; a pattern ending in a literal 'Z' is read as UTC. */
        private fun parse(text: String?, pattern: String): Date? {
            if (text.isNullOrEmpty()) return null
            val parser = SimpleDateFormat(pattern, Locale.ENGLISH)
            if (pattern.endsWith("'Z'")) parser.timeZone = utcZone
            return try {
                parser.parse(text)
            } catch (e: ParseException) {
                null
            }
        }

        private fun print(date: Date?, pattern: String, zone: TimeZone = TimeZone.getDefault(), locale: Locale = Locale.getDefault()): String {
            if (date == null) return ""
            return SimpleDateFormat(pattern, locale).apply { timeZone = zone }.format(date)
        }

        /** Text in [from] rewritten in [to], e.g. "2020-03-05T10:15:30.000Z" to "2020-03-05". */
        fun convertDate(date: String?, from: String, to: String): String = print(parse(date, from), to)

        /** An ISO-8601 UTC timestamp in [pattern], in the device's zone. */
        fun format(time: String?, pattern: String): String = print(parse(time, DATE_FORMAT_DB), pattern)

        fun format(date: Date, pattern: String): String = print(date, pattern)

        /** Epoch milliseconds in [pattern]. */
        fun format(epoch: Long, pattern: String): String = print(Date(epoch), pattern)

        /** Epoch milliseconds as date and time. */
        fun format(epoch: Long): String = print(Date(epoch), DEFAULT_FORMAT)

        /** An ISO-8601 UTC timestamp in [pattern], in [zone]. */
        fun format(time: String?, zone: TimeZone, pattern: String): String = print(parse(time, DATE_FORMAT_DB), pattern, zone)

        /** [time], written in [inputFormat], as date and time in the given locale. */
        fun format(time: String?, inputFormat: String, locale: Locale): String =
            print(parse(time, inputFormat), DEFAULT_FORMAT, locale = locale)

        /** [time], written in [format], as date and time in [timeZone]. */
        fun formatDate(time: String?, format: String, timeZone: TimeZone): String =
            print(parse(time, format), DEFAULT_FORMAT, timeZone)

        /** Epoch milliseconds in [pattern]. */
        fun formatDate(epoch: Long, pattern: String?): String = print(Date(epoch), pattern ?: DEFAULT_FORMAT)

        fun formatDateTime(millis: Long): String = print(Date(millis), DEFAULT_FORMAT)

        /** An ISO-8601 UTC timestamp as a date. */
        fun formatAndGetDate(time: String?): String = print(parse(time, DATE_FORMAT_DB), DATE_FORMAT)

        /** The weekday of [date] (Calendar.SUNDAY is 1), or null when it does not parse. */
        fun getDay(date: String?, pattern: String): Int? =
            parse(date, pattern)?.let { Calendar.getInstance().apply { time = it }.get(Calendar.DAY_OF_WEEK) }

        /** A time of day ("hh:mm a" or "HH:mm") in milliseconds, or null when it does not parse. */
        fun parseTime(time: String?): Long? = (parse(time, TIME_FORMAT) ?: parse(time, "HH:mm"))?.time
    }
}
