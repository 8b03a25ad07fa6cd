/*
 * Declares the single call to fetch a page of students by search text.
 */
package app.studentlist

import app.base2.BaseView

interface StudentListPresenterContract<V : StudentListView> : BaseView<V> {
    fun fetchStudents(searchText: String?, page: Int?)
}
