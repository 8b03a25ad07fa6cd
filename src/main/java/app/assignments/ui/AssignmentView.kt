package app.assignments.ui

import app.base2.ScreenView
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel

/**
 * A user's assignments tab: the list, plain or filtered, and the batches and courses its filter
 * sheet offers.
 */
interface AssignmentView : ScreenView {

    fun showBatches(batchList: ArrayList<BatchProgressModel>)

    fun showCourses(courseList: ArrayList<CourseModel>)

    fun showAssignmentsList(assignmentList: ArrayList<AssignmentModel>)

    fun showFilteredAssignments(assignmentList: ArrayList<AssignmentModel>)

    fun onFilterDataError()

    fun showRefreshing()

    fun hideRefreshing()
}
