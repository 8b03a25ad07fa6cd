package app.courses.browse

import co.valmera.app.data.model.videostore.course.CourseBaseModel

/** A course tapped in a course list. */
interface CourseClickListener {
    fun onCourseClick(course: CourseBaseModel)
}
