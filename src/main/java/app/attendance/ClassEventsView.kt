/*
 * Declares the callbacks that the presenter and the timing list use to show timings, show counts
 * and open attendance.
 */
package app.attendance

import app.base2.ScreenView

interface ClassEventsView : ScreenView {
    fun showTimings(resetPage: Boolean, totalStudentsCount: Int?, totalStudentsInBatch: Int?)
    fun showStudentCounts(totalStudentsCount: Int?, totalStudentsInBatch: Int?, isErrorOccurred: Boolean?)
    fun openAttendance(position: Int, isOneTimeClass: Int)
}
