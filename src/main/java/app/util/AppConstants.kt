package app.util

object AppConstants {
    enum class BooleanFlag(val value: Int) { NO(0), YES(1), INVALID(-1) }
}
