package chatprefs

import android.content.Context
import co.valmera.app.ValmeraApplication

/** Whether the live class's chat is on, kept for the chat screen across the class. */
object ChatPreferences {
    private const val KEY = "live_chat_enabled"

    private fun prefs() = ValmeraApplication.context.getSharedPreferences("live_chat", Context.MODE_PRIVATE)

    fun setChatEnabled(enabled: Boolean) = prefs().edit().putBoolean(KEY, enabled).apply()
}
