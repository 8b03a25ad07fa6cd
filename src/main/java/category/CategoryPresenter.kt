/*
 * Loads one level of categories and creates sub-categories through the API wrapper, then reports
 * to a CategoryView. Each call shows progress first, runs the request on the io scheduler, handles
 * the result on the ui scheduler and adds its subscription to the shared CompositeDisposable.
 * Replies are dropped when no view is attached. A 406 RetrofitException shows its message
 * directly. Any other failure goes to handleError with a Bundle of the call's arguments and an
 * identifier, and onRetry reads those same keys to run the call again.
 */
package category

import android.os.Bundle
import androidx.core.os.bundleOf
import app.api.delegate.ApiServiceWrapper
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import scheduler.SchedulerProvider
import javax.inject.Inject

class CategoryPresenter<V : CategoryView> @Inject constructor(
    dataManager: ApiServiceWrapper,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: io.reactivex.disposables.CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CategoryPresenterContract<V> {

    /*
    * Following function will build request parameters to fetch list of categories:
    * (1) For Root Level   : ""
    * (2) For other levels : "[parentId]"
    * */
    private fun buildCategoryIdParam(categoryId: Int): String {
        // Only -1 means the root; any other value, including 0, is bracketed, so 0 becomes "[0]".
        return if (categoryId != -1) "[$categoryId]" else ""
    }

    /*
    * Following function builds request body for creating sub-category:
    * (1) For Root Level   : The sub-category name with parentId -1
    * (2) For other levels : Sub-category name placed inside parent category
    * */
    private fun buildCreateSubCategoryBody(categoryId: Int, name: String): JsonObject {
        return JsonObject().apply {
            addProperty("parentId", categoryId)
            // The list always holds exactly one name, e.g. ["Maths"], at the root too.
            add("subcategoryList", Gson().toJsonTree(arrayListOf<String>().apply {
                add(name)
            }, CategoryListType().type).asJsonArray)
        }
    }

    override fun createSubCategory(categoryId: Int, name: String) {
        view.showProgress()
        compositeDisposable.add(
            dataManager.createSubcategory(
                dataManager.getAccessToken(),
                buildCreateSubCategoryBody(categoryId, name)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // The isViewAttached check skips all UI work, hideProgress included, if the
                    // screen went away while the request was running.
                    if (isViewAttached) {
                        view.hideProgress()
                        view.showSubCategories(it.data.list)
                    }
                }, {
                    if (isViewAttached) {
                        view.hideProgress()
                        // The safe cast yields null for any error that is not a RetrofitException,
                        // and that null then reaches handleError.
                        val retrofitError = it as? RetrofitException
                        if (retrofitError != null && retrofitError.code == 406) {
                            view.showError(retrofitError.errorMessage)
                        } else {
                            // Both categoryId and name are stored so onRetry can rebuild the same
                            // request body.
                            handleError(
                                retrofitError, bundleOf(
                                    Pair(PARAM_CATEGORY_ID, categoryId),
                                    Pair(PARAM_NAME, name)
                                ), API_CREATE_SUB_CAT
                            )
                        }
                    }
                })
        )
    }

    /**
     * The parents value comes from buildCategoryIdParam, so -1 asks for the root level and 7 sends
     * "[7]".
     */
    override fun loadCategories(categoryId: Int) {
        view.showProgress()
        compositeDisposable.add(
            dataManager.getCategories(
                languageCode = dataManager.getAccessToken(),
                isVideoSubcategory = 1,
                parents = buildCategoryIdParam(categoryId),
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (isViewAttached) {
                        view.hideProgress()
                        // data may be null, so the view can receive null instead of a list.
                        view.showCategories(it.data?.categories)
                    }
                }, {
                    if (isViewAttached) {
                        view.hideProgress()
                        val retrofitError = it as? RetrofitException
                        if (retrofitError != null && retrofitError.code == 406) {
                            view.showError(retrofitError.errorMessage)
                        } else {
                            handleError(
                                retrofitError, bundleOf(
                                    Pair(PARAM_CATEGORY_ID, categoryId)
                                ), API_GET_CAT
                            )

                        }
                    }
                })
        )
    }

    /**
     * Does nothing when data is null or the identifier matches neither constant. Missing keys fall
     * back to Bundle defaults: 0 for the id and an empty name.
     */
    override fun onRetry(data: Bundle?, identifier: String?) {
        if (null != data) {
            when (identifier) {
                API_CREATE_SUB_CAT -> {
                    val categoryId = data.getInt(PARAM_CATEGORY_ID)
                    val name = data.getString(PARAM_NAME, "")
                    createSubCategory(categoryId, name)
                }
                API_GET_CAT -> {
                    val categoryId = data.getInt(PARAM_CATEGORY_ID)
                    loadCategories(categoryId)
                }
            }
        }
    }

    /**
     * The TypeToken subclass keeps the ArrayList<String> type argument, which would otherwise be
     * erased at runtime, so Gson can use it in toJsonTree.
     */
    class CategoryListType : TypeToken<ArrayList<String>>()

    /**
     * The PARAM keys name the Bundle entries stored for a retry, and the API values tell onRetry
     * which call to repeat.
     */
    companion object {
        const val PARAM_CATEGORY_ID = "PARAM_CATEGORY_ID"
        const val PARAM_NAME = "PARAM_NAME"
        const val API_CREATE_SUB_CAT = "API_CREATE_SUB_CAT"
        const val API_GET_CAT = "API_GET_CAT"
    }
}
