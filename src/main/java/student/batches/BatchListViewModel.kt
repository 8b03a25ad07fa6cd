/*
 * Loads the user's batches page by page from the API wrapper and publishes loading, success and
 * error states through LiveData. It also sends a request to join a batch by its code. offset,
 * hasMore and isLoading are shared paging state that the results update. A caller should check
 * isLoading and isHasMore before asking for the next page, and pass isRefresh to restart from the
 * first page. Failures go to the base view with a tag, and a bundle where one is needed. onRetry
 * uses that tag to repeat the call. All subscriptions are collected and cleared in onCleared.
 */
package student.batches

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.delegate.ApiServiceWrapper
import app.base2.ApiError
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

class BatchListViewModel @Inject constructor(
    private val dataManager: ApiServiceWrapper,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView2
) : ViewModel(),
    BaseView by base {

    /**
     * Moves forward by maxItems only after a full page arrives. A page of 30 moves it from 0 to
     * 30. A following page of 12 leaves it at 30.
     */
    private var offset: Int = 0
    /**
     * Starts false and becomes true only through resetOffset or a full page.
     */
    private var hasMore = false
    private var isLoading = false

    init {
        base.attachView(this)
    }

    private val batchesData = MutableLiveData<Resource<Pair<BatchesListingModel.TotalBatchesNew, Boolean?>>>()
    private val batchRequestData = MutableLiveData<Resource<BaseResponseModel>>()

    /**
     * With isRefresh the request starts again at offset 0. Otherwise it continues from the current
     * offset.
     */
    fun fetchBatches(isRefresh: Boolean, query: String, filterType: String) {
        batchesData.setValue(Resource.loading())
        if (isRefresh) {
            resetOffset()
        }
        isLoading = true
        // A viewing student id of -1 means there is no ward, so null is sent instead.
        compositeDisposable.add(
            dataManager
                .listBatchDetails(
                    dataManager.getAccessToken(),
                    maxItems,
                    offset,
                    query,
                    filterType,
                    if (dataManager.getCurrentParentViewingStudentId() != -1) dataManager.getCurrentParentViewingStudentId() else null,
                    0
                )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ batches ->
                    // a full page means more batches may follow
                    if (batches?.totalBatches?.batchList != null) {
                        // Fewer than maxItems rows marks the last page. Exactly 30 rows means more
                        // may follow, so the offset advances by 30.
                        if (batches.totalBatches.batchList?.size!! < maxItems) {
                            hasMore = false
                        } else {
                            hasMore = true
                            offset += maxItems
                        }
                    }
                    isLoading = false
                    // Pairs the result with isRefresh so an observer can tell whether to replace
                    // the shown rows or append to them.
                    if (batches?.totalBatches != null) {
                        batchesData.setValue(
                            Resource.success(
                                Pair(
                                    batches.totalBatches,
                                    isRefresh
                                )
                            )
                        )
                    } else {
                        // A response without totalBatches posts a generic error, and offset and
                        // hasMore keep their values.
                        batchesData.setValue(
                            Resource.error(
                                Error(
                                    ValmeraApplication.context
                                        .getString(co.thanos.kftpn.R.string.error_occured)
                                )
                            )
                        )
                    }
                }
                ) { throwable ->
                    isLoading = false
                    // Any throwable that is not a RetrofitException becomes null here, both for
                    // ApiError and for handleError.
                    val exception = throwable as? RetrofitException
                    batchesData.setValue(Resource.error(ApiError(exception)))
                    // The tag must match the one in onRetry for a retry to repeat this call.
                    handleError(exception, null, "Batch_List_API")
                }
        )
    }

    /**
     * batchCode must be non-null. The loading state is already posted before the !! check runs.
     */
    fun requestBatch(batchCode: String?) {
        batchRequestData.setValue(Resource.loading())
        compositeDisposable.add(
            dataManager
                .requestStudentBatch(
                    dataManager.getAccessToken(),
                    batchCode!!,
                    if (dataManager.getCurrentParentViewingStudentId() != -1) dataManager.getCurrentParentViewingStudentId() else null
                )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ batches ->
                    batchRequestData.setValue(Resource.success(batches))
                }, { throwable ->
                    val exception = throwable as? RetrofitException
                    batchRequestData.setValue(Resource.error(ApiError(exception)))
                    // Keeps the code so that onRetry can send the same request again.
                    val bundle = Bundle().apply {
                        putString("param_batch_code", batchCode)
                    }
                    handleError((throwable as? RetrofitException), bundle, "Batch_Request_API")
                })
        )
    }

    fun getBatchRequestLiveData(): LiveData<Resource<BaseResponseModel>> {
        return batchRequestData
    }

    fun getBatchesLiveData(): LiveData<Resource<Pair<BatchesListingModel.TotalBatchesNew, Boolean?>>> {
        return batchesData
    }

    fun isHasMore(): Boolean {
        return hasMore
    }

    fun isLoading(): Boolean {
        return isLoading
    }

    /**
     * Sets hasMore to true so the next scroll may load again, even before any response arrives.
     */
    fun resetOffset() {
        offset = 0
        hasMore = true
    }

    /**
     * A list retry always refreshes from offset 0 with an empty query and filter, not with the
     * ones last used.
     */
    override fun onRetry(bundle: Bundle?, tag: String?) {
        when (tag) {
            "Batch_List_API" -> fetchBatches(true, "", "")
            "Batch_Request_API" -> requestBatch(bundle?.getString("param_batch_code"))
        }
    }

    /**
     * These overrides pass each call on to base, as the class delegation would.
     */
    override fun handleError(exception: RetrofitException?, bundle: Bundle?, tag: String?) {
        base.handleError(exception, bundle, tag)
    }

    override fun showProgress(show: Boolean) {
        base.showProgress(show)
    }

    override fun isNetworkAvailable(): Boolean {
        return base.isNetworkAvailable()
    }

    fun isLoggedIn(): Boolean {
        return base.isLoggedIn()
    }

    override fun getUserModel(): UserBaseModel {
        return base.getUserModel()
    }

    override fun showStatus(position: Int?, subPosition: Int?) {
        base.showStatus(position, subPosition)
    }

    /** Where the deeplinks this screen opens come from. */
    val sourceInfo = SourceInfo("my_batches")

    /**
     * Answered by base and not stored here, so it reflects the current user each time it is read.
     */
    val isParentUser: Boolean get() = base.isParent()

    /** A parent looking at a child's (ward's) account: the student id sent with the calls. */
    val isWardAccount: Boolean get() = dataManager.getCurrentParentViewingStudentId() != -1

    /**
     * Holds only a type string, set here to the name this screen gives for its deeplinks.
     */
    class SourceInfo(val type: String)

    /**
     * Clearing disposes pending requests so their callbacks no longer post to the LiveData after
     * the ViewModel is gone.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    companion object {
        /**
         * Used both as the page size sent to the API and as the step by which offset advances.
         */
        private const val maxItems = 30
    }
}
