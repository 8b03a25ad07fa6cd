package co.valmera.app.ui.tutor.batchdetails.homework.createupdate.create

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** Adds homework to a batch (PARAM_BATCH_ID, PARAM_BATCH_CODE, PARAM_BATCH_NAME, PARAM_TOTAL_STU). No file describes its work: it shows its title and the extras it was started with. */
class AddHomeworkActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Add homework"
        val extras = intent.extras
        setContentView(TextView(this).apply {
            setPadding(32, 32, 32, 32)
            text = extras?.keySet()?.sorted()?.joinToString("\n") { "$it: ${extras.get(it)}" }
        })
    }
}
