/*
 * Loads a category list and submits the user's selection through ApiServiceWrapper, publishing
 * each request's progress as Resource states on LiveData. fetchCategories requests the list for
 * the deeplink's paramOne, keeps the returned charLimit and posts the categoryList. submitCategory
 * sends a PUT to the URL in paramTwo, with a JSON body that buildCategoryBody makes from the
 * category id, the optional JSON in paramThree and the item list. Each request runs on the io
 * scheduler, delivers on the ui scheduler and is added to the injected CompositeDisposable. Errors
 * become Resource.error and also go to the BaseView2 that all BaseView calls are delegated to.
 */
package category2

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.delegate.ApiServiceWrapper
import app.base2.ApiError
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.courseIn.CategoryItem
import co.valmera.app.data.model.wellenia.courseIn.SubCategoryModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider
import app.util.ViewUtils

class CategoryViewModel @Inject constructor(
    private val dataManager: ApiServiceWrapper,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView2
) : ViewModel(), BaseView by base {

    /**
     * Emits loading, then either the fetched category list or an error, for fetchCategories.
     */
    private val categoryData = MutableLiveData<Resource<ArrayList<CategoryItem>?>>()
    /**
     * Emits loading, then either the server message or an error, for submitCategory.
     */
    private val messageData = MutableLiveData<Resource<String?>>()
    /**
     * Stays -1 until a fetch succeeds with non-null data.
     */
    private var charLimit = -1

    fun submitCategory(
        deeplinkModel: DeeplinkModel?,
        categoryId: Int?,
        categoryList: ArrayList<CategoryItem>?
    ) {
        // Observers see loading before the request is even subscribed.
        messageData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.putWithUrl(
                dataManager.getAccessToken(),
                deeplinkModel?.paramTwo.orEmpty(),
                buildCategoryBody(deeplinkModel, categoryId, categoryList)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ base ->
                    messageData.value = Resource.success(base.message)
                }, { throwable: Throwable ->
                    val error = throwable as? RetrofitException
                    // A throwable that is not a RetrofitException reaches ApiError as null.
                    messageData.value = Resource.error(ApiError(error))
                    // The base view handles the same error again, with no bundle.
                    handleError(error, null)
                })
        )
    }

    fun buildCategoryBody(
        deeplinkModel: DeeplinkModel?,
        categoryId: Int?,
        categoryList: ArrayList<CategoryItem>?
    ): JsonObject {
        val body = JsonObject()
        // A null categoryId is written as JSON null, so the key is always present.
        body.addProperty("categoryId", categoryId)
        // paramThree is parsed as a SubCategoryModel; if it is null or fails to parse, runCatching
        // yields null and the three fields below are left out.
        deeplinkModel
            ?.paramThree?.let { runCatching { Gson().fromJson(it,
                SubCategoryModel::class.java) }.getOrNull() }
            ?.let { model ->
                body.addProperty("addCategory", model.addCategory)
                body.addProperty("addSubCategory", model.addSubCategory)
                // editScreenName is sent only when ViewUtils.hasText accepts it.
                if (ViewUtils.hasText(model.editScreenName))
                    body.addProperty("editScreenName", model.editScreenName)
            }

        // Each item becomes an object with id, parentId and isSelected, in list order.
        val jsonArray = JsonArray()
        categoryList?.forEach { categoryItem ->
            val jsonObject = JsonObject()
            jsonObject.addProperty("id", categoryItem.id)
            jsonObject.addProperty("parentId", categoryItem.parentId)
            jsonObject.addProperty("isSelected", categoryItem.isSelected)
            jsonArray.add(jsonObject)
        }

        // With a null or empty list the array has size 0, so subCategoryList is left out; with two
        // items it holds two objects.
        if (ViewUtils.isGreaterThan(jsonArray.size(), 0)) {
            body.add("subCategoryList", jsonArray)
        }

        return body
    }

    fun fetchCategories(deeplinkModel: DeeplinkModel?) {
        // If the response has null data, categoryData keeps this loading state and charLimit keeps
        // its old value.
        categoryData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getCategoryData(dataManager.getAccessToken(), deeplinkModel?.paramOne.orEmpty())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    response.data?.let { data ->
                        charLimit = data.charLimit
                        categoryData.value = Resource.success(data.categoryList)
                    }
                }, { throwable: Throwable ->
                    val error = throwable as? RetrofitException
                    categoryData.value = Resource.error(ApiError(error))
                    handleError(error, null)
                })
        )
    }

    /**
     * Returns -1 before any fetch has succeeded.
     */
    fun getCharLimit(): Int {
        return charLimit
    }

    fun getMessageData(): LiveData<Resource<String?>> {
        return messageData
    }

    fun getCategoryData(): LiveData<Resource<ArrayList<CategoryItem>?>> {
        return categoryData
    }

    override fun handleError(e: RetrofitException?, bundle: Bundle?, apiName: String?) {
        base.handleError(e, bundle, apiName)
    }

    override fun onRetry(bundle: Bundle?, apiName: String?) {
        base.onRetry(bundle, apiName)
    }

    override fun showProgress(flag: Boolean) {
        base.showProgress(flag)
    }

    override fun showStatus(first: Int?, second: Int?) {
        base.showStatus(first, second)
    }
}
