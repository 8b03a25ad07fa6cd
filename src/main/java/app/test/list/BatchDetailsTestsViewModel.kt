/*
 * Loads a batch's tests through Rx calls on the data manager and publishes loading, success and
 * error states to three LiveData streams. fetchRennoLix loads the first page and seeds the main
 * pagination state. searchTests then appends further pages, either to that main list or, for a
 * query, to a separate search list, inserting date headers wherever the test date type changes.
 * Each pagination object holds an offset, a more-pages flag and the accumulated rows, and every
 * applied page overwrites those rows with the grown list. Failed calls go to the delegated
 * handleError with a tag and bundle that onRetry reads to repeat the call.
 */
package app.test.list

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.delegate.ApiServiceWrapper
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.tests.BatchTestModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * BaseView members such as handleError come from the injected base object by delegation.
 */
class BatchDetailsTestsViewModel @Inject constructor(
    private val dataManager: ApiServiceWrapper,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView2
) : ViewModel(), BaseView by base {

    init {
        // Runs before any method can be called, so the delegate already holds this view model when
        // the first handleError call reaches it.
        base.attachView(this)
    }

    // -------------------------
    // Pagination params
    // -------------------------
    val testDataPaginationParams by lazy {
        TestListPaginationParams()
    }

    /**
     * Search paging starts with the more-pages flag set, so the first search always fetches.
     */
    private val searchPaginationParams by lazy {
        TestListPaginationParams(hasMore = true)
    }

    /**
     * Holds the first-page result of fetchRennoLix; later pages go to testListLiveData instead.
     */
    private val rennoLixLiveData = MutableLiveData<Resource<BatchTestData>>()
    private val testListLiveData = MutableLiveData<Resource<TestPageData>>()
    private val testLinkLiveData = MutableLiveData<Resource<TestLinkData>>()

    /**
     * While true, callbacks of searches started from onTestSearchQueryChanged drop their result
     * and error; resetSearchPagination sets it, and each query change clears it.
     */
    private var isRefreshing = false
    private var searchJob: Job? = null

    fun getRennoLixLiveData(): LiveData<Resource<BatchTestData>> = rennoLixLiveData
    fun getTestListLiveData(): LiveData<Resource<TestPageData>> = testListLiveData
    fun getTestLinkLiveData(): LiveData<Resource<TestLinkData>> = testLinkLiveData

    // -------------------------
    // API Layer
    // -------------------------
    private fun fetchTests(
        batchCode: String,
        searchQuery: String? = null,
        offset: Int = 0,
        limit: Int = PAGE_SIZE,
        onSuccess: (BatchTestModel, String) -> Unit,
        onError: (Throwable, String) -> Unit
    ) {
        // Guests send no student id; other users send the student the parent account is currently
        // viewing.
        val category = if (isGuest()) null else dataManager.getCurrentParentViewingStudentId()

        val observable = dataManager.getRennoLix(
            token = dataManager.getAccessToken(),
            batchCode = batchCode,
            studentId = category,
            search = searchQuery.orEmpty(),
            limit = limit,
            offset = offset
        ).subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())

        // Because of observeOn, both callbacks run on the ui scheduler, where the callers'
        // handlers set LiveData values directly. Both also receive the batch code, so an error can
        // be retried for the same batch.
        val disposable = observable.subscribe({ model ->
            onSuccess(model, batchCode)
        }, { error ->
            onError(error, batchCode)
        })
        compositeDisposable.add(disposable)
    }

    fun fetchRennoLix(batchCode: String) {
        rennoLixLiveData.value = Resource.loading()

        // Reset pagination for fresh load
        testDataPaginationParams.hasMore = false
        // The flag stays false until applyRennoLixData sees a full page, so a main-list
        // searchTests call during this load only republishes the cached rows.
        testDataPaginationParams.offset = 0

        fetchTests(
            batchCode = batchCode,
            offset = testDataPaginationParams.offset,
            onSuccess = { model, code ->
                applyRennoLixData(model, code)
            },
            onError = { error, code ->
                reportRennoLixError(error, code)
            }
        )
    }

    fun fetchTestLink(test: TestBaseModel) {
        testLinkLiveData.value = Resource.loading()

        val observable = dataManager.getBatchTestAppear(dataManager.getAccessToken(), test.batchTestId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())

        // Pairs the returned link with the requested test, so the observer gets both.
        val disposable = observable.subscribe({ testLinkModel ->
            testLinkLiveData.value = Resource.success(TestLinkData(testLinkModel.testLink, test))
        }, { error ->
            val bundle = Bundle().apply {
                putParcelable("PARAM_BATCH_TEST", test)
            }
            // Only a RetrofitException reaches handleError, and any other Throwable is passed as
            // null. The test goes into the bundle under the key onRetry reads.
            handleError(error as? RetrofitException, bundle, "TEST_LINK_API")
            testLinkLiveData.value = Resource.error(null)
        })
        compositeDisposable.add(disposable)
    }

    // -------------------------
    // Search logic
    // -------------------------
    fun searchTests(batchCode: String, searchQuery: String?, isActive: (() -> Boolean)?) {
        // A null query continues the main list from its current offset; any non-null query pages
        // through the separate search state.
        val paginationParams: TestListPaginationParams = if (searchQuery == null) testDataPaginationParams
        else searchPaginationParams

        // After the last page, no request is made: the accumulated rows are republished as a copy,
        // with the flag false.
        if (paginationParams.hasMore.not()) {
            val dataSet = mutableListOf<TestListItem>().apply {
                addAll(paginationParams.items)
            }
            testListLiveData.value = Resource.success(TestPageData(searchQuery, false, dataSet))
            return
        }

        testListLiveData.value = Resource.loading()

        // The page is appended to a copy, so the stored rows change only once a response is
        // applied.
        val dataSet = mutableListOf<TestListItem>().apply {
            addAll(paginationParams.items)
        }

        fetchTests(
            batchCode = batchCode,
            searchQuery = searchQuery,
            offset = paginationParams.offset,
            onSuccess = { model, code ->
                applyNextTestSet(isActive, dataSet, searchQuery, paginationParams, model, code)
            },
            onError = { error, code ->
                reportTestListError(isActive, error, code)
            }
        )
    }


    fun onTestSearchQueryChanged(batchCode: String, searchQuery: String) {
        // Each query change cancels the pending search, so only a query left unchanged for 500 ms
        // is searched.
        searchJob?.cancel()
        isRefreshing = false
        searchJob = viewModelScope.launch(Dispatchers.Main) {
            delay(500)
            // isActive here is the coroutine's own state, not the searchTests parameter. A blank
            // query starts no request and publishes nothing.
            if (isActive && searchQuery.isNotBlank()) {
                searchPaginationParams.reset(hasMore = true)
                // The lambda reads isRefreshing when the response arrives, so a later
                // resetSearchPagination makes that response be dropped.
                searchTests(batchCode, searchQuery) { isRefreshing }
            }
        }
    }

    // -------------------------
    // Retry failed API
    // -------------------------
    override fun onRetry(bundle: Bundle?, tag: String?) {
        // Tags and bundle keys must match those written by reportRennoLixError and fetchTestLink;
        // an unknown tag or a missing value does nothing.
        when (tag) {
            "Batch_Tests_API" -> bundle?.getString("param_batch_code")?.let { fetchRennoLix(it) }
            "TEST_LINK_API" -> bundle?.getParcelable<TestBaseModel>("PARAM_BATCH_TEST")?.let { fetchTestLink(it) }
        }
    }

    /**
     * Turns tests into rows, with a DateHeaderItem before each run of equal testDateType.
     * previousItem, when given, must be a TestListContentItem because it is cast to one. Example:
     * previous type 1 and new types 1, 1, 2 give content, content, header 2, content, with no
     * leading header because the run continues.
     */
    private fun buildItemsWithDateHeaders(
        previousItem: TestListItem? = null,
        newDataSet: List<TestBaseModel>
    ): List<TestListItem> {
        if (newDataSet.isEmpty()) return emptyList()

        val dataSet = mutableListOf<TestListItem>()
        val firstItem = newDataSet.first()
        // A leading header is added only for a fresh list or when the first test starts a new date
        // type.
        if (previousItem == null || (previousItem as TestListContentItem).data.testDateType != firstItem.testDateType
        ) {
            dataSet.add(DateHeaderItem(firstItem.testDateType))
        }

        var previousDateType: Int = firstItem.testDateType
        for (testItem in newDataSet) {
            if (previousDateType == testItem.testDateType) {
                dataSet.add(TestListContentItem(testItem))
            } else {
                // A type change inserts a header first, then becomes the type that later tests are
                // compared with.
                dataSet.add(DateHeaderItem(testItem.testDateType))
                dataSet.add(TestListContentItem(testItem))
                previousDateType = testItem.testDateType
            }
        }
        return dataSet
    }

    private fun updatePaginationState(params: TestListPaginationParams, dataSet: List<Any?>) {
        // A full page means more may follow, while a shorter or empty page ends paging. Example:
        // 20 tests from offset 0 give more pages and offset 20; a next page of 7 gives none and
        // offset 27.
        params.hasMore = if (dataSet.isNotEmpty() && (dataSet.size >= PAGE_SIZE)) true
        else false
        // The offset counts tests received, not rows built, so date headers never shift it.
        params.offset += dataSet.size
    }

    /**
     * True only when the given value equals the current user id from the data manager.
     */
    fun isSelectedTab(pageCount: Int): Boolean {
        return pageCount == dataManager.getCurrentUserId()
    }

    private fun reportRennoLixError(
        throwable: Throwable?,
        batchCode: String?
    ) {
        // Stores the batch code under the key onRetry reads to call fetchRennoLix again.
        val bundle = Bundle().apply {
            putString("param_batch_code", batchCode)
        }
        handleError(throwable as? RetrofitException, bundle, "Batch_Tests_API")
        rennoLixLiveData.value = Resource.error(null)
    }

    private fun applyRennoLixData(
        it: BatchTestModel,
        batchCode: String?,
    ) {
        // A response without a rennoLix body is reported as an error with no throwable.
        val testsData = it.rennoLix
        testsData?.let { batchTestModel ->
            val dataSet = buildItemsWithDateHeaders(newDataSet = batchTestModel.tests)
            rennoLixLiveData.value = Resource.success(
                BatchTestData(
                    testList = listOf(*dataSet.toTypedArray()),
                    studentCount = batchTestModel.studentCount,
                    scoreBoardSummary = batchTestModel.scoreboardSummary,
                    canWinCard = batchTestModel.canWinCard
                )
            )
            // Seeds main-list paging, so null-query searchTests calls continue after this page.
            updatePaginationState(testDataPaginationParams, batchTestModel.tests)
            testDataPaginationParams.items.clear()
            testDataPaginationParams.items.addAll(dataSet)
        } ?: reportRennoLixError(throwable = null, batchCode = batchCode)
    }

    private fun reportTestListError(
        isActive: (() -> Boolean)?,
        throwable: Throwable?,
        searchQuery: String?
    ) {
        // The error shows only when no lambda was given or it returns false, so a true result
        // silences it.
        if (isActive == null || isActive().not()) {
            handleError(throwable as? RetrofitException, null, null)
            testListLiveData.value = Resource.error(null)
        }
    }

    private fun applyNextTestSet(
        isActive: (() -> Boolean)?,
        dataSet: MutableList<TestListItem>,
        searchQuery: String?,
        paginationParams: TestListPaginationParams,
        it: BatchTestModel,
        batchCode: String?,
    ) {
        // Responses that arrive while the lambda returns true are dropped entirely, and the
        // pagination state stays untouched.
        if (isActive != null && isActive()) return
        val testData = it.rennoLix
        val tests = testData?.tests
        tests?.let {
            // The last row already shown decides the leading header, so a date group split across
            // pages keeps one header.
            val lastItem = dataSet.lastOrNull()
            dataSet.addAll(buildItemsWithDateHeaders(lastItem, it))
            // The flag is true for a freshly fetched page and false when searchTests republishes
            // cached rows.
            testListLiveData.value = Resource.success(TestPageData(searchQuery, true, listOf(*dataSet.toTypedArray())))
            updatePaginationState(paginationParams, tests)
            // The next searchTests call then starts from all rows loaded so far.
            paginationParams.items.clear()
            paginationParams.items.addAll(dataSet)


        } ?: reportTestListError(isActive, throwable = null, searchQuery = batchCode)
    }

    /**
     * Returns a copy, so callers cannot change the stored main list.
     */
    fun getLoadedTests(): List<TestListItem> {
        return ArrayList(testDataPaginationParams.items)
    }

    fun resetSearchPagination() {
        // Makes in-flight searches from onTestSearchQueryChanged drop their responses until the
        // next query change clears the flag.
        isRefreshing = true
        searchPaginationParams.reset(hasMore = true)
    }

    fun getDataManager() = dataManager


    companion object {
        /**
         * Serves as both the request limit and the full-page threshold for the more-pages flag.
         */
        private const val PAGE_SIZE: Int = 20
    }
}
