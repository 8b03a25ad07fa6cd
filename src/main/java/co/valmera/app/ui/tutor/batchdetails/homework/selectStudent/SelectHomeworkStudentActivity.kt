package co.valmera.app.ui.tutor.batchdetails.homework.selectStudent

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import co.thanos.kftpn.R
import co.valmera.app.ui.base.BaseHost

/**
 * The students a homework is for (EXTRA_BATCH_CODE, EXTRA_IS_ALL_SELECTED, EXTRA_SELECTED_ITEMS,
 * EXTRA_UNSELECTED_ITEMS, EXTRA_TOTAL_STUDENTS_COUNT). No file describes its list: it shows the
 * selection it was given and hands it back unchanged (RESULT_OK) when done.
 */
class SelectHomeworkStudentActivity : BaseHost() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.homework_select_students)
        val all = intent.getBooleanExtra("EXTRA_IS_ALL_SELECTED", true)
        val total = intent.getIntExtra("EXTRA_TOTAL_STUDENTS_COUNT", 0)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
            addView(TextView(context).apply {
                text = if (all) "${getString(R.string.all_students)} ($total)"
                else "${intent.getIntegerArrayListExtra("EXTRA_SELECTED_ITEMS")?.size ?: 0} ${getString(R.string.text_students)}"
            })
            addView(Button(context).apply {
                setText(android.R.string.ok)
                setOnClickListener {
                    setResult(RESULT_OK, intent)
                    finish()
                }
            })
        })
    }
}
