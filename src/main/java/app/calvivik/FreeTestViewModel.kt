/*
 * Backs a screen that lists shared tests and folders for a tutor or a student, deletes tests and
 * folders, and looks up a shared test's link. Each request has its own LiveData: it is set to
 * loading first, the call runs on the io scheduler, and the result is delivered on the ui
 * scheduler. Failures go to handleError with a type string and, for single-item calls, a Bundle
 * holding the id, and onRetry uses that string to repeat the matching call. Both listing fetches
 * share one set of paging fields (offset, pageSize, hasMore), and resetPaging returns them to the
 * first page.
 */
package app.calvivik

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.freeresources.ResponseData
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.api.delegate.ApiServiceWrapper
import scheduler.SchedulerProvider
import app.util.ViewUtils
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * BaseView calls not defined here, such as handleError, go to the injected baseView, while onRetry
 * is overridden so that retries come back into this class.
 */
class FreeTestViewModel @Inject constructor(
    dataManager: ApiServiceWrapper,
    compositeDisposable: io.reactivex.disposables.CompositeDisposable,
    schedulerProvider: SchedulerProvider,
    baseView: BaseView2
) : ViewModel(), BaseView by baseView {

    val dataManager = dataManager
    private var offset: Int = 0
    private var pageSize = 20
    var sortOrder: String? = null
    var folderId: String? = null
    var searchQuery: String? = null

    private val compositeDisposable = compositeDisposable
    private val schedulerProvider = schedulerProvider
    private val baseView = baseView
    companion object


    /**
     * Callers push raw search text into this subject, and initSearchListener debounces it. It is
     * created lazily, on first use, whether that is a caller or the init block.
     */
    val publisher: io.reactivex.subjects.PublishSubject<String> by lazy {
        io.reactivex.subjects.PublishSubject.create()
    }

    // Search input is debounced before it becomes the listing query
    fun initSearchListener() {
        // Only a value followed by 750 ms with no new input gets through, so typing "a" and then
        // "ab" quickly gives one emission, "ab". The handler only stores the query and raises
        // searchLoading, so observers must start the fetch themselves. After an error this
        // subscription ends and later input is ignored.
        compositeDisposable.add(
            publisher.debounce(750, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    { query ->
                        searchQuery = query
                        searchLoading.value = true
                    }, { throwable -> throwable.printStackTrace() })
        )
    }


    private val tutorListing = MutableLiveData<Resource<ResponseData>>()
    private val studentListing = MutableLiveData<Resource<ResponseData>>()
    private val deleteTestResult = MutableLiveData<Resource<BaseResponseModel>>()
    private val deleteFolderResult = MutableLiveData<Resource<BaseResponseModel>>()
    private val searchLoading = MutableLiveData<Boolean>()

    private val sharedTestLink = MutableLiveData<Resource<String>>()

    /**
     * This block comes after the LiveData fields, so searchLoading already exists when the search
     * subscription can fire.
     */
    init {
        baseView.attachView(this)
        initSearchListener()
    }

    fun getTutorListing(): LiveData<Resource<ResponseData>> = tutorListing

    fun getStudentListing(): LiveData<Resource<ResponseData>> = studentListing

    fun getDeleteTestResult(): LiveData<Resource<BaseResponseModel>> = deleteTestResult

    fun getDeleteFolderResult(): LiveData<Resource<BaseResponseModel>> = deleteFolderResult

    fun getSearchLoading(): LiveData<Boolean> = searchLoading

    fun getSharedTestLink(): LiveData<Resource<String>> = sharedTestLink

    /**
     * Set by the listing callbacks after each page loads, and read by callers to decide whether to
     * request the next page.
     */
    var hasMore = false
    var loadingFlag = false

    /**
     * Call this before fetching when the folder, query or sort changes. Otherwise the next request
     * starts at the old offset.
     */
    fun resetPaging() {
        offset = 0
        pageSize = 20
        hasMore = false
        loadingFlag = false
    }

    fun deleteFolder(folderId: String) {
        deleteFolderResult.value = Resource.loading()
        compositeDisposable.add(dataManager.deleteDiyFolder(dataManager.getAccessToken(),
            buildDeleteFolderBody(folderId))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ resp ->
                deleteFolderResult.value = Resource.success(resp)
            },
                { err ->
                    deleteFolderResult.value = Resource.error(null)
                    // The id is stored under the key that onRetry reads, so a retry can repeat the
                    // same delete.
                    val bundle = Bundle()
                    bundle.putString("DELETE_FOLDER_ID", folderId)
                    handleError(err as? RetrofitException, bundle, "DELETE_API_FOLDER")
                })
        )
    }

    fun deleteTest(testId: String?) {
        deleteTestResult.value = Resource.loading()
        // A null id becomes an empty string. The test is deleted by sending the isRemoved flag
        // from buildDeleteTestBody, not by a delete endpoint.
        compositeDisposable.add(dataManager.updateDiyTest(dataManager.getAccessToken(), testId.orEmpty(),
            buildDeleteTestBody())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ resp ->
                deleteTestResult.value = Resource.success(resp)
            },
                { err ->
                    deleteTestResult.value = Resource.error(null)
                    val bundle = Bundle()
                    bundle.putString("DELETE_TEST_ID", testId)
                    handleError(err as? RetrofitException, bundle, "DELETE_API_TEST")
                })
        )
    }

    fun fetchSharedTestLink(sharedTestId: String) {
        sharedTestLink.value = Resource.loading()
        // On success the posted value is the link's url, which is null when the response has no
        // testLink.
        compositeDisposable.add(dataManager.getSharedTestAppear(dataManager.getAccessToken(),
            sharedTestId, dataManager.getCurrentParentViewingStudentId())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ resp ->
                sharedTestLink.value = Resource.success(resp.testLink?.url)
            },
                { err ->
                    sharedTestLink.value = Resource.error(null)
                    val bundle = Bundle()
                    bundle.putString("SHARED_TEST_ID", sharedTestId)
                    handleError(err as? RetrofitException, bundle, "ATTEMPT_API")
                })
        )
    }

    fun buildDeleteTestBody(): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("isRemoved", true)
        return jsonObject
    }

    /**
     * Produces {"folderIds":[folderId]}, a one-element array for the given folder.
     */
    fun buildDeleteFolderBody(folderId: String): JsonObject {
        val jsonObject = JsonObject()
        val jsonArray = JsonArray()
        jsonArray.add(folderId)
        jsonObject.add("folderIds", jsonArray)
        return jsonObject
    }

    /**
     * Each type string matches one passed to handleError, and any other type is ignored. Listing
     * retries reuse the current offset, query and sort. A delete-test retry with no stored id
     * passes null, which becomes an empty id.
     */
    override fun onRetry(data: Bundle?, type: String?) {
        when (type) {
            "LISTING_API_STUDENT" -> {
                fetchStudentListing()
            }
            "LISTING_API_TUTOR" -> {
                fetchTutorListing()
            }
            "DELETE_API_FOLDER" -> {
                data?.getString("DELETE_FOLDER_ID")?.let { deleteFolder(it) }
            }
            "DELETE_API_TEST" -> {
                deleteTest(data?.getString("DELETE_TEST_ID"))
            }
            "ATTEMPT_API" -> {
                data?.getString("SHARED_TEST_ID")?.let { fetchSharedTestLink(it) }
            }
        }
    }

    /**
     * Requests one page for the student currently being viewed, with null folder, query or sort
     * sent as empty strings.
     */
    fun fetchStudentListing() {
        studentListing.value = Resource.loading()
        compositeDisposable.add(dataManager.getSharedTestsWithFolder(dataManager.getAccessToken(),
            folderId.orEmpty(),
            dataManager.getCurrentParentViewingStudentId(),
            pageSize,
            offset,
            searchQuery.orEmpty(),
            sortOrder.orEmpty())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ resp ->
                // A full page means more items may follow
                resp.responseData?.testFolderList?.let { testFolderList ->
                    if (testFolderList.size >= pageSize) {
                        // With pageSize 20, a page of 20 items gives hasMore true and moves offset
                        // from 0 to 20, and a page of 7 gives hasMore false with offset left as it
                        // was. If the list is null, neither field changes.
                        hasMore = true
                        offset += pageSize
                    } else {
                        hasMore = false
                    }
                }
                // When responseData is null, nothing is posted and the LiveData stays at loading.
                resp.responseData?.let { studentListing.value = Resource.success(it) }
            },
                { err ->
                    studentListing.value = Resource.error(null)
                    // No Bundle is passed because a retry rebuilds the request from the fields.
                    handleError(err as? RetrofitException, null, "LISTING_API_STUDENT")
                })
        )
    }

    /**
     * Same paging flow as fetchStudentListing, but without the viewed student's id.
     */
    fun fetchTutorListing() {
        tutorListing.value = Resource.loading()
        compositeDisposable.add(dataManager.listSharedTests(dataManager.getAccessToken(),
            folderId.orEmpty(),
            pageSize,
            offset,
            searchQuery.orEmpty(),
            sortOrder.orEmpty())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ resp ->
                // A full page means more items may follow
                resp.responseData?.testFolderList?.let { testFolderList ->
                    if (testFolderList.size >= pageSize) {
                        hasMore = true
                        offset += pageSize
                    } else {
                        hasMore = false
                    }
                }
                resp.responseData?.let { tutorListing.value = Resource.success(it) }
            },
                { err ->
                    tutorListing.value = Resource.error(null)
                    handleError(err as? RetrofitException, null, "LISTING_API_TUTOR")
                })
        )
    }

    /**
     * True for a tutor who is also an admin, or when both the sub-admin flag and the
     * free-study-material permission pass ViewUtils.isValid.
     */
    fun canAccessFolders(): Boolean {
        return (isTutor() && isAdmin()) || (ViewUtils.isValid(dataManager.getIsSubAdmin()) && ViewUtils.isValid(dataManager.getIsFreeStudyMaterialPermission()))
    }

}
