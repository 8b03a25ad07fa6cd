package co.valmera.app.ui.tutor.batchdetails.settings.coownerdetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import co.thanos.kftpn.R
import co.valmera.app.ui.base.BaseHost

/** A co-owner of a batch, to add (type 78) or to edit (79), opened from the batch overview. */
class CownerDetailsActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.add_new_faculty)
        setContentView(TextView(this).apply {
            text = (intent.getSerializableExtra("param_batch_details") as? co.valmera.app.data.model.batch.list.BatchList)?.name
        })
    }
}
