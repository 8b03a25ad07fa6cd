package co.valmera.app.ui.student.batchdetails.homework

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** A student's homework and their submission (PARAM_BATCH_ID, PARAM_HOMEWORK_ID). No file describes its work: it shows its title and the extras it was started with. */
class StudentHomeworkDetailActivity : AppCompatActivity() {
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
