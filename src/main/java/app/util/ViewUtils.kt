package app.util

object ViewUtils {
    @JvmStatic
    fun isNotEmpty(value: String?): Boolean = !value.isNullOrEmpty()
}
