/*
 * Callbacks the timetable screen implements to receive delete results, test links and pages of
 * events.
 */
package timetable

import app.base2.ScreenView
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.model.timetable.TimetableEvent

/** The timetable screen that TimetablePresenter reports to. */
interface HomePresenter : ScreenView {
    fun onEventDeleted()
    fun openTestLink(testLink: TestLinkModel.TestLink?, baseModel: TestBaseModel?)
    /**
     * TimetableAdapter.update takes the same three values and treats null events as an empty page.
     */
    fun showTimetableEvents(timetableEvents: ArrayList<TimetableEvent>?, nextInstant: String?, isLastPage: Boolean?)
}
