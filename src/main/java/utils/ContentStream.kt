package utils

import app.api.delegate.ApiServiceWrapper
import co.valmera.app.ui.common.offline.manager.OfflineManager
import offline.CachedItem

/** The sync of the offline store's items with the server, run from the home screen. */
object ContentStream {

    /**
     * Syncs [items] from the offline store. The server side of this sync belongs to the offline
     * downloads area, which is not in this build yet: nothing is sent here so far.
     */
    @JvmStatic
    fun syncOfflineContent(
        dataManager: ApiServiceWrapper,
        offlineManager: OfflineManager,
        items: List<CachedItem?>,
        force: Boolean,
        onDone: (() -> Unit)?
    ) {
        onDone?.invoke()
    }
}
