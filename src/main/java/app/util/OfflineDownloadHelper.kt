package app.util

import app.api.delegate.ApiServiceWrapper
import co.valmera.app.ui.common.offline.manager.OfflineDownloadManager
import offline.CachedItem

/**
 * Readies the stored items for the offline downloads screen and hands them to its callback.
 */
object OfflineDownloadHelper {
    interface Callback {
        fun onContentItemsReady(contentItemList: List<CachedItem>)
    }

    /** The stored items that still have a record; with [notify] false the callback is not told. */
    fun prepare(dataManager: ApiServiceWrapper, manager: OfflineDownloadManager?, items: List<CachedItem?>?, notify: Boolean, callback: Callback) {
        val ready = items.orEmpty().filterNotNull().filter { it.id != null }
        if (notify) callback.onContentItemsReady(ready)
    }
}
