/*
 * Pages through the user's notifications and marks them read, with each call going through
 * dataManager on the io scheduler and back on the ui scheduler, held in the shared
 * compositeDisposable. Paging state is kept in offset, pageSize and hasMore: a clearing load
 * starts again from the first page, and each full page moves offset forward by pageSize. Every
 * callback first checks that the view is still attached. A RetrofitException with code 406 is
 * dropped without telling the view; other failures go to handleError with an API name and a
 * Bundle, which onRetry later reads to repeat the same call.
 */
package notifications

import android.os.Bundle
import app.api.delegate.ApiServiceWrapper
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import javax.inject.Inject
import scheduler.SchedulerProvider

class NotificationPresenter<V : NotificationListView> @Inject constructor(
    dataManager: ApiServiceWrapper,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), NotificationView<V> {
    /**
     * Offset of the next page to request; it only moves forward after a full page.
     */
    private var offset = 0

    /**
     * Page size sent to the server; a shorter page means there is nothing more to load.
     */
    private var pageSize = 20
    private var hasMore = true
    /**
     * loadNotifications sets this to true; it changes only through setLoading.
     */
    private var loading = false

    /**
     * The API names and bundle keys here match the ones the error handlers write. An unknown name,
     * or a null bundle for the two calls that need one, does nothing.
     */
    override fun onRetry(bundle: Bundle?, PARAM_TYPE: String?) {
        when (PARAM_TYPE) {
            "API_MARK_AS_READ" -> if (bundle != null) {
                markAsRead(bundle.getString("PARAM_NOTIFICATION_ID"))
            }

            "API_MARK_ALL_AS_READ" -> markAllAsRead()

            "API_GET_NOTIFICATION_DATA" -> if (bundle != null) {
                loadNotifications(
                    bundle.getBoolean("PARAM_TO_CLEAR"),
                    bundle.getString("PARAM_TYPE")
                )
            }
        }
    }

    override fun getUnreadCount(): Int {
        // The unread count is read straight from the data manager's stored count.
        return dataManager.getNewNotiCount()
    }

    override fun markAllAsRead() {
        view.showProgress()
        compositeDisposable.add(
            dataManager.markAllNotificationsRead(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ baseData ->
                    if (!isViewAttached) return@subscribe
                    view.hideProgress()
                    // After all are marked read, the list is reloaded from the first page with
                    // type "RECEIVED".
                    loadNotifications(true, "RECEIVED")
                }) { throwable: Throwable? ->
                    if (!isViewAttached) return@subscribe
                    view.hideProgress()
                    val mError = if (throwable is RetrofitException) throwable else null
                    // A 406 response is not reported as an API error
                    if (mError != null && mError.code == 406) return@subscribe
                    // The bundle stays empty because markAllAsRead takes no arguments to replay.
                    val bundle = Bundle()
                    handleError(mError, bundle, "API_MARK_ALL_AS_READ")
                })
    }

    override fun isLoading(): Boolean {
        return loading
    }

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun hasMore(): Boolean {
        return hasMore
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    fun resetOffset() {
        offset = 0
        setHasMore(true)
    }

    override fun loadNotifications(toClear: Boolean, type: String?) {
        view.showProgress()
        setLoading(true)
        // A clearing load sets offset back to 0 and hasMore back to true before the request is
        // built.
        if (toClear) resetOffset()
        val authToken = dataManager.getAccessToken()
        // A null type is sent as the text "null", because toString runs before lowercase. A
        // viewing student id of -1 is sent as null.
        compositeDisposable.add(
            dataManager.listNotifications(
                authToken,
                pageSize,
                offset,
                type.toString().lowercase(Locale.ROOT),
                if (dataManager.getCurrentParentViewingStudentId() == -1) null else dataManager.getCurrentParentViewingStudentId()
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ notificationdata ->
                    if (!isViewAttached) return@subscribe
                    // Both the response and its list must be non-null here, or the !! operators
                    // throw.
                    val notificationResponseList =
                        notificationdata.notificationResponse!!.notificationResponseList!!
                    // With pageSize 20 and offset 0, a page of 20 items sets hasMore and moves
                    // offset to 20. A page of 7 clears hasMore and leaves offset unchanged.
                    if (notificationResponseList.size < pageSize) setHasMore(
                        false
                    ) else {
                        setHasMore(true)
                        offset = offset + pageSize
                    }

                    view.hideProgress()
                    view
                        .onNotificationsLoaded(toClear, notificationdata.notificationResponse)
                }) { throwable: Throwable ->
                    if (!isViewAttached) return@subscribe
                    view.hideProgress()
                    val mError = if (throwable is RetrofitException) throwable else null
                    if (mError != null && mError.code == 406) return@subscribe
                    // The view is told the load failed before the shared error handling runs.
                    view.onLoadFailed()
                    val bundle = Bundle()
                    // The type and toClear flag are saved so that onRetry can repeat this exact
                    // load.
                    bundle.putString("PARAM_TYPE", type)
                    bundle.putBoolean("PARAM_TO_CLEAR", toClear)
                    handleError(mError, bundle, "API_GET_NOTIFICATION_DATA")
                }
        )
    }

    override fun markAsRead(notificationId: String?) {
        view.showProgress()
        val authToken = dataManager.getAccessToken()
        // A null notificationId throws at the !! before any request is made.
        compositeDisposable.add(
            dataManager.markNotificationRead(authToken, notificationId!!)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ baseData ->
                    if (!isViewAttached) return@subscribe
                    view.hideProgress()
                }) { throwable: Throwable? ->
                    if (!isViewAttached) return@subscribe
                    view.hideProgress()
                    val mError = if (throwable is RetrofitException) throwable else null
                    if (mError != null && mError.code == 406) return@subscribe
                    val bundle = Bundle()
                    // The id is saved under the key that onRetry reads for API_MARK_AS_READ.
                    bundle.putString("PARAM_NOTIFICATION_ID", notificationId)
                    handleError(mError, bundle, "API_MARK_AS_READ")
                })
    }

    companion object
}
