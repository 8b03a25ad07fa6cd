package app.rennolix

import app.base2.ScreenView
import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import co.valmera.app.data.model.student.dashboard.StudentDashboard

/**
 * A student's test performance screen as its presenter sees it: the dashboard with the student's
 * batches, then the tests of the batch picked.
 */
interface RennoLixView : ScreenView {
    fun showDashboard(dashboard: StudentDashboard?)

    fun showTests(tests: ArrayList<StudentBatchTest>?)
}

/** The screen and the presenter contract name the view ListView. */
typealias ListView = RennoLixView
