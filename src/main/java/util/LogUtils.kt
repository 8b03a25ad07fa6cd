package util

import app.util.AppLogger

/** Debug logging under a tag. */
object LogUtils {
    @JvmStatic
    fun log(tag: String, message: String?) {
        AppLogger.d(tag, message)
    }
}
