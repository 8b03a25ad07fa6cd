/*
 * Loads paged announcement and notice history from ApiServiceWrapper and publishes the loading,
 * success or error state of each request through its own LiveData of Resource. Both list loaders
 * share pageSize, offset, hasMore and searchKey, so resetPaging has to run before a new query, and
 * each successful full page moves offset forward. Accepting or rejecting an announcement uses a
 * blocking Retrofit call inside a coroutine, while the list loaders use RxJava subscriptions
 * collected in the injected CompositeDisposable. Failures go to handleError from the delegated
 * BaseView with a tag and a Bundle, and onRetry reads that tag and bundle back to rerun the
 * matching loader.
 */
package announcement.history

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.delegate.ApiServiceWrapper
import app.base2.ApiError
import app.util.AppLogger
import app.util.DateFormatter
import co.valmera.app.data.model.notices.history.AnnouncementHistoryData
import co.valmera.app.data.model.notices.history.NoticeHistoryItem
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import scheduler.SchedulerProvider
import javax.inject.Inject

class AnnouncementHistoryViewModel @Inject constructor(val dataManager: ApiServiceWrapper, private val compositeDisposable: CompositeDisposable, private val schedulerProvider: SchedulerProvider, private val base: BaseView2, private val application: Application) : ViewModel(), BaseView by base {

    init {
        // Registers this view model with base, the object that receives every BaseView call not
        // overridden here, such as isTutor and handleError.
        base.attachView(this)
    }

    private var pageSize = 10
    /**
     * Number of items already fetched; it is sent as the request offset and advanced only after a
     * full page arrives.
     */
    private var offset = 0
    var hasMore = false
        private set
    /**
     * Sent with every history request; pair a change of it with resetPaging so results start from
     * the first page.
     */
    var searchKey: String = ""
    var loading = false

    private val _announcementHistoryLiveData = MutableLiveData<Resource<AnnouncementHistoryData?>>()
    val announcementHistoryLiveData : LiveData<Resource<AnnouncementHistoryData?>> get() = _announcementHistoryLiveData

    private val _noticeHistoryLiveData = MutableLiveData<Resource<ArrayList<NoticeHistoryItem>>>()
    val noticeHistoryLiveData : LiveData<Resource<ArrayList<NoticeHistoryItem>>> get() = _noticeHistoryLiveData

    private val _acceptRejectStatusLiveData = MutableLiveData<Resource<Boolean>>()
    val acceptRejectStatusLiveData : LiveData<Resource<Boolean>> get() = _acceptRejectStatusLiveData

    /**
     * The tag and the two bundle keys are handed to handleError on failure and come back in
     * onRetry, which uses them to pick the loader and its id.
     */
    val noticeHistoryApiTag = "Notice_History_API"
    val batchIdParam = "param_batch_id"
    val courseIdParam = "param_course_id"

    fun isCurrentUserId(id: Int): Boolean{
       return id == dataManager.getCurrentUserId()
    }

    /**
     * Restores the first-page state; offset 0 makes the next load start over.
     */
    fun resetPaging() {
        offset = 0
        pageSize = 10
        hasMore = false
        loading = false
    }

    fun acceptRejectAnnouncementForCourse(entityId: Int, status: Int) {
        _acceptRejectStatusLiveData.value = Resource.loading()
        // The request is sent only when isTutor() is true.
        if (isTutor()) {
            // execute() blocks, so the request runs on the IO dispatcher and results switch back
            // to Main, where LiveData.value may be set.
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val call = dataManager.updateAnnouncement(dataManager.getAccessToken(), createAcceptRejectPayload(entityId, status))
                    val response = call.execute()
                    withContext(Dispatchers.Main) {
                        if (response.isSuccessful && response.code() == 200) {
                            loading = false
                            _acceptRejectStatusLiveData.value = Resource.success(true)
                        } else {
                            loading = false
                            val error = RetrofitException.httpError(response.raw().request().url().toString(), response)
                            handleError(error, null, noticeHistoryApiTag)
                            _acceptRejectStatusLiveData.value = Resource.error(ApiError(error))
                        }
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        loading = false
                        AppLogger.logException(e)
                        // Any exception that is not a RetrofitException ends up as an ApiError
                        // built from null.
                        _acceptRejectStatusLiveData.value = Resource.error(ApiError(e as? RetrofitException))
                    }
                }
            }
        }
    }

    /**
     * Loads one page of announcements for batchId, which may be null, using request type 1 and the
     * shared paging state.
     */
    fun loadAnnouncementHistory(batchId: Int?) {
        _announcementHistoryLiveData.value = Resource.loading()
        val api = if (isTutor()) {
            dataManager.getNoticeHistory(dataManager.getAccessToken(), batchId, pageSize, offset, searchKey, 1 )
        } else {
            dataManager.getNoticeHistory(dataManager.getAccessToken(), batchId, pageSize, offset, searchKey, 1)
        }
        val subscription = api.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    loading = false
                    it.data?.let {
                        it.announcementData?.let {
                            // Example with pageSize 10: a page of 10 sets hasMore and moves offset
                            // from 0 to 10; a following page of 4 clears hasMore and leaves offset
                            // at 10. A missing list changes neither.
                            if (it.size < pageSize) {
                                hasMore = false
                            } else {
                                hasMore = true
                                offset += it.size
                            }
                        }
                    }
                    _announcementHistoryLiveData.value = Resource.success(it.data)
                }, {
                    loading = false
                    val bundle = Bundle()
                    batchId?.let {
                        bundle.putInt(batchIdParam, it)
                    }
                    // Only RetrofitException failures reach handleError and the LiveData.
                    val error = if (it is RetrofitException) it else null
                    error?.apply {
                        handleError(this, bundle, noticeHistoryApiTag)
                        _announcementHistoryLiveData.value = Resource.error(ApiError(this))
                    }
                })
        compositeDisposable.add(subscription)
    }

    /**
     * Loads one page of notices for courseId with request type 2, sharing offset and hasMore with
     * loadAnnouncementHistory.
     */
    fun loadNoticeHistory(courseId: Int) {
        _noticeHistoryLiveData.value = Resource.loading()
        val subscription = dataManager.getNoticeHistory(dataManager.getAccessToken(), courseId, pageSize, offset, searchKey, 2)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    loading = false
                    // Unlike the announcement loader, a response with no list sets hasMore to true
                    // and leaves offset unchanged; only a short page clears hasMore.
                    if (it.data?.announcementData?.size != null && it.data?.announcementData?.size!! < pageSize) {
                        hasMore = false
                    } else {
                        hasMore = true
                        it.data?.announcementData?.let {
                            offset += it.size
                        }
                    }
                    _noticeHistoryLiveData.value = Resource.success(it.data?.announcementData)
                }, {
                    loading = false
                    val error = it as? RetrofitException
                    val bundle = Bundle()
                    bundle.putInt(courseIdParam, courseId)
                    handleError(error, bundle, noticeHistoryApiTag)
                    _noticeHistoryLiveData.value = Resource.error(ApiError(error))
                })

        compositeDisposable.add(subscription)
    }

    // Inserts a header item before each notice whose formatted time differs from the preceding notice's
    fun groupNoticesByDate(isCreator: Boolean, noticeCreator: NoticeHistoryItem?, notices: ArrayList<NoticeHistoryItem>): ArrayList<NoticeHistoryItem> {
        val queueData = ArrayList<NoticeHistoryItem>()
        notices.let {
            // Example: notices n1, n2, n3 whose times format to day1, day1, day2, with
            // noticeCreator null, give header, n1, n2, header, n3; with a noticeCreator whose
            // formatted time equals that of n1, the first header is left out.
            for (i in 0 until it.size) {
                if (noticeCreator == null && i == 0) {
                    queueData.add(NoticeHistoryItem(it[i].time, true))
                    // For a non-creator, the status of every notice is set to -1, which changes
                    // the items in the passed list itself.
                    if (!isCreator) {
                        it[i].status = -1
                    }
                    queueData.add(it[i])
                } else {
                    val prevNotice = if (i == 0) {
                        noticeCreator
                    } else {
                        it[i - 1]
                    }
                    // Two null times compare equal, so no header goes between them; how finely
                    // notices group depends on what DateFormatter.format returns.
                    if (prevNotice?.time.formatNoticeTime() != it[i].time.formatNoticeTime()) {
                        queueData.add(NoticeHistoryItem(it[i].time, true))
                    }
                    if (!isCreator) {
                        it[i].status = -1
                    }
                    queueData.add(it[i])
                }
            }
        }
        return queueData
    }

    /**
     * Builds the update body: toDelete fixed at 0, the announcement id, and status passed through
     * unchanged as accept.
     */
    private fun createAcceptRejectPayload(entityId: Int, status: Int): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("toDelete", 0)
        jsonObject.addProperty("announcementId", entityId)
        jsonObject.addProperty("accept", status)
        return jsonObject
    }

    /**
     * Member extension, so it can only be called inside this view model; a null time returns null
     * without calling DateFormatter.
     */
    fun String?.formatNoticeTime(): String? {
        return if(this == null) null else DateFormatter.format(this, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateFormatter.locale)
    }

    override fun onRetry(bundle: Bundle?, tag: String?) {
        // Retries with any other tag are ignored.
        tag?.let {
            if (it == noticeHistoryApiTag) {
                // A bundle with a course id retries the notice-history load; otherwise the
                // announcement-history load is retried. A missing batch id in the bundle
                // becomes 0 rather than null, because getInt returns 0 for an absent key.
                if (bundle != null && bundle.containsKey(courseIdParam)) {
                    loadNoticeHistory(bundle.getInt(courseIdParam))
                } else {
                    loadAnnouncementHistory(bundle?.getInt(batchIdParam))
                }
            }
        }
    }
}
