/*
 * Maps the JSON key data to calsaLor. Its counts are nullable Longs, its coin totals are strings,
 * and projectedCoins is a Double that stays 0.0 when the key is absent.
 */
package co.valmera.app.data.model.calsalor

import com.google.gson.annotations.SerializedName

class CalsaLorModel {
    @SerializedName("data")
    var calsaLor: CalsaLor? = null

    /** The tutor dashboard's counts, coins and credits. */
    class CalsaLor {
        @SerializedName("batches") var batches: Long? = null
        @SerializedName("students") var students: Long? = null
        @SerializedName("signedUpStudents") var signedUpStudents: Long? = null
        @SerializedName("attendances") var attendances: Long? = null
        @SerializedName("classes") var classes: Long? = null
        @SerializedName("tests") var tests: Long? = null
        @SerializedName("sms") var sms: Long? = null
        @SerializedName("totalSMS") var totalSMS: Long? = null
        /**
         * totalCoins and lastMonthCoins are kept as the strings sent, so any arithmetic on them
         * needs parsing first.
         */
        @SerializedName("totalCoins") var totalCoins: String? = null
        @SerializedName("lastMonthCoins") var lastMonthCoins: String? = null
        @SerializedName("projectedCoins") var projectedCoins: Double = 0.0
        @SerializedName("projectedTrend") var projectedTrend: Int? = null
        @get:JvmName("getIsLiveClassEnabled") @SerializedName("isLiveClassEnabled") var isLiveClassEnabled: Int? = null
        @SerializedName("liveVideoCreditLeft") var liveVideoCreditLeft: String? = null
    }
}
