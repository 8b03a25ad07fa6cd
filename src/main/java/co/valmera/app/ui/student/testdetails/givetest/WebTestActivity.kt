package co.valmera.app.ui.student.testdetails.givetest

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** An online test of another provider (PARAM_TEST, PARAM_URL). No file describes its work: it shows its title and the extras it was started with. */
class WebTestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Test"
        val extras = intent.extras
        setContentView(TextView(this).apply {
            setPadding(32, 32, 32, 32)
            text = extras?.keySet()?.sorted()?.joinToString("\n") { "$it: ${extras.get(it)}" }
        })
    }
}
