package co.valmera.app.ui.tutor.batchdetails.homework.detail

import android.os.Bundle
import co.thanos.kftpn.R
import co.valmera.app.ui.base.BaseHost

/** A homework of the batch (PARAM_BATCH_CODE, PARAM_HOMEWORK_ID, PARAM_BATCH_ID) as its tutor opens it: hosts HomeworkDetailFragment. */
class HomeworkDetailActivity : BaseHost() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.label_assignments)
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, HomeworkDetailFragment.newInstance(
                intent.getIntExtra("PARAM_HOMEWORK_ID", -1), intent.getIntExtra("PARAM_BATCH_ID", -1),
                intent.getStringExtra("PARAM_BATCH_CODE"))).commit()
    }
}
