/*
 * Presenter contract for a course overview screen, bound to a ScreenView subtype. Most operations
 * address list items by position and cover download state and progress, bookmarks, removal and
 * reordering. The others handle loading flags, the search query, online checks and fetching a
 * batch overview.
 */
package app.course.overview

import app.base2.BasePresenter
import app.base2.ScreenView
import co.valmera.app.data.model.videostore.content.ContentBaseModel

interface CourseOverviewPresenter<V : ScreenView> : BasePresenter<V> {
    fun markDownloaded(position: Int)

    fun showDownloadError(position: Int, error: String)

    fun removeContent(position: Int)

    fun showDownloadProgress(position: Int)

    fun updateBookmark(bookmarked: Boolean, position: Int, rebuild: Boolean?)

    fun setLoading(state: Boolean)

    fun showBatchName(name: String, title: String?)

    fun indexOfItem(contentId: String): Int

    fun updateStatus(contentId: String, status: Int, reason: String?)

    fun showItemAt(pos: Int)

    fun setPosition(from: Int, to: Int)

    fun removeFromList(pos: Int)

    fun setSearchQuery(query: String)

    fun isOnline(): Boolean

    fun setDownloadState(isBatchLocked: Boolean, pos: Int, isPause: Boolean, currentIndex: Int, totalContent: Int?)

    fun downloadContentOffline(content: ContentBaseModel, pos: Int, error: String? = null)

    fun updateProgress(progress: Int, position: Int, contentId: Int)

    fun isLoading(): Boolean

    /**
     * folderId defaults to null, so callers can fetch a batch overview without naming a folder.
     */
    fun getOnlineBatchOverview(batchId: Int, isRefresh: Boolean, folderId: Int? = null)
}
