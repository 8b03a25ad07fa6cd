/*
 * The activity adds PracticeTestPaperFragment with a batch built from PARAM_ONE and PARAM_TWO, and
 * the fragment reports each edit through the PaperListener callbacks, which keep the latest count,
 * marks and attachments in fields. On save, attachments without a url are uploaded through
 * ImageUploadDialog, and the uploaded copies replace the local ones in both the list and the
 * fragment. Only when none failed does savePaper pass everything to updatePracticeTest. A
 * successful result from observeTestUrl shows a toast and closes the activity.
 */
package co.valmera.app.ui.tutor.testdetails.testupdate

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.base2.Status
import app.notice.attachment.PracticeTestPaperFragment
import app.test.viewmodel.TestViewModel
import app.util.AppConstants
import app.util.DeeplinkNavigator
import co.thanos.kftpn.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.ui.base.BaseHost
import upload.ImageUploadDialog

/**
 * A practice test's question paper for a batch (router SCREEN_PRACTICE_TEST: PARAM_ONE the batch code, PARAM_TWO
 * its id): PracticeTestPaperFragment collects it, and the save uploads its files and creates the practice test through TestViewModel.
 */
class UpdateTestActivity : BaseHost(), PracticeTestPaperFragment.PaperListener {
    lateinit var viewModel: TestViewModel
    var attachments: ArrayList<Attachment> = ArrayList()
    var questionCount = 0
    var correctMarks: Double? = null
    var incorrectMarks: Double? = null
    var totalMarks: Double? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, vmFactory)[TestViewModel::class.java]
        viewModel.observeTestUrl().observe(this) {
            if (it.status == Status.SUCCESS) {
                Toast.makeText(this, R.string.practice_paper_saved, Toast.LENGTH_SHORT).show()
                finish()
            }
        }
        val batch = BatchBaseModel().apply {
            batchCode = intent.getStringExtra(DeeplinkNavigator.PARAM_ONE)
            // A missing or non-numeric PARAM_TWO leaves batchId null.
            batchId = intent.getStringExtra(DeeplinkNavigator.PARAM_TWO)?.toIntOrNull()
        }
        if (savedInstanceState == null)
            // commitNow attaches the fragment at once, so findFragmentById finds it straight
            // after; on recreation the restored fragment is kept.
            supportFragmentManager.beginTransaction().add(android.R.id.content, PracticeTestPaperFragment.newInstanceWithBatch(batch)).commitNow()
    }

    /** The file pickers answer this activity: their results go on to the paper. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only these two request codes reach the fragment in android.R.id.content; any other stops
        // here.
        if (requestCode == 233 || requestCode == 234)
            supportFragmentManager.findFragmentById(android.R.id.content)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onQuestionCountChanged(count: Int) { questionCount = count }

    override fun onCorrectMarksChanged(marks: Double) { correctMarks = marks }

    override fun onIncorrectMarksChanged(marks: Double) { incorrectMarks = marks }

    /**
     * Kept as a copy, so the list replaced after uploads is this activity's own.
     */
    override fun onAttachmentsChanged(attachments: ArrayList<Attachment>) { this.attachments = ArrayList(attachments) }

    override fun onTotalMarksChanged(marks: Double) { totalMarks = marks }

    /** The picked files are uploaded first (those without a url yet); the paper is saved with their urls. */
    override fun onPaperSaved() {
        // Attachments with a blank url still need uploading; if there are none the paper is saved
        // at once.
        val paths = ArrayList(attachments.filter { it.url.isBlank() }.map { it.localPath })
        if (paths.isEmpty()) return savePaper()
        ImageUploadDialog(this, paths, viewModel.getDataManager(), object : ImageUploadDialog.UploadListener {
            // Cancelling leaves the attachments as they were and saves nothing.
            override fun onCancel() {}

            override fun onComplete(result: ArrayList<Attachment>) {
                val paper = supportFragmentManager.findFragmentById(android.R.id.content) as PracticeTestPaperFragment
                // An isUploaded of 1 counts as done: every entry with the same localPath is
                // swapped for the uploaded copy, here and in the fragment.
                for (uploaded in result.filter { it.isUploaded == 1 }) {
                    attachments.replaceAll { if (it.localPath == uploaded.localPath) uploaded else it }
                    paper.updateAttachment(uploaded)
                }
                // Any isUploaded of 2 stops the save with a toast, though the files already
                // replaced stay replaced.
                if (result.any { it.isUploaded == 2 }) Toast.makeText(this@UpdateTestActivity, R.string.selected_files_failed_to_upload, Toast.LENGTH_SHORT).show()
                else savePaper()
            }
        }).show()
    }

    private fun savePaper() {
        val test = TestBaseModel().apply {
            batchId = intent.getStringExtra(DeeplinkNavigator.PARAM_TWO)?.toIntOrNull()
            batchCode = intent.getStringExtra(DeeplinkNavigator.PARAM_ONE)
            testType = AppConstants.TestType.Practice.value
            isAllSelected = true
        }
        // Marks stay null if the fragment never reported them.
        viewModel.updatePracticeTest(attachments, test, correctMarks, incorrectMarks, totalMarks, questionCount)
    }

    companion object {
        const val PARAM_ATTACHMENTS = "PARAM_ATTACHMENTS"
    }
}
