/*
 * Assigns an offline test to a batch. The fragment gathers the sections and maximum marks and
 * calls onTestSectionsSubmitted. That method builds the test from the intent's extras and passes
 * it to TestViewModel. A successful assign result shows a toast and closes the screen.
 */
package valvorix

import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.test.viewmodel.TestViewModel
import app.util.AppConstants
import app.util.DeeplinkNavigator
import co.thanos.kftpn.R
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.tests.TestSections
import co.valmera.app.ui.base.BaseHost
import app.base2.Status

/**
 * Assigns an offline test to a batch (router SCREEN_ASSIGN_TEST: PARAM_ONE the batch code, PARAM_TWO the test's
 * name): ValvoRixFragment takes the maximum marks and sections, TestViewModel assigns the test.
 */
class AssignTestActivity : BaseHost(), ValvoRixFragment.SectionSubmitListener {
    lateinit var viewModel: TestViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(DeeplinkNavigator.PARAM_TWO)
        viewModel = ViewModelProvider(this, vmFactory)[TestViewModel::class.java]
        // Only a SUCCESS result acts; any other status leaves the screen open and shows nothing
        // here.
        viewModel.observeAssignTest().observe(this) {
            if (it.status == Status.SUCCESS) {
                Toast.makeText(this, R.string.test_assigned, Toast.LENGTH_SHORT).show()
                finish()
            }
        }
        // After recreation the fragment manager restores the fragment itself. Adding it only when
        // there is no saved state keeps a second copy from stacking on the content view. commitNow
        // attaches it before onCreate returns.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(android.R.id.content, ValvoRixFragment.newInstance(), ValvoRixFragment.fragmentTag).commitNow()
    }

    /** ValvoRixFragment hands its messages up as onTabSelected(a string's id). */
    override fun onTabSelected(position: Int) = showToast(getString(position))

    override fun onTestSectionsSubmitted(sections: ArrayList<TestSections?>?, maxMarks: String, isMaxMarksEnabled: Boolean) {
        val test = TestBaseModel().apply {
            batchCode = intent.getStringExtra(DeeplinkNavigator.PARAM_ONE)
            testName = intent.getStringExtra(DeeplinkNavigator.PARAM_TWO)
            testType = AppConstants.TestType.Offline.value
        }
        // Null sections are dropped and a null list stays null. Marks that are not a whole number,
        // such as "" or "50.5", become -1, while "80" gives 80.
        viewModel.assignTest(test, sections?.filterNotNull()?.let { ArrayList(it) }, maxMarks.toIntOrNull() ?: -1)
    }
}
