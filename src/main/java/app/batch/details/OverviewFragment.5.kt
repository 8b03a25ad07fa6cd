package app.batch.details

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base2.PermissionFragment
import app.databinding.BatchDetailBinding
import app.decoration.DividerItemDecorationWithoutLastItem
import extensions.isTrue
import extensions.toVisibility
import app.util.AppConstants
import app.util.DeeplinkNavigator
import app.util.ZoomLauncher
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.days.Day
import co.valmera.app.data.model.notices.history.NoticeHistoryItem
import co.valmera.app.data.model.zoomAuth.ZoomData
import co.valmera.app.ui.common.aboutus.CommonWebViewActivity
import co.valmera.app.ui.tutor.batchdetails.overview.ZoomWebinarActivity
import co.thanos.kftpn.R
import ct.*
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import oz.c1_2

/**
 * Overview tab of a batch. It reads the batch and user type from its arguments and wires the
 * action buttons. Live-card deeplinks are handled locally or passed to DeeplinkNavigator.
 */
class OverviewFragment : PermissionFragment() {

    private lateinit var binding: BatchDetailBinding

    private lateinit var viewModel: BatchDetailViewModel

    private var batch: BatchList? = null

    private var userType: AppConstants.UserType? = null

    private var disposable: Disposable? = null

    private var studentCount = 0

    private var coownerSettings: BatchCoownerSettings? = null

    private var timings: ArrayList<Timing>? = null

    private var listener: BatchDetailsListener? = null

    private var deeplinkHandled = false

    private fun updateArchiveState() {
        // Archived buttons are only dimmed to half alpha. Their click listeners stay attached.
        if (listener?.isArchived() == true) {
            binding.layoutUnarchiveMsg.visibility = View.VISIBLE
            binding.btnAddStudents.setText(R.string.unarchive_batch)
            binding.btnEdit.alpha = 0.5f
            binding.btnAddTimings.alpha = 0.5f
            binding.btnViewAttendance.alpha = 0.5f
            binding.btnViewNotices.alpha = 0.5f
        } else {
            binding.layoutUnarchiveMsg.visibility = View.GONE
            binding.btnEdit.alpha = 1f
            binding.btnAddTimings.alpha = 1f
            binding.btnViewAttendance.alpha = 1f
            binding.btnViewNotices.alpha = 1f
            // The same button shows unarchive when archived, mark attendance when the batch has
            // students, and add students when it has none.
            if (studentCount > 0) {
                binding.btnAddStudents.setText(R.string.mark_attendance)
            } else {
                binding.btnAddStudents.setText(R.string.add_students)
            }
        }
    }

    override fun setupViews(view: View) {
        // Active or premium accounts never see the edit and add-timing buttons.
        if (viewModel.isActivityActive() || viewModel.isPremium()) {
            binding.btnEdit.visibility = View.GONE
            binding.btnAddTimings.visibility = View.GONE
        }

        with(binding.rvTimings) {
            layoutManager = LinearLayoutManager(
                this@OverviewFragment.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            // The 16dp dimension is truncated to whole pixels. No divider is drawn after the last
            // item.
            addItemDecoration(
                DividerItemDecorationWithoutLastItem(
                    requireContext().resources.getDimension(R.dimen.ayp_16dp).toInt(),
                    0
                )
            )
        }

        // These arguments must be read before showBatchInfo and showBatch(batch) below, which use
        // them.
        batch = requireArguments().getParcelable<BatchList>("param_batch_details")
        userType = requireArguments().getSerializable("param_user_type") as AppConstants.UserType?

        if (userType == AppConstants.UserType.TUTOR) {
            // Tutors get co-owner settings. Every other user type, including a null one, gets
            // timings and has content views hidden.
            coownerSettings = requireArguments().getParcelable("param_coowner_settings")
        } else {
            timings = requireArguments().getParcelableArrayList<Timing>("param_timings")
            hideContentViews()
        }
        showBatchInfo()

        binding.swipeRefreshLayout.setOnRefreshListener { loadBatchByRole() }
        listener?.hideProgress()
        updateShareIcon()

        showBatch(batch)
        subscribeToEvents()

        binding.fabStartClass.setOnClickListener {
            onStartClassClick(it)
        }
        binding.btnAddStudents.setOnClickListener {
            onStartClassAltClick(it)
        }
        binding.endCard.tvEndClass.setOnClickListener {
            onEndClassClick(it)
        }
        binding.btnEdit.setOnClickListener {
            onEditIconClick(it)
        }
        binding.btnAddTimings.setOnClickListener {
            onEditTimingClick(it)
        }
        binding.btnEditTimings.setOnClickListener {
            onEditTimingAltClick(it)
        }
        binding.btnViewAttendance.setOnClickListener {
            onViewAttendanceClick(it)
        }
        binding.btnViewNotices.setOnClickListener {
            onViewNoticesClick(it)
        }
        binding.btnViewDetailedReport.setOnClickListener {
            onViewReportsClick(it)
        }
        binding.btnShare.setOnClickListener {
            onCancelClassClick(it)
        }
        binding.fabSchedule.setOnClickListener {
            onScheduleClick(it)
        }
        observeViewModel()

        if (viewModel.isPermissionGranted()){
            binding.btnAddTimings.text = getString(R.string.edit_class_timings)
            binding.tvStartOfflineClassConfirmation.text = getString(R.string.offline_class)
        } else {
            binding.btnAddTimings.text = getString(R.string.edit_batch_timings)
            binding.tvStartOfflineClassConfirmation.text = getString(R.string.batch_timings)
        }

        // The query container is visible only when the permission is granted.
        binding.queryContainer.visibility = viewModel.isPermissionGranted().toVisibility()
    }

    private fun updateShareIcon() {
        if (viewModel.organization?.isGenericShare.isTrue()) {
            binding.btnShare.setImageResource(R.drawable.ic_share_with_bg)
        } else {
            binding.btnShare.setImageResource(R.drawable.ic_whatsapp_share)
        }
    }

    private fun subscribeToEvents() {
        val application: ValmeraApplication = requireActivity().applicationContext as ValmeraApplication
        // Kept in disposable so the subscription can be disposed. Every event posted on the
        // application bus reaches onBatchEventReceived.
        disposable = application.getEventBus().toObservable().subscribe {
            onBatchEventReceived(it)
        }
    }

    /**
     * For tutors, setupViews overwrites this from the arguments, so a value set before then is
     * replaced.
     */
    fun setCoownerSettings(coownerSettings: BatchCoownerSettings?) {
        this.coownerSettings = coownerSettings
    }

    /**
     * Only acts when the card carries a deeplink. With handleLocally, recognised screens are
     * dispatched here and unrecognised ones do nothing. Otherwise the whole deeplink goes to
     * DeeplinkNavigator.
     */
    private fun handleLiveCardClick(liveCard: BatchList.LiveCard, handleLocally: Boolean) {
        if (liveCard.cta?.deeplink != null) {
            // Set whenever the card has a deeplink, before dispatch, so it is true even if no
            // screen case below matches.
            deeplinkHandled = true
            if (handleLocally) {
                liveCard.cta?.deeplink?.apply deeplink@{
                    this.screen?.apply {
                        when (this) {
                            "ZOOM_WEBINAR_LIVE_END" -> {
                                // A missing or non-numeric paramTwo becomes -1 rather than
                                // failing.
                                viewModel.onLiveSessionUpdated(
                                    this@deeplink.paramTwo?.toIntOrNull() ?: -1,
                                    ZoomLauncher.LiveClassType.ZOOM_WEBINAR.stackType
                                )
                            }

                            "ZOOM_V2_LIVE_END" -> {
                                viewModel.onLiveSessionUpdated(liveCard.sessionId)
                            }

                            "ZOOM_WEBINAR_LIVE_START" -> {
                                Intent(requireContext(), ZoomWebinarActivity::class.java).apply {
                                    putExtra("PARAM_ZOOM_URL", this@deeplink.paramOne)
                                }.run {
                                    startActivity(this)
                                }
                            }

                            "ZOOM_V2_LIVE_SETUP" -> {
                                // The result comes back through onActivityResult with request code
                                // 10001.
                                startActivityForResult(
                                    CommonWebViewActivity.launchIntent(
                                        activity,
                                        this@deeplink.paramTwo
                                    ), 10001
                                )
                            }

                            "ZOOM_V2_LIVE_START" -> {
                                // payload carrying the batch id of the class to start
                                viewModel.sendEntityUpdate(
                                    h_2().apply {
                                        // A null batch passes a null batch id.
                                        s(batch?.batchId)
                                    },
                                    3
                                )
                            }

                            "ZOOM_V2_LIVE_JOIN" -> {
                                ZoomData().apply {
                                    zoomUserName = viewModel.currentUser.name
                                    password = liveCard.password
                                    meetingId = liveCard.meetingId
                                }.run {
                                    ZoomLauncher.launchMeeting(context, this) {
                                        // Launched in lifecycleScope, so the token reload is
                                        // cancelled once the fragment's lifecycle is destroyed.
                                        lifecycleScope.launch(c1_2.c()) {
                                            viewModel.handleLoadZoomToken()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                DeeplinkNavigator.openDeeplink(
                    requireContext(),
                    liveCard.cta?.deeplink!!,
                    null
                )
            }
        }
    }

    /**
     * Tutors fetch tutor batch details and everyone else fetches student details. Both use the
     * batch code, which may be null.
     */
    fun refreshData() {
        // The spinner is shown even when the fetch is skipped because progress is already showing.
        this.binding.swipeRefreshLayout.isRefreshing = true
        if (!isProgressShowing()) {
            if (userType == AppConstants.UserType.TUTOR) {
                viewModel.fetchBatchDetails(batch?.batchCode)
            } else {
                viewModel.fetchStudentBatchDetails(batch?.batchCode)
            }
        }
    }

    private fun setupTimings(timings: ArrayList<Timing>?) {
        // A null list and an empty list take the same branch.
        if (timings != null && timings.size > 0) {
            binding.cardTimingList.visibility = View.VISIBLE
            binding.tvNoTimingContainer.visibility = View.GONE
            binding.rvTimings.adapter = BatchTimingAdapter(requireContext(), timings, 0, false)
            listener?.onScheduleLoaded(viewModel.mapTimingsToDays(timings), false)
            // When offline, the detailed-report button replaces edit-timings. When online, it is
            // the other way round.
            if (!viewModel.isNetworkAvailable()) {
                binding.btnViewDetailedReport.visibility = View.VISIBLE
                binding.btnEditTimings.visibility = View.GONE
            } else {
                binding.btnViewDetailedReport.visibility = View.GONE
                binding.btnEditTimings.visibility = View.VISIBLE
            }

        } else {
            binding.btnEditTimings.visibility = View.GONE
            // The no-timing message is shown only for active or premium accounts. Otherwise the
            // card's visibility is left as it was.
            if (viewModel.isActivityActive() || viewModel.isPremium()) {
                binding.cardTimingList.visibility = View.GONE
                binding.tvNoTimingContainer.visibility = View.VISIBLE
            }
            binding.btnViewDetailedReport.visibility = View.GONE
            // An empty adapter replaces any earlier one, so stale timings disappear.
            binding.rvTimings.adapter = BatchTimingAdapter(
                requireContext(),
                ArrayList<Timing>(),
                0,
                false
            )
        }
    }

    /**
     * Host callbacks. The fragment calls isArchived, hideProgress and onScheduleLoaded from the
     * code here.
     */
    interface BatchDetailsListener {
        fun onDetailsOpened()
        fun hideProgress()
        fun onCountChanged(studentCount: Int, isEditAllowed: Boolean)
        fun onScheduleLoaded(schedule: ArrayList<Day>, isEdit: Boolean)
        fun onNoticeSelected(notice: NoticeHistoryItem)
        fun canEdit(): Boolean
        fun onRetry()
        fun onBack()
        fun onArchiveStateChanged(isArchive: Boolean)
        fun isArchived(): Boolean
        fun onActionClicked()
        fun showProgress(showContent: Boolean)
        fun onAttendanceChanged()
    }

}
