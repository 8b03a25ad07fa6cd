package co.valmera.app.ui.tutor.attendance

import android.os.Bundle
import android.widget.TextView
import co.thanos.kftpn.R
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.ui.base.BaseHost

/** Attendance of a batch's class on a day, opened from the classes by day: shows the class and the day. */
class AttendanceActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.mark_attendance)
        val timing = intent.getSerializableExtra("PARAM_EVENT") as? Timing
        setContentView(TextView(this).apply {
            text = listOfNotNull(timing?.subjectName, intent.getStringExtra("PARAM_DATE")).joinToString("\n")
        })
    }
}
