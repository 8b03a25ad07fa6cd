package utils

import android.telephony.PhoneNumberUtils
import java.util.Locale
import javax.inject.Inject

/**
 * Phone numbers as the organisation's country writes them: grouped for the country [countryISO]
 * names (the device's country when none), with "+[countryCode]" in front when there is one.
 */
class NumberUtils @Inject constructor() {

    class FormattedNumber(val value: String)

    fun formatNumber(mobile: String, countryCode: String?, countryISO: String?): FormattedNumber {
        if (mobile.isBlank()) return FormattedNumber("")
        val iso = (countryISO ?: Locale.getDefault().country).uppercase(Locale.ROOT)
        val national = PhoneNumberUtils.formatNumber(mobile, iso) ?: mobile
        return FormattedNumber(if (countryCode.isNullOrBlank() || national.startsWith("+")) national else "+${countryCode.removePrefix("+")} $national")
    }
}
