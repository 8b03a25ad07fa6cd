/*
 * Formats timestamp strings written in the pattern "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" through
 * DateFormatter, and null input gives null. The comma-separated forms format the same instant in
 * the primary and the secondary zone. They then put both results, in that order, into the
 * comma_separated_full_date_time string resource. The short form returns only the primary-zone
 * text.
 */
package app.test.list

import android.content.Context
import app.util.DateFormatter
import co.thanos.kftpn.R

fun formatCommaSeparatedDateTime(time: String?, context: Context): String? {
    return time?.let {
        String.format(
            context.getString(R.string.comma_separated_full_date_time),
            DateFormatter.formatDate(
                time, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateFormatter.primaryZone
            ),
            DateFormatter.formatDate(
                time, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateFormatter.secondaryZone
            )
        )
    }
}

fun formatShortDateTime(time: String?, context: Context): String? {
    return time?.let { DateFormatter.formatDate(it, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateFormatter.primaryZone) }
}

/**
 * Runs exactly the same steps as formatCommaSeparatedDateTime.
 */
fun formatCommaSeparatedDateTimeSafe(time: String?, context: Context): String? {
    return time?.let {
        String.format(
            context.getString(R.string.comma_separated_full_date_time),
            DateFormatter.formatDate(
                time, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateFormatter.primaryZone
            ),
            DateFormatter.formatDate(
                time, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateFormatter.secondaryZone
            )
        )
    }
}
