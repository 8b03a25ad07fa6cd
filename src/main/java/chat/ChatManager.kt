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
class ChatManager @Inject constructor(val context: Context, val dataManager: ApiServiceWrapper)
