package co.valmera.app.ui.tutor.home.timetable.create

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** Adds (PARAM_IS_UPDATING false) or edits a timetable event (PARAM_EVENT_ID, NAME, DATE, TIME, BATCH_NAME). No file describes its work: it shows its title and the extras it was started with. */
class CreateEventActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Event"
        val extras = intent.extras
        setContentView(TextView(this).apply {
            setPadding(32, 32, 32, 32)
            text = extras?.keySet()?.sorted()?.joinToString("\n") { "$it: ${extras.get(it)}" }
        })
    }
}
