package app.freetest

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import app.base2.Status
import app.inject.services.TestEditViewModel
import app.util.DeeplinkNavigator
import co.thanos.kftpn.R
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.valmera.app.ui.base.BaseHost

/**
 * A shared test's settings (router SCREEN_EDIT_SHARED_TEST: PARAM_ONE the test's id, PARAM_TWO "folder" for a
 * folder): the attempts sheet and the schedule sheet fill TestEditViewModel, Save sends the edit, and the saved
 * dialog closes the screen.
 */
class EditSharedTestActivity : BaseHost(), FreeTestCallback, TestSaveDialog.Callback {
    lateinit var viewModel: TestEditViewModel
    lateinit var attempts: Button
    lateinit var schedule: Button
    lateinit var save: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(DeeplinkNavigator.PARAM_ONE)
        viewModel = ViewModelProvider(this, vmFactory)[TestEditViewModel::class.java]
        viewModel.getEditResult().observe(this) {
            if (it.status == Status.SUCCESS) TestSaveDialog(this, true).show(supportFragmentManager, "TestSaveDialog")
        }
        attempts = Button(this).apply {
            setText(R.string.number_of_attempts)
            setOnClickListener { FreeTestBottomSheet(this@EditSharedTestActivity, viewModel.getAttemptsText()).show(supportFragmentManager, "FreeTestBottomSheet") }
        }
        schedule = Button(this).apply {
            setText(R.string.start_date_and_time)
            setOnClickListener { ScheduleBottomSheet(this@EditSharedTestActivity, null, null).show(supportFragmentManager, "ScheduleBottomSheet") }
        }
        save = Button(this).apply {
            setText(R.string.save)
            setOnClickListener {
                viewModel.editFolder(TestFolderListItem().apply {
                    id = intent.getStringExtra(DeeplinkNavigator.PARAM_ONE).orEmpty()
                    type = intent.getStringExtra(DeeplinkNavigator.PARAM_TWO) ?: "test"
                })
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(attempts)
            addView(schedule)
            addView(save)
        })
    }

    override fun onAttemptsSaved(attempts: String) {
        viewModel.setAttemptsText(attempts)
        this.attempts.text = "${getString(R.string.number_of_attempts)}: $attempts"
    }

    /** The schedule sheet hands the start here (FreeTestCallback's names are the other way round). */
    override fun onTestStopped(url: String, time: Long) {
        viewModel.setEpochStartTime(time)
        schedule.text = url
    }

    /** The schedule sheet hands the end here. */
    override fun onTestStarted(url: String, time: Long) {
        viewModel.setEpochEndTime(time)
    }

    override fun onResult() = finish()
}
