package app.util

import android.content.Context
import android.net.Uri
import co.thanos.kftpn.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Number, text and date helpers the screens share. */
object AmountCalculator {

    /** [text] read in [format], or null when it does not parse. */
    @JvmStatic
    fun parseDate(text: String?, format: String): Date? {
        if (text.isNullOrEmpty()) return null
        return try {
            SimpleDateFormat(format, Locale.getDefault()).parse(text)
        } catch (e: ParseException) {
            null
        }
    }

    @JvmStatic
    fun formatDate(millis: Long, format: String): String = SimpleDateFormat(format, Locale.getDefault()).format(Date(millis))

    /** Now, in UTC, written in [format]. */
    @JvmStatic
    fun getCurrentTimeInUtc(format: String): String =
        SimpleDateFormat(format, Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())

    /** The start of the day [days] days after today ([future]) or before it. */
    @JvmStatic
    fun getDateMillis(days: Int, future: Boolean): Long = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, if (future) days else -days)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** [text] with [insertion] put in at [index]. */
    @JvmStatic
    fun insert(text: String, insertion: String, index: Int): String = StringBuilder(text).insert(index, insertion).toString()

    /** The video id of a YouTube link (youtu.be/ID, watch?v=ID, embed/ID), or the link itself. */
    @JvmStatic
    fun extractVideoId(url: String?): String? {
        if (url == null) return null
        val uri = Uri.parse(url)
        return uri.getQueryParameter("v") ?: uri.lastPathSegment ?: url
    }

    /** A number with thousands separators, e.g. 12345 as "12,345". */
    @JvmStatic
    fun formatNumber(number: Int?): String = String.format(Locale.getDefault(), "%,d", number ?: 0)

    /** A count in short form: 950, 1.2K, 3.4M. */
    @JvmStatic
    fun formatCount(count: Long): String = when {
        count >= 1_000_000 -> String.format(Locale.getDefault(), "%.1fM", count / 1_000_000.0)
        count >= 1_000 -> String.format(Locale.getDefault(), "%.1fK", count / 1_000.0)
        else -> count.toString()
    }

    /** One- and two-digit time parts as two digits, e.g. "5" as "05". */
    @JvmStatic
    fun padTime(part: String): String = part.padStart(2, '0')

    @JvmStatic
    fun isTextNotEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    @JvmStatic
    fun batchCountText(context: Context, count: Int): String = context.getString(R.string.x_batches_selected, count)

    @JvmStatic
    fun courseCountText(context: Context, count: Int): String = context.getString(R.string.x_courses_selected, count)

    /** A fee's amount to pay: with an exclusive tax (taxType 1) its [taxValue] percent is added; otherwise the tax is in the amount. */
    @JvmStatic
    fun calculateTotal(amount: Double?, taxType: Int?, taxValue: Double?): Double {
        val base = amount ?: 0.0
        return if (taxType == TAX_EXCLUSIVE) base + base * (taxValue ?: 0.0) / 100 else base
    }

    const val TAX_EXCLUSIVE = 1
}
