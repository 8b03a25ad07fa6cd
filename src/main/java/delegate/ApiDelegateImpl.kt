package delegate

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's ApiDelegate. It keeps no session state of its own, so there is nothing here to refresh
 * or reset; AppDataManager refreshes the session by clearing the cache.
 */
@Singleton
class ApiDelegateImpl @Inject constructor(val context: Context) : ApiDelegate {
    override fun refreshSession() {
    }

    override fun reset() {
    }
}
