/*
 * Lets the presenter push results to the screen: folder, search and course lists, DRM completion
 * and the signal that offline items are ready.
 */
package offline.download

import app.base2.ScreenView

interface OfflineDownloadView: ScreenView {
    fun showFolderContents(folderContents: java.util.ArrayList<offline.CachedItem>, folderName: String?)

    fun showDrmDownloadComplete()

    fun showSearchResults(items: java.util.ArrayList<offline.CachedItem>)

    fun showContents(items: java.util.ArrayList<offline.OfflineCourseItem>)

    fun showContentItems()
}
