package app.faculty

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.delegate.ApiServiceWrapper
import app.base2.ApiError
import app.util.ViewUtils
import co.valmera.app.data.model.contact.ContactModel
import co.valmera.app.data.model.videostore.overview.faculty.AllFacultiesModel
import co.valmera.app.data.model.videostore.overview.faculty.FacultyAddedResponseModel
import co.valmera.app.data.model.videostore.overview.faculty.UpdateFacultyModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import javax.inject.Inject

/**
 * ViewModel for a course's faculty list: it adds co-owners, updates their active flags and pages
 * through existing ones, posting each result to LiveData. It passes itself to base and delegates
 * any BaseView members it does not override to base, while every Rx subscription goes into base's
 * composite disposable.
 */
class FacultyStoreViewModel @Inject constructor(
    private val base: BaseView2,
    private val dataManager: ApiServiceWrapper
) : ViewModel(), BaseView by base {


    /**
     * Moves from loading to success or error for each addFaculties call; a 406 failure leaves it
     * at loading.
     */
    private val facultyAddedResult = MutableLiveData<Resource<FacultyAddedResponseModel>>()
    private val updateResult = MutableLiveData<Resource<String>>()

    /**
     * The Boolean is the toClear flag of the fetch that produced the page, so an observer can tell
     * a fresh first page (replace) from a following page (append).
     */
    private val allFacultiesResult = MutableLiveData<Resource<Pair<Boolean, AllFacultiesModel>>>()


    /**
     * Sent as the paging offset and advanced by pageSize only after a full page arrives.
     */
    private var offset = 0
    private val pageSize = 20
    /**
     * hasMore and isLoading are exposed through isMoreAvailable and isLoading, and both can be
     * overwritten from outside by their setters.
     */
    private var hasMore = true
    private var isLoading = false
    /**
     * Read when each request is built, so a retry uses the current query; null is sent as an empty
     * string.
     */
    private var searchQuery: String? = null

    init {
        base.attachView(this)
    }

    /**
     * Leaves isLoading and searchQuery untouched.
     */
    fun resetPagination() {
        offset = 0
        hasMore = true
    }


    fun addFaculties(courseId: Int, list: ArrayList<ContactModel>) {
        facultyAddedResult.value = Resource.loading()
        base.compositeDisposable().add(
            dataManager
                .addCourseCoowner(dataManager.getAccessToken(), courseId, buildContactsJson(list))
                .subscribeOn(base.schedulers().io())
                .observeOn(base.schedulers().ui())
                .subscribe({ response ->
                    facultyAddedResult.value = Resource.success(response)
                }, {
                    val e = it as? RetrofitException
                    // On 406 the callback returns before posting or calling handleError, so
                    // observers keep seeing loading.
                    if (e?.code() == 406) return@subscribe
                    facultyAddedResult.value = Resource.error(ApiError(e))
                    // Null bundle and tag give onRetry nothing to match, so this call has no retry
                    // path.
                    handleError(e, null, null)
                })
        )
    }

    fun fetchAllFaculties(toClear: Boolean, courseId: Int) {

        allFacultiesResult.value = Resource.loading()
        isLoading = true
        // Reset happens before the request is built, so a clearing fetch always asks for offset 0.
        if (toClear) resetPagination()
        base.compositeDisposable().add(
            dataManager
                .listCourseCoowners(
                    dataManager.getAccessToken(),
                    courseId,
                    pageSize,
                    offset,
                    searchQuery.orEmpty()
                )
                .subscribeOn(base.schedulers().io())
                .observeOn(base.schedulers().ui())
                .subscribe({ response ->
                    response.allFacultiesModel?.let {
                        val list = it.facultiesModel?.facultiesInfoList
                        list?.let {
                            // With pageSize 20, a page of 20 moves offset from 0 to 20 and keeps
                            // hasMore true; a later page of 7 sets hasMore false and leaves offset
                            // at 20. A null list skips this but still posts the result.
                            if (it.size < pageSize) {
                                hasMore = false
                            } else {
                                hasMore = true
                                offset += pageSize
                            }
                        }
                        // Posted only when allFacultiesModel is non-null; otherwise the LiveData
                        // stays at loading.
                        allFacultiesResult.value = Resource.success(Pair(toClear, it))
                    }
                    isLoading = false
                }, {
                    // Cleared before the 406 check, so even an ignored failure lets the next page
                    // load.
                    isLoading = false
                    val e = it as? RetrofitException
                    if (e?.code() == 406) return@subscribe
                    allFacultiesResult.value = Resource.error(ApiError(e))
                    // The bundle carries exactly the arguments onRetry needs to rebuild this call
                    // under the same tag.
                    handleError(e, Bundle().apply {
                        putBoolean("PARAM_TO_CLEAR", toClear)
                        putInt("PARAM_COURSE_ID", courseId)
                    }, "API_GET_ALL_FACULTIES")
                })
        )
    }

    fun getAllFacultiesLiveData(): LiveData<Resource<Pair<Boolean, AllFacultiesModel>>> {
        return allFacultiesResult
    }

    /**
     * Names keep only ASCII letters, digits and spaces, so "O'Neil, Ann" becomes "ONeil Ann".
     * Mobile keeps digits only, so "+91 98-76" becomes "919876". Email is copied unchanged. Either
     * field is omitted when ViewUtils.hasText rejects it, and an empty list yields an empty
     * tutorContacts array.
     */
    fun buildContactsJson(contactsList: ArrayList<ContactModel>): JsonObject {
        val requestJson = JsonObject()
        val array = JsonArray()
        contactsList.indices.forEach { index ->
            val obj = JsonObject()
            val name = contactsList[index].name
            obj.addProperty(
                "name",
                if (name.isNullOrEmpty()) "" else name.replace("[^a-zA-Z0-9 ]".toRegex(), "").trim()
            )
            val phone = contactsList[index].mobile?.replace("[^0-9]".toRegex(), "")?.trim()

            if (ViewUtils.hasText(phone))
                obj.addProperty("mobile", phone)
            if (ViewUtils.hasText(contactsList[index].email))
                obj.addProperty("email", contactsList[index].email)
            array.add(obj)
        }
        requestJson.add("tutorContacts", array)
        return requestJson
    }

    fun getFacultyAddedLiveData(): LiveData<Resource<FacultyAddedResponseModel>> {
        return facultyAddedResult
    }

    fun getUpdateLiveData(): LiveData<Resource<String>> {
        return updateResult
    }

    /**
     * Each entry carries only id and active, and the whole body is written to the debug log.
     */
    fun buildUpdateJson(updateList: ArrayList<UpdateFacultyModel>): JsonObject {
        val requestJson = JsonObject()
        val array = JsonArray()
        updateList.indices.forEach { index ->
            val obj = JsonObject()
            obj.addProperty("id", updateList[index].id)
            obj.addProperty("active", updateList[index].active)
            array.add(obj)
        }
        requestJson.add("userIds", array)
        Log.d("StoreFacultyTAG", "getUpdateUseJson: $requestJson")
        return requestJson
    }

    fun updateFaculties(courseId: Int, updateList: ArrayList<UpdateFacultyModel>) {
        updateResult.value = Resource.loading()
        base.compositeDisposable().add(
            dataManager
                .updateCourseCoowner(
                    dataManager.getAccessToken(),
                    courseId,
                    buildUpdateJson(updateList)
                )
                .subscribeOn(base.schedulers().io())
                .observeOn(base.schedulers().ui())
                .subscribe({ response ->
                    updateResult.value = Resource.success(response.message)
                }, {
                    // Unlike the other two calls, every failure, including 406, is posted and
                    // passed to handleError.
                    val e = it as? RetrofitException
                    updateResult.value = Resource.error(ApiError(e))
                    handleError(e, null, null)
                })
        )
    }

    fun isMoreAvailable(): Boolean {
        return hasMore
    }

    fun isLoading(): Boolean {
        return isLoading
    }


    /**
     * Only the all-faculties tag is handled; other tags or a null bundle do nothing.
     */
    override fun onRetry(bundle: Bundle?, tag: String?) {
        when (tag) {
            "API_GET_ALL_FACULTIES" -> bundle?.let {
                fetchAllFaculties(
                    it.getBoolean("PARAM_TO_CLEAR"),
                    it.getInt("PARAM_COURSE_ID")
                )
            }
        }
    }

    fun setSearchQuery(query: String?) {
        this.searchQuery = query
    }

    /**
     * Directly overrides the paging flags; the next fetch callback overwrites them again.
     */
    fun setLoading(loading: Boolean) {
        this.isLoading = loading
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    /**
     * Forwarded to base so that calls made inside this class reach the same handler as outside
     * callers.
     */
    override fun handleError(e: RetrofitException?, data: Bundle?, tag: String?) {
        base.handleError(e, data, tag)
    }

    override fun showProgress(isToShow: Boolean) {
        base.showProgress(isToShow)
    }

    override fun showStatus(notifCount: Int?, erningCount: Int?) {
        base.showStatus(notifCount, erningCount)
    }

    companion object

}
