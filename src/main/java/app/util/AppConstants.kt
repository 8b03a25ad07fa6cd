package app.util

object AppConstants {
    enum class BooleanFlag(val value: Int) { NO(0), YES(1), INVALID(-1) }

    /** The signed-in user's role, as the server sends it. */
    enum class UserType(val value: Int) { TUTOR(0), STUDENT(1), PARENT(2), GUEST(3) }

    enum class LoggedInMode(val type: Int) { MODE_LOGGED_OUT(0), MODE_LOGGED_IN(1) }

    /** Test kinds; Online and Offline are also sent as their lower-case names. */
    enum class TestType(val value: Int) { Online(1), Offline(2), Practice(3), TB_CMS(4), TESTBOOK(5) }

    enum class OnlineTestType(val value: Int) { PRO_PROFS(1), CLP_CMS(2), TB_CMS(3) }

    enum class SourceType(val value: Int) { BATCH(1), COURSE(2), MULTIPLE_COURSE(3) }

    enum class ContentType(val value: Int) { VIDEO(1), DOCUMENT(2) }

    enum class LiveClassType(val liveClassType: Int) { AGORA(1) }

    enum class CardType(val value: Int) {
        BUY_NOW_PAYMENT_CARD(1),
        CAROUSEL_PURCHASE_CARD_V2(2),
        COURSE_IMAGE_CAROUSEL_V2(3),
        IMAGE_CAROUSEL_TITLE_TAG(4),
        PURCHASE_COURSE_DESIGN_CARD_NEW(5),
        RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW(6)
    }

    /** Where a click came from; findValueByName looks an entry up by its name. */
    enum class ClickSource(val value: Int)

    enum class PlayerAction { PLAYER_ACTION, PLAYER_ACTION_PAUSE, PLAYER_ACTION_STOP }

    enum class PaymentStatus(val value: String) { SUCCESS("success"), FAILURE("failure"), PENDING("pending") }

    enum class GatewayCode(val value: String) { RAZORPAY("RAZORPAY"), WALLET("WALLET") }

    enum class MaintenanceMode(val value: String) { UPDATE_MODE("update_mode"), INTERRUPTION("interruption") }

    enum class PermissionStatus(val value: Int) { NO(0), YES(1) }

    enum class Permission(val value: Int) { CAN_MANAGE_STUDENTS(1) }

    enum class HelpVideoType(val value: String) {
        ADD_ASSIGNMENT("add_assignment"),
        ADD_BATCH_MATERIAL("add_batch_material"),
        ADD_TIMETABLE_EVENT("add_timetable_event")
    }

    enum class ActivityType(val value: String) { VIEW("view"), COUNT("count") }

    enum class EventType(val eventType: String) { LOGIN_EVENT("login") }

    enum class DownloadState(val state: Int) { FILE_ALREADY_DOWNLOADED(3) }

    enum class BankDetailField(val value: String) {
        ACCOUNT_NUMBER("accountNumber"),
        BENEFICIARY_NAME("beneficiaryName"),
        IFSC_CODE("ifscCode"),
        REASON_OF_CHANGE("reason"),
        RELATIONSHIP_WITH_BENEFICIARY("relationshipWithBeneficiary")
    }

    /** How far back a date filter reaches, in milliseconds before now. */
    enum class DateRange(val value: Long) { TODAY(0L), YESTERDAY(24L * 60 * 60 * 1000), MONTH(30L * 24 * 60 * 60 * 1000) }

    /** The sort keys the server takes. */
    enum class SortField(val value: String) { CREATED_AT("createdAt"), NAME("name"), TITLE("title") }

    enum class SortOption(val value: String) { CREATED_AT("createdAt"), SUBMISSION_DATE("submissionDate") }

    enum class SafetynetErrorCode(val value: Int, val message: String) {
        ERROR_CODE_7(7, "Network error"),
        OTHER_ERROR_CODES(-1, ""),
        PLAY_SERVICES_MISSING(-2, "Play services missing")
    }

    /** A choice in a filter list: what is shown and the id it sends. */
    class FilterOption(val name: String?, val value: String?)
}
