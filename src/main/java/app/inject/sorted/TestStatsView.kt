/*
 * View contract that receives a student's test stats once loaded.
 */
package app.inject.sorted

import app.base2.ScreenView
import co.valmera.app.data.model.tests.student.StudentTestStatsv2

interface TestStatsView : ScreenView{

    fun showStudentTestStats(studentTestStats : StudentTestStatsv2)
}
