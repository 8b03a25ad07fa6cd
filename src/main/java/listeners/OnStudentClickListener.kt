/*
 * A tap on a student row, passing that row's student.
 */
package listeners

import co.valmera.app.data.model.base.StudentBaseModel

interface OnStudentClickListener {
    fun onStudentClick(student: StudentBaseModel)
}
