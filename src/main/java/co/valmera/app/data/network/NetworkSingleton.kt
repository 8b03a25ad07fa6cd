package co.valmera.app.data.network

import app.prefs.UserPreferences
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient

/**
 * The app's one HTTP client, which the Retrofit in api.BaseView sends through.
 */
@Singleton
class NetworkSingleton @Inject constructor(val preferences: UserPreferences) {
    val client: OkHttpClient = OkHttpClient()
}
