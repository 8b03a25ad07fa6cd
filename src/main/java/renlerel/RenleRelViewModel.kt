/*
 * Backs a screen that pages through courses and live batches, each with its own offset, page size,
 * has-more flag, loading flag and search text. fetchCourses and fetchBatches store their arguments
 * into that state, emit a loading Resource and call the API wrapper on the io scheduler. On the ui
 * scheduler they publish a success or error Resource and, after a full page, advance the offset,
 * so the next call with default arguments requests the following page. Errors, progress and the
 * user model are delegated to the injected BaseView2, which is attached at construction, and
 * failed course fetches come back through onRetry. Zoom session calls go to a ZoomDelegate that
 * shares the same wrapper, disposables and schedulers.
 */
package renlerel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.delegate.ApiServiceWrapper
import app.base2.ApiError
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.renleRel.courseList.CourseListModel
import co.valmera.app.data.model.zoomAuth.ZoomBatchListModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import com.google.gson.JsonArray
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

class RenleRelViewModel @Inject constructor(
    val dataManager: ApiServiceWrapper,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView2
) : ViewModel(),
    BaseView by base {

    companion object {}

    init {
        // This runs before every property declared below it is initialised, so if attachView calls
        // back into this object, the paging fields, LiveData and zoomDelegate are not yet set.
        base.attachView(this)
    }

    /**
     * Offset of the next course page. fetchCourses advances it by courseLimit after each full
     * page, and resetCoursePaging sets it back to 0.
     */
    private var courseOffset = 0

    private var coursesLoading = false

    private var searchText: String? = null

    private var batchOffset = 0

    private var batchesLoading = false
    private var batchSearchText:String? = null

     private var courseLimit = 20

    private var hasMoreCourses = true

    private var batchLimit = 20
    private var hasMoreBatches = true
    /**
     * The Boolean in each Pair is the request's tutorToClear flag, so an observer can tell a fresh
     * first page from a page to append.
     */
    private val coursesLiveData =
        MutableLiveData<Resource<Pair<Boolean, CourseListModel>>>()

    private val batchesLiveData =
        MutableLiveData<Resource<Pair<Boolean, ZoomBatchListModel>>>()

    private val courseCounter = MutableLiveData<Int?>(0)
    /**
     * Running total behind courseCounter. It starts at 0 and only changes through plus on a
     * non-null value, so it stays non-null.
     */
    private var courseCountPending: Int? = 0
    private val batchCounter = MutableLiveData<Int?>(0)
    private var batchCountPending: Int? = 0
    private val selectionCounter = MutableLiveData<Int?>(0)

    val dataManager1: ApiServiceWrapper
        get() = dataManager

    fun resetCoursePaging() {
        courseOffset = 0
        setHasMoreCourses(true)
    }

    /**
     * For example, with the total at 0, adding 3 and then 2 posts 3 and then 5. If both posts land
     * before the main thread runs, observers see only 5, which is still the full sum.
     */
    fun addToCourseCounter(toAdd: Int) {
        // The sum is kept here as well, so two additions before the posted value arrives both count.
        synchronized(courseCounter) {
            courseCountPending = courseCountPending?.plus(toAdd)
            courseCounter.postValue(courseCountPending)
        }
    }

    /**
     * Uses the same scheme as addToCourseCounter, but locks on batchCounter and keeps the total in
     * batchCountPending.
     */
    fun addToBatchCounter(mToAdd: Int) {
        synchronized(batchCounter) {
            batchCountPending = batchCountPending?.plus(mToAdd)
            batchCounter.postValue(batchCountPending)
        }
    }

    /**
     * This and the overrides below forward to base, the same object that handles the rest of
     * BaseView.
     */
    override fun handleError(exception: RetrofitException?, bundle: Bundle?, apiTag: String?) {
        base.handleError(exception,bundle,apiTag)
    }


    override fun showProgress(isLoading: Boolean) {
        base.showProgress(isLoading)
    }

    override fun getUserModel(): UserBaseModel {
       return base.getUserModel()
    }


    fun getBaseView(): BaseView2 {
        return base
    }

    fun selectEntities(entityIds: JsonArray, selectionMode: Int) {
        // Passes straight to zoomDelegate.
        return zoomDelegate.createZoomSession(entityIds,selectionMode)
    }

    fun searchBatches(courseName:String?) {
        // A null course name is sent to zoomDelegate as an empty string.
        return zoomDelegate.fetchZoomTokens(courseName ?: "")
    }

    override fun showStatus(courseCount: Int?, batchCount:Int?) {
        return base.showStatus(courseCount, batchCount)
    }



    fun getCourseCounter() : LiveData<Int?> {
        return courseCounter
    }


    /**
     * The defaults take the current paging state, so a call with only the first two arguments
     * continues from where the last full page ended.
     */
    fun fetchBatches(
        tutorToClear: Boolean,
        mSortOrder: Int,
        mLimit: Int = batchLimit,
        mOffset: Int = batchOffset,
        mSearchText: String? = batchSearchText
    ) {
        this.batchLimit = mLimit
        this.batchOffset = mOffset
        this.setBatchSearchText(mSearchText)
        // Observers see loading before the request starts, and the loading flag stays true until
        // either callback runs.
        batchesLiveData.value = Resource.loading()
        setBatchesLoading(true)
        // The reset comes after the arguments are stored, so tutorToClear forces offset 0 and
        // has-more true whatever mOffset was passed.
        if (tutorToClear) {
            resetBatchPaging()
        }
        dataManager.getZoomLiveBatches(
            dataManager.getAccessToken(),
            mSortOrder,
            this.batchLimit,
            this.batchOffset,
            this.batchSearchText ?: ""
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { response ->
                    setBatchesLoading(false)
                    val batches = response.zoomBatchListModel?.zoomBatchModel
                    if (batches != null) {
                        // A short page ends paging. With batchLimit 20 and offset 40, a reply of
                        // 20 items moves the offset to 60, while a reply of 7 items clears
                        // hasMoreBatches and leaves the offset at 40.
                        if (batches.size < batchLimit) {
                            setHasMoreBatches(false)
                        } else {
                            setHasMoreBatches(true)
                            batchOffset += batchLimit
                        }
                        val batchListModel = response.zoomBatchListModel
                        if (batchListModel != null) {
                            batchesLiveData.value =
                                Resource.success(Pair(tutorToClear, batchListModel))
                            // return@subscribe leaves only this lambda, which skips the error
                            // emission below.
                            return@subscribe
                        }
                    }
                    // This is reached when the reply has no batch list, so observers get an error
                    // carrying no ApiError.
                    batchesLiveData.value = Resource.error(null)
                },
                { throwable ->
                    setBatchesLoading(false)
                    // A throwable that is not a RetrofitException yields null here, and
                    // null?.code() is not 406, so it is still reported with a null exception. A
                    // 406 emits nothing, which leaves batchesLiveData at the loading Resource set
                    // above.
                    val exception = throwable as? RetrofitException
                    // 406 responses are not reported
                    if (exception?.code() != 406) {
                        batchesLiveData.value =
                            Resource.error(ApiError(exception))
                        // The Bundle records the failed request with its offset, which a failure
                        // never advances, so a retry built from it asks for the same page.
                        val bundle = Bundle()
                        bundle.putBoolean("PARAM_TO_CLEAR", tutorToClear)
                        bundle.putInt("PARAM_SORT_ORDER", mSortOrder)
                        bundle.putInt("PARAM_LIMIT", batchLimit)
                        bundle.putInt("PARAM_OFFSET", batchOffset)
                        bundle.putString("PARAM_SEARCH", batchSearchText)
                        handleError(
                            exception,
                            bundle,
                            "API_GET_ALL_BATCH_LIST"
                        )
                    }
                }
            ).let {
                // The subscription is kept in the shared CompositeDisposable, so clearing that
                // container cancels the request.
                compositeDisposable.add(
                    it
                )
            }
    }

    fun isHasMoreCourses(): Boolean {
        return this.hasMoreCourses
    }

    fun fetchCourses(
        tutorToClear: Boolean,
        selectedCourses: ArrayList<Int>,
        mSortOrder: Int,
        mLimit: Int = courseLimit,
        mOffset: Int = courseOffset,
        mSearchText: String? = searchText
    ) {
       // Same order as fetchBatches: store the arguments, emit loading, then reset if
       // tutorToClear, so the reset wins over mOffset.
       courseLimit = mLimit
        courseOffset = mOffset
        setSearchText(mSearchText)
        coursesLiveData.value = Resource.loading()
        setCoursesLoading(true)
        if (tutorToClear) {
            resetCoursePaging()
        }
        // ArrayList.toString gives a form like "[1, 2, 3]". Removing the spaces sends "[1,2,3]",
        // and an empty list sends "[]".
        dataManager.listCoursesPaged(
            dataManager.getAccessToken(),
            selectedCourses.toString().replace(" ", ""),
            mSortOrder,
            courseLimit,
            courseOffset,
            searchText ?: ""
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { response ->
                    setCoursesLoading(false)
                    val courses = response.courseListModel?.liveCourseListModel
                    if (courses != null) {
                        // Same page rule as for batches: fewer than courseLimit items ends paging,
                        // and a full page advances courseOffset by courseLimit.
                        if (courses.size < courseLimit) {
                            setHasMoreCourses(false)
                        } else {
                            setHasMoreCourses(true)
                            courseOffset += courseLimit
                        }
                        val courseListModel = response.courseListModel
                        if (courseListModel != null) {
                            coursesLiveData.value =
                                Resource.success(Pair(tutorToClear, courseListModel))
                            return@subscribe
                        }
                    }
                    coursesLiveData.value = Resource.error(null)
                },
                { throwable: Throwable ->
                    setCoursesLoading(false)
                    val exception = throwable as? RetrofitException
                    // 406 and non-Retrofit throwables are handled the same way as in fetchBatches.
                    if (exception?.code() != 406) {
                        coursesLiveData.value =
                            Resource.error(ApiError(exception))
                        val bundle = Bundle()
                        bundle.putBoolean("PARAM_TO_CLEAR", tutorToClear)

                        // The selected ids are stored so that onRetry can resend the same filter.
                        bundle.putIntegerArrayList(
                            "PARAM_SELECTED_COURSES",
                            selectedCourses
                        )
                        bundle.putInt("PARAM_SORT_ORDER", mSortOrder)
                        bundle.putInt("PARAM_LIMIT", courseLimit)
                        bundle.putInt("PARAM_OFFSET", courseOffset)
                        bundle.putString("PARAM_SEARCH", searchText)
                        handleError(
                            exception,
                            bundle,
                            "API_GET_ALL_COURSE_LIST"
                        )
                    }
                }).let {
                compositeDisposable.add(it)
            }
    }

    fun isCoursesLoading(): Boolean {
        return coursesLoading
    }

    /**
     * Only the course-list tag triggers a refetch here, and a null bundle is ignored. The Bundle
     * from the error path of fetchCourses restores every argument, so the retried call repeats the
     * failed page with the same filter, order, limit and search.
     */
    override fun onRetry(bundle: Bundle?,tag:String?) {
        if (tag == "API_GET_ALL_COURSE_LIST"){
            if (bundle != null) {
                val tutorToClear : Boolean = bundle.getBoolean("PARAM_TO_CLEAR")
                // The !! holds for Bundles written by fetchCourses, which always store this list.
                val selectedCourses = bundle.getIntegerArrayList(
                    "PARAM_SELECTED_COURSES")!!
                val mSortOrder:Int = bundle.getInt("PARAM_SORT_ORDER")
              fetchCourses(tutorToClear,selectedCourses,mSortOrder,bundle.getInt("PARAM_LIMIT"),bundle.getInt("PARAM_OFFSET"),bundle.getString("PARAM_SEARCH"))
            }
        }
    }

    fun isBatchesLoading() : Boolean{
        return batchesLoading
    }



    fun setSearchText(s:String?){
        searchText = s
    }

    fun isHasMoreBatches(): Boolean {
        return hasMoreBatches
    }

    fun getBatchesLiveData(): LiveData<Resource<Pair<Boolean, ZoomBatchListModel>>> {
      return batchesLiveData
    }


    fun resetBatchPaging() {
        batchOffset = 0
        setHasMoreBatches(true)
    }

    fun setBatchesLoading(batchesLoading: Boolean) {
        this.batchesLoading = batchesLoading
    }

    fun setHasMoreBatches(hasMoreBatches: Boolean) {
        this.hasMoreBatches = hasMoreBatches
    }

    fun getBatchCounter(): LiveData<Int?> {
        return batchCounter
    }

    val coursesLiveData1: LiveData<Resource<Pair<Boolean, CourseListModel>>>
        get() = coursesLiveData

    fun setBatchSearchText(searchText: String?) {
        batchSearchText = searchText
    }

    val selectionCounter1: LiveData<Int?>
        get() = selectionCounter

    /**
     * postValue lets this be called from any thread, and the value is delivered on the main
     * thread.
     */
    fun setSelectionCount(selectionCount: Int) {
        selectionCounter.postValue(selectionCount )
    }

    fun setCoursesLoading(coursesLoading: Boolean) {
        this.coursesLoading = coursesLoading
    }

    fun setHasMoreCourses(hasMoreCourses: Boolean) {
        this.hasMoreCourses = hasMoreCourses
    }

    /**
     * This initialiser uses only the constructor properties, which are already set when it runs.
     */
    private val zoomDelegate = ZoomDelegate(dataManager, compositeDisposable, schedulerProvider)

    fun getZoomDelegate(): ZoomDelegate = zoomDelegate

    /**
     * Delegated in the same way as selectEntities.
     */
    fun endZoomSession(sessionId: Int) = zoomDelegate.endZoomSession(sessionId)
}
