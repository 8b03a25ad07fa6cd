package app.util

/** The log line of the device checks (SafetyNetUtil): handed to AppLogger. */
object Logger {
    fun log(tag: String, message: String?) = AppLogger.d(tag, message)
}
