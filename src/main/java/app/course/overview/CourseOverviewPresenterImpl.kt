/*
 * Loads a course overview and, once it arrives, asks for the course's upcoming live classes and
 * its coupons, passing each result to the attached view on the UI scheduler. Every request is
 * added to the base helper's disposable container, which detachView clears, and each callback
 * reaches the view through a nullable reference, so view calls are skipped once it is null. A
 * local list of content items holds per-item status and bookmark flags, which the download
 * callbacks update by position or by content id. A failed overview request goes to handleError
 * with a bundle and tag that onRetry reads back.
 */
package app.course.overview

import android.os.Bundle
import app.api.delegate.ApiServiceWrapper
import app.util.AppConstants
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import com.google.gson.JsonObject
import javax.inject.Inject

/**
 * Presenter of the course overview: loads the overview from the server, then the course's upcoming
 * live classes and its coupons, and keeps the overview's content items with their download and
 * bookmark state.
 */
class CourseOverviewPresenterImpl<V : CourseOverviewView> @Inject constructor(
    private val dataManager: ApiServiceWrapper,
    private val base: BaseView2
) : CourseOverviewPresenter<V>, BaseView by base {

    /**
     * Null until attachView and again after detachView; every view call goes through ?. for that
     * reason.
     */
    private var view: V? = null
    private val items = ArrayList<ContentBaseModel>()
    /**
     * Set by the overview request and by setLoading, and read back through isLoading.
     */
    private var loading = false
    private var searchQuery = ""

    init {
        // Attaches this presenter to the shared base helper as soon as it is built, before any
        // screen view is attached.
        base.attachView(this)
    }

    override fun attachView(screenView: V) {
        view = screenView
    }

    override fun detachView() {
        view = null
        // clear disposes every pending request, so no response arrives for a view that is gone;
        // the container can still take new requests afterwards.
        base.compositeDisposable().clear()
    }

    override fun getDataManager(): ApiServiceWrapper = dataManager

    override fun markDownloaded(position: Int) {
        // An out-of-range position makes getOrNull return null, so the call does nothing instead
        // of throwing.
        items.getOrNull(position)?.status = AppConstants.DownloadState.FILE_ALREADY_DOWNLOADED.state
    }

    override fun showDownloadError(position: Int, error: String) {
        view?.showToast(error)
    }

    override fun removeContent(position: Int) = removeFromList(position)

    override fun showDownloadProgress(position: Int) {
        view?.showProgress()
    }

    override fun updateBookmark(bookmarked: Boolean, position: Int, rebuild: Boolean?) {
        items.getOrNull(position)?.isBookmarked = bookmarked
    }

    override fun setLoading(state: Boolean) {
        loading = state
    }

    override fun showBatchName(name: String, title: String?) {
        view?.showCourseTitle(title ?: name)
    }

    /**
     * Compares each item's id as text with the given id; when none matches it returns -1, which
     * updateStatus turns into a no-op through getOrNull.
     */
    override fun indexOfItem(contentId: String): Int = items.indexOfFirst { it.id?.toString() == contentId }

    override fun updateStatus(contentId: String, status: Int, reason: String?) {
        items.getOrNull(indexOfItem(contentId))?.status = status
        // A reason, when given, is shown as a toast even if no item matched the id.
        reason?.let { view?.showToast(it) }
    }

    /** The overview shows no single item of its own. */
    override fun showItemAt(pos: Int) {}

    override fun setPosition(from: Int, to: Int) {
        // Both indices are checked first. Removing shifts later items left, then inserting at to
        // puts the item there: [A,B,C] moved from 0 to 2 gives [B,C,A].
        if (from in items.indices && to in items.indices) items.add(to, items.removeAt(from))
    }

    override fun removeFromList(pos: Int) {
        if (pos in items.indices) items.removeAt(pos)
        // The count is reported even when pos was out of range, so the view always gets the
        // current size.
        view?.setCourseCount(items.size)
    }

    override fun setSearchQuery(query: String) {
        searchQuery = query
    }

    override fun isOnline(): Boolean = isNetworkAvailable()

    /** The overview shows no per-item download progress. */
    override fun setDownloadState(isBatchLocked: Boolean, pos: Int, isPause: Boolean, currentIndex: Int, totalContent: Int?) {}

    override fun downloadContentOffline(content: ContentBaseModel, pos: Int, error: String?) {
        // A non-null error means the offline download failed; otherwise the item at pos is marked
        // as downloaded.
        if (error != null) showDownloadError(pos, error) else markDownloaded(pos)
    }

    /** The overview shows no per-item download progress. */
    override fun updateProgress(progress: Int, position: Int, contentId: Int) {}

    override fun isLoading(): Boolean = loading

    override fun getOnlineBatchOverview(batchId: Int, isRefresh: Boolean, folderId: Int?) {
        // The flag is set before the request and cleared in both the success and the error
        // callback.
        loading = true
        // A refresh skips the progress indicator; hideProgress is still called when the request
        // ends.
        if (!isRefresh) view?.showProgress()
        // Sends the access token, the Zoom access and refresh tokens and the course id; the last
        // argument is the literal false.
        base.compositeDisposable().add(dataManager
            .getCourseOverview(dataManager.getAccessToken(), dataManager.getZoomAccessToken(), dataManager.getZoomRefreshToken(), batchId, false)
            .subscribeOn(base.schedulers().io())
            .observeOn(base.schedulers().ui())
            .subscribe({ response ->
                loading = false
                view?.hideProgress()
                // Without data nothing is shown, but lives and coupons are still requested; a
                // missing stored state falls back to an empty States object.
                response.data?.let { view?.showOverviewState(it, dataManager.getOverviewState() ?: GetOverviewModel.States()) }
                // Lives and coupons are fetched only after the overview succeeds, and the two
                // requests run independently of each other.
                getUpcomingLives(batchId)
                getCoupons(batchId)
            }, {
                loading = false
                view?.hideProgress()
                // A non-Retrofit error is passed as null. The bundle holds the batch id and
                // refresh flag under the keys that onRetry reads, with the tag COURSE_OVERVIEW.
                handleError(it as? RetrofitException, Bundle().apply {
                    putInt("PARAM_BATCH_ID", batchId)
                    putBoolean("PARAM_IS_REFRESH", isRefresh)
                }, "COURSE_OVERVIEW")
            }))
    }

    /** The course's upcoming live classes (one page of LIVE_PAGE), for the carousel. */
    private fun getUpcomingLives(courseId: Int) {
        // Requests up to LIVE_PAGE live classes for the course; its errors go to handleError
        // without a retry bundle.
        base.compositeDisposable().add(dataManager.getLiveUpcoming(dataManager.getAccessToken(), courseId, null, LIVE_PAGE, 0)
            .subscribeOn(base.schedulers().io())
            .observeOn(base.schedulers().ui())
            .subscribe({ response ->
                val lives = response.data ?: ArrayList()
                // A null list is treated as empty, which hides the carousel.
                view?.showUpcomingLives(lives.isNotEmpty(), lives)
            }, { handleError(it as? RetrofitException, null) }))
    }

    /** The course's max-discount coupon, then its coupons with that one selected (else the first). */
    private fun getCoupons(courseId: Int) {
        // Builds a GraphQL body from query text and a variables object with the access token and
        // courseId; both coupon calls share it.
        val body = { query: String ->
            JsonObject().apply {
                addProperty("query", query)
                add("variables", JsonObject().apply {
                    addProperty("token", dataManager.getAccessToken())
                    addProperty("courseId", courseId)
                })
            }
        }
        // The coupon list is requested only after the max-discount call returns, and the two
        // results are paired so their codes can be compared; an error in either goes to the same
        // handler.
        base.compositeDisposable().add(dataManager.fetchCouponMaxDiscount(body(MAX_DISCOUNT_COUPON_QUERY))
            .flatMap { max -> dataManager.fetchCourseCoupons(body(COURSE_COUPONS_QUERY)).map { max to it } }
            .subscribeOn(base.schedulers().io())
            .observeOn(base.schedulers().ui())
            .subscribe({ (max, coupons) ->
                val list = coupons.data?.coupons.orEmpty()
                // The max-discount line is shown only when the server returned a coupon.
                if (max.data?.coupon != null) view?.showMaxDiscountCoupon(max)
                // indexOfFirst gives -1 when no code matches, and coerceAtLeast turns that into 0:
                // with codes [A,B,C], a max of B selects 1 and a max of D selects 0.
                view?.showCoupons(list.isNotEmpty(), coupons, list.indexOfFirst { it.coupon?.code == max.data?.coupon?.code }.coerceAtLeast(0))
            }, { handleError(it as? RetrofitException, null) }))
    }

    override fun onRetry(bundle: Bundle?, tag: String?) {
        // Only the overview request is retried; other tags and a null bundle are ignored.
        if (tag == "COURSE_OVERVIEW" && bundle != null)
            getOnlineBatchOverview(bundle.getInt("PARAM_BATCH_ID"), bundle.getBoolean("PARAM_IS_REFRESH"))
    }

    companion object {
        /**
         * Page size for upcoming lives. The fragment treats a result shorter than this as the last
         * page.
         */
        const val LIVE_PAGE = 10
        /**
         * The dollar signs are escaped so that Kotlin leaves $courseId in the text as a GraphQL
         * variable, filled from the body's variables.
         */
        const val MAX_DISCOUNT_COUPON_QUERY = "query (\$courseId: Int!) { maxDiscountCoupon(courseId: \$courseId) { coupon { code label } } }"
        const val COURSE_COUPONS_QUERY =
            "query (\$courseId: Int!) { courseCoupons(courseId: \$courseId) { label { linkText linkTextColor } coupons { coupon { code label } } } }"
    }
}
