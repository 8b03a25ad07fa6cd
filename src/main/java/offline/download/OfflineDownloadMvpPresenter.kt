/*
 * Declares the presenter contract for an offline download screen: loading course, folder and
 * search lists, fetching DRM URLs, marking a download, deleting entries and preparing offline
 * download.
 */
package offline.download

import app.base2.BaseView
import co.valmera.app.ui.common.offline.manager.OfflineDownloadManager

interface OfflineDownloadMvpPresenter<V: OfflineDownloadView>: BaseView<V> {
    fun fetchContent()

    fun fetchDRMLicenseURL(courseName: String?, courseId: String?,expectedCount:Int)

    fun fetchFolderContent(folderId: Int, folderName: String?)

    fun startDownload(content: offline.CachedItem)

    fun searchContent(query: String?)

    fun deleteAndReload(id: Int)

    fun deleteAndSearch(id: String, query: String?)

    fun prepareOfflineDownload(manager: OfflineDownloadManager?, isGranted: Boolean)
}
