package co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import co.thanos.kftpn.R
import co.valmera.app.ui.base.BaseHost

/** Adds faculty (PARAM_ADD_FACULTY) or students to a batch from the contacts, opened from the batch overview. */
class AddStudentFromContactsActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.add_from_contacts)
        setContentView(TextView(this).apply {
            text = intent.getStringExtra("PARAM_BATCH_CODE")
        })
    }
}
