package app.util

import android.util.Log

object AppLogger {
    @JvmStatic
    fun w(throwable: Throwable?) {
        Log.w("AppLogger", throwable)
    }
}
