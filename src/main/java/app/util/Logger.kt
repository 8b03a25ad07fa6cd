package app.util

/** The log line of the device checks (SafetyNetUtil) and of the live-class panels: handed to AppLogger. */
object Logger {
    fun log(tag: String, message: String?) = AppLogger.d(tag, message)

    fun d(tag: String, message: String?) = AppLogger.d(tag, message)
}
