package app.util

/** Time texts for durations. */
object TimeUtils {
    /** A unit of a duration (days, hours, minutes or seconds) as at least two digits: "5" is "05". */
    @JvmStatic
    fun formatTimeUnit(value: String): String = value.padStart(2, '0')
}
