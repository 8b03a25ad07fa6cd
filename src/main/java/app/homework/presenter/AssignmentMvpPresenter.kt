package app.homework.presenter

import app.base2.BaseView
import app.base2.ScreenView

/**
 * Loads a user's assignments (tab [tabCategory] of the profile), plain or filtered, and the
 * batches and courses to filter them by.
 */
interface AssignmentMvpPresenter<V : ScreenView> : BaseView<V> {

    fun fetchBatchFilters(userId: Int, tabCategory: Int)

    fun fetchSubmissionFilters(userId: Int, tabCategory: Int)

    fun applyFilters(userId: Int, tabCategory: Int, batchIds: Set<Int>, courseIds: Set<Int>,
                     startDate: String?, endDate: String?, testTypes: Set<Int>)

    fun getAssignments(userId: Int, tabCategory: Int)

    fun isStudent(): Boolean

    fun isParent(): Boolean
}
