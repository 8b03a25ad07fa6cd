/*
 * Screen contract that adds a second progress display and an assignment detail view.
 */
package app.homework.contract

import app.base2.ScreenView
import co.valmera.app.data.model.homework.AssignmentDetail

interface AssignmentView: ScreenView {

    fun showProgress2()

    fun showAssignmentDetail(assignmentDetail: AssignmentDetail)
}
