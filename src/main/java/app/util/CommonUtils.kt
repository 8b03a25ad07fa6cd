/*
 * Holds a single shared set of helpers that format prices, signed amounts, duration strings and
 * name initials, build an HLS media source and launch share intents. The companion object creates
 * the one instance eagerly, and that constructor reads the unit labels from string resources, so
 * the application context must exist before the class is first used. Most share helpers check
 * their text, build a message from a string resource, and then either show a plain-text chooser or
 * call sendWhatsAppMessage. sendWhatsAppMessage URL-encodes the message, opens a link pinned to
 * one app's package, and retries without the package if that app is missing. formatPrice reads its
 * locale flag, currency symbol and symbol position from the application's data manager on every
 * call.
 */
package app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.hls.HlsMediaSource
import app.util.ViewUtils
import co.valmera.app.ValmeraApplication
import co.thanos.kftpn.R
import java.net.URLEncoder
import java.text.NumberFormat
import java.util.Locale

class CommonUtils private constructor() {

    /**
     * Keys 1, 2 and 3 map to the day, month and year labels, and SparseArray.get returns null for
     * any other key. The strings are resolved once at construction, so a later change of locale is
     * not reflected in them.
     */
    @JvmField
    val unitLabels: SparseArray<String> =
        SparseArray<String>(3).apply {
            put(1, ValmeraApplication.context.getString(R.string.days))
            put(2, ValmeraApplication.context.getString(R.string.months))
            put(3, ValmeraApplication.context.getString(R.string.years))
        }

    companion object {
        private val instance = CommonUtils()

        @JvmStatic
        fun getInstance(): CommonUtils = instance

        /**
         * Runs the task in place when the caller is already on the main looper, so UI-thread
         * callers run it synchronously. Otherwise it posts the task through a new main-looper
         * Handler and returns at once. A null runnable is ignored.
         */
        fun runOnMainThread(runnable: Runnable?) {
            if (runnable != null) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    runnable.run()
                } else {
                    Handler(Looper.getMainLooper()).post(runnable)
                }
            }
        }
    }

    // video host types
    public enum class VideoHostType(val type: String) {
        YOUTUBE("youtube-hosted"),
        JW_PLAYER("jw-hosted"),
        EXO_HOSTED("exo-hosted"),
        AGORA("agora-hosted"),
        YOUTUBE_EXO("youtube-exo"),
        YOUTUBE_LIVE("youtube-live"),
        YOUTUBE_NEW("youtube-new"),
        YOUTUBE_HTML("youtube-html")
    }

    enum class NetworkMode(val value: Int) {
        OFFLINE(1), ONLINE(2)
    }

    /**
     * A null url becomes an empty string instead of being rejected, so this method throws nothing
     * because of it.
     */
    fun createHlsMediaSource(context: Context, url: String?): HlsMediaSource {
        val mediaUrl = url ?: ""

        // The context's applicationContext must be ValmeraApplication, otherwise the cast
        // throws.
        val dataSourceFactory = (context.applicationContext as ValmeraApplication).getHttpDataSourceFactory()
        val mediaItem = MediaItem.fromUri(mediaUrl)
        return HlsMediaSource.Factory(dataSourceFactory)
            .createMediaSource(mediaItem)
    }


    fun ensureHttpsScheme(url: String): String {
        return when {
            url.startsWith("http://") || url.startsWith("https://") -> url
            else -> "https://$url"
        }
    }


    /**
     * Formats with Indian English rules and zero to two decimals. For example, 1234.5 gives
     * "+1,234.5" and zero gives "0" with no sign. Negative values keep the minus sign the
     * formatter adds.
     */
    fun formatSignedAmount(amount: Double): String {
        return NumberFormat.getNumberInstance(Locale("en", "IN")).apply {
            minimumFractionDigits = 0
            maximumFractionDigits = 2
        }.run {
            val formattedValue = format(amount)
            if (amount > 0) "+$formattedValue" else formattedValue
        }
    }

    @JvmOverloads
    fun formatPrice(price: String?, fractions: Int = 2): String? {
        //get locale instance
        val format = if (ViewUtils.isTrue(ValmeraApplication.getInstance().getDataManager().getIsUsLocale())) {
            NumberFormat.getInstance(Locale.US)
        } else {
            NumberFormat.getInstance()
        }
        format.maximumFractionDigits = fractions
        var priceWithUnit: String? = null
        try {

            if (!price.isNullOrEmpty() && !price.equals("null", true)) {
                val priceFormatted: String? = format.format(price.toDouble())
                priceWithUnit = if (ViewUtils.isTrue(ValmeraApplication.getInstance().getDataManager().getIsCurrencySuffix()))
                    priceFormatted + " " + ValmeraApplication.getInstance().getDataManager().getCurrencySymbol()
                else
                    ValmeraApplication.getInstance().getDataManager().getCurrencySymbol() + " " + priceFormatted
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return priceWithUnit
    }


    /**
     * Matches ClickSource constant names while ignoring case, and returns -1 when nothing matches.
     * The loop does not stop at the first match, so the last matching constant in values() order
     * sets the result.
     */
    fun findValueByName(name: String): Int {
        var result = -1
        for (source in AppConstants.ClickSource.values()) {
            if (name.equals(source.name, ignoreCase = true)) {
                result = source.value
            }
        }
        return result
    }

    /**
     * Takes the uppercased first character of each space-separated piece that ViewUtils.hasText
     * accepts after trimming, and stops adding once two characters are collected. For example,
     * "mary jane doe" gives "MJ". Repeated spaces produce empty pieces, which are checked by the
     * same test.
     */
    fun initialsOf(fullName: String): String = buildString {
        val names = fullName.split(" ")
        for (i in names.indices) {
            if (this.length < 2 && ViewUtils.hasText(names[i].trim())) {
                append(names[i][0].toString().uppercase())
            }
        }
    }


    /**
     * Returns the shared array itself, so any change a caller makes is seen by every other caller.
     */
    fun getUnitLabels(): SparseArray<String> {
        return unitLabels
    }


    /**
     * Reads the stored id straight from the private preferences file rather than through the data
     * manager, and gives -1 when no id has been saved.
     */
    fun getCurrentTutorId(ctx: Context): Int {
        val sp = ctx.getSharedPreferences("valmera_pref", Context.MODE_PRIVATE)
        return sp.getInt("PREF_KEY_CURRENT_TUTOR_ID", -1)

    }

    /**
     * Turns a duration such as "PT1H2M3S" into "hh:mm:ss",
     * prefixed with the days when a "DT" part is present.
     */

    fun formatIsoDuration(duration: String): String {

        // Only the literal "PT" is removed. Input such as "P1DT2H3M4S" has no "PT", so it stays
        // whole, and the leading "P" is later removed from the day digits by the regex.
        var duration = duration
        duration = duration.replace("PT", "")

        // Each position is the first occurrence of its marker in the stripped string, and every
        // substring below is cut between these positions. The parts must therefore appear in the
        // order day, hour, minute, second.
        val firstDTPos = duration.indexOf(
            "DT", 0
        )
        val firstHPos = duration.indexOf(
            "H", 0
        )
        val firstMPos = duration.indexOf("M", 0)
        val firstSPos = duration.indexOf("S", 0)

        var days: String? = null
        var hours: String? = null
        var min: String? = null
        var sec: String? = null


        var dDayOn = false
        var dHourOn = false
        var dMinuteOn = false

        // For "P1DT2H3M4S", firstDTPos is 2, so days is "P1", which becomes "1" before
        // TimeUtils.formatTimeUnit is applied.
        if (duration.contains("DT")) {
            days = duration.substring(0, firstDTPos)
            days = days.replace("[^0-9]".toRegex(), "")
            days = TimeUtils.formatTimeUnit(days)
            dDayOn = true
        }

        // The hour digits start two characters past "DT" when a day part exists, and otherwise at
        // index 0. For example, "1H2M3S" gives hours of "1".
        if (duration.contains("H")) {
            hours = if (dDayOn) {
                duration.substring(
                    firstDTPos + 2,
                    firstHPos
                )
            } else {
                duration.substring(0, firstHPos)
            }
            hours = hours.replace("[^0-9]".toRegex(), "")
            hours = TimeUtils.formatTimeUnit(hours)
            dHourOn = true
        }

        // Minutes start right after the nearest earlier marker that was found (H, then DT), or at
        // index 0. For "1H2M3S" the slice runs from index 2 to 3, giving "2".
        if (duration.contains("M")) {
            min = when {
                dHourOn -> {
                    duration.substring(
                        firstHPos + 1,
                        firstMPos
                    )
                }
                dDayOn -> {
                    duration.substring(
                        firstDTPos + 2,
                        firstMPos
                    )
                }
                else -> {
                    duration.substring(0, firstMPos)
                }
            }
            min = min.replace("[^0-9]".toRegex(), "")
            min = TimeUtils.formatTimeUnit(min)
            dMinuteOn = true
        }

        // Seconds start after M if a minute part exists, then after H, then after DT, and
        // otherwise at 0. For example, "45S" gives "45", and the result is "00:00:" followed by
        // the formatted 45.
        if (duration.contains("S")) {
            sec = if (dHourOn || dMinuteOn) {
                if (dMinuteOn) {
                    duration.substring(
                        firstMPos + 1,
                        firstSPos
                    )
                } else {
                    duration.substring(
                        firstHPos + 1,
                        firstSPos
                    )
                }
            } else if (dDayOn) {
                duration.substring(firstDTPos + 2, firstSPos)
            } else {
                duration.substring(0, firstSPos)
            }
            sec = sec.replace("[^0-9]".toRegex(), "")
            sec = TimeUtils.formatTimeUnit(sec)
        }

        // The day part and its colon are written only when "DT" was present. Any missing hour,
        // minute or second part is written as a literal "00" and is not passed through
        // formatTimeUnit.
        val stringBuilder = StringBuilder()
        if (days != null) stringBuilder.append(days).append(":")
        stringBuilder.append(hours ?: "00").append(":")
            .append(min ?: "00").append(":").append(sec
                ?: "00")
        return stringBuilder.toString()
    }


    /**
     * Wrapping the intent in createChooser makes the user pick a target every time, with the
     * chooser titled by the share string.
     */
    fun shareText(context: Context, text: String?) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)))
    }

    /**
     * Returns after a debug log when offerText is null or empty, while both names may be null. The
     * resource template receives its arguments in the order recipient, offer, sender. When
     * ViewUtils.isTrue(shareType) holds, the text goes to the generic chooser; otherwise it goes
     * to sendWhatsAppMessage with no phone number.
     */
    fun shareSpecialOffer(
        context: Context,
        senderName: String?,
        recipientName: String?,
        offerText: String?,
        shareType: Int = 0
    ) {
        if (TextUtils.isEmpty(offerText)) {
            Log.d("ERROR", "Empty sharing text")
            return
        }
        val shareText = String.format(
            context.getString(R.string.you_have_been_given_special),
            recipientName, offerText, senderName
        )

        if (ViewUtils.isTrue(shareType)) {
            shareText(context, shareText)
        } else
            sendWhatsAppMessage(context, shareText, null)
    }

    /**
     * Returns without doing anything when the message is null or empty. URLEncoder turns spaces
     * into "+" and escapes "&" and "=", so the text cannot break the query string. phoneNumber is
     * inserted without encoding.
     */
    fun sendWhatsAppMessage(
        context: Context,
        message: String?,
        phoneNumber: String?
    ) {
        if (message.isNullOrEmpty()) {
            return
        }
        val encodedMessage: String = URLEncoder.encode(
            message,
            "UTF-8"
        )
        val url = if (ViewUtils.hasText(phoneNumber)) {
            "https://api.whatsapp.com/send?phone=$phoneNumber&text=$encodedMessage"
        } else "https://api.whatsapp.com/send?text=$encodedMessage"

        val sendIntent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
            setPackage("com.whatsapp")
        }
        try {
            context.startActivity(sendIntent)
        } catch (e: ActivityNotFoundException) {
            // Clearing the package lets any app that can view the link handle it. The
            // resolveActivity check means that, when none can, nothing starts, instead of
            // startActivity throwing a second ActivityNotFoundException.
            sendIntent.setPackage(null)
            if (sendIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(sendIntent)
            }
        }
    }

    /**
     * Returns at once for a null pack. Otherwise it targets an activity whose package name begins
     * with pack among those that accept a text/plain ACTION_SEND. When none matches, it starts a
     * VIEW intent carrying the message as an extra, with fallbackUrl as its data only when that
     * url is not null.
     */
    fun shareToApp(context: Context, pack: String?, fallbackUrl: String?, message: String?) {
        if (pack == null) return
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_TEXT, message)
        shareIntent.type = "text/plain"
        val matches = context.packageManager
            .queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)

        var shared = false
        if (pack == "com.facebook.katana") {
            // the last matching Facebook or Facebook Lite activity is used
            for (info in matches) {
                // Only the lite check lowercases the package name; the comparison with pack is
                // case-sensitive.
                if (info.activityInfo.packageName.startsWith(pack) ||
                    info.activityInfo.packageName.lowercase(Locale.getDefault())
                        .startsWith("com.facebook.lite")
                ) {
                    shareIntent.setClassName(
                        info.activityInfo.packageName,
                        info.activityInfo.name
                    )
                    shared = true
                }
            }
        } else {
            // Any other package uses the first match in the order that queryIntentActivities
            // returned.
            for (info in matches) {
                if (info.activityInfo.packageName.startsWith(pack)) {
                    shareIntent.setClassName(
                        info.activityInfo.packageName,
                        info.activityInfo.name
                    )
                    shared = true
                    break
                }
            }
        }
        if (shared) {
            context.startActivity(shareIntent)
        } else {
            val externalShare = Intent(Intent.ACTION_VIEW)
            externalShare.putExtra(Intent.EXTRA_TEXT, message)
            externalShare.action = Intent.ACTION_VIEW
            if (fallbackUrl != null) externalShare.data = Uri.parse(fallbackUrl)
            context.startActivity(externalShare)
        }
    }

    /**
     * Needs both a non-empty title and a non-empty owner name. isBought chooses which template
     * receives the title and owner, in that order, and the text is always sent through
     * sendWhatsAppMessage without a phone number.
     */
    fun shareCourse(
        isBought: Boolean,
        courseTitle: String?,
        ownerName: String?,
        context: Context
    ) {
        if (TextUtils.isEmpty(courseTitle) || TextUtils.isEmpty(ownerName)) {
            Log.d("ERROR", "Empty sharing text")
            return
        }
        val suggestion =
            context.getString(R.string.checkout_this_course)
        val shareWithPeer =
            context.getString(R.string.bought_this_amazing_course)
        var sharePacket: String
        sharePacket = if (isBought) {
            String.format(shareWithPeer, courseTitle, ownerName)
        } else {
            String.format(suggestion, courseTitle, ownerName)
        }
        sendWhatsAppMessage(context, sharePacket, null)
    }

    /**
     * Applies the same empty-text guard as the other share helpers, then sends the text unchanged
     * through sendWhatsAppMessage with no phone number.
     */
    fun shareNonEmptyText(sharePacket: String?, context: Context) {
        if (TextUtils.isEmpty(sharePacket)) {
            Log.d("ERROR", "Empty sharing text")
            return
        }
        sendWhatsAppMessage(context, sharePacket, null)
    }
}
