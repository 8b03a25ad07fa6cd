/*
 * Declares the presenter side of the class-events screen: building the strip of attendance days,
 * tracking the selected day and batch, fetching timings page by page with loading and more-data
 * flags, and formatting dates for display.
 */
package app.attendance

import app.base2.BaseView
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.calendarview.VerticalDayModelSelected
import java.util.Calendar
import java.util.Date

interface ClassEventsContract<V : ClassEventsView> : BaseView<V> {
    fun getAttendanceDays(batchStartDate: Date): ArrayList<VerticalDayModelSelected>
    fun findSelectedIndex(days: ArrayList<VerticalDayModelSelected>): Int
    /**
     * The two flags let a caller refresh the set of selected dates and restart paging
     * independently of each other.
     */
    fun fetchClassEvents(batchId: Int, resetDates: Boolean, resetPage: Boolean, search: String?)
    fun setSelectedDay(instance: VerticalDayModelSelected)
    fun hasMoreData(): Boolean
    fun isLoading(): Boolean
    fun parseCalendar(dateStr: String?, format: String): Calendar
    fun getTimings(): ArrayList<Timing>
    fun getSelectedDay(): VerticalDayModelSelected?
    fun setLoading(loading: Boolean)
    fun getSelectedDates(): ArrayList<String>
    fun isCurrentBatch(currentBatchId: Int) : Boolean
    fun setBatchId(id: String)
    fun formatDate(date: String) : String
}
