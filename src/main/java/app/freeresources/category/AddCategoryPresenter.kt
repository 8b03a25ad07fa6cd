/*
 * Creates a tag from a name by calling the API on the io scheduler and passing the new tag's
 * nameId to the view on the ui scheduler. Failed calls save the name under a request tag so
 * onRetry can resend it; loading is hidden only while the view is attached.
 */
package app.freeresources.category

import android.os.Bundle
import app.api.delegate.ApiServiceWrapper
import app.request.ApiRequestBody
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import co.valmera.app.data.model.freeresources.NewAddedTagModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import javax.inject.Inject

class AddCategoryPresenter<V: GraphApiResponse> @Inject constructor(
    dataManager: ApiServiceWrapper,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), MvpPresenter<V> {
    override fun addCategory(name: String?) {
        view.showLoading()
        // The name is sent as a JSON object with the stored access token; the subscription is kept
        // in compositeDisposable.
        compositeDisposable.add(dataManager.addTag(dataManager.getAccessToken(),Gson().toJsonTree(createRequestBody(name)).asJsonObject)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ onAddTagSuccess(it) }, {onAddTagError(name, it)}))
    }

    fun createRequestBody(name: String?): ApiRequestBody {
        val apiRequestBody = ApiRequestBody()
        apiRequestBody.put("name",name)
        return apiRequestBody
    }

    override fun onRetry(bundle: Bundle?, tag: String?) {
        // Retries with other tags are ignored; a null bundle resends a null name.
        if(tag == TAG_ADD_CATEGORY_API){
            addCategory(bundle?.getString(PARAM_NAME))
        }
    }

    private fun onAddTagSuccess(newTagModel: NewAddedTagModel) {
        if (!isViewAttached) return
        view.hideLoading()
        view.showAddedTag(newTagModel.tag.nameId)
    }

    private fun onAddTagError(name: String?, e: Throwable) {
        if (!isViewAttached) return
        val paramBundle = Bundle().apply {
            putString(PARAM_NAME,name)
        }
        // Other error types are not passed to handleError; only the loading indicator is hidden.
        if (e is RetrofitException) {
            handleError(e,paramBundle,TAG_ADD_CATEGORY_API)
        }
        view.hideLoading()
    }

    companion object{
        private const val TAG_ADD_CATEGORY_API = "Add_Category_API"
        private const val PARAM_NAME = "PARAM_NAME"
    }

}
