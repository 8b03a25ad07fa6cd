package timetable

import app.base2.BaseView
import co.valmera.app.data.model.jwplayer.HelpVideoData

/** What TimetableFragment asks of its presenter; ActivityModule binds TimetablePresenter to it. */
interface BasePresenter<V : HomePresenter> : BaseView<V> {
    val isLoading: Boolean
    /** Set by the screen while its search box is open / holds a query. */
    var isSearchActive: Boolean
    var hasActiveQuery: Boolean
    val helpVideos: ArrayList<HelpVideoData>?
    fun formatDateTitle(date: String?): String
    fun canEditEvents(): Boolean
    fun hasMorePages(): Boolean
    /** Whether the page being shown is the first one (its rows replace the list). */
    val isFirstPage: Boolean
    /** clear starts again from the first page; otherwise the next page is appended. */
    fun loadTimetable(date: String?, search: String?, filters: Set<Int>, filterType: Int, clear: Boolean)
    fun deleteEvent(id: Int?)
}
