package co.valmera.app.ui.student.batchdetails.homework

import android.os.Bundle
import co.thanos.kftpn.R
import co.valmera.app.ui.base.BaseHost
import co.valmera.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailFragment

/**
 * A student's homework (PARAM_BATCH_ID, PARAM_HOMEWORK_ID), opened from the batch's homework list or
 * by the router's SCREEN_HOMEWORK_DETAILS (paramOne the homework id): hosts HomeworkDetailFragment.
 */
class StudentHomeworkDetailActivity : BaseHost() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.label_assignments)
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, HomeworkDetailFragment.newInstance(
                intent.getIntExtra("PARAM_HOMEWORK_ID", -1), intent.getIntExtra("PARAM_BATCH_ID", -1), null)).commit()
    }
}
