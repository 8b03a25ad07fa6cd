/*
 * Loads a batch's class timings for the selected day from the API in pages of 50 and hands them to
 * the attached view. fetchClassEvents updates shared state (the page offset, the hasMore flag, the
 * timings list and the selected dates), which the view reads back through the getters after
 * showTimings or showStudentCounts. setSelectedDay and setBatchId should be called before
 * fetching, since their values are sent with the request. Failures go to handleError with a bundle
 * that onRetry unpacks to repeat the fetch.
 */
package app.attendance

import android.os.Bundle

import app.api.delegate.ApiServiceWrapper
import app.util.AppLogger
import app.util.DateFormatter
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.calendarview.VerticalDayModelSelected
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.thanos.app.R

import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import javax.inject.Inject

class ClassEventsPresenter<V : ClassEventsView> @Inject constructor(dataManager: ApiServiceWrapper,
                                                                    schedulerProvider: SchedulerProvider,
                                                                    compositeDisposable: CompositeDisposable)
    : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ClassEventsContract<V>

{

    /**
     * Offset sent with each request; it grows by pageLimit after every full page, not by one.
     */
    private var page = 0
    private var isLoading = false
    private var timings = ArrayList<Timing>()
    private var selectedDay: VerticalDayModelSelected? = null
    private var hasMore = true
    private var selectedDates = ArrayList<String>()
    /**
     * Sent with every fetch, and stays "0" until setBatchId is called.
     */
    private var selectedBatchId = "0"
    private val pageLimit = 50

    companion object {
        /**
         * Sizes the day strip, not the API pages: getAttendanceDays passes PAGE_SIZE - 1, which is
         * 7.
         */
        const val PAGE_SIZE = 8
    }

    override fun getAttendanceDays(batchStartDate: Date): ArrayList<VerticalDayModelSelected> {
        // With no selected day, parseCalendar falls back to the current date, so the strip is
        // built around today.
        return AppLogger.getAttendanceDaysList(parseCalendar(selectedDay?.date, "yyyy-MM-dd"), PAGE_SIZE - 1, selectedDates, batchStartDate)
    }

    override fun findSelectedIndex(days: ArrayList<VerticalDayModelSelected>): Int {
        // Index of the last day matching the selected date, 0 if none matches
        var selectedIndex = 0
        days.forEachIndexed { index, day ->
            if (day.date == selectedDay?.date)
                selectedIndex = index
        }
        return selectedIndex
    }


    override fun fetchClassEvents(id: Int, resetDates: Boolean, shouldResetPage: Boolean, search: String?) {
        view.showProgress()
        isLoading = true
        // Runs before the request is built, so a reset fetch asks for offset 0.
        if (shouldResetPage)
            resetPage()
        compositeDisposable.add(dataManager
                .getAttendanceTimings(dataManager.getAccessToken(), id, selectedDay?.date.orEmpty(), selectedBatchId, pageLimit, page, search.orEmpty())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached()) {
                        return@subscribe
                    }
                    view.hideProgress()
                    isLoading = false
                    if (resetDates) {
                        selectedDates = response.data?.selectedDates ?: ArrayList()
                    } else {
                        // Merge the newly fetched dates and drop duplicates
                        selectedDates.addAll(response.data?.selectedDates ?: ArrayList())
                        // distinct keeps first occurrences in their order; for example, [a, b]
                        // plus [b, c] becomes [a, b, c].
                        selectedDates = ArrayList(selectedDates.distinct())
                    }

                    if (response.data?.timings != null) {
                        // Replaces rather than appends, so getTimings returns only the latest
                        // page.
                        timings = response.data?.timings ?: ArrayList()

                        // A short page ends paging. For example, 50 rows from offset 0 move page
                        // to 50 and keep hasMore true; a following page of 20 rows sets hasMore
                        // false and leaves page at 50.
                        if (timings.size < pageLimit) {
                            setHasMore(false)
                        } else {
                            setHasMore(true)
                            page += pageLimit
                        }

                        // Counts missing from the response are sent as -1.
                        view.showTimings(shouldResetPage, response.data?.totalStudentCount
                                ?: -1, response.data?.totalStudentInBatch ?: -1)
                    } else {
                        // Without timings, only the counts are shown, with the error flag false.
                        view.showStudentCounts(response.data?.totalStudentCount
                                ?: -1, response.data?.totalStudentInBatch ?: -1, false)
                    }
                }, {
                    if (!isViewAttached()) {
                        return@subscribe
                    }
                    // On failure, both counts are -1 and the error flag is set.
                    view.showStudentCounts(-1, -1, true)
                    // The keys and the tag must match what onRetry reads, or the retry will not
                    // repeat this fetch.
                    val bundle = Bundle()
                    bundle.putInt("PARAM_BATCH_ID", id)
                    bundle.putBoolean("PARAM_RESET_DATES", resetDates)
                    bundle.putString("PARAM_SEARCH", search)
                    handleError(it as? RetrofitException, bundle, "FETCH_CLASS_EVENTS")
                    view.hideProgress()
                }))
    }

    override fun setSelectedDay(instance: VerticalDayModelSelected) {
        selectedDay = instance
    }

    override fun hasMoreData(): Boolean {
        return hasMore
    }

    override fun isLoading(): Boolean {
        return isLoading
    }

    /**
     * Called before a fresh fetch so that paging starts from offset 0 and more data is expected
     * again.
     */
    fun resetPage() {
        page = 0
        setHasMore(true)
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    /**
     * A retry always resets the page. A missing search becomes an empty search, and a missing
     * batch id becomes -1.
     */
    override fun onRetry(bundle: Bundle?, tag: String?) {
        when (tag) {
            "FETCH_CLASS_EVENTS" -> fetchClassEvents(bundle?.getInt("PARAM_BATCH_ID") ?: -1, bundle?.getBoolean("PARAM_RESET_DATES")
                    ?: true, true, bundle?.getString("PARAM_SEARCH")
                    ?: "")
        }
    }

    /**
     * A null or malformed dateStr makes parse throw, and the exception is caught, so the returned
     * calendar keeps the current date and time.
     */
    override fun parseCalendar(dateStr: String?, format: String): Calendar {
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat(format, Locale.getDefault())
        try {
            calendar.time = SimpleDateFormat(format, Locale.getDefault()).parse(dateStr)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return calendar
    }

    override fun getTimings(): ArrayList<Timing> {
        return timings
    }

    override fun getSelectedDay(): VerticalDayModelSelected? {
        return selectedDay
    }

    override fun setLoading(loading: Boolean) {
        isLoading = loading
    }

    override fun getSelectedDates(): ArrayList<String> {
        return selectedDates
    }

    override fun isCurrentBatch(currentBatchId: Int): Boolean {
        // The caller passes the batch's owner id: true when the signed-in user owns the batch.
        return currentBatchId == dataManager.getCurrentUserId()
    }

    override fun setBatchId(id: String) {
        selectedBatchId = id
    }

    override fun formatDate(date: String): String {
        // Reads a yyyy-MM-dd date and builds the output pattern by filling the string resource's
        // placeholders with EEEE, the full day-name pattern, and DateFormatter.fullDateFormat.
        return DateFormatter.convertDate(date, "yyyy-MM-dd", String.format(Locale.getDefault(),
                ValmeraApplication.context.getString(R.string.comma_separated_full_day_full_date), "EEEE", DateFormatter.fullDateFormat))
    }
}
