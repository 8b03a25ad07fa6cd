/*
 * Loads timetable events in pages by offset and limit, and deletes a single event. A call with
 * clear set to true resets the offset and the last-page flag. Each successful response moves the
 * offset forward by the number of events it returned. Responses that arrive after the view has
 * detached are dropped. The isLoading flag is set for the whole time a page request is running.
 */
package app.timetable

import app.api.delegate.ApiServiceWrapper
import app.util.AppConstants
import app.util.DateFormatter
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import timetable.HomePresenter
import javax.inject.Inject
import timetable.BasePresenter as TimetableContract

/** Loads the timetable's events a page at a time (offset and limit) and deletes a tutor's event. */
class TimetablePresenter<V : HomePresenter> @Inject constructor(
    dataManager: ApiServiceWrapper,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), TimetableContract<V> {

    /**
     * Page size sent with each request, and the cut-off for guessing the last page when the server
     * gives no flag.
     */
    private val limit = 20
    private var offset = 0
    private var isLastPage = false
    override var isLoading = false
    override var isSearchActive = false
    override var hasActiveQuery = false
    override var isFirstPage = true

    override val helpVideos: ArrayList<HelpVideoData>?
        get() = dataManager.getHelpVideos()

    override fun formatDateTitle(date: String?): String = DateFormatter.convertDate(date, "yyyy-MM-dd", "EEE, dd MMM yyyy")

    /**
     * Only the tutor user type may edit events.
     */
    override fun canEditEvents(): Boolean = dataManager.getUserType() == AppConstants.UserType.TUTOR.value

    override fun hasMorePages(): Boolean = !isLastPage

    override fun loadTimetable(date: String?, search: String?, filters: Set<Int>, filterType: Int, clear: Boolean) {
        // Records whether this load replaces the list or adds to it.
        isFirstPage = clear
        if (clear) {
            offset = 0
            isLastPage = false
        }
        isLoading = true
        view.showProgress()
        compositeDisposable.add(dataManager
            .getEvents(dataManager.getAccessToken(), date.orEmpty(), dataManager.getCurrentParentViewingStudentId(),
                limit, offset, search.orEmpty(), filters.joinToString(","), filterType)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response ->
                isLoading = false
                // isLoading is cleared before this check, so a detached view never leaves it set.
                if (!isViewAttached()) return@subscribe
                view.hideProgress()
                val events = response.events ?: ArrayList()
                // The offset moves by the count received: after a full page of 20 it goes from 0
                // to 20, and the next request asks from 20.
                offset += events.size
                // The server's flag wins. If it is null, a short page means the end: 20 events
                // means more remain, 13 means this was the last page.
                isLastPage = response.isLastPage ?: (events.size < limit)
                view.showTimetableEvents(events, response.nextInstant, isLastPage)
            }, {
                isLoading = false
                if (!isViewAttached()) return@subscribe
                // Errors that are not a RetrofitException reach handleError as null.
                handleError(it as? RetrofitException)
            }))
    }

    override fun deleteEvent(id: Int?) {
        // A null id returns here, before any progress is shown or any request is made.
        val eventId = id ?: return
        view.showProgress()
        compositeDisposable.add(dataManager
            .deleteTutorEvent(dataManager.getAccessToken(), eventId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                if (!isViewAttached()) return@subscribe
                view.hideProgress()
                view.onEventDeleted()
            }, {
                if (!isViewAttached()) return@subscribe
                handleError(it as? RetrofitException)
            }))
    }
}
