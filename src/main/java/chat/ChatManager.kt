package chat

import android.content.Context
import app.api.delegate.ApiServiceWrapper
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app-wide chat holder that the application is injected with, built from the context and the
 * data manager.
 */
@Singleton
class ChatManager @Inject constructor(val context: Context, val dataManager: ApiServiceWrapper) {

    /** Opens the chat connection; the chat socket is not in this build, so there is none to open yet. */
    fun connect() {}

    /** Keeps the user's unread count (the chat socket that would tell the server is not in this build). */
    fun updateUnreadCount(accessToken: String?, unreadCount: Int) {
        dataManager.setUnreadCount(unreadCount)
    }
}
