/*
 * The screen callbacks that receive a page of students and their total count.
 */
package app.studentlist

import app.base2.ScreenView
import co.valmera.app.data.model.base.StudentBaseModel

interface StudentListView : ScreenView {
    fun showStudents(students: List<StudentBaseModel>)
    fun setStudentsCount(count: Int)
}
