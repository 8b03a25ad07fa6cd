package app.util

object AppConstants {
    enum class BooleanFlag(val value: Int) { NO(0), YES(1), INVALID(-1) }
    enum class LoggedInMode(val type: Int) { MODE_LOGGED_OUT(0), MODE_LOGGED_IN(1) }
}
