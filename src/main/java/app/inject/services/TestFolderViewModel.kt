/*
 * Loads pages of items from two data-manager list calls into separate LiveData, using offset
 * paging with a page size of 20. Callers set folderId, searchText and testType first, and each
 * fetch reads them when it starts, optionally resetting paging. A full page advances the offset
 * and keeps hasMore true, while a short page clears hasMore. Both fetches read and advance the
 * same offset, hasMore and loading fields, so one paging state serves whichever list is being
 * fetched. Results are posted on the ui scheduler as loading, then success with the list or error
 * with no data.
 */
package app.inject.services

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import app.api.delegate.ApiServiceWrapper as DataManager
import javax.inject.Inject
import scheduler.SchedulerProvider

class TestFolderViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: io.reactivex.disposables.CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView2,
    private val application: Application
) : ViewModel(), BaseView by base {
    init {
        base.attachView(this)
    }

    /**
     * Index of the next page's first item, advanced by pageSize only after a full page.
     */
    private var offset: Int = 0
    private var folderId: String? = null
    /**
     * False until resetOffset or a full page sets it true.
     */
    private var hasMore: Boolean = false
    private var loading: Boolean = false
    /**
     * Stored and returned only; neither fetch reads it.
     */
    private var paginated: Boolean = false
    private var pageSize: Int = 20
    /**
     * Stays null until setTestType; only the DIY fetch sends it.
     */
    private var testType: Int? = null
    private var searchText: String? = null

    private val testsLiveData: MutableLiveData<Resource<ArrayList<TestFolderListItem>>> = MutableLiveData()
    private val diyTestsLiveData: MutableLiveData<Resource<ArrayList<TestFolderListItem>>> = MutableLiveData()

    companion object

    /**
     * hasMore is set true before any page is known, so a reset list counts as having more until
     * the first response says otherwise.
     */
    fun resetOffset() {
        this.offset = 0
        setHasMore(true)
    }

    /**
     * The reset happens before the request is built, so the request uses offset 0 when reset is
     * true.
     */
    fun fetchDiyRennoLix(reset: Boolean) {
        diyTestsLiveData.value = Resource.loading()
        setLoading(true)
        if (reset) {
            resetOffset()
        }
        // langCode holds the access token and is passed as the first argument.
        val langCode = dataManager.getAccessToken()
        compositeDisposable.add(
            dataManager.getDiyBatchTestMapping(
                langCode,
                folderId.orEmpty(),
                pageSize,
                offset,
                searchText.orEmpty(),
                1,
                testType
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // Example with pageSize 20: a 20-item page sets hasMore and moves offset from
                    // 0 to 20, and a following 7-item or empty page clears hasMore and leaves
                    // offset at 20.
                    setLoading(false)
                    it.responseData?.testFolderList?.let { list ->
                        if (list.size >= pageSize) {
                            setHasMore(true)
                            this.offset += pageSize
                        } else {
                            setHasMore(false)
                        }
                    }

                    // A missing list leaves offset and hasMore unchanged and posts error instead
                    // of success.
                    it.responseData?.testFolderList?.let { data ->
                        diyTestsLiveData.value = Resource.success(data)
                    } ?: kotlin.run {
                        diyTestsLiveData.value = Resource.error(null)
                    }

                }, { err ->
                    setLoading(false)
                    // An error that is not a RetrofitException is passed on as null.
                    diyTestsLiveData.value = Resource.error(null)
                    handleError(
                        err as? RetrofitException,
                        null,
                        "IMPORT_DIY_BATCH_TEST_API"
                    )
                })
        )
    }

    /**
     * Same paging flow as fetchDiyRennoLix, but without testType or the fixed 1, and it writes to
     * testsLiveData.
     */
    fun fetchTests(reset: Boolean) {
        testsLiveData.value = Resource.loading()
        setLoading(true)
        if (reset) {
            resetOffset()
        }
        val langCode = dataManager.getAccessToken()
        // As in the DIY fetch, a null folderId or searchText is sent as an empty string.
        compositeDisposable.add(
            dataManager.listShareableTests(langCode, folderId.orEmpty(), pageSize, offset, searchText ?: "")
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // loading is cleared before the list is checked, so it is false even when
                    // error is posted.
                    setLoading(false)
                    it.responseData?.testFolderList?.let { list ->
                        if (list.size >= pageSize) {
                            setHasMore(true)
                            this.offset += pageSize
                        } else {
                            setHasMore(false)
                        }
                    }
                    // As in the DIY fetch, a missing list is reported as an error, so observers
                    // always leave the loading state.
                    it.responseData?.testFolderList?.let { data ->
                        testsLiveData.value = Resource.success(data)
                    } ?: kotlin.run {
                        testsLiveData.value = Resource.error(null)
                    }

                }, { err ->
                    setLoading(false)
                    testsLiveData.value = Resource.error(null)
                    handleError(
                        err as? RetrofitException,
                        null,
                        "IMPORT_TEST_LIST_API"
                    )
                })
        )
    }

    fun getDiyTestsLiveData(): LiveData<Resource<ArrayList<TestFolderListItem>>> {
        return diyTestsLiveData
    }

    fun getTestsLiveData(): LiveData<Resource<ArrayList<TestFolderListItem>>> {
        return testsLiveData
    }

    /**
     * Read only when a fetch starts; without reset, the next fetch keeps the current offset for
     * the new search.
     */
    fun setSearchText(searchText: String?) {
        this.searchText = searchText
    }

    fun setTestType(testType: Int) {
        this.testType = testType
    }

    fun setPaginated(paginated: Boolean) {
        this.paginated = paginated
    }

    fun getFolderId(): String? {
        return folderId
    }

    fun setFolderId(folderId: String?) {
        this.folderId = folderId
    }

    fun getHasMore(): Boolean {
        return hasMore
    }

    /**
     * Also set by resetOffset and by both fetch callbacks.
     */
    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    fun getLoading(): Boolean {
        return loading
    }

    /**
     * Set true when either fetch starts and false on either outcome, so with overlapping fetches
     * the first to finish clears it.
     */
    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun getPaginated(): Boolean {
        return paginated
    }
}
