/*
 * Hosts tabs for picking batches and courses and one button whose role depends on whether Zoom
 * tokens are stored. Without them the button reads as setup and follows the deeplink passed in;
 * with them it reads as start and asks the current tab's fragment to submit its selection. View
 * model observers store returned Zoom tokens, enable the button only while the selection counter
 * is above zero, and on user data launch the meeting and then finish. The button's text doubles as
 * its mode flag, so every check compares against the setup string.
 */
package co.valmera.app.ui.tutor.zoom

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import adapters.StoreTabAdapter
import app.base2.ApiError
import app.base2.Status
import app.util.DeeplinkNavigator
import app.util.ZoomLauncher
import co.valmera.app.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.base.BaseHost
import databinding.ActivitySelectBatchesCoursesBinding
import extensions.hasText
import renlerel.RenleRelViewModel

class SelectBatchesCoursesActivity : BaseHost() {

    companion object {}

    lateinit var binding: ActivitySelectBatchesCoursesBinding
    lateinit var viewModel: RenleRelViewModel
    /**
     * Read from the intent in setupViewPager; left null, a tap in setup mode does nothing.
     */
    var deepLinkModel: DeeplinkModel? = null

    fun setupViewModel() {
        // Injection must run first because vmFactory comes from it.
        getActivityComponent().inject(this)
        viewModel = ViewModelProvider(this, vmFactory).get(RenleRelViewModel::class.java)
    }

    fun observeViewModel() {
        // Success stores the access token and, if present, the refresh token, then switches the
        // button to start mode.
        viewModel.getZoomDelegate().getZoomAuthToken().observe(this, {
            when (it.status) {
                Status.LOADING -> showProgress()
                Status.ERROR -> hideProgress()
                Status.SUCCESS -> {
                    hideProgress()
                    viewModel.dataManager.setZoomAccessToken(it.data?.accessToken)
                    it.data?.refreshToken?.let { it1 -> viewModel.dataManager.setZoomRefreshToken(it1) }
                    binding.btnZoom.text = getString(R.string.start_zoom_class)
                    // A null counter counts as zero, so the button stays disabled until something
                    // is selected.
                    binding.btnZoom.isEnabled = (viewModel.selectionCounter1.value ?: 0) > 0
                }
                else -> {}
            }
        })
        viewModel.getZoomDelegate().getZoomUserData().observe(this, {
            when (it.status) {
                Status.LOADING -> showProgress()
                Status.ERROR -> {
                    hideProgress()
                    // Prefers the server message carried by an ApiError, otherwise a generic one.
                    showToast((it.error as? ApiError)?.apiResource?.message ?: getString(R.string.some_error_occurred))
                    // Back to setup mode, so the next tap goes through the deeplink instead of
                    // submitting.
                    binding.btnZoom.text = getString(R.string.setup_zoom_class)
                }
                Status.SUCCESS -> {
                    hideProgress()
                    // Stored so the block passed to the launcher can read it back through
                    // getZoomSessionId and end that session.
                    it.data?.sessionId?.let { it1 -> viewModel.dataManager.setZoomSessionId(it1.toInt()) }
                    it.data?.zAccessToken?.let { it1 -> viewModel.dataManager.setZoomAccessToken(it1) }
                    it.data?.zRefreshToken?.let { it1 -> viewModel.dataManager.setZoomRefreshToken(it1) }
                    // The meeting data is tagged with the current user's name and id before
                    // launch.
                    it.data?.zoomUserName = viewModel.getUserModel().name
                    it.data?.zoomUserId = viewModel.getUserModel().id.toString()
                    ZoomLauncher.launchZoomMeeting(
                        this@SelectBatchesCoursesActivity, it.data
                    ) {
                        viewModel.endZoomSession(viewModel.dataManager.getZoomSessionId())
                    }
                    // The screen closes right after asking the launcher to start the meeting.
                    this.finish()
                }
                else -> {}
            }
        })
        viewModel.selectionCounter1.observe(this, {
            // Skipped in setup mode so the setup button stays enabled at a count of zero;
            // otherwise 0 disables it and 2 enables it.
            if (binding.btnZoom.text != getString(R.string.setup_zoom_class)) {
                binding.btnZoom.isEnabled = (it ?: 0) > 0
            }
        })
    }

    fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setTitle(R.string.start_zoom_class)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    fun initViews() {
        setupToolbar()
        setupViewPager()
        // Both tokens must have text for start mode, which begins disabled until the counter
        // rises.
        if (viewModel.dataManager.getZoomAccessToken().hasText() && viewModel.dataManager.getZoomRefreshToken().hasText()) {
            binding.btnZoom.text = getString(R.string.start_zoom_class)
            binding.btnZoom.isEnabled = false
        } else {
            binding.btnZoom.text = getString(R.string.setup_zoom_class)
            binding.btnZoom.isEnabled = true
        }
    }

    fun setupViewPager() {
        val viewPagerAdapter = StoreTabAdapter(supportFragmentManager).apply {
            intent?.also {
                // Each tab is added only when its intent extra has text.
                if (intent.getStringExtra("PARAM_BATCHES").hasText())
                    addFragment(
                        ZoomBatchFragment.newInstance("BATCHES"),
                        getString(R.string.label_batches)
                    )

                if (intent.getStringExtra("PARAM_COURSES").hasText())
                    addFragment(
                        ZoomCourseFragment.create("COURSES"),
                        getString(R.string.label_courses)
                    )

                // The tab strip is hidden unless both extras are present, so a single tab shows
                // without headers.
                if (!intent.getStringExtra("PARAM_BATCHES").hasText() || !intent.getStringExtra(
                        "PARAM_COURSES"
                    ).hasText()
                ) binding.tabLayout.visibility = View.GONE

                deepLinkModel = intent.getParcelableExtra("PARAM_DEEP_LINK")
            }
        }
        binding.viewPager.apply {
            adapter = viewPagerAdapter
            offscreenPageLimit = 0
        }
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        setButtonClickListener(viewPagerAdapter)
    }

    fun setButtonClickListener(viewPagerAdapter: StoreTabAdapter) {
        binding.btnZoom.setOnClickListener {
            if (binding.btnZoom.text == getString(R.string.setup_zoom_class)) {
                deepLinkModel?.also {
                    DeeplinkNavigator.DeeplinkRouter.navigate(
                        this,
                        it,
                        null
                    )
                }
            } else {
                // Only the fragment on the visible page submits; any other page type makes the tap
                // do nothing.
                when (val fragment = viewPagerAdapter.getItem(binding.viewPager.currentItem)) {
                    is ZoomCourseFragment -> {
                        fragment.submitSelection()
                    }
                    is ZoomBatchFragment -> {
                        fragment.submitSelection()
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for this request code is handled; the code in PARAM_CODE is passed to
        // searchBatches.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            data?.getStringExtra("PARAM_CODE")?.let {
                viewModel.searchBatches(it)
            } ?: showToast(getString(R.string.zoom_auth_error))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectBatchesCoursesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The view model is created before the observers and views, because both read it.
        setupViewModel()
        observeViewModel()
        initViews()
    }
}
