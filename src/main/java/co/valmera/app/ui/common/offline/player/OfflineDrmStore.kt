package co.valmera.app.ui.common.offline.player

import android.content.Context
import co.valmera.app.ValmeraApplication

/**
 * A downloaded course's DRM addresses, kept by course name so that its videos can be played
 * offline: the manifest, the licence and the key that goes with them.
 */
object OfflineDrmStore {
    fun saveDrmUrls(courseName: String, manifestUrl: String?, licenseUrl: String?, key: String?) {
        ValmeraApplication.context.getSharedPreferences("offline_drm", Context.MODE_PRIVATE).edit()
            .putString("$courseName.manifest", manifestUrl)
            .putString("$courseName.license", licenseUrl)
            .putString("$courseName.key", key)
            .apply()
    }
}
