/*
 * Describes one batch both as a list row and as its detail: identity and owner, subjects,
 * attendance and student counts, students, faculties, timings, announcements, a scoreboard
 * summary, and up to four live cards that share one LiveCard shape. The class and its nested
 * LiveCard and Emblem are Java Serializable, so a whole batch can go into an intent or bundle.
 * That works only if every object reachable from it is Serializable too; otherwise writing throws
 * NotSerializableException.
 */
package co.valmera.app.data.model.batch.list

import com.google.gson.annotations.SerializedName

class BatchList : java.io.Serializable {
    /**
     * One card shape used by liveCard, zoomLiveCard, zoomLiveCardV2 and zoomCardWebinar; a
     * response may fill any of them, and each may be null.
     */
    class LiveCard : java.io.Serializable {
        @SerializedName("cta")
        var cta: co.valmera.app.data.model.wellenia.CTAModel? = null
        /**
         * A val, but Gson sets it by reflection while parsing, so Kotlin code can only read it.
         * requestedStudentsCount below works the same way.
         */
        @SerializedName("emblem")
        val emblem: Emblem? = null
        @SerializedName("emblem2")
        var emblem2: Emblem? = null
        @SerializedName("text")
        var text: String? = null
        @SerializedName("text1")
        var text1: String? = null
        @SerializedName("text2")
        var text2: String? = null
        @SerializedName("imageUrl")
        var imageUrl: String? = null
        @SerializedName("canEdit")
        var canEdit: Int? = null
        @SerializedName("canDelete")
        var canDelete: Int? = null
        @SerializedName("canStartnew")
        var canStartnew: Int? = null
        @SerializedName("scheduledTime")
        var scheduledTime: Long? = null
        @SerializedName("isLiveClassEligible")
        var isLiveClassEligible: Int? = null
        @SerializedName("creditsExhaustedMessage")
        var creditsExhaustedMessage: co.valmera.app.data.model.renleRel.CreditsExhaustedMessage? = null
        @SerializedName("liveSessionId")
        var liveSessionId: Int? = null
        @SerializedName("isAgora")
        var isAgora: Int? = null
        @SerializedName("sessionId")
        var sessionId: Int? = null
        @SerializedName("password")
        var password: String? = null
        @SerializedName("meetingId")
        var meetingId: String? = null
    }

    /**
     * A badge: text, an icon URL, colours kept as the strings sent, and start and end epochs as
     * Longs.
     */
    class Emblem : java.io.Serializable {
        @SerializedName("startDateEpoch")
        var startDateEpoch: Long? = null
        @SerializedName("endDateEpoch")
        var endDateEpoch: Long? = null
        @SerializedName("text")
        var text: String? = null
        @SerializedName("iconUrl")
        var iconUrl: String? = null
        @SerializedName("color")
        var color: String? = null
        @SerializedName("bgColor")
        var bgColor: String? = null
    }

    @SerializedName("name")
    var name: String? = null

    @SerializedName("isSelected")
    var isSelected: Boolean = false
    @SerializedName("batchStudyMaterialUrl")
    var batchStudyMaterialUrl: String? = null

    /**
     * The JVM setter for a property named isSelected is setSelected, so this method adds the
     * setIsSelected name; both write the same field.
     */
    fun setIsSelected(selected: Boolean) {
        isSelected = selected
    }

    @SerializedName("ownerId")
    var ownerId: Int? = null

    @SerializedName("batchId")
    var batchId: Int? = null
    @SerializedName("createdDate")
    var createdDate: String? = null

    @SerializedName("batchCode")
    var batchCode: String? = null

    @SerializedName("courseName")
    var courseName: String? = null

    /**
     * Starts as an empty list, so it is non-null when the JSON omits the key. The other list
     * fields here stay null in that case.
     */
    @SerializedName("subjects")
    var subjects: ArrayList<String> = ArrayList()

    /**
     * Both attendance counts default to 0 rather than null when the JSON omits them.
     */
    @SerializedName("presentStudents")
    var presentStudents: Int = 0

    @SerializedName("absentStudents")
    var absentStudents: Int = 0

    @SerializedName("currentStudentsCount")
    var currentStudentsCount: Int? = null

    @SerializedName("requestedStudentsCount")
    val requestedStudentsCount: Int? = null

    @SerializedName("isArchive")
    var isArchive: Int? = null

    @SerializedName("shareMessage")
    var shareMessage: String? = null

    @SerializedName("announcements")
    var announcements: ArrayList<co.valmera.app.data.model.notices.history.NoticeHistory>? = null

    @SerializedName("students")
    var students: ArrayList<co.valmera.app.data.model.base.StudentBaseModel>? = null

    @SerializedName("faculties")
    var faculties: ArrayList<co.valmera.app.data.model.batch.settings.BatchOwner>? = null

    @SerializedName("timings")
    var timings: ArrayList<co.valmera.app.data.model.batch.overview.Timing>? = null

    @SerializedName("liveCard")
    var liveCard: LiveCard? = null

    @SerializedName("zoomLiveCard")
    var zoomLiveCard: LiveCard? = null

    @SerializedName("zoomLiveCardV2")
    var zoomLiveCardV2: LiveCard? = null

    @SerializedName("zoomCardWebinar")
    var zoomCardWebinar: LiveCard? = null

    @SerializedName("scoreboardSummary")
    var scoreboardSummary: co.valmera.app.data.model.peerchallenge.ScoreBoardSummary? = null
}
