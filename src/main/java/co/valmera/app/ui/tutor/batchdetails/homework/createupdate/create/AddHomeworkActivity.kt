/*
 * Hosts the form for creating or editing a batch's homework and sends what the form submits to the
 * server. onCreate stores batchId, and the fragment calls onHomeworkSubmit through
 * OnHomeworkSaveListener when the user saves.
 */
package co.valmera.app.ui.tutor.batchdetails.homework.createupdate.create

import android.os.Bundle
import app.homework.create.HomeworkCreateUpdateFragment
import co.valmera.app.data.model.homework.AssignmentDetail
import co.valmera.app.ui.base.BaseHost
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Adds homework to a batch (PARAM_BATCH_ID, PARAM_BATCH_CODE, PARAM_BATCH_NAME, PARAM_TOTAL_STU), or edits
 * the one in PARAM_HOMEWORK: hosts HomeworkCreateUpdateFragment and saves what it submits, then
 * finishes with RESULT_OK so the homework list reloads.
 */
class AddHomeworkActivity : BaseHost(), HomeworkCreateUpdateFragment.OnHomeworkSaveListener {
    /**
     * Read from PARAM_BATCH_ID, and 0 when that extra is absent. Only createHomework uses it.
     */
    private var batchId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        batchId = intent.getIntExtra("PARAM_BATCH_ID", 0)
        val homework = intent.getParcelableExtra<AssignmentDetail>("PARAM_HOMEWORK")
        title = intent.getStringExtra("PARAM_BATCH_NAME") ?: ""
        // First creation only, since a restored activity already holds the fragment under its TAG.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, HomeworkCreateUpdateFragment.newInstance(homework,
                intent.getStringExtra("PARAM_BATCH_CODE"), homework != null, intent.getIntExtra("PARAM_TOTAL_STU", 0), batchId),
                HomeworkCreateUpdateFragment.TAG).commit()
    }

    override fun onHomeworkSubmit(assignmentDetail: AssignmentDetail) {
        val token = dataManager.getAccessToken()
        val body = Gson().toJsonTree(assignmentDetail).asJsonObject
        // An id other than -1 marks an existing homework, which is edited by that id. A -1 creates
        // a new one in batchId. Both replies are mapped to Any so the two branches share one type.
        val call = if (assignmentDetail.id != -1) dataManager.editHomework(token, assignmentDetail.id, body).map { it as Any }
        else dataManager.createHomework(token, batchId, body).map { it as Any }
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            setResult(RESULT_OK)
            finish()
        }, {
            // The screen stays open on failure, so the user can submit again.
            onError(it.message)
        })
    }
}
