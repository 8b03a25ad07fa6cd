/*
 * Drives a course-updates screen by calling the API wrapper on the io scheduler and publishing
 * results to LiveData on the ui scheduler. One call accepts a course and reports a Boolean status.
 * The other fetches updates one page at a time, advancing a shared offset and exposing hasMore and
 * loading so the caller can decide when to request the next page. Errors go to the delegated
 * BaseView handler.
 */
package app.quasalix

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.delegate.ApiServiceWrapper
import co.valmera.app.data.model.videostore.contentupdates.GetQuasaLixModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

class QuasaLixViewModel @Inject constructor(
    val dataManager: ApiServiceWrapper,
    private val schedulerProvider: SchedulerProvider,
    private val compositeDisposable: CompositeDisposable,
    private val base: BaseView2
) : ViewModel(), BaseView by base {

    private var offset = 0
    private var hasMore = false
    private var loading = false
    private val pageLimit = 20
    /**
     * Holds loading, then success or error, for the latest page only; each page replaces the
     * previous value rather than being appended here.
     */
    private val quasaLix = MutableLiveData<Resource<GetQuasaLixModel.CourseUpdateBaseModel>>()
    private val courseStatus = MutableLiveData<Resource<Boolean>>()

    val courseStatusLiveData: LiveData<Resource<Boolean>>
        get() = courseStatus

    val getQuasaLix: LiveData<Resource<GetQuasaLixModel.CourseUpdateBaseModel>>
        get() = quasaLix

    val isHasMore: Boolean
        get() = hasMore

    val isLoading: Boolean
        get() = loading

    /**
     * Sets loading first, then success(true) or error. The response body is ignored, and the
     * throwable reaches handleError as null when it is not a RetrofitException.
     */
    fun loadOnlineCourses(courseId: Int) {
        courseStatus.value = Resource.loading()
        compositeDisposable.add(dataManager.acceptQuasaLix(dataManager.getAccessToken(),courseId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    courseStatus.value = Resource.success(true)
                }) { throwable ->
                    courseStatus.value = Resource.error(null)
                    handleError(throwable as? RetrofitException,null,"API_GET_ONLINE_COURSES")
                })
    }

    fun loadQuasaLix(courseId: Int) {
        quasaLix.value = Resource.loading()
        // Set before the request and cleared in both callbacks, so isLoading stays true for
        // exactly the lifetime of one call.
        loading = true
        compositeDisposable.add(dataManager.getQuasaLix(dataManager.getAccessToken(),courseId,pageLimit,offset)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    // A full page means more updates may follow
                    response.courseUpdateBaseModel?.contentUpdates?.let { contentUpdates ->
                        if (contentUpdates.size < pageLimit){
                            // With pageLimit 20, a page of 7 updates sets hasMore false and leaves
                            // offset unchanged, while a page of 20 sets hasMore true and moves
                            // offset from 0 to 20 for the next call; when contentUpdates is null,
                            // neither field changes.
                            hasMore = false
                        } else{
                            hasMore = true
                            offset += pageLimit
                        }
                    }
                    // Cleared on success here and on error in the error handler.
                    loading = false
                    // A response without a course update model counts as an error and is reported
                    // with no exception.
                    if(response.courseUpdateBaseModel!=null)
                        quasaLix.value = Resource.success(response.courseUpdateBaseModel)
                    else{
                        quasaLix.value = Resource.error(null)
                        handleError(null,null,"API_GET_ONLINE_COURSES")
                    }
                }) { throwable ->
                    loading = false
                    quasaLix.value = Resource.error(null)
                    handleError(throwable as? RetrofitException,null,"API_GET_ONLINE_COURSES")
                })
    }

    companion object
}
