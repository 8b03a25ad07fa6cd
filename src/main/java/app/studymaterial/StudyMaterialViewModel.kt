/*
 * Loads a resource's video status and the tag list, and publishes each as a Resource on its own
 * LiveData: loading first, then success or error. Each request subscribes on the io scheduler,
 * delivers on the ui scheduler, and is held in the CompositeDisposable until onCleared clears it.
 * A failure goes to the BaseView2 delegate with a string tag, and for the status call also a
 * Bundle of its arguments. onRetry uses that tag and Bundle to run the same call again, and the
 * other view calls are passed straight to the delegate.
 */
package app.studymaterial

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.delegate.ApiServiceWrapper
import app.util.AppConstants
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel
import co.valmera.app.data.model.tabs.StudyMaterialTabModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

class StudyMaterialViewModel @Inject constructor(
    private val dataManager: ApiServiceWrapper,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val baseView: BaseView2
) : ViewModel(), BaseView by baseView {

    companion object {}

    init {
        // Gives this instance to the delegate when the view model is built, before either fetch
        // can run.
        baseView.attachView(this)
    }

    /**
     * None of the public vars in this class (loaded, tagList, searchKey, the three tabs,
     * selectedKey) is read or written by its methods; they only hold state for callers.
     */
    var loaded = true
    var tagList: ArrayList<NameId>? = null
    /**
     * Only this class writes the mutable holder; observers get the read-only view below.
     */
    private val resourceStatus = MutableLiveData<Resource<ResourceStatusResponseModel>>()
    val resourceStatusLiveData: LiveData<Resource<ResourceStatusResponseModel>>
        get() = resourceStatus

    private val tags = MutableLiveData<Resource<ArrayList<NameId>>>()
    val tagsLiveData: LiveData<Resource<ArrayList<NameId>>>
        get() = tags
    var searchKey: String? = null
    var firstTab: StudyMaterialTabModel? = null
    var secondTab: StudyMaterialTabModel? = null
    var thirdTab: StudyMaterialTabModel? = null
    var selectedKey: String? = null

    /**
     * A null youtubeKey is sent as an empty string, and "free" is always passed as the third
     * argument.
     */
    fun fetchResourceStatus(youtubeKey: String?, orgId: Int) {
        resourceStatus.value = Resource.loading()
        compositeDisposable.add(dataManager
            .getVideoStatus(dataManager.getAccessToken(), youtubeKey.orEmpty(), "free", orgId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ resource ->
                if (youtubeKey != null) {
                    // The key is copied onto the response only when one was given, so with a null
                    // key the response keeps whatever key it came with.
                    resource.youtubeKey = youtubeKey
                }
                resourceStatus.value = Resource.success(resource)
            }, { throwable ->
                resourceStatus.value = Resource.error(null)
                // The keys written here are the ones onRetry reads back. A null youtubeKey is
                // stored as null and comes back as null, so a retry repeats the same request.
                val bundle = Bundle()
                baseView.handleError(throwable as? RetrofitException, bundle.apply {
                    putString("PARAM_YOUTUBE_KEY", youtubeKey)
                    putInt("PARAM_ORG_ID", orgId)
                }, "API_RESOURCE_STATUS")
            }))
    }

    /**
     * If tagsResponse, tagsList or list is null, the state becomes success with null data, not
     * error.
     */
    fun fetchTags() {
        tags.value = Resource.loading()
        compositeDisposable.add(dataManager
            .listTags(dataManager.getAccessToken(), AppConstants.BooleanFlag.YES.value, null, null)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ tagsResponse ->
                tags.value = Resource.success(tagsResponse?.tagsList?.list)
            }, { throwable ->
                tags.value = Resource.error(null)
                // No Bundle is needed here because fetchTags takes no arguments, and the tag alone
                // lets onRetry call it again.
                baseView.handleError(throwable as? RetrofitException, null, "GET_TAGS_API")
            }))
    }

    override fun handleError(e: RetrofitException?, bundle: Bundle?, tag: String?) {
        baseView.handleError(e, bundle, tag)
    }

    /**
     * Tags that match neither case are ignored. A status retry with a null Bundle does nothing,
     * and a missing org id reads back as 0 from getInt.
     */
    override fun onRetry(bundle: Bundle?, tag: String?) {
        when (tag) {
            "GET_TAGS_API" -> fetchTags()
            "API_RESOURCE_STATUS" ->
                if (bundle != null) {
                    fetchResourceStatus(
                        bundle.getString("PARAM_YOUTUBE_KEY"),
                        bundle.getInt("PARAM_ORG_ID")
                    )
                }
        }
    }

    override fun showProgress(isLoading: Boolean) {
        baseView.showProgress(isLoading)
    }

    override fun showStatus(first: Int?, second: Int?) {
        baseView.showStatus(first, second)
    }

    /**
     * Clearing disposes any request still running, so its callbacks cannot set LiveData after the
     * view model is gone.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
