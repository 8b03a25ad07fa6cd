package app.courses.browse

import app.base2.ScreenView
import co.valmera.app.data.model.videostore.course.CourseListModel

/** The course list screen that CoursesPresenter reports to. */
interface CoursesView : ScreenView {
    fun showError(message: String)
    fun showCourses(refresh: Boolean, courses: CourseListModel.CourseList)
}
