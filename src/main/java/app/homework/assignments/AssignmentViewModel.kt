/*
 * Loads a batch's homework list page by page. The screen sets the batch id, search and sort
 * through the setters, calls resetPagination when these change, then calls loadHomework for each
 * page. Offset and hasMore advance from each response. Results reach observers of homeworkData as
 * loading, then success or error.
 */
package app.homework.assignments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.delegate.ApiServiceWrapper
import app.base2.ApiError
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.homework.HomeworkListModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider

/**
 * The homework of one batch, a page (10) at a time, searched and sorted: a tutor gets the batch's
 * homework, a student (or a parent, for the ward) their own.
 */
class AssignmentViewModel(
    private val dataManager: ApiServiceWrapper,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    base: BaseView2
) : ViewModel(), BaseView by base {

    class LoggedInUser(val userId: Int)

    private val pageSize = 10
    /**
     * Count of rows received so far, used as the next request's offset. For example, after pages
     * of 10 and 10 it is 20.
     */
    private var offset = 0
    private var hasMore = true
    /**
     * loadHomework never sets this to true; only setLoading does. Both the success and the error
     * path clear it when a request ends.
     */
    private var loading = false
    private var batchId = -1
    private var batchCode: String? = null
    private var searchQuery: String? = null
    private var sortOption: String = ""
    private var coownerSettings: BatchCoownerSettings? = null

    private val _homeworkData = MutableLiveData<Resource<HomeworkListModel.Data>>()
    val homeworkData: LiveData<Resource<HomeworkListModel.Data>> get() = _homeworkData

    fun setCoownerSettings(settings: BatchCoownerSettings?) { coownerSettings = settings }
    fun getCoownerSettings(): BatchCoownerSettings? = coownerSettings
    fun setBatchCode(code: String?) { batchCode = code }
    fun getBatchCode(): String? = batchCode
    fun setBatchId(id: Int) { batchId = id }
    fun getBatchId(): Int = batchId
    fun setSortOption(option: String) { sortOption = option }
    fun getSortOption(): String = sortOption
    fun setSearchQuery(query: String?) { searchQuery = query }
    fun getSearchQuery(): String? = searchQuery
    fun isLoading(): Boolean = loading
    fun setLoading(loading: Boolean) { this.loading = loading }
    fun canLoadMore(): Boolean = hasMore
    fun getHelpVideos(): ArrayList<HelpVideoData>? = dataManager.getHelpVideos()
    fun getLoggedInUser() = LoggedInUser(dataManager.getCurrentUserId())
    fun isBatchOwner(ownerId: Int): Boolean = ownerId == dataManager.getCurrentUserId()

    /**
     * Call this before loading from the first page again, for example after a new search or sort.
     */
    fun resetPagination() {
        offset = 0
        hasMore = true
        loading = false
    }

    /** Loads the next page; a page shorter than the page size is the last one. */
    fun loadHomework() {
        _homeworkData.value = Resource.loading()
        val token = dataManager.getAccessToken()
        // Tutors use the batch listing and everyone else the student listing. The student listing
        // gets the parent-viewed student id only when it is positive, otherwise null.
        val call = if (isTutor()) dataManager.listHomeworks(token, batchId, pageSize, offset, searchQuery.orEmpty(), sortOption)
        else dataManager.listStudentHomeworks(token, batchId, pageSize, offset, searchQuery.orEmpty(),
            dataManager.getCurrentParentViewingStudentId().takeIf { it > 0 }, sortOption)
        compositeDisposable.add(call.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe({
            loading = false
            val page = it.data?.homework.orEmpty()
            // A full page means more may follow. With page size 10, a page of 10 keeps hasMore
            // true and a page of 7 ends it. A last page of exactly 10 costs one more request,
            // which returns 0 rows.
            hasMore = page.size >= pageSize
            offset += page.size
            // A response without data still reports success, carrying an empty Data.
            _homeworkData.value = Resource.success(it.data ?: HomeworkListModel.Data())
        }, {
            loading = false
            val error = it as? RetrofitException
            // handleError comes from the delegated BaseView. The error Resource is posted after
            // it, whether or not the failure was a RetrofitException.
            handleError(error, null, "HOMEWORK_DATA_ERROR")
            _homeworkData.value = Resource.error(ApiError(error))
        }))
    }
}
