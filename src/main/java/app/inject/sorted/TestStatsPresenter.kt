/*
 * Presenter contract for loading a student's test stats for one course, batch test and content.
 */
package app.inject.sorted

import app.base2.BaseView
import app.base2.ScreenView

interface TestStatsPresenter <V: ScreenView> : BaseView<V> {

    fun loadTestStats(courseId : Int, batchTestId : String, contentId: Int)
}
