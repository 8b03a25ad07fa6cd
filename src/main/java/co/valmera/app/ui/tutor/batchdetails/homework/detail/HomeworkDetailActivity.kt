package co.valmera.app.ui.tutor.batchdetails.homework.detail

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** A homework of the batch and its students' submissions (PARAM_BATCH_CODE, PARAM_HOMEWORK_ID, PARAM_BATCH_ID). No file describes its work: it shows its title and the extras it was started with. */
class HomeworkDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Homework"
        val extras = intent.extras
        setContentView(TextView(this).apply {
            setPadding(32, 32, 32, 32)
            text = extras?.keySet()?.sorted()?.joinToString("\n") { "$it: ${extras.get(it)}" }
        })
    }
}
