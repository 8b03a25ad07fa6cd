/*
 * Sends named analytics events through Facebook's AppEventsLogger when
 * ValmeraApplication.fbEventsEnabled is set, after FbEventLogHelper adds user and org fields to
 * the parameters. The helper is taken from the application object the first time this singleton is
 * touched.
 */
package app.analytics2

import android.content.Context
import android.os.Bundle
import android.util.Log
import co.valmera.app.ValmeraApplication

object FacebookAnalyticsLogger {


    /**
     * A null params becomes an empty Bundle, so events without parameters still carry the user
     * fields; exceptions inside are logged at debug level and not rethrown.
     */
    fun logEvent(context: Context, event: String, params: Bundle?) {
        try {
            if (ValmeraApplication.fbEventsEnabled) {
                val fb = fbEventLogHelper.getAnalyticsClient(context)
                val x = Bundle()
                val finalBundle: Bundle
                if (params != null) {
                    finalBundle = fbEventLogHelper.attachUserParams(context, params)
                    fb.logEvent(event, finalBundle)
                } else {
                    finalBundle = fbEventLogHelper.attachUserParams(context, x)
                    fb.logEvent(event, finalBundle)
                }
                Log.v("FacebookAnalyticEvent", "Logged $event --> $finalBundle")
            }
        } catch (e: Exception) {
            Log.d("FacebookAnalyticsEvents", e.message.toString())
        }
    }

    lateinit var fbEventLogHelper: FbEventLogHelper

    /**
     * Runs on first access of the object, so ValmeraApplication.instance must already be set by
     * then.
     */
    init {
        val context = ValmeraApplication.instance.applicationContext as Context
        val valmeraApplication = context as ValmeraApplication
        fbEventLogHelper = valmeraApplication.fbEventLogHelper

    }

}
