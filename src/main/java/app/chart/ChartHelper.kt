package app.chart

import android.content.Context
import co.valmera.app.data.model.student.dashboard.StudentBatchTest

/** Draws a student's tests on a [LineChart]: each test's score as a share of its marks. */
class ChartHelper(private val context: Context, private val chart: LineChart) {
    fun setData(tests: List<StudentBatchTest>?) {
        chart.setValues(tests.orEmpty().map { t -> ((t.score ?: 0.0) / (t.maxMarks?.takeIf { it > 0 } ?: 1.0)).toFloat().coerceIn(0f, 1f) })
    }

    fun clear() = chart.clear()
}
