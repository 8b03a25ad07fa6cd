/*
 * Singleton data manager built by injection that hands preferences, the API service, the delegate
 * and the offline store to ApiServiceWrapper.
 */
package app.api.delegate

import android.content.Context
import api.ApiService
import app.prefs.UserPreferences
import delegate.ApiDelegate
import javax.inject.Inject
import javax.inject.Singleton
import offline.OfflineCourseStore

@Singleton
class AppDataManager @Inject constructor(
    val mContext: Context,
    mPreferencesHelper: UserPreferences,
    mApiHelper: ApiService,
    messageAttachmentHelper: ApiDelegate,
    contentHelper: OfflineCourseStore
) : ApiServiceWrapper(mPreferencesHelper, mApiHelper, messageAttachmentHelper, contentHelper){

    /**
     * Refreshing the session here does nothing but call clearCache.
     */
    override fun refreshSession() {
        clearCache()
    }
}
