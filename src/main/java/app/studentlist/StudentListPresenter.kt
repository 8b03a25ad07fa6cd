/*
 * Fetches one page of students, optionally filtered by search text, and hands the total count and
 * the student list to StudentListView. The request runs on the io scheduler with results on the ui
 * scheduler, and a failure goes to handleError under a fixed tag with no retry Bundle.
 */
package app.studentlist

import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import app.api.delegate.ApiServiceWrapper
import javax.inject.Inject
import scheduler.SchedulerProvider
import app.util.AppConstants

class StudentListPresenter<V : StudentListView>
@Inject
constructor(
    dataManager: ApiServiceWrapper,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: io.reactivex.disposables.CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), StudentListPresenterContract<V> {

    companion object {
        const val PAGE_SIZE = 8
        private const val API_GET_ONLINE_COURSES = "API_GET_ONLINE_COURSES"
    }

    // True while a student list request is in flight
    private var loading = false

    /**
     * Does nothing at all when no view is attached, so no progress is shown and no request is
     * made. A null searchText is sent as an empty string; page is passed through as given, null
     * included.
     */
    override fun fetchStudents(searchText: String?, page: Int?) {
        if (isViewAttached()) {
            view.showProgress()
            loading = true
            compositeDisposable.add(
                dataManager.getWlBatchTestStudents(
                    dataManager.getAccessToken(),
                    searchText.orEmpty(),
                    page,
                    AppConstants.BooleanFlag.YES.value
                )
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        // Cleared before the attached check so the flag resets even when the
                        // response lands after the view is gone.
                        loading = false
                        if (!isViewAttached()) {
                            return@subscribe
                        }
                        view.hideProgress()

                        // If studentsList is null neither the count nor the students are shown;
                        // only the progress is hidden.
                        it.studentsList?.let {
                            view.setStudentsCount(it.studentsCount)
                        }

                        it.studentsList?.students?.let {
                            view.showStudents(it)
                        }

                    }, {
                        loading = false
                        if (!isViewAttached()) {
                            return@subscribe
                        }
                        view.hideProgress()
                        handleError(
                            it as? RetrofitException,
                            null, API_GET_ONLINE_COURSES
                        )
                    })
            )
        }
    }
}
