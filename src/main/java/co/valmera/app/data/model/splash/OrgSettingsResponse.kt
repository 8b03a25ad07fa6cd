/*
 * Organization settings found under "data". They include a country code and ISO string, a default
 * language, a time format, a date time stamp and several integer flags. Callers read the flags as
 * raw Ints, except isInternational, which has a Boolean accessor.
 */
package co.valmera.app.data.model.splash

import co.valmera.app.data.model.base.BaseResponseModel
import com.google.gson.annotations.SerializedName

class OrgSettingsResponse : BaseResponseModel() {
    @SerializedName("data")
    var data: OrgSettings? = null

    class OrgSettings {
        @SerializedName("countryCode")
        var countryCode: String? = null
        @SerializedName("countryISO")
        var countryISO: String? = null
        @SerializedName("defaultLanguage")
        var defaultLanguage: String? = null
        @SerializedName("timeFormat")
        var timeFormat: String? = null
        @SerializedName("dateTimeStamp")
        var dateTimeStamp: String? = null
        /**
         * creditsExhausted stays an Int, so callers must compare its value themselves.
         */
        @SerializedName("creditsExhausted")
        var creditsExhausted: Int? = null
        @SerializedName("isInternational")
        var isInternational: Int? = null

        /**
         * Only the value 1 gives true. A null, 0 or 2 all give false, so a missing key reads as
         * not international.
         */
        fun isInternational(): Boolean = isInternational == 1
        @SerializedName("safetyNetRetryEnabled")
        var safetyNetRetryEnabled: Int? = null
    }
}
