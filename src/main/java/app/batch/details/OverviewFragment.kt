package app.batch.details

import analytics.AnalyticsTracker
import android.view.View
import app.base2.PermissionFragment
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.list.BatchList.LiveCard
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.data.model.days.Day
import co.valmera.app.data.model.notices.history.NoticeHistoryItem
import co.valmera.app.data.model.peerchallenge.ScoreBoardCard
import co.valmera.app.ui.common.renleRel.AgoraRenleRelActivity
import co.thanos.kftpn.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.util.AppConstants
import app.util.DeeplinkNavigator
import databinding.BatchDetailBinding
import dialogs.ActionDialog
import events.BatchCodeEvent
import events.RefreshEvent
import io.reactivex.disposables.Disposable
import app.util.ViewUtils

class OverviewFragment : PermissionFragment() {

    interface BatchDetailsListener {
        fun showProgress(show: Boolean)
        fun hideProgress()
        fun onCountChanged(count: Int, showBulkAdd: Boolean)
        fun onScheduleLoaded(scheduleList: ArrayList<Day>, showBulkAdd: Boolean)
        fun onNoticeSelected(noticeHistoryItem: NoticeHistoryItem)
        fun canEdit(): Boolean
        fun onRetry()
        fun isArchived(): Boolean
        fun onArchiveStateChanged(isArchive: Boolean)
        fun onBack()
        fun onDetailsOpened()
        fun onActionClicked()
        fun onAttendanceChanged()
    }

    companion object {
        val TAG = OverviewFragment::class.java.simpleName
    }

    /**
     * Both are lateinit; reading either before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: BatchDetailBinding
    lateinit var viewModel: BatchDetailViewModel

    var batch: BatchList? = null
    var studentCount: Int = 0

    var coownerSettings: BatchCoownerSettings? = null
    var timings: ArrayList<Timing>? = null
    var listener: BatchDetailsListener? = null

    var noticeHistoryItem: NoticeHistoryItem? = null
    var userType: AppConstants.UserType? = null
    private var disposable : Disposable?=null
    var deeplinkHandled: Boolean = false
    /**
     * Its size decides whether a live-card click shows the options sheet or handles the card
     * directly.
     */
    var liveCards = arrayListOf<LiveCard>()


    fun onScoreBoardCtaClick(card: ScoreBoardCard, view: View) {
        // A card without a CTA deeplink does nothing.
        val deeplink = card.cta?.deeplink ?: return
        DeeplinkNavigator.navigate(requireContext(), deeplink, null)
    }

    fun onFooterClick(card: ScoreBoardCard, view: View) {
        if (card.footer?.deeplink != null) {
            // The !! follows a null check of the same property in the if above.
            DeeplinkNavigator.navigate(requireContext(), card.footer?.deeplink!!, null)
        }
    }

    fun onAttachYesClick(
        attachBottomSheet: BottomSheetDialog,
        view: View,
    ) {
        // The sheet is dismissed before continuing, so it is not left open behind whatever
        // checkOwnerAndProceed shows.
        attachBottomSheet.dismiss()
        checkOwnerAndProceed(true)
    }

    fun onGoLiveClick(
        card: LiveCard,
        isLive: Boolean,
        alertDialog: ActionDialog,
        view: View,
    ) {
        // Analytics is sent only when the network is available. The live-class check below runs
        // either way.
        if (viewModel.isNetworkAvailable()) {

            val eventParams = buildAnalyticsParams()

            AnalyticsTracker.sendEvent(
                "batch_details_zoom_go_live_click",
                eventParams,
                requireContext()
            )
        }

        // Go on only when the view model reports an active activity or the batch has at least one
        // student. Otherwise the user either gets the alert dialog or is told they can't proceed.
        if (viewModel.isActivityActive() || studentCount > 0) {
            // With more than one live card the user picks one through the options sheet, and the
            // passed card is ignored. With one card (or none) the passed card is handled directly.
            if (liveCards.size > 1) {
                showZoomOptions()
            } else {
                handleLiveCardClick(card, isLive)
            }

        } else {
            if (isStudentManagementAllowed()) {
                // Checking isShowing keeps a repeated tap from showing the same dialog twice.
                if (!alertDialog.isShowing) alertDialog.show()
            } else {
                showToast(getString(R.string.please_add_student_to_batch_frist))
            }
        }
    }

    fun onAttachNoClick(
        attachBottomSheet: BottomSheetDialog,
        view: View,
    ) {
        attachBottomSheet.dismiss()
        checkOwnerAndProceed(false)
    }

    /**
     * Same flow as onGoLiveClick, but no analytics event is sent. When student management is not
     * allowed, it reports the faculty access error through onStatusChanged instead of a toast.
     */
    fun onLiveCardClick(
        card: LiveCard,
        isLive: Boolean,
        alertDialog: ActionDialog,
        view: View,
    ) {
        if (viewModel.isActivityActive() || studentCount > 0) {
            if (liveCards.size > 1) {
                showZoomOptions()
            } else {
                handleLiveCardClick(card, isLive)
            }
        } else {
            if (isStudentManagementAllowed()) {
                if (!alertDialog.isShowing) alertDialog.show()
            } else {
                onStatusChanged(R.string.faculty_access_error)
            }
        }
    }

    fun onDismissClick(
        attachBottomSheet: BottomSheetDialog,
        view: View,
    ) {
        attachBottomSheet.dismiss()
    }

    fun onLiveCardMenuClick(card: LiveCard, view: View) {
        showLiveCardOptions(card)
    }

    /**
     * Skipped while progress is showing, so repeated requests don't start overlapping fetches. A
     * null userType takes the student path.
     */
    fun onRefreshRequested() {
        if (!isProgressShowing()) {
            when (userType) {
                AppConstants.UserType.TUTOR -> {
                    viewModel.fetchBatchDetails(batch?.batchCode)
                }

                else -> {
                    viewModel.fetchStudentBatchDetails(batch?.batchCode)
                }
            }
        }
    }

    fun onStartClassClick(view: View) {
        onAttendanceOrUnarchiveClick()
    }

    fun onCancelClassClick(view: View) {
        shareOnWhatsapp()
    }

    fun onScheduleClick(view: View) {
        onOpenDetailsClick()
    }

    fun onStartClassAltClick(view: View) {
        onAttendanceOrUnarchiveClick()
    }

    fun onEndClassClick(view: View) {
        onDownloadNoticeClick()
    }

    fun onEditIconClick(view: View) {
        val eventParams = buildAnalyticsParams()

        // The event is sent before delegating, so it is recorded even if the next step is
        // abandoned.
        AnalyticsTracker.sendEvent(
            "batch_details_edit_icon_click",
            eventParams,
            requireContext()
        )
        onArchiveBatchClick()

    }

    fun onEditTimingIconClick(view: View) {
        onEditTimingClick()
    }

    fun onEditTimingAltClick(view: View) {
        onEditTimingClick()
    }

    fun onViewAttendanceClick(view: View) {
        showAddFacultySheet()
    }

    fun onViewNoticesClick(view: View) {
        onAddStudentsClick()
    }

    fun onViewReportsClick(view: View) {
        onAddDetailsClick()
    }

    fun onJoinLiveClick(
        bottomSheetDialog: BottomSheetDialog,
        list: ParamList,
        liveCard: LiveCard,
        view: View,
    ) {
        bottomSheetDialog.dismiss()
        // The flag is set before the new activity starts, so it is already true when this screen
        // is left.
        deeplinkHandled = true
        // A role value of 1 opens a session using the param list's sessionId and the deeplink's
        // param list as text. Every other role opens by liveSessionId.
        if (viewModel.dataManager.userRole == 1) {
            startActivity(
                AgoraRenleRelActivity.createSessionIntent(
                    requireContext(),
                    list.sessionId,
                    liveCard.cta.deeplink?.paramList.toString(),
                    ViewUtils.resolveRole(viewModel.dataManager.userRole)
                )
            )
        } else {
            startActivity(
                AgoraRenleRelActivity.createLiveIntent(
                    requireContext(),
                    liveCard.liveSessionId.toString(),
                    liveCard.isAgora,
                    liveCard.creditsExhaustedMessage,
                    ViewUtils.resolveRole(viewModel.dataManager.userRole)
                )
            )
        }
    }

    fun onRemoveLiveClick(
        bottomSheetDialog: BottomSheetDialog,
        list: ParamList,
        liveCard: LiveCard,
        view: View
    ) {
        bottomSheetDialog.dismiss()
        ActionDialog(
            requireContext(),
            3,
            R.drawable.ic_delete_dialog,
            getString(R.string.remove_confirmation),
            getString(R.string.cancel_this_live_session_msg),
            getString(R.string.yes_remove),
            LiveCardActionListener(
                this,
                list,
                liveCard
            ),
            true,
            getString(R.string.cancel_caps), true
        ).show()
    }

    fun onStartBatchLiveClick(
        bottomSheetDialog: BottomSheetDialog,
        liveCard: LiveCard,
        view: View
    ) {
        bottomSheetDialog.dismiss()
        deeplinkHandled = true
        // If batch is null, batchId.toString() gives the text "null" and the name extra is null.
        startActivity((AgoraRenleRelActivity.createIntent(
            requireContext(),
            AppConstants.SourceType.BATCH.value.toString(),
            batch?.batchId.toString(),
            liveCard.isAgora,
            userRole = ViewUtils.resolveRole(viewModel.dataManager.userRole)
        )).putExtra("PARAM_BATCH_NAME", batch?.name))
    }

    fun onDismissSheetClick(bottomSheetDialog: BottomSheetDialog, view: View) {
        bottomSheetDialog.dismiss()
    }

    /**
     * The primary, secondary and tertiary actions all cancel the sheet and handle the card with
     * isLive = true.
     */
    fun onZoomCardPrimaryClick(
        zoomCardBottomSheetDialog: BottomSheetDialog,
        liveCard: LiveCard,
        view: View,
    ) {
        zoomCardBottomSheetDialog.cancel()
        handleLiveCardClick(liveCard, true)
    }

    fun onZoomCardSecondaryClick(
        zoomCardBottomSheetDialog: BottomSheetDialog,
        liveCard: LiveCard,
        view: View
    ) {
        zoomCardBottomSheetDialog.cancel()
        handleLiveCardClick(liveCard, true)
    }

    fun onZoomCardTertiaryClick(
        zoomCardBottomSheetDialog: BottomSheetDialog,
        liveCard: LiveCard,
        view: View
    ) {
        zoomCardBottomSheetDialog.cancel()
        handleLiveCardClick(liveCard, true)
    }

    /**
     * The two checks are independent ifs, and each matching event triggers a refresh.
     */
    private fun onBatchEventReceived(event: Any?) {

        if (event is BatchCodeEvent) {
            // The code is updated before refreshing so the fetch uses the new code. If batch is
            // null, the new code is dropped but the refresh still runs.
            batch?.batchCode = event.code
            refreshData()
        }
        if (event is RefreshEvent) {
            refreshData()
        }
    }

    fun onZoomCardCancelClick(
        zoomCardBottomSheetDialog: BottomSheetDialog,
        view: View
    ) {
        zoomCardBottomSheetDialog.cancel()
    }

    fun onAddCourseClick(view: View) {

        if (viewModel.isNetworkAvailable()) {

            // Tracking and the hand-off happen only when no course name is set yet, and only with
            // network available.
            if (batch?.courseName.isNullOrEmpty()) {

                val eventParams = buildAnalyticsParams()

                AnalyticsTracker.sendEvent(
                    "batch_details_add_course",
                    eventParams,
                    requireContext()
                )

                onArchiveBatchClick()
            }
        }
    }

    fun onAddSubjectClick(view: View) {
        if (viewModel.isNetworkAvailable()) {
            // The right-hand side is reached only when subjects is non-null and non-empty, so the
            // !! never throws and the comparison is false there.
            if (batch?.subjects.isNullOrEmpty() || batch?.subjects?.size!! <= 0) {

                val eventParams = buildAnalyticsParams()

                AnalyticsTracker.sendEvent(
                    "batch_details_add_subject",
                    eventParams,
                    requireContext()
                )
                onArchiveBatchClick()
            }
        }
    }

    fun onToggleOnClick(view: View) {
        listener?.showProgress(true)
    }

    fun onToggleOffClick(view: View) {
        listener?.showProgress(false)
    }

    fun onListenerActionClick(view: View) {
        listener?.onActionClicked()
    }

    /**
     * Both views are always made visible. When the activity is inactive and there is no network,
     * their texts keep whatever was set before.
     */
    private fun updateJoinButton() {

        binding.layoutLiveClass.tvLiveAction.visibility = View.VISIBLE
        binding.layoutLiveClass.tvLiveHint.visibility = View.VISIBLE

        if (viewModel.isActivityActive()) {
            binding.layoutLiveClass.tvLiveAction.setText(R.string.join_now_caps)
            binding.layoutLiveClass.tvLiveHint.setText(R.string.click_on_join_now)
        } else {
            if (viewModel.isNetworkAvailable()) {
                binding.layoutLiveClass.tvLiveAction.setText(R.string.go_live_caps)
                binding.layoutLiveClass.tvLiveHint.setText(R.string.click_on_go_live)
            }
        }
    }

}
