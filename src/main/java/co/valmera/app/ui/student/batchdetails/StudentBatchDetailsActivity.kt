package co.valmera.app.ui.student.batchdetails

import android.os.Bundle
import android.widget.TextView
import co.valmera.app.ui.base.BaseHost

/** A student's batch, opened from "My batches" with its code (PARAM_BATCH_CODE): shows the code. */
class StudentBatchDetailsActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val code = intent.getStringExtra("PARAM_BATCH_CODE")
        title = code
        setContentView(TextView(this).apply { text = code })
    }
}
