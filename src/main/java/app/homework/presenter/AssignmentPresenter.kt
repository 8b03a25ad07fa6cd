/*
 * Drives an assignment list screen through RxJava. Each request is built from the stored access
 * token, runs on the io scheduler and delivers on the ui scheduler. Its subscription joins the
 * shared composite disposable, so it is cleared with the presenter. Filter data and assignment
 * lists come from separate calls, and the two list requests share one load routine that toggles
 * the refresh indicator. Every result callback first checks that a view is still attached and
 * drops the result otherwise.
 */
package app.homework.presenter

import app.api.delegate.ApiServiceWrapper
import app.assignments.ui.AssignmentView
import app.network.ApiCall
import app.util.AppConstants
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.TabListResponseDataModel
import co.valmera.app.data.network.retrofit.RetrofitException
import com.google.gson.Gson
import scheduler.SchedulerProvider
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Loads a user's assignments from the profile data endpoint, plain or filtered, and the batches
 * and courses the filter offers; an empty or failed list shows the screen's empty state.
 */
class AssignmentPresenter <V : AssignmentView> @Inject constructor(dataManager: ApiServiceWrapper,
                                                         schedulerProvider: SchedulerProvider,
                                                         compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), AssignmentMvpPresenter<V>{

    override fun fetchBatchFilters(userId: Int, tabCategory: Int) {
        getCompositeDisposable().add(
            dataManager.getBatchProgressProfile(dataManager.getAccessToken(), userId, tabCategory)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ response ->
                    if (!isViewAttached()) return@subscribe
                    view.showBatches(response.data.responseData)
                }) { throwable ->
                    if (!isViewAttached()) return@subscribe
                    view.onFilterDataError()
                    // Errors other than RetrofitException reach handleError as null; the tag names
                    // the call that failed.
                    handleError(throwable as? RetrofitException, null, "API_BATCH_FILTERS")
                }
        )
    }

    override fun fetchSubmissionFilters(userId: Int, tabCategory: Int) {
        getCompositeDisposable().add(
            dataManager.getUserProfileDetails(dataManager.getAccessToken(), userId, tabCategory)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ response ->
                    if (!isViewAttached()) return@subscribe
                    // A missing data block shows an empty course list instead of the error state.
                    view.showCourses(response.data?.responseData ?: ArrayList())
                }) { throwable ->
                    if (!isViewAttached()) return@subscribe
                    view.onFilterDataError()
                    handleError(throwable as? RetrofitException, null, "API_COURSE_FILTERS")
                }
        )
    }

    /** Ids and test types go as JSON arrays; a filter that is not set goes empty. */
    override fun applyFilters(userId: Int, tabCategory: Int, batchIds: Set<Int>, courseIds: Set<Int>,
                              startDate: String?, endDate: String?, testTypes: Set<Int>) {
        // Null dates go as empty strings, the same as empty id sets.
        load(dataManager.getStudentAssignments(dataManager.getAccessToken(), userId, tabCategory,
            toFilterValue(batchIds), toFilterValue(courseIds), startDate ?: "", endDate ?: "",
            toFilterValue(testTypes)), "API_FILTER_ASSIGNMENTS") { view.showFilteredAssignments(it) }
    }

    override fun getAssignments(userId: Int, tabCategory: Int) {
        load(dataManager.getAssignmentsProfile(dataManager.getAccessToken(), userId, tabCategory),
            "API_GET_ASSIGNMENTS") { view.showAssignmentsList(it) }
    }

    /** Loads a page of assignments; an empty page or a failure is reported as no data. */
    private fun load(call: ApiCall<TabListResponseDataModel<AssignmentModel>>, tag: String,
                     show: (ArrayList<AssignmentModel>) -> Unit) {
        // This is shown before subscribing, on the calling thread. Both outcomes hide it again,
        // but only while a view is attached.
        view.showRefreshing()
        getCompositeDisposable().add(
            call.subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ response ->
                    if (!isViewAttached()) return@subscribe
                    view.hideRefreshing()
                    val assignments = response.data.responseData
                    // The show callback only ever receives a non-empty list, so the view methods
                    // it calls need no empty check.
                    if (assignments.isEmpty()) view.onFilterDataError() else show(assignments)
                }) { throwable ->
                    if (!isViewAttached()) return@subscribe
                    view.hideRefreshing()
                    view.onFilterDataError()
                    handleError(throwable as? RetrofitException, null, tag)
                }
        )
    }

    /**
     * Compares the stored user type code with the enum's value; isParent works the same way with
     * the parent value.
     */
    override fun isStudent(): Boolean = dataManager.getUserType() == AppConstants.UserType.STUDENT.value

    override fun isParent(): Boolean = dataManager.getUserType() == AppConstants.UserType.PARENT.value

    /**
     * A new Gson writes the set as a JSON array, so {3, 7} gives "[3,7]". An empty set gives an
     * empty string, not "[]".
     */
    private fun toFilterValue(values: Set<Int>): String = if (values.isEmpty()) "" else Gson().toJson(values)
}
