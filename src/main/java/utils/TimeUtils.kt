package utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    /** The date that [date] writes in [format], or now when it can't be read. */
    fun stringToDate(date: String, format: String): Date =
        runCatching { SimpleDateFormat(format, Locale.getDefault()).parse(date) }.getOrNull() ?: Date()
}
