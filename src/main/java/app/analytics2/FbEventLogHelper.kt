/*
 * Creates a Facebook event logger on each call and adds the current user id, the user type and the
 * organisation id to an event's Bundle.
 */
package app.analytics2

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import config.ConfigStore
import javax.inject.Inject
import javax.inject.Singleton
import com.facebook.appevents.AppEventsLogger as EventLogger

@Singleton
class FbEventLogHelper @Inject constructor() {

    fun getAnalyticsClient(context: Context): EventLogger {
        return EventLogger.newLogger(context)
    }


    /**
     * user Id, org id, user type
     */

    fun attachUserParams(context: Context, params: Bundle): Bundle {
        // Writes into the Bundle it was given and returns that same Bundle; a user id or type that
        // was never stored is read as -1.
        val prefs: SharedPreferences = context.getSharedPreferences("valmera_pref", Context.MODE_PRIVATE)
        params.putInt("userId", prefs.getInt("PREF_KEY_CURRENT_USER_ID", -1))
        params.putInt("userType",prefs.getInt("PREF_KEY_CURRENT_USER_TYPE",-1))
        params.putString("orgId", ConfigStore.getOrgId())
        return params
    }

}
