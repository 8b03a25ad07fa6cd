/*
 * Builds the map of user, organization, device and build properties sent with analytics events.
 * Values come from ConfigStore, string resources, the "valmera_pref" and "valmera_pref_app"
 * SharedPreferences files and device-version lookups, and each read has a fallback for when the
 * key is absent.
 */
package app.analytics

import android.content.Context
import config.ConfigStore
import com.draw.vj.R

object TrackingProperties {
    fun buildUserProperties(ctx: Context): HashMap<String, Any> {
        val valmeraPrefs = ctx.getSharedPreferences("valmera_pref", 0)
        return HashMap<String, Any>().apply {
            put("org_id", ConfigStore.getOrgId().toInt())
            put("org_code", ConfigStore.getOrgCode())
            put("org_name", ctx.resources.getString(R.string.app_name))
            put("user_type", valmeraPrefs.getInt("PREF_KEY_CURRENT_USER_TYPE", -1))
            put("premium_status", app.util.ViewUtils.isTrue(valmeraPrefs.getInt("PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS", 0)))
            put("user_name", valmeraPrefs.getString("PREF_KEY_CURRENT_USER_NAME", null) ?: "")
            // cp_user_id is added only when isOtherUserType rejects the stored user type, so for
            // those users the key is missing rather than set to a placeholder.
            if (!app.util.ViewUtils.isOtherUserType(valmeraPrefs.getInt("PREF_KEY_CURRENT_USER_TYPE", -1))) {
                put("cp_user_id", valmeraPrefs.getInt("PREF_KEY_CURRENT_USER_ID", -1))
            }
            // A missing id reads as -1, and -1 % 2 is -1 in Kotlin, so is_user_id_even is false. A
            // stored id of 42 gives true.
            put("is_user_id_even", valmeraPrefs.getInt("PREF_KEY_CURRENT_USER_ID", -1) % 2 == 0)
            put("is_active_subscriber", app.util.ViewUtils.isTrue(valmeraPrefs.getInt("PREF_KEY_IS_ACTIVE_SUBSCRIBER", -1)))
            put("cp_sdk_source", "android")
            put("android_version", x7.DeviceInfo.androidVersion())
            put("webview_version", x7.DeviceInfo.webviewVersion(ctx))
            put("chrome_version", x7.DeviceInfo.chromeVersion(ctx))
            put("is_apk", app.util.ViewUtils.isTrue(ctx.resources.getString(co.thanos.kftpn.R.string.is_apk)))
            put("app_version", ConfigStore.getAppVersion())

            // screen_density is added only for APK builds that have a stored density with text.
            // The "Universal" fallbacks apply only if the second read comes back null.
            if (app.util.ViewUtils.isTrue(ctx.resources.getString(co.thanos.kftpn.R.string.is_apk))) {
                val appSharedPrefs = ctx.getSharedPreferences("valmera_pref_app", 0)
                if (app.util.ViewUtils.hasText(appSharedPrefs.getString("PREF_KEY_SCREEN_DENSITY", null))) {
                    val screenDensity = appSharedPrefs.getString("PREF_KEY_SCREEN_DENSITY", "Universal")
                    put("screen_density", screenDensity ?: "Universal")
                }
            }
        }
    }
}
