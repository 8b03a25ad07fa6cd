package app.helper

import android.app.Application
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The preference helper that the application component hands out, built from the application.
 */
@Singleton
class PreferenceHelper @Inject constructor(val application: Application)
