/*
 * Renders the overview tab of one batch and turns taps on it into host callbacks, dialogs, bottom
 * sheets and screen launches. The hosting context must implement BatchDetailsListener, which
 * onAttach enforces; onCreateView inflates the binding, injects dependencies and builds
 * BatchDetailViewModel, and setupViews then reads the batch, user type and co-owner settings or
 * timings from the arguments, wires the click listeners, subscribes to the application event bus
 * and starts observing the view model. Each successful fetch comes back through a LiveData
 * observer into showBatch, which rebinds batch info, timings, live and Zoom cards, students,
 * faculties and announcements from the same BatchList. The fields batch, studentCount,
 * coownerSettings and liveCards hold the state the click handlers read, and deeplinkHandled marks
 * a launched screen so onResume fetches again.
 */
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
import android.annotation.SuppressLint
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.renleRel.CreditsExhaustedMessage
import app.util.AppLogger
import app.util.DateFormatter
import app.util.load
import app.util.loadImage3
import app.util.loadImageRes3
import app.util.setTextColorOrDefault
import app.util.tintDrawable
import app.databinding.LayoutZoomLiveBinding
import app.live.LiveCardHelper
import app.credits.CreditsWarningHelper
import java.util.ArrayList
import java.util.HashMap
import app.base2.Status
import extensions.isTrue
import app.util.DeeplinkRouter
import app.util.ZoomLauncher
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import android.Manifest
import android.content.Intent
import co.valmera.app.data.model.batch.settings.BatchOwner
import co.valmera.app.ui.tutor.batchdetails.settings.coownerdetails.CownerDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts.AddStudentFromContactsActivity
import app.util.CommonUtils
import com.google.gson.Gson
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.decoration.DividerItemDecorationWithoutLastItem
import extensions.toVisibility
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.zoomAuth.ZoomData
import co.valmera.app.ui.common.aboutus.CommonWebViewActivity
import co.valmera.app.ui.tutor.batchdetails.overview.ZoomWebinarActivity
import com.google.gson.JsonArray
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.data.model.notices.history.NoticeHistory
import android.os.Handler
import java.util.Calendar
import co.valmera.app.data.model.peerchallenge.ScoreBoardSummary

/**
 * Extends PermissionFragment and overrides its showProgress, onRefresh2, onPermissionResult,
 * isProgressShowing and setupViews hooks, so part of the lifecycle and refresh flow is driven from
 * the base class rather than from this file.
 */
class OverviewFragment : PermissionFragment() {

    /**
     * Contract with the hosting context. onAttach casts the context to this type and throws if it
     * does not implement it, and onDestroy sets the reference back to null, so every call in this
     * fragment goes through the nullable listener and is skipped once the fragment is destroyed.
     */
    interface BatchDetailsListener {
        fun showProgress(show: Boolean)
        fun hideProgress()
        /**
         * Called from onArchiveBatchClick and from the missing-info dialog in onEditTimingClick,
         * each time with a fixed number as the first argument and false as the second; the host
         * decides what the number selects.
         */
        fun onCountChanged(count: Int, showBulkAdd: Boolean)
        fun onScheduleLoaded(scheduleList: ArrayList<Day>, showBulkAdd: Boolean)
        fun onNoticeSelected(noticeHistoryItem: NoticeHistoryItem)
        /**
         * Most edit actions in this fragment return early or show nothing when this returns false,
         * for example showAddFacultySheet, onAddStudentsClick and onDownloadNoticeClick.
         */
        fun canEdit(): Boolean
        /**
         * Used as the confirm action of the no-students dialogs built in bindLiveCard and
         * bindZoomLiveCard, and by the add-students and attendance flows when the batch has no
         * students yet.
         */
        fun onRetry()
        /**
         * The archive state used by the click handlers and updateArchiveState comes from the host
         * through this call, not from the batch field; showBatch reports batch.isArchive to the
         * host first via onArchiveStateChanged.
         */
        fun isArchived(): Boolean
        fun onArchiveStateChanged(isArchived: Boolean)
        fun onBack()
        fun onDetailsOpened()
        fun onActionClicked()
        fun onAttendanceChanged()
    }

    companion object {
        val TAG = OverviewFragment::class.java.simpleName
        private const val PARAM_BATCH_NAME = "PARAM_BATCH_NAME"

        /**
         * Packs the batch, the co-owner settings and the TUTOR user type into the arguments under
         * the keys setupViews reads back. No timings key is stored, so timings stays null for a
         * tutor and the timing list is filled from the batch in showBatch instead.
         */
        fun newTutorInstance(
            batchDetailModel: BatchList?,
            batchCoownerSettings: BatchCoownerSettings?
        ): OverviewFragment {
            // The fragment is created with the no-arg constructor and all inputs travel in the
            // arguments Bundle, so they are restored by the system when the fragment is recreated.
            val fragment = OverviewFragment()
            val args = Bundle()
            args.putSerializable("param_batch_details", batchDetailModel)
            args.putParcelable("param_coowner_settings", batchCoownerSettings)
            args.putSerializable("param_user_type", AppConstants.UserType.TUTOR)
            fragment.setArguments(args)
            return fragment
        }

        /**
         * Student variant: stores the timings list instead of co-owner settings, so permission
         * checks that read coownerSettings see null for students, and setupViews hides the content
         * containers for this user type.
         */
        fun newStudentInstance(
            batchDetailModel: BatchList?,
            timingsList: ArrayList<Timing?>?
        ): OverviewFragment {
            val fragment = OverviewFragment()
            val args = Bundle()
            args.putSerializable("param_batch_details", batchDetailModel)
            args.putSerializable("param_timings", timingsList)
            args.putSerializable("param_user_type", AppConstants.UserType.STUDENT)
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * Assigned in onCreateView; reading it before then, or from callbacks that run before the view
     * is created, throws an UninitializedPropertyAccessException.
     */
    lateinit var binding: BatchDetailBinding
    /**
     * Created in onCreateView from vmFactory, which setupView injects just before; setupViews,
     * observeViewModel and every click handler depend on it being set.
     */
    lateinit var viewModel: BatchDetailViewModel

    /**
     * Starts as the batch from the arguments and is replaced by every showBatch call through
     * setBatch; a BatchCodeEvent rewrites only its batchCode before a refresh.
     */
    private var batch: BatchList? = null
    /**
     * Copied from batch.currentStudentsCount in showBatch; a zero value routes live-card and
     * attendance taps to the no-students dialog or add-students flow and sets the btnAddStudents
     * label in updateArchiveState.
     */
    var studentCount: Int = 0

    /**
     * Read by isAttendanceAllowed, isStudentManagementAllowed and the edit-permission checks; only
     * set from tutor arguments or through setCoownerSettings, so null means no co-owner
     * permissions apply.
     */
    private var coownerSettings: BatchCoownerSettings? = null
    /**
     * Filled only for student instances from the arguments; showBatchInfo passes it to
     * setupTimings for students, while showBatch later binds batch.timings for both user types.
     */
    var timings: ArrayList<Timing>? = null
    var listener: BatchDetailsListener? = null

    /**
     * Holds the first announcement built by showAnnouncement; onDownloadNoticeClick returns
     * without doing anything while it is null.
     */
    var noticeHistoryItem: NoticeHistoryItem? = null
    var userType: AppConstants.UserType? = null
    /**
     * Event bus subscription created in subscribeToEvents and disposed in onDestroy.
     */
    private var disposable : Disposable?=null
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment; bindLiveCard posts delayed updateJoinButton calls on it and onDestroy removes
     * all of them.
     */
    private val joinButtonHandler = Handler()
    /**
     * Set to true just before launching another screen for a live session or deeplink; onResume
     * reloads the batch when it sees true and then clears it, so one return triggers one refresh.
     */
    var deeplinkHandled: Boolean = false
    /**
     * Set to true only when the credits-exhausted prompt is confirmed in
     * showCreditsExhaustedPrompt.
     */
    var isLiveStarted: Boolean = false
    /**
     * Rebuilt by showBatch from the webinar card and the V2 Zoom card, in that order, so it holds
     * zero to two entries after a load; more than one entry makes Zoom card taps open
     * showZoomOptions instead of acting on the tapped card.
     */
    var liveCards = arrayListOf<LiveCard>()


    /**
     * Does nothing when the card has no CTA or the CTA has no deeplink; otherwise navigates
     * without extra data.
     */
    fun onScoreBoardCtaClick(card: ScoreBoardCard, view: View) {
        val deeplink = card.cta?.deeplink ?: return
        DeeplinkNavigator.navigate(requireContext(), deeplink, null)
    }

    /**
     * The footer only becomes clickable when setScoreBoardSummary finds a footer, and this call
     * still checks the deeplink so a footer without one is ignored.
     */
    fun onFooterClick(card: ScoreBoardCard, view: View) {
        if (card.footer?.deeplink != null) {
            DeeplinkNavigator.navigate(requireContext(), card.footer?.deeplink!!, null)
        }
    }

    /**
     * First option of the add-faculty sheet; passes true to checkOwnerAndProceed, which for the
     * batch owner opens the co-owner details screen in add mode.
     */
    fun onAttachYesClick(
        attachBottomSheet: BottomSheetDialog,
        view: View,
    ) {
        attachBottomSheet.dismiss()
        checkOwnerAndProceed(true)
    }

    /**
     * Tap on the CTA of a Zoom card. The analytics event is only sent when isNetworkAvailable
     * returns true, but the rest runs in both cases. isLive is the isZoomCardV2 flag captured by
     * bindZoomLiveCard, so a card bound into llZoomLive goes through DeeplinkNavigator while a
     * card bound into llZoomLiveV2 runs the local screen switch in handleLiveCardClick.
     */
    fun onGoLiveClick(
        card: LiveCard,
        isLive: Boolean,
        alertDialog: ActionDialog,
        view: View,
    ) {
        if (viewModel.isNetworkAvailable()) {

            val eventParams = buildAnalyticsParams()

            AnalyticsTracker.sendEvent(
                "batch_details_zoom_go_live_click",
                eventParams,
                requireContext()
            )
        }

        // A batch with isActivityActive returning true, or with at least one student, can act on
        // the card; for example two entries in liveCards open the option sheet, a single entry
        // acts on this card directly.
        if (viewModel.isActivityActive() || studentCount > 0) {
            if (liveCards.size > 1) {
                showZoomOptions()
            } else {
                handleLiveCardClick(card, isLive)
            }

        } else {
            // With no students, a user allowed to manage students sees the add-students dialog
            // (shown only if not already showing, so repeated taps do not stack it), anyone else
            // gets a toast.
            if (isStudentManagementAllowed()) {
                if (!alertDialog.isShowing) alertDialog.show()
            } else {
                showToast(getString(R.string.please_add_student_to_batch_frist))
            }
        }
    }

    /**
     * Second option of the add-faculty sheet; passes false, which for the owner opens the contacts
     * screen with the faculty flag set.
     */
    fun onAttachNoClick(
        attachBottomSheet: BottomSheetDialog,
        view: View,
    ) {
        attachBottomSheet.dismiss()
        checkOwnerAndProceed(false)
    }

    /**
     * Tap anywhere on a Zoom card. Same routing as onGoLiveClick but without analytics, and the
     * fallback for users without student-management permission is the faculty_access_error status
     * instead of a toast.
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

    /**
     * Cancel option of the add-faculty sheet; closes it without any other action.
     */
    fun onDismissClick(
        attachBottomSheet: BottomSheetDialog,
        view: View,
    ) {
        attachBottomSheet.dismiss()
    }

    /**
     * Opens the bottom sheet whose options depend on the card's canEdit, canDelete and canStartnew
     * flags.
     */
    fun onLiveCardMenuClick(card: LiveCard, view: View) {
        showLiveCardOptions(card)
    }

    /**
     * Swipe-to-refresh handler. The swipe has already set isRefreshing to true, so
     * isProgressShowing returns false and the fetch runs. Any user type other than TUTOR,
     * including null, uses the student endpoint.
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

    /**
     * The view handlers below only forward to private actions; setupViews wires them to specific
     * buttons, so follow the call rather than the name (this one is fabStartClass and runs the
     * attendance or unarchive flow).
     */
    fun onStartClassClick(view: View) {
        onAttendanceOrUnarchiveClick()
    }

    /**
     * Wired to btnShare in setupViews and runs the share flow.
     */
    fun onCancelClassClick(view: View) {
        shareOnWhatsapp()
    }

    /**
     * Wired to fabSchedule and runs the details action.
     */
    fun onScheduleClick(view: View) {
        onOpenDetailsClick()
    }

    /**
     * Wired to btnAddStudents and runs the same attendance or unarchive flow as fabStartClass.
     */
    fun onStartClassAltClick(view: View) {
        onAttendanceOrUnarchiveClick()
    }

    /**
     * Wired to the end card's tvEndClass and runs the notice download flow, which may first ask
     * for storage permission.
     */
    fun onEndClassClick(view: View) {
        onDownloadNoticeClick()
    }

    /**
     * Wired to btnEdit; logs the edit-icon event before the permission-gated edit path in
     * onArchiveBatchClick.
     */
    fun onEditIconClick(view: View) {
        val eventParams = buildAnalyticsParams()

        AnalyticsTracker.sendEvent(
            "batch_details_edit_icon_click",
            eventParams,
            requireContext()
        )
        onArchiveBatchClick()

    }

    /**
     * btnAddTimings and btnEditTimings both end in onEditTimingClick.
     */
    fun onEditTimingIconClick(view: View) {
        onEditTimingClick()
    }

    fun onEditTimingAltClick(view: View) {
        onEditTimingClick()
    }

    /**
     * Wired to btnViewAttendance and opens the add-faculty sheet for the batch owner.
     */
    fun onViewAttendanceClick(view: View) {
        showAddFacultySheet()
    }

    /**
     * Wired to btnViewNotices and runs the add-students flow.
     */
    fun onViewNoticesClick(view: View) {
        onAddStudentsClick()
    }

    /**
     * Wired to btnViewDetailedReport and only calls the host's onBack.
     */
    fun onViewReportsClick(view: View) {
        onAddDetailsClick()
    }

    /**
     * First option of the live-card sheet. The sheet is dismissed and deeplinkHandled set before
     * the launch so the batch reloads on return. When userRole is 1 the session intent gets the
     * parsed session id and the raw paramList string (the text "null" when the CTA has no
     * deeplink, since Kotlin's toString on null gives that); any other role gets the live intent
     * built from the card's own session id.
     */
    fun onJoinLiveClick(
        bottomSheetDialog: BottomSheetDialog,
        list: ParamList,
        liveCard: LiveCard,
        view: View,
    ) {
        bottomSheetDialog.dismiss()
        deeplinkHandled = true
        if (viewModel.dataManager.userRole == 1) {
            startActivity(
                AgoraRenleRelActivity.createSessionIntent(
                    requireContext(),
                    list.sessionId,
                    liveCard.cta?.deeplink?.paramList.toString(),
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

    /**
     * Second option of the live-card sheet: closes the sheet and asks for confirmation; the
     * confirm action is handled by LiveCardActionListener, which receives this fragment, the
     * parsed params and the card.
     */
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

    /**
     * Third option of the live-card sheet: starts a new live session for the whole batch, using
     * the BATCH source type and the batch id as a string. The extra key is the same literal as
     * PARAM_BATCH_NAME, so the launched screen reads the batch name under one key from every
     * launch path here.
     */
    fun onStartBatchLiveClick(
        bottomSheetDialog: BottomSheetDialog,
        liveCard: LiveCard,
        view: View
    ) {
        bottomSheetDialog.dismiss()
        deeplinkHandled = true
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
     * The three Zoom option handlers are identical: each cancels the sheet and runs the local
     * screen switch for the card bound to its row in showZoomOptions.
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
     * Receives every event from the application event bus. A BatchCodeEvent first replaces the
     * batch code so the following fetch uses the new code; a RefreshEvent just reloads. Any other
     * event type is ignored.
     */
    private fun onBatchEventReceived(event: Any?) {

        if (event is BatchCodeEvent) {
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

    /**
     * Only acts when isNetworkAvailable returns true and the batch has no course name; in that
     * case it logs and enters the same permission-gated edit path as the edit icon.
     */
    fun onAddCourseClick(view: View) {

        if (viewModel.isNetworkAvailable()) {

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

    /**
     * The size check after isNullOrEmpty is only reached when the list is non-null and non-empty,
     * so the non-null assertion there does not throw; an empty or missing list logs the event and
     * opens the edit path.
     */
    fun onAddSubjectClick(view: View) {
        if (viewModel.isNetworkAvailable()) {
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

    /**
     * Join-request tap: forwards true to the host's showProgress.
     */
    fun onToggleOnClick(view: View) {
        listener?.showProgress(true)
    }

    /**
     * Students row tap: forwards false to the host's showProgress.
     */
    fun onToggleOffClick(view: View) {
        listener?.showProgress(false)
    }

    /**
     * Tap on the faculty row; showFaculties registers it on each bind.
     */
    fun onListenerActionClick(view: View) {
        listener?.onActionClicked()
    }

    /**
     * Runs from the delayed callback that bindLiveCard posts for an AGORA_SCHEDULED card at its
     * start time. Both views are made visible first; when isActivityActive is false and
     * isNetworkAvailable is false their texts are left as they were.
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

    // Click on the go-live button of the live stream card.
    private fun onLiveStreamGoLiveClick(
        fragment: OverviewFragment,
        liveCard: BatchList.LiveCard,
        alertDialog: ActionDialog,
        view: View
    ) {
        // Analytics are sent only when isNetworkAvailable returns true; the routing below runs
        // either way. With live stack mode 1 the CTA goes straight to handleCta. Otherwise an
        // eligible card with a deeplink is handled, copying the string form of isExistingSession
        // into paramThree when that flag is set; an ineligible card shows LiveCardHelper's dialog.
        if (fragment.viewModel.isNetworkAvailable()) {
            val props = fragment.buildAnalyticsParams();
            AnalyticsTracker.track(
                "batch_details_go_live_click",
                props,
                fragment.requireContext()
            )
        }

        // Same student and activity gate as the Zoom cards: with no students and an inactive
        // batch, the user only sees the add-students dialog or a toast.
        if (fragment.viewModel.isActivityActive() || fragment.studentCount > 0) {
            if (fragment.viewModel.dataManager.getLiveStackMode() == 1) {
                val cta1 = liveCard.cta
                fragment.handleCta(cta1!!, liveCard.creditsExhaustedMessage)
            } else if (liveCard.isLiveClassEligible == 1) {
                if (liveCard.cta != null && liveCard.cta!!.deeplink != null) {
                    // paramThree is written on the CTA's own deeplink object before handleCta, so
                    // the value also stays on the card for later taps.
                    if (ViewUtils.isTrue(liveCard.cta!!.isExistingSession)) {
                        val deeplink = liveCard.cta!!.deeplink
                        deeplink?.paramThree = liveCard.cta!!.isExistingSession.toString()
                    }
                    val cta1 = liveCard.cta
                    fragment.handleCta(cta1!!, liveCard.creditsExhaustedMessage)
                }
            } else {
                fragment.requireContext()?.let {
                    LiveCardHelper.showLiveCardDialog(
                        liveCard,
                        it,
                        fragment.layoutInflater
                    )
                }
            }
        } else {
            if (fragment.isStudentManagementAllowed()) {
                if (!alertDialog.isShowing) {
                    alertDialog.show()
                }
            } else {
                fragment.showToast(fragment.getString(R.string.please_add_student_to_batch_frist))
            }
        }
    }

    // Click on the menu of the live stream card.
    private fun onLiveStreamMenuClick(fragment: OverviewFragment, liveCard: BatchList.LiveCard, view: View) {
        // Always called with this fragment from bindLiveCard, so it opens the same options sheet
        // as the Zoom card menu.
        fragment.showLiveCardOptions(liveCard)
    }

    /**
     * Saves the loaded batch in the view model and rebinds announcements, the live card, both Zoom
     * cards and the scoreboard. Unlike showBatch it binds zoomLiveCard and zoomLiveCardV2 into
     * their own slots and leaves liveCards unchanged.
     */
    fun onBatchDetailsLoaded(batchDetails: BatchList) {
        viewModel.saveBatchDetails(batchDetails)
        showAnnouncement(batchDetails.announcements)
        bindLiveCard(batchDetails.liveCard)
        bindZoomLiveCard(batchDetails.zoomLiveCard, false)
        bindZoomLiveCard(batchDetails.zoomLiveCardV2, true)
        setScoreBoardSummary(batchDetails.scoreboardSummary)
    }

    /**
     * A credits-exhausted prompt takes precedence over the deeplink; with neither present the tap
     * does nothing.
     */
    private fun handleCta(cta: CTAModel, exhaustedMessage: CreditsExhaustedMessage?) {
        if (cta.creditsExhaustedPrompt != null) {
            showCreditsExhaustedPrompt(cta, exhaustedMessage)
        } else if (cta.deeplink != null) {
            handleDeeplink(cta.deeplink!!)
        }
    }

    /**
     * Shows up to three avatars from the front of the list; the name text gets both the list and
     * the total count, which can be larger than the number of avatars. An empty or null list hides
     * the whole card.
     */
    fun showStudents(students: ArrayList<StudentBaseModel>?, studentCount: Int) {
        if (students != null && students.size > 0) {
            binding.studentCard.visibility = View.VISIBLE
            binding.studentCardText.text = viewModel.formatStudentNames(students, studentCount)
            binding.studentItem1.load(students.get(0).imageUrl, students.get(0).name)

            binding.studentItem1.visibility = View.VISIBLE
            if (students.size >= 2) {
                binding.studentItem2.load(students.get(1).imageUrl, students.get(1).name)
                binding.studentItem2.visibility = View.VISIBLE
                if (students.size >= 3) {
                    binding.studentItem3.load(students.get(2).imageUrl, students.get(2).name)
                    binding.studentItem3.visibility = View.VISIBLE
                } else {
                    binding.studentItem3.visibility = View.GONE
                }
            } else {
                binding.studentItem2.visibility = View.GONE
                binding.studentItem3.visibility = View.GONE
            }
        } else {
            binding.studentCard.visibility = View.GONE
        }
    }

    /**
     * Does nothing unless a listener is attached, can edit and the batch is not archived. Only a
     * user for whom isMatchingType accepts batch.ownerId gets the sheet; others see a snackbar.
     * The sheet is inflated fresh on each tap and its three rows close it through
     * onAttachYesClick, onAttachNoClick and onDismissClick.
     */
    fun showAddFacultySheet() {
        if (listener != null && listener!!.canEdit() && !listener!!.isArchived()) {
            var isOwner = false
            if (batch != null) {
                val userId = batch!!.ownerId
                isOwner = viewModel.isMatchingType(userId)
            }
            if (isOwner) {
                val faculty_sheet = BottomSheetDialog(requireContext())
                val view = layoutInflater.inflate(R.layout.layout_bottomsheet_2_option_new, null)
                val tvOption1 = view.findViewById<TextView>(R.id.tv_option_1)
                val tvOption2 = view.findViewById<TextView>(R.id.tv_option_2)
                val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
                val tvHeader = view.findViewById<TextView>(R.id.tv_option_header)

                tvHeader.text = getString(R.string.add_new_faculty)
                tvOption1.setText(R.string.add_manually)
                tvOption2.setText(R.string.add_from_contacts)
                tvOption1.visibility = View.VISIBLE
                tvOption2.visibility = View.VISIBLE
                tvHeader.visibility = View.VISIBLE

                tvOption1.setOnClickListener { v -> onAttachYesClick(faculty_sheet, v) }
                tvOption2.setOnClickListener { v -> onAttachNoClick(faculty_sheet, v) }
                tvCancel.setOnClickListener { v -> onDismissClick(faculty_sheet, v) }

                faculty_sheet.setContentView(view)
                faculty_sheet.show()
            } else {
                showSnackbar(getString(R.string.this_activity_can_performed_by_owner))
            }
        }
    }

    /**
     * Binds one Zoom card into llZoomLiveV2 when isZoomCardV2 is true, else into llZoomLive, and
     * hides that slot when the card is null. A new no-students dialog is built on every call and
     * captured by both click listeners, whose confirm asks the host to retry. The flag is also
     * passed to the click handlers, where it decides between local handling and generic deeplink
     * navigation.
     */
    @SuppressLint("Range")
    fun bindZoomLiveCard(liveCard: BatchList.LiveCard?, isZoomCardV2: Boolean) {
        val zoomLiveCardBinding: LayoutZoomLiveBinding
        if (isZoomCardV2) {
            zoomLiveCardBinding = binding.llZoomLiveV2
        } else {
            zoomLiveCardBinding = binding.llZoomLive
        }
        val orderDialog = ActionDialog(requireContext(), 4, R.drawable.ic_delete_dialog,
            getString(R.string.no_students_added), getString(R.string.there_are_no_students_in_batch), getString(R.string.add_students),
            object : ActionDialog.ActionListener {
                override fun onConfirm(requestCode: Int) {
                    listener?.onRetry()
                }

                override fun onCancel(requestCode: Int) {}
            }, true,
            getString(R.string.cancel_caps), true)
        if (liveCard != null) {
            zoomLiveCardBinding.root.visibility = View.VISIBLE
            if (ViewUtils.hasText(liveCard.imageUrl)) {
                zoomLiveCardBinding.liveCardImage.visibility = View.VISIBLE
                zoomLiveCardBinding.liveCardImage.loadImage3(
                    liveCard.imageUrl,
                    ContextCompat.getDrawable(this.requireContext(), R.drawable.ic_go_live)
                )
            } else {
                zoomLiveCardBinding.liveCardImage.visibility = View.GONE
            }

            // Text selection: when text1, text2 and scheduledTime are all null, the plain text
            // field is used or the view is hidden. Otherwise an active batch gets formatLiveText,
            // e.g. text1 "Class at ", a scheduled epoch and text2 "today" give "Class at " then
            // the formatted date and time, then " today"; an inactive batch gets text1 or an empty
            // string.
            if (liveCard.text1 == null && liveCard.text2 == null && liveCard.scheduledTime == null) {
                if (liveCard.text != null) {
                    zoomLiveCardBinding.liveCardText.visibility = View.VISIBLE
                    zoomLiveCardBinding.liveCardText.text = liveCard.text
                } else {
                    zoomLiveCardBinding.liveCardText.visibility = View.GONE
                }
            } else {
                zoomLiveCardBinding.liveCardText.visibility = View.VISIBLE
                if (viewModel.isActivityActive()) {
                    zoomLiveCardBinding.liveCardText.text = (formatLiveText(
                        liveCard.text1,
                        liveCard.scheduledTime,
                        liveCard.text2
                    ))
                } else {
                    zoomLiveCardBinding.liveCardText.text = liveCard.text1 ?: ""
                }
            }

            // This canEdit-only visibility is overwritten further down, where any of canEdit,
            // canDelete or canStartnew makes the menu visible.
            if (ViewUtils.isTrue(liveCard.canEdit)) {
                zoomLiveCardBinding.liveCardMenu.visibility = View.VISIBLE
            } else {
                zoomLiveCardBinding.liveCardMenu.visibility = View.GONE
            }

            // The subtitle needs both text in text2 and isNetworkAvailable returning true.
            if (ViewUtils.hasText(liveCard.text2)) {
                if (viewModel.isNetworkAvailable()) {
                    zoomLiveCardBinding.liveCardSubText.visibility = View.VISIBLE
                    zoomLiveCardBinding.liveCardSubText.text = (liveCard.text2)
                } else {
                    zoomLiveCardBinding.liveCardSubText.visibility = View.GONE
                }
            } else {
                zoomLiveCardBinding.liveCardSubText.visibility = View.GONE
            }

            if (liveCard.cta != null) {
                if (ViewUtils.hasText(liveCard.cta!!.text)) {
                    zoomLiveCardBinding.liveCardCta.visibility = View.VISIBLE
                    // When more than one live card exists the button shows the start_class label
                    // instead of the CTA text, because the tap will then open the option sheet
                    // rather than act on this card.
                    zoomLiveCardBinding.liveCardCta.text = if (liveCards.size > 1) getString(R.string.start_class) else liveCard.cta!!
                        .text
                }

                zoomLiveCardBinding.liveCardCta.setOnClickListener { v ->
                    onGoLiveClick(
                        liveCard,
                        isZoomCardV2,
                        orderDialog,
                        v
                    )
                }
            } else {
                zoomLiveCardBinding.liveCardCta.visibility = View.GONE
            }

            zoomLiveCardBinding.root.setOnClickListener { v ->
                onLiveCardClick(
                    liveCard,
                    isZoomCardV2,
                    orderDialog,
                    v
                )
            }
            // Emblem time: both epochs give a start-end range in TIME_PATTERN2; neither gives the
            // emblem text or hides the view when that text is null; exactly one gives
            // formatDateRange, e.g. only a start yields one date-time with no separator, only an
            // end yields it prefixed by " - ".
            if (liveCard.emblem != null) {
                zoomLiveCardBinding.liveCardEmblemText.visibility = View.VISIBLE
                if (liveCard.emblem.startDateEpoch != null && liveCard.emblem.endDateEpoch != null) {
                    zoomLiveCardBinding.liveCardEmblemText.text = formatEpochRange(
                        liveCard.emblem.startDateEpoch,
                        liveCard.emblem.endDateEpoch,
                        DateFormatter.TIME_PATTERN2
                    )
                } else if (liveCard.emblem.startDateEpoch == null && liveCard.emblem.endDateEpoch == null) {
                    if (liveCard.emblem.text != null) zoomLiveCardBinding.liveCardEmblemText.text =
                        liveCard.emblem.text
                    else zoomLiveCardBinding.liveCardEmblemText.visibility = View.GONE
                } else {
                    zoomLiveCardBinding.liveCardEmblemText.text = formatDateRange(
                        liveCard.emblem.startDateEpoch,
                        liveCard.emblem.endDateEpoch
                    )
                }
                if (ViewUtils.hasText(liveCard.emblem.iconUrl)) {
                    zoomLiveCardBinding.liveCardEmblemIconView.visibility = View.VISIBLE
                    zoomLiveCardBinding.liveCardEmblemIconView
                        .loadImageRes3(
                            liveCard.emblem.iconUrl,
                            R.drawable.ic_clock_time_colorsecondarytext
                        )
                } else {
                    zoomLiveCardBinding.liveCardEmblemIconView.visibility = View.GONE
                }
            } else {
                zoomLiveCardBinding.liveCardEmblemText.visibility = View.GONE
                zoomLiveCardBinding.liveCardEmblemIconView.visibility = View.GONE
            }

            // The second emblem needs non-blank text. Its text colour falls back to white. An
            // unparsable or missing background colour makes Color.parseColor throw, which is
            // logged and leaves the background untinted while the emblem stays visible.
            if (liveCard.emblem2 != null && ViewUtils.hasText(liveCard.emblem2!!.text)) {
                zoomLiveCardBinding.liveCardEmblem2!!.visibility = View.VISIBLE
                zoomLiveCardBinding.liveCardEmblem2Text!!.text = liveCard.emblem2!!.text
                zoomLiveCardBinding.liveCardEmblem2Text!!.setTextColorOrDefault(
                    liveCard.emblem2!!.color,
                    "#FFFFFF"
                )
                try {
                    zoomLiveCardBinding.liveCardEmblem2!!.background
                        .tintDrawable(Color.parseColor(liveCard.emblem2!!.bgColor))
                } catch (e: Exception) {
                    AppLogger.w(e)
                }
            } else {
                zoomLiveCardBinding.liveCardEmblem2!!.visibility = View.GONE
            }
            // The bottom row shows when the card is editable or has a second emblem object, even
            // one whose text was blank and therefore hidden above.
            if (ViewUtils.isTrue(liveCard.canEdit) || liveCard.emblem2 != null) {
                zoomLiveCardBinding.liveBottom!!.visibility = View.VISIBLE
            } else {
                zoomLiveCardBinding.liveBottom!!.visibility = View.GONE
            }

            if (ViewUtils.isTrue(liveCard.canEdit) || ViewUtils.isTrue(liveCard.canDelete) || ViewUtils.isTrue(
                    liveCard.canStartnew
                )
            ) {
                zoomLiveCardBinding.liveCardMenu!!.visibility = View.VISIBLE
            } else {
                zoomLiveCardBinding.liveCardMenu!!.visibility = View.GONE
            }

            zoomLiveCardBinding.liveCardMenu!!.setOnClickListener { v ->
                onLiveCardMenuClick(
                    liveCard,
                    v
                )
            }
        } else {
            zoomLiveCardBinding.root.visibility = View.GONE
        }
    }

    /**
     * Marks loading on swipeRefresh and calls disableTouch2 from the base class; hideProgress is
     * called by each observer when its resource leaves LOADING.
     */
    override fun showProgress() {
        disableTouch2()
        binding.swipeRefresh.isRefreshing = true
    }

    /**
     * A null message hides the warning view; otherwise CreditsWarningHelper fills it.
     */
    protected fun showCreditsWarning(creditsWarningMessage: CreditsExhaustedMessage?) {
        if (creditsWarningMessage != null) {
            val alertView1 = binding.llLiveStream.tvCreditsWarning
            alertView1.visibility = View.VISIBLE
            CreditsWarningHelper.bind(
                alertView1,
                creditsWarningMessage,
                this@OverviewFragment.requireContext()
            )
        } else {
            binding.llLiveStream.tvCreditsWarning.visibility = View.GONE
        }
    }

    /**
     * Dependency injection must run here, before onCreateView reads vmFactory. The root must be a
     * ViewGroup, otherwise the cast throws a ClassCastException.
     */
    private fun setupView(view: View?) {
        buildComponent().inject(this)
        parentView = view as ViewGroup
    }

    /**
     * Builds "date, time" text for each non-null end from the comma_separated_full_date_time
     * resource, with " - " before the end part. Both null gives an empty string; an end without a
     * start gives text that starts with the separator.
     */
    fun formatDateRange(startDate: Long?, endDate: Long?): String {
        var formatedDateRange = ""
        if (startDate != null)
            formatedDateRange += String.format(
                getString(R.string.comma_separated_full_date_time),
                DateFormatter.formatDate(startDate, DateFormatter.SERVER_DATE_FORMAT1),
                DateFormatter.formatDate(startDate, DateFormatter.TIME_PATTERN2)
            )
        if (endDate != null)
            formatedDateRange += " - " + String.format(
                getString(R.string.comma_separated_full_date_time),
                DateFormatter.formatDate(endDate, DateFormatter.SERVER_DATE_FORMAT1),
                DateFormatter.formatDate(endDate, DateFormatter.TIME_PATTERN2)
            )
        return formatedDateRange
    }

    /**
     * Concatenates the parts without a separator between text1 and the date, and with a single
     * space before text2; any null part is skipped, so all null gives "".
     */
    fun formatLiveText(text1: String?, scheduledTime: Long?, text2: String?): String {
        var formatedLiveText = ""
        if (text1 != null)
            formatedLiveText += text1
        if (scheduledTime != null)
            formatedLiveText += String.format(
                getString(R.string.comma_separated_full_date_time),
                DateFormatter.formatDate(scheduledTime, DateFormatter.SERVER_DATE_FORMAT1),
                DateFormatter.formatDate(scheduledTime, DateFormatter.TIME_PATTERN2)
            )
        if (text2 != null)
            formatedLiveText += " " + text2
        return formatedLiveText
    }

    /**
     * Formats each non-null epoch with the given pattern and joins them with " - "; a lone end
     * value keeps the leading separator.
     */
    fun formatEpochRange(startDate: Long?, endDate: Long?, pattern: String?): String {
        var formatedDateRange = ""
        if (startDate != null)
            formatedDateRange += DateFormatter.formatDate(startDate, pattern)
        if (endDate != null)
            formatedDateRange += " - " + DateFormatter.formatDate(endDate, pattern)
        return formatedDateRange
    }

    /**
     * Returns a new map on each call so callers can add their own keys. batch_id and batch_name
     * are only set when batch is non-null, and tutor_id only when isNetworkAvailable returns true.
     */
    private fun buildAnalyticsParams(): HashMap<String, Any?> {
        val params = HashMap<String, Any?>()

        batch?.let {
            params["batch_id"] = it.batchId
            params["batch_name"] = it.name
        }
        if (viewModel.isNetworkAvailable()) {
            params["tutor_id"] = viewModel.dataManager.getUserId()
        }

        return params
    }

    /**
     * Tutors fetch even with a null batch code; students fetch only when the code is non-null.
     * isPermissionPending is a base-class flag set after every refresh request.
     */
    override fun onRefresh2() {
        if (userType == AppConstants.UserType.TUTOR) {
            viewModel.fetchBatchDetails(batch?.batchCode)
        } else {
            batch?.batchCode?.let {
                viewModel.fetchStudentBatchDetails(it)
            }
        }
        isPermissionPending = true
    }

    /**
     * Request code 1 is the one onDownloadNoticeClick passes to requestPermissionsLegacy, so this
     * reacts only to that storage request.
     */
    override fun onPermissionResult(requestCode: Int, isGranted: Boolean) {
        // The storage-permission message appears only for a denial whose request code is 1.
        if (requestCode == 1 && !isGranted) {
            onStatusChanged(R.string.storage_permission_for_announcements)
        }
    }

    fun handleDeeplink(deeplinkModel: DeeplinkModel) {
        // Set before any launch so returning from the launched screen reloads the batch through
        // onResume, even on paths that end up launching nothing.
        deeplinkHandled = true
        with(deeplinkModel) {
            // In this mode the live class screens pick their launcher by the meeting stack type
            if (viewModel.dataManager.getLiveStackMode() == 1) {
                // Inside with(deeplinkModel) the initializer still reads the model's paramList
                // string, because the local is not declared yet; from here on the name means the
                // parsed ParamList. Gson returns null for null input, so an empty ParamList is
                // used then and stackType stays at its default.
                val paramList = com.google.gson.Gson().fromJson(paramList, ParamList::class.java) ?: ParamList()
                // paramSeven carries the batch name into the deeplink model before routing, in
                // both live stack modes.
                deeplinkModel.paramSeven = batch?.name
                when (screen) {
                    "MM_SCHEDULED" -> {
                        // agora and hms get an intent from DeeplinkRouter with the batch name
                        // extra; any other stack type falls back to openDeeplink. The hms branch
                        // here only starts the activity when createIntent returns an intent.
                        if (paramList.stackType == "agora") {
                            startActivity(
                                DeeplinkRouter
                                    .createIntent(requireContext(), deeplinkModel)
                                    ?.putExtra(PARAM_BATCH_NAME, batch?.name)
                            )
                        } else if (paramList.stackType == "hms") {
                            DeeplinkRouter
                                .createIntent(requireContext(), deeplinkModel)
                                ?.apply {
                                    startActivity(
                                        putExtra(PARAM_BATCH_NAME, batch?.name)
                                    )
                                }
                        } else
                            DeeplinkRouter.openDeeplink(requireContext(), deeplinkModel)
                    }
                    "MM_NEW_SCHEDULED" -> {
                        if (paramList.stackType == "agora") {
                            startActivity(
                                DeeplinkRouter
                                    .createIntent(requireContext(), deeplinkModel)
                                    ?.putExtra(PARAM_BATCH_NAME, batch?.name)
                            )
                        } else if (paramList.stackType == "hms") {
                            startActivity(
                                DeeplinkRouter
                                    .createIntent(requireContext(), deeplinkModel)
                                    ?.putExtra(PARAM_BATCH_NAME, batch?.name)
                            )
                        } else
                            DeeplinkRouter.openDeeplink(requireContext(), deeplinkModel)
                    }
                    "MM_LIVE_NEW" -> {
                        if (paramList.stackType == "agora") {
                            startActivity(
                                DeeplinkRouter
                                    .createIntent(requireContext(), deeplinkModel)
                                    ?.putExtra(PARAM_BATCH_NAME, batch?.name)
                            )
                        } else if (paramList.stackType == "hms") {
                            startActivity(
                                DeeplinkRouter
                                    .createIntent(requireContext(), deeplinkModel)
                                    ?.putExtra(PARAM_BATCH_NAME, batch?.name)
                            )
                        } else
                            DeeplinkRouter.openDeeplink(requireContext(), deeplinkModel)
                    }
                    "MM_LIVE" -> {
                        // MM_LIVE has no fallback: a stack type other than agora or hms launches
                        // nothing. Screens not listed in this when also launch nothing in this
                        // mode.
                        if (paramList.stackType == "agora") {
                            startActivity(
                                DeeplinkRouter
                                    .createIntent(requireContext(), deeplinkModel)
                                    ?.putExtra(PARAM_BATCH_NAME, batch?.name)
                            )
                        } else if (paramList.stackType == "hms") {
                            startActivity(
                                DeeplinkRouter
                                    .createIntent(requireContext(), deeplinkModel)
                                    ?.putExtra(PARAM_BATCH_NAME, batch?.name)
                            )
                        }
                    }
                }
            } else {
                // Outside stack mode 1 only the two AGORA screens are built here with the batch
                // name extra; every other screen goes through openDeeplink.
                deeplinkModel.paramSeven = batch?.name
                when (deeplinkModel.screen) {
                    "AGORA_NEW",
                    "AGORA_LIVE" -> {
                        startActivity(
                            DeeplinkRouter
                                .createIntent(requireContext(), deeplinkModel)
                                ?.putExtra(PARAM_BATCH_NAME, batch?.name)
                        )
                    }
                    else -> {
                        DeeplinkRouter.openDeeplink(requireContext(), deeplinkModel)
                    }
                }
            }
        }
    }

    /**
     * True when the current user owns the batch or the co-owner settings grant attendance
     * permission; a null batch or owner falls through to the co-owner check.
     */
    fun isAttendanceAllowed() = (batch?.ownerId?.let { viewModel.isCurrentUser(it) } == true)
            || coownerSettings?.attendancePermission.isTrue()

    /**
     * Same shape as isAttendanceAllowed but reads the student-management permission; gates the
     * add-students dialogs and flows.
     */
    fun isStudentManagementAllowed() = (batch?.ownerId?.let { viewModel.isCurrentUser(it) } == true)
            || coownerSettings?.studentManagementPermission.isTrue()

    /**
     * Called for student instances in setupViews, hiding the header, details, options, info and
     * footer containers.
     */
    fun hideContentViews() {
        binding.headerContainer.visibility = View.GONE
        binding.detailsContainer.visibility = View.GONE
        binding.optionsContainer.visibility = View.GONE
        binding.infoContainer.visibility = View.GONE
        binding.footerContainer.visibility = View.GONE
    }

    fun hideEmptyState() {
        binding.layoutEmpty.emptyContainer.visibility = View.GONE
    }

    /**
     * Registers all observers; it must run after the view exists because it observes with
     * viewLifecycleOwner, and setupViews calls it once. Every observer shows progress on LOADING
     * and hides it on SUCCESS and ERROR.
     */
    fun observeViewModel() {
        // Observers use the view's lifecycle, so callbacks stop once the view is destroyed.
        viewModel.getBatchLiveData().observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                // Tutor and student batch fetches both land in showBatch on success; an error only
                // hides progress and keeps the last bound data.
                Status.LOADING -> {
                    showProgress()
                }
                Status.SUCCESS -> {
                    hideProgress()
                    resource.data?.apply {
                        showBatch(this)
                    }
                }
                Status.ERROR -> {
                    hideProgress()
                }
            }
        }
        viewModel.getStudentBatchLiveData().observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showProgress()
                }
                Status.SUCCESS -> {
                    hideProgress()
                    resource.data?.apply {
                        showBatch(this)
                    }
                }
                Status.ERROR -> {
                    hideProgress()
                }
            }
        }

        viewModel.getSessionStatusLiveData().observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showProgress()
                }

                Status.SUCCESS -> {
                    hideProgress()
                    // Session-status and study-material successes show the delete_success message
                    // and reload the batch.
                    onTabSelected(R.string.delete_success)
                    refreshData()
                }
                Status.ERROR -> {
                    hideProgress()
                }
            }
        }

        viewModel.getStudyMaterialLiveData().observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showProgress()
                }

                Status.SUCCESS -> {
                    hideProgress()
                    onTabSelected(R.string.delete_success)
                    refreshData()
                }
                Status.ERROR -> {
                    hideProgress()
                }
            }
        }
        viewModel.getArchiveLiveData().observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showProgress()
                }

                Status.SUCCESS -> {
                    hideProgress()
                    resource.data?.apply {
                        // The returned flag says which state the batch is now in: set means
                        // archived, otherwise unarchived. The reload afterwards refreshes the
                        // host's archive state through showBatch.
                        if (isTrue()) {
                            onTabSelected(R.string.batch_archived)
                        } else {
                            onTabSelected(R.string.batch_unarchived)
                        }
                    }
                    refreshData()
                }
                Status.ERROR -> {
                    hideProgress()
                }
            }
        }

        viewModel.zoomHelper.getZoomUserData().observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showProgress()
                }
                Status.SUCCESS -> {
                    hideProgress()
                    // Stores the Zoom session id and any returned tokens, then overwrites the user
                    // name and id on the returned data with the current user before starting the
                    // meeting. On error the batch is reloaded instead.
                    resource.data?.sessionId?.let {
                        viewModel.dataManager.setZoomSessionId(it.toInt())
                    }
                    resource.data?.zAccessToken?.let {
                        viewModel.dataManager.setZoomAccessToken(it)
                    }
                    resource.data?.zRefreshToken?.let {
                        viewModel.dataManager.setZoomRefreshToken(it)
                    }
                    // Both assignments do nothing when data is null, and startMeeting then
                    // receives null.
                    resource.data?.zoomUserName = viewModel.currentUser.name
                    resource.data?.zoomUserId = viewModel.currentUser.id.toString()
                    ZoomLauncher.startMeeting(
                        context, resource.data,
                        ErrorDisplayAction(this)
                    )
                }
                Status.ERROR -> {
                    hideProgress()
                    viewModel.fetchBatchDetails(batchCode = batch?.batchCode)
                }
            }
        }

        viewModel.zoomHelper.getZoomAuthToken().observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showProgress()
                }
                Status.SUCCESS -> {
                    hideProgress()
                    // Stores the access token from the response, the refresh token only when
                    // present, and reloads the batch whether the request succeeded or failed.
                    viewModel.dataManager.setZoomAccessToken(resource.data?.accessToken)
                    resource.data?.refreshToken?.let {
                        viewModel.dataManager.setZoomRefreshToken(it)
                    }
                    viewModel.fetchBatchDetails(batchCode = batch?.batchCode)
                }
                Status.ERROR -> {
                    hideProgress()
                    viewModel.fetchBatchDetails(batchCode = batch?.batchCode)
                }
            }
        }

        viewModel.getZoomRefreshLiveData().observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showProgress()
                }
                Status.SUCCESS -> {
                    hideProgress()
                    // Both outcomes call the base class onRefresh.
                    onRefresh()
                }
                Status.ERROR -> {
                    hideProgress()
                    onRefresh()
                }
            }
        }
    }

    /**
     * Returns silently unless a listener can edit an unarchived batch. Analytics are built inside
     * try/catch so a failure there is logged and does not block the action. The user then needs
     * owner status or student-management permission to reach the host's onRetry.
     */
    private fun onAddStudentsClick() {
        if (listener == null || !listener!!.canEdit() || listener!!.isArchived()) return
        try {
            val hashMap = HashMap<String, Any?>()
            if (batch != null) {
                hashMap["batch_id"] = batch!!.batchId
                hashMap["batch_name"] = batch!!.name.toString()
                // The key is the literal text "No. of students in batch", including spaces, as
                // sent to the tracker.
                hashMap["No. of students in batch"] =
                    batch!!.currentStudentsCount
            }
            hashMap["tutor_id"] = viewModel.dataManager.getTutorId()
            hashMap["screen_name"] = "overview_tab"
            AnalyticsTracker.track(
                "batch_add_students_click",
                hashMap,
                requireContext()
            )
        } catch (e: Exception) {
            AppLogger.w(e)
        }
        if (isStudentManagementAllowed()) {
            listener?.onRetry()
        } else {
            onStatusChanged(R.string.faculty_access_error)
        }
    }

    /**
     * Options sheet for a live card. Each row shows only when its flag is set: row 1 (edit label)
     * runs onJoinLiveClick, row 2 (delete label) onRemoveLiveClick, row 3 (start-new label)
     * onStartBatchLiveClick. The CTA deeplink's paramList is parsed once and handed to the first
     * two handlers, with an empty ParamList when it is null.
     */
    private fun showLiveCardOptions(card: BatchList.LiveCard) {
        val dialog = BottomSheetDialog(requireContext())

        val inflater = requireActivity().layoutInflater
        val rView = inflater.inflate(R.layout.layout_bottomsheet_chats_new, null)

        val tvOption1 = rView.findViewById<TextView>(R.id.tv_option_1)
        val tvOption2 = rView.findViewById<TextView>(R.id.tv_option_2)
        val tvOption3 = rView.findViewById<TextView>(R.id.tv_option_3)
        val tvOptionCancel = rView.findViewById<TextView>(R.id.tv_cancel)

        tvOption1.setText(R.string.edit_live_class)
        tvOption2.setText(R.string.delete_live_class)
        tvOption3.setText(R.string.start_new_live_class)
        tvOption1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_edit_pencil_grey, 0, 0, 0)
        tvOption2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_delete_new2, 0, 0, 0)
        tvOption3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_go_live_bottom_sheet, 0, 0, 0)

        tvOption1.visibility = ViewUtils.toVisibility(ViewUtils.isTrue(card.canEdit))
        tvOption2.visibility = ViewUtils.toVisibility(ViewUtils.isTrue(card.canDelete))
        tvOption3.visibility = ViewUtils.toVisibility(ViewUtils.isTrue(card.canStartnew))

        val paramList =
            Gson().fromJson(card.cta?.deeplink?.paramList, ParamList::class.java) ?: ParamList()

        tvOption1.setOnClickListener {
            onJoinLiveClick(dialog, paramList, card, it)
        }

        tvOption2.setOnClickListener {
            onRemoveLiveClick(dialog, paramList, card, it)
        }

        tvOption3.setOnClickListener {
            onStartBatchLiveClick(dialog, card, it)
        }

        tvOptionCancel.setOnClickListener {
            onDismissSheetClick(dialog, it)
        }

        dialog.setContentView(rView)
        dialog.show()
    }

    /**
     * Shared edit path for the edit icon, add course and add subject. No listener or an archived
     * batch shows the archive_batch message. A non-owner passes only if co-owner settings exist
     * with batchEditPermission set; for example a co-owner without that flag gets
     * faculty_access_error. Anyone who passes makes the host's onCountChanged run.
     */
    private fun onArchiveBatchClick() {
        if (listener == null || listener!!.isArchived()) {
            onStatusChanged(R.string.archive_batch)
            return
        }
        if (!(if (batch != null) viewModel.isMatchingType(batch!!.ownerId) else false) && (coownerSettings == null || !ViewUtils.isTrue(
                coownerSettings!!.batchEditPermission
            ))
        ) {
            onStatusChanged(R.string.faculty_access_error)
            return
        }
        listener?.onCountChanged(12311, false)
    }

    /**
     * With isNetworkAvailable false it goes straight to the host's onBack. Otherwise it logs the
     * event; a batch with at least one subject also goes to onBack, e.g. two subjects end here.
     * Only a batch without subjects reaches the owner or edit-permission check and then the
     * missing-info dialog, whose confirm calls onCountChanged.
     */
    private fun onEditTimingClick() {
        if (listener == null || listener!!.isArchived()) {
            onStatusChanged(R.string.archive_batch)
            return
        }
        if (viewModel.isNetworkAvailable()) {

            try {
                val hashMap: HashMap<String, Any?> = HashMap<String, Any?>()
                if (batch != null) {
                    hashMap["batch_id"] = batch!!.batchId
                    hashMap["batch_name"] = batch!!.name
                    hashMap["batch_subject"] =
                        batch!!.subjects.toString()
                }
                hashMap["tutor_id"] = viewModel.dataManager.getTutorId()
                AnalyticsTracker.track(
                    "batch_details_edit_timing_icon_click",
                    hashMap,
                    requireContext()
                )
            } catch (e: Exception) {
                AppLogger.w(e)
            }
            val batchSubjects = batch?.subjects ?: ArrayList()
            if (batchSubjects.size > 0) {
                listener?.onBack()
                return
            }
            if (!(if (batch != null) viewModel.isMatchingType(batch!!.ownerId) else false)
                && (coownerSettings == null || !ViewUtils.isTrue(coownerSettings!!.batchEditPermission))
            ) {
                onStatusChanged(R.string.faculty_access_error)
                return
            }
            ActionDialog(
                requireContext(),
                4,
                R.drawable.ic_delete_dialog,
                getString(R.string.missing_info),
                getString(R.string.we_require_few_details),
                getString(R.string.add_batch_details),
                object : ActionDialog.ActionListener {
                    override fun onConfirm(dialogId: Int) {
                        listener?.onCountChanged(1231190, false)
                    }

                    override fun onCancel(dialogId: Int) {}
                },
                true,
                getString(R.string.cancel_caps),
                true
            ).show()
        } else {
            listener?.onBack()
        }
    }

    /**
     * Archived or listener-less: a non-owner gets a snackbar, the owner a confirmation whose
     * confirm calls archiveBatch with NO and YES; the result arrives in the archive observer,
     * which shows the message and reloads. Not archived: needs canEdit, logs the tap, then with
     * students needs attendance permission to open details, and with none needs student-management
     * permission to call onRetry.
     */
    private fun onAttendanceOrUnarchiveClick() {
        if (listener == null || listener!!.isArchived()) {

            if (!if (batch != null) viewModel.isMatchingType(batch!!.ownerId) else false) {
                showSnackbar(getString(R.string.ask_onwer_to_unarchive))
            } else {
                ActionDialog(
                    requireContext(),
                    4,
                    R.drawable.ic_unarchive_dialog,
                    getString(R.string.unarchive_confirmation),
                    getString(R.string.you_are_about_to_unarchive),
                    getString(R.string.yes_unarchive),
                    object : ActionDialog.ActionListener {
                        override fun onConfirm(dialogId: Int) {
                            viewModel.archiveBatch(
                                batch?.batchCode,
                                AppConstants.BooleanFlag.NO.value,
                                AppConstants.BooleanFlag.YES.value
                            )
                        }

                        override fun onCancel(dialogId: Int) {}
                    },
                    true,
                    getString(R.string.cancel_caps),
                    true
                ).show()
            }
        } else {
            // listener is non-null here because the null case took the first branch.
            if (!listener!!.canEdit()) return
            val hashMap: HashMap<String, Any?> = buildAnalyticsParams()
            AnalyticsTracker.track(
                "batch_details_mark_attendance_click",
                hashMap,
                requireContext()
            )
            if (studentCount > 0) {
                if (isAttendanceAllowed()) {
                    listener?.onDetailsOpened()
                } else {
                    onStatusChanged(R.string.faculty_access_error)
                }
            } else if (isStudentManagementAllowed()) {
                listener?.onRetry()
            } else {
                onStatusChanged(R.string.faculty_access_error)
            }
        }
    }

    /**
     * With isNetworkAvailable true the host action requires canEdit; with it false the action runs
     * without that check.
     */
    private fun onOpenDetailsClick() {
        if (viewModel.isNetworkAvailable()) {
            if (listener == null || !listener!!.canEdit()) return
            listener?.onActionClicked()
        } else {
            listener?.onActionClicked()
        }
    }

    private fun onAddDetailsClick() {
        listener?.onBack()
    }

    /**
     * Returns silently when the prompt or its title is missing. The dialog has no cancel button
     * text. Confirming launches the CTA deeplink intent with the credits message and batch name as
     * extras, and does nothing if the CTA has no deeplink.
     */
    private fun showCreditsExhaustedPrompt(cta: CTAModel, exhaustedMessage: CreditsExhaustedMessage?) {
        val prompt = cta.creditsExhaustedPrompt ?: return
        val title = prompt.title ?: return
        ActionDialog(
            requireContext(),
            0,
            R.drawable.ic_live_session_warning,
            title,
            prompt.message ?: "",
            prompt.buttonText ?: "",
            object : ActionDialog.ActionListener {
                override fun onConfirm(dialogId: Int) {
                    isLiveStarted = true
                    cta.deeplink?.let {
                        startActivity(
                            DeeplinkNavigator.buildIntent(
                                requireContext(),
                                it
                            )?.putExtra("PARAM_CREDIT_EXHAUST_MESSAGE", exhaustedMessage)
                                ?.putExtra("PARAM_BATCH_NAME", batch?.name)
                        )
                    }
                }

                override fun onCancel(dialogId: Int) {

                }
            },
            false,
            "",
            true
        ).show()

    }

    /**
     * Without the storage permission it requests it with code 1 and returns, so the user has to
     * tap again once it is granted; onPermissionResult handles a denial. After that the first
     * announcement, if any, goes to the host.
     */
    private fun onDownloadNoticeClick() {
        if (listener == null || !listener!!.canEdit()) return
        if (!isValidInput(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissionsLegacy(
                1,
                *viewModel.requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            )
            return
        }
        if (noticeHistoryItem == null) return
        listener?.onNoticeSelected(noticeHistoryItem!!)
    }

    /**
     * Request code 435 matches the check in onActivityResult, which reloads the batch when the
     * screen returns RESULT_OK.
     */
    private fun openAddFacultyScreen() {
        startActivityForResult(
            Intent(context, AddStudentFromContactsActivity::class.java)
                .putExtra("PARAM_BATCH_CODE", batch?.batchCode)
                .putExtra("PARAM_ADD_FACULTY", true)
                .putExtra("PARAM_BATCH_ID", batch?.batchId),
            435
        )
    }

    /**
     * The event is logged even when nothing is shared. Sharing needs a non-blank shareMessage; the
     * organisation's isGenericShare flag chooses between the two CommonUtils share calls, the same
     * flag updateShareIcon uses to pick the button icon.
     */
    private fun shareOnWhatsapp() {
        AnalyticsTracker.track(
            "batch_details_whatsapp_share",
            buildAnalyticsParams(),
            requireContext()
        )
        if (ViewUtils.hasText(batch?.shareMessage)) {
            if (ViewUtils.isTrue(viewModel.getOrganization()?.isGenericShare)) {
                CommonUtils.getInstance().shareText(
                    requireContext(), batch?.shareMessage
                )
            } else {
                CommonUtils.getInstance()
                    .shareNonEmptyText(batch?.shareMessage, requireContext())
            }
        }
    }

    /**
     * Passes the whole batch to CownerDetailsActivity and uses request code 435, so a successful
     * return reloads the batch in onActivityResult.
     */
    private fun openCownerDetails(owner: BatchOwner?, addNew: Boolean) {
        val intent = Intent(context, CownerDetailsActivity::class.java)
        intent.putExtra("param_batch_details", batch)

        // 78 opens the screen to add a co-owner, 79 to edit the given one
        when (addNew) {
            true -> intent.putExtra(
                "param_cowner_type",
                78
            )

            else -> {
                intent.putExtra("param_cowner_type", 79)
                intent.putExtra("param_cowner_details", owner)
            }
        }

        startActivityForResult(intent, 435)
    }

    /**
     * The owner check uses isMatchingType on ownerId; a null owner or a non-owner only sees the
     * snackbar. true opens co-owner details in add mode, false opens the contacts screen for
     * faculty.
     */
    private fun checkOwnerAndProceed(joinDirectly: Boolean) {
        if (batch?.ownerId != null && viewModel.isMatchingType(batch?.ownerId!!)) {
            when (joinDirectly) {
                true -> { openCownerDetails(null, true) }
                else -> { openAddFacultyScreen() }
            }
        } else
            showSnackbar(getString(R.string.this_activity_can_performed_by_owner))
    }

    /**
     * Fills up to three rows from liveCards by index, each with its card's CTA text and a handler
     * that acts locally on that card; entries after index 2 get no row, and rows without a card
     * keep their layout visibility. Called only when liveCards has more than one entry.
     */
    private fun showZoomOptions() {
        val dialog = BottomSheetDialog(requireContext())
        val rView = layoutInflater.inflate(R.layout.layout_bottomsheet_chats_new, null)

        val tvOption1 = rView.findViewById<TextView>(R.id.tv_option_1)
        val tvOption2 = rView.findViewById<TextView>(R.id.tv_option_2)
        val tvOption3 = rView.findViewById<TextView>(R.id.tv_option_3)

        tvOption1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zoom_video, 0, 0, 0)
        tvOption2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zoom_video, 0, 0, 0)
        tvOption3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zoom_video, 0, 0, 0)

        val tvOptionCancel = rView.findViewById<TextView>(R.id.tv_cancel)

        for (index in liveCards.indices) {
            val card = liveCards[index]
            when (index) {
                0 -> {
                    tvOption1.text = card.cta?.text
                    ViewUtils.show(tvOption1)
                    tvOption1.setOnClickListener { view ->
                        onZoomCardPrimaryClick(dialog, card, view)
                    }
                }
                1 -> {
                    tvOption2.text = card.cta?.text
                    ViewUtils.show(tvOption2)
                    tvOption2.setOnClickListener { view ->
                        onZoomCardSecondaryClick(dialog, card, view)
                    }
                }
                2 -> {
                    tvOption3.text = card.cta?.text
                    ViewUtils.show(tvOption3)
                    tvOption3.setOnClickListener { view ->
                        onZoomCardTertiaryClick(dialog, card, view)
                    }
                }
            }

        }
        tvOptionCancel.setOnClickListener { view ->
            onZoomCardCancelClick(dialog, view)
        }

        dialog.setContentView(rView)
        dialog.show()
    }

    /**
     * Archived: the unarchive banner is shown, btnAddStudents becomes the unarchive action and
     * four buttons are dimmed to half alpha; they stay clickable and their handlers check the
     * archive state themselves. Not archived: full alpha, and the add-students button reads
     * mark_attendance when studentCount is above zero, add_students at zero.
     */
    private fun updateArchiveState() {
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
            if (studentCount > 0) {
                binding.btnAddStudents.setText(R.string.mark_attendance)
            } else {
                binding.btnAddStudents.setText(R.string.add_students)
            }
        }
    }

    /**
     * Runs after onCreateView since it uses binding and viewModel. Edit and add-timings buttons
     * are hidden when isActivityActive or isPremium returns true. Arguments are read before
     * showBatchInfo, the argument batch is rendered at once through showBatch, and
     * observeViewModel is registered last among the setup calls that touch data.
     */
    override fun setupViews(view: View) {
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
            addItemDecoration(
                DividerItemDecorationWithoutLastItem(
                    requireContext().resources.getDimension(R.dimen.ayp_16dp).toInt(),
                    0
                )
            )
        }

        // The batch argument may be null; showBatch and showBatchInfo accept that and leave most
        // views in their empty state.
        batch = requireArguments().getSerializable("param_batch_details") as BatchList?
        userType = requireArguments().getSerializable("param_user_type") as AppConstants.UserType?

        if (userType == AppConstants.UserType.TUTOR) {
            // Co-owner settings only come from tutor arguments; student instances read timings and
            // hide their content containers instead.
            coownerSettings = requireArguments().getParcelable("param_coowner_settings")
        } else {
            timings = requireArguments().getSerializable("param_timings") as ArrayList<Timing>?
            hideContentViews()
        }
        showBatchInfo()

        binding.swipeRefreshLayout.setOnRefreshListener { onRefreshRequested() }
        listener?.hideProgress()
        updateShareIcon()

        // Renders the batch from the arguments before any fetch result, so the screen is filled
        // even if no fetch ever succeeds.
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
            onEditTimingIconClick(it)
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

        // isPermissionGranted picks between class-timing and batch-timing labels and also controls
        // queryContainer's visibility below.
        if (viewModel.isPermissionGranted()){
            binding.btnAddTimings.text = getString(R.string.edit_class_timings)
            binding.tvStartOfflineClassConfirmation.text = getString(R.string.offline_class)
        } else {
            binding.btnAddTimings.text = getString(R.string.edit_batch_timings)
            binding.tvStartOfflineClassConfirmation.text = getString(R.string.batch_timings)
        }

        binding.queryContainer.visibility = viewModel.isPermissionGranted().toVisibility()
    }

    private fun updateShareIcon() {
        if (viewModel.getOrganization()?.isGenericShare.isTrue()) {
            binding.btnShare.setImageResource(R.drawable.ic_share_with_bg)
        } else {
            binding.btnShare.setImageResource(R.drawable.ic_whatsapp_share)
        }
    }

    private fun subscribeToEvents() {
        // The application context must be a ValmeraApplication or the cast throws. The
        // subscription is kept in disposable and disposed in onDestroy.
        val application: ValmeraApplication = requireActivity().applicationContext as ValmeraApplication
        disposable = application.getEventBus().toObservable().subscribe {
            onBatchEventReceived(it)
        }
    }

    /**
     * Lets the host replace the co-owner settings after creation; subsequent permission checks
     * read the new value, already bound views are not redrawn.
     */
    fun setCoownerSettings(coownerSettings: BatchCoownerSettings?) {
        this.coownerSettings = coownerSettings
    }

    /**
     * Does nothing when the card's CTA has no deeplink. With handleLocally false the deeplink goes
     * to DeeplinkNavigator; with true the screen name selects a local action, and screens not
     * listed do nothing. deeplinkHandled is set in both cases, so onResume reloads afterwards.
     */
    private fun handleLiveCardClick(liveCard: BatchList.LiveCard, handleLocally: Boolean) {
        if (liveCard.cta?.deeplink != null) {
            deeplinkHandled = true
            if (handleLocally) {
                liveCard.cta?.deeplink?.apply deeplink@{
                    this.screen?.apply {
                        when (this) {
                            "ZOOM_WEBINAR_LIVE_END" -> {
                                // paramTwo is parsed as an int with -1 when it is missing or not
                                // numeric, and sent with the webinar stack type.
                                viewModel.onLiveSessionUpdated(
                                    this@deeplink.paramTwo?.toIntOrNull() ?: -1,
                                    ZoomLauncher.LiveClassType.ZOOM_WEBINAR.stackType
                                )
                            }

                            "ZOOM_V2_LIVE_END" -> {
                                // The V2 end uses the card's own sessionId rather than a deeplink
                                // parameter.
                                viewModel.onLiveSessionUpdated(liveCard.sessionId)
                            }

                            "ZOOM_WEBINAR_LIVE_START" -> {
                                // paramOne is passed as the URL extra for the webinar screen.
                                Intent(requireContext(), ZoomWebinarActivity::class.java).apply {
                                    putExtra("PARAM_ZOOM_URL", this@deeplink.paramOne)
                                }.run {
                                    startActivity(this)
                                }
                            }

                            "ZOOM_V2_LIVE_SETUP" -> {
                                // Request code 10001 matches onActivityResult, which reads
                                // PARAM_CODE from the result and shows an error toast when it is
                                // missing.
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
                                    JsonArray().apply {
                                        // batchId is added even when batch is null, in which case
                                        // the array holds a JSON null.
                                        add(batch?.batchId)
                                    },
                                    3
                                )
                            }

                            "ZOOM_V2_LIVE_JOIN" -> {
                                // Builds the meeting data from the card's password and meeting id
                                // with the current user's name; the launcher's callback reloads
                                // the Zoom token in a coroutine on the main dispatcher.
                                ZoomData().apply {
                                    zoomUserName = viewModel.currentUser.name
                                    password = liveCard.password
                                    meetingId = liveCard.meetingId
                                }.run {
                                    ZoomLauncher.launchMeeting(context, this) {
                                        lifecycleScope.launch(Dispatchers.Main) {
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
     * isRefreshing is set to true first, so isProgressShowing then returns false and the fetch
     * below runs on each call. Tutors fetch batch details, all other user types the student
     * endpoint.
     */
    fun refreshData() {
        this.binding.swipeRefreshLayout.isRefreshing = true
        if (!isProgressShowing()) {
            if (userType == AppConstants.UserType.TUTOR) {
                viewModel.fetchBatchDetails(batch?.batchCode)
            } else {
                viewModel.fetchStudentBatchDetails(batch?.batchCode)
            }
        }
    }

    /**
     * A non-empty list gets a fresh adapter and is mapped to days for the host. isNetworkAvailable
     * false shows the report button and hides edit timings; true does the reverse. An empty or
     * null list hides both buttons and sets an empty adapter, and only swaps the list card for the
     * empty placeholder when isActivityActive or isPremium returns true.
     */
    private fun setupTimings(timings: ArrayList<Timing>?) {
        if (timings != null && timings.size > 0) {
            binding.cardTimingList.visibility = View.VISIBLE
            binding.tvNoTimingContainer.visibility = View.GONE
            binding.rvTimings.adapter = BatchTimingAdapter(requireContext(), timings, 0, false)
            listener?.onScheduleLoaded(viewModel.mapTimingsToDays(timings), false)
            if (!viewModel.isNetworkAvailable()) {
                binding.btnViewDetailedReport.visibility = View.VISIBLE
                binding.btnEditTimings.visibility = View.GONE
            } else {
                binding.btnViewDetailedReport.visibility = View.GONE
                binding.btnEditTimings.visibility = View.VISIBLE
            }

        } else {
            binding.btnEditTimings.visibility = View.GONE
            if (viewModel.isActivityActive() || viewModel.isPremium()) {
                binding.cardTimingList.visibility = View.GONE
                binding.tvNoTimingContainer.visibility = View.VISIBLE
            }
            binding.btnViewDetailedReport.visibility = View.GONE
            binding.rvTimings.adapter = BatchTimingAdapter(
                requireContext(),
                ArrayList<Timing>(),
                0,
                false
            )
        }
    }

    /**
     * The host must implement BatchDetailsListener; any other context makes attach fail with a
     * RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        listener = if (context is BatchDetailsListener) {
            context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Disposes the event subscription if still active, removes every pending join-button callback
     * (a null token matches all) and releases the listener before the base class tears down.
     */
    override fun onDestroy() {
        disposable?.run { if (!isDisposed) dispose() }
        joinButtonHandler.removeCallbacksAndMessages(null)
        listener = null
        super.onDestroy()
    }

    /**
     * setupView injects dependencies before the ViewModelProvider call, which needs vmFactory. The
     * binding is inflated without attaching to the container, as the fragment manager attaches the
     * returned root.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {

        binding = BatchDetailBinding.inflate(inflater, group, false)

        val view = binding.root
        setupView(view)

        //Initialize view model
        viewModel = ViewModelProvider(this, vmFactory)[BatchDetailViewModel::class.java]

        return view
    }

    /**
     * Only replaces the field; views are not redrawn until showBatch or showBatchInfo runs.
     */
    fun setBatch(batch: BatchList?) {
        this.batch = batch
    }

    /**
     * Fills the name, subjects, course, code and creation date and registers the course and
     * subject taps on every call. The course row is shown only when isPermissionGranted returns
     * false. Missing subjects or course turn into add prompts in the progress_front colour when
     * isNetworkAvailable returns true, and are hidden otherwise.
     */
    @SuppressLint("DefaultLocale")
    private fun showBatchInfo() {
        binding.layoutSubjects.visibility = View.VISIBLE
        binding.layoutCourse.visibility = ViewUtils.toVisibility(!viewModel.isPermissionGranted())

        binding.tvBatchName.text = batch?.name?.trim { it <= ' ' }

        // Wrapping the list in listOf makes joinToString use the list's own toString, e.g.
        // subjects Math and Science give "[Math, Science]", which becomes "Math, Science";
        // brackets inside a subject name are removed as well.
        if (batch?.subjects != null && batch!!.subjects.isNotEmpty()) {
            // The joined text still holds the list's brackets, which are stripped here
            binding.tvSubjects.text = listOf(batch?.subjects).joinToString(", ")
                .replace("[", "").replace("]", "").trim { it <= ' ' }
            binding.layoutSubjectsInfo.visibility = View.VISIBLE
            binding.layoutNoSubjects.visibility = View.GONE
            binding.tvSubjects.setTextColor(ContextCompat.getColor(requireContext(), com.otpless.R.color.black))
        } else {
            if (viewModel.isNetworkAvailable()) {
                binding.tvSubjects.setText(R.string.add_subjects)
                binding.tvSubjects.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.progress_front
                    )
                )
                binding.layoutSubjectsInfo.visibility = View.VISIBLE
                binding.layoutNoSubjects.visibility = View.GONE
            } else {
                binding.layoutSubjects.visibility = View.GONE
                binding.layoutSubjectsInfo.visibility = View.GONE
                binding.layoutNoSubjects.visibility = View.VISIBLE
            }
        }

        if (ViewUtils.hasText(batch?.courseName)) {
            binding.tvCourse.text = batch?.courseName
            binding.tvCourse.setTextColor(ContextCompat.getColor(requireContext(), com.otpless.R.color.black))
        } else {
            if (viewModel.isNetworkAvailable()) {
                binding.tvCourse.setText(R.string.add_course)
                binding.tvCourse.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.progress_front
                    )
                )
            } else {
                binding.layoutCourse.visibility = View.GONE
            }

        }
        // The created date is parsed with an ISO timestamp pattern ending in a literal Z and
        // formatted in DateFormatter's default locale.
        binding.tvBatchCode.text = batch?.batchCode

        binding.tvCreatedDate.text = DateFormatter.format(
            batch?.createdDate,
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            DateFormatter.defaultLocale
        )
        // Student instances bind the argument timings here; showBatch binds batch.timings
        // afterwards for either user type.
        if (userType == AppConstants.UserType.STUDENT) {
            setupTimings(timings)
        }

        binding.tvCourse.setOnClickListener { onAddCourseClick(it) }
        binding.tvSubjects.setOnClickListener { onAddSubjectClick(it) }
    }

    /**
     * Central binder for a loaded batch. Stores the V2 Zoom session id, hands the batch to the
     * view model and field, reports isArchive == 1 to the host before updateArchiveState reads it,
     * and rebinds every section. Attendance shows a summary when any student is marked present or
     * absent, otherwise the no-attendance text, and the section is hidden in tablet mode.
     */
    @SuppressLint("SetTextI18n", "NotifyDataSetChanged", "DefaultLocale")
    fun showBatch(batch: BatchList?) {
        batch?.zoomLiveCardV2?.sessionId?.let {
            viewModel.dataManager.setZoomSessionId(it)
        }
        viewModel.setBatch(batch)
        setBatch(batch)
        setupTimings(batch?.timings)
        listener?.onArchiveStateChanged(isArchived = batch?.isArchive == 1)

        if (batch != null && (batch.presentStudents > 0 || batch.absentStudents > 0)) {
            binding.tvAttendance.text =
                viewModel.buildAttendanceSummary(batch.presentStudents, batch.absentStudents)
            binding.tvMarkAttendance.setText(R.string.update)
        } else {
            binding.tvAttendance.setText(R.string.no_attendance_marked)
            binding.tvMarkAttendance.setText(R.string.mark)
        }
        if (viewModel.isTabletMode())
            binding.layoutAttendance.visibility = View.GONE

        showBatchInfo()

        bindLiveCard(batch?.liveCard)

        bindZoomLiveCard(batch?.zoomLiveCard, false)

        // liveCards is rebuilt with the webinar card before the V2 card. With both present the V2
        // slot shows the webinar card with the start_class label, and its taps open
        // showZoomOptions listing both; with one card it is bound directly and acted on locally.
        liveCards.clear()

        batch?.zoomCardWebinar?.let {
            liveCards.add(it)
        }

        batch?.zoomLiveCardV2?.let {
            liveCards.add(it)
        }

        if (liveCards.isNotEmpty()) {
            bindZoomLiveCard(liveCards.first(), true)
        }

        showAnnouncement(batch?.announcements)

        // studentCount is only updated when the batch reports a count; a null count keeps the
        // value from the previous load.
        batch?.currentStudentsCount?.let { count ->
            val studentCount = count.toInt()
            showStudents(batch.students, studentCount)
            showFaculties(batch.faculties, studentCount)
            this@OverviewFragment.studentCount = studentCount
        }

        updateArchiveState()

        binding.tvStudentsCount.text = getString(R.string.students_count, batch?.currentStudentsCount)

        // The join-requests row shows only for a positive requested count and its tap is wired
        // each time.
        if (batch?.requestedStudentsCount != null && batch.requestedStudentsCount.toInt() > 0) {
            binding.layoutJoinRequests.visibility = View.VISIBLE

            binding.tvJoinRequests.text =
                getString(R.string.x_join_requests, batch.requestedStudentsCount)

            binding.tvJoinRequests.setOnClickListener { onToggleOnClick(it) }
        } else {
            binding.layoutJoinRequests.visibility = View.GONE
        }

        binding.layoutStudents.setOnClickListener { onToggleOffClick(it) }

        // The share row is hidden for archived batches and otherwise needs isNetworkAvailable
        // returning true and a non-blank share message.
        if (ViewUtils.isTrue(batch?.isArchive)) {
            binding.layoutShareBatch.visibility = View.GONE
        } else if (viewModel.isNetworkAvailable() && ViewUtils.hasText(batch?.shareMessage))
            binding.layoutShareBatch.visibility = View.VISIBLE
        else binding.layoutShareBatch.visibility = View.GONE
    }

    /**
     * With isNetworkAvailable true the section is hidden and nothing else changes. Otherwise the
     * first announcement becomes noticeHistoryItem with a two-line preview, a byline from the view
     * model and an attachment icon when it has attachments; no announcements shows the empty text.
     */
    fun showAnnouncement(announcements: ArrayList<NoticeHistory>?) {
        if (viewModel.isNetworkAvailable()) {
            binding.layoutAnnouncements.visibility = View.GONE
        } else {
            binding.layoutAnnouncements.visibility = View.VISIBLE
            if (announcements != null && announcements.isNotEmpty()) {
                noticeHistoryItem = NoticeHistoryItem(announcements[0])
                binding.itemAnnouncement.tvDescription.maxLines = 2
                binding.itemAnnouncement.tvDescription.text = noticeHistoryItem?.description

                noticeHistoryItem?.let {
                    binding.itemAnnouncement.tvInfo.text = viewModel.buildAnnouncementByline(announcements[0])
                }

                if (noticeHistoryItem?.attachments != null && noticeHistoryItem?.attachments?.isNotEmpty() == true)
                    binding.itemAnnouncement.ivAttachment.visibility = View.VISIBLE
                else
                    binding.itemAnnouncement.ivAttachment.visibility = View.GONE
                binding.cardAnnouncement.visibility = View.VISIBLE
                binding.tvNoAnnouncements.visibility = View.GONE
            } else {
                binding.cardAnnouncement.visibility = View.GONE
                binding.tvNoAnnouncements.visibility = View.VISIBLE
            }

            // With exactly one announcement the view-all link is hidden.
            if (announcements != null && announcements.size == 1) {
                binding.tvViewAllAnnouncements.visibility = View.GONE
            }
        }
    }

    /**
     * 435 comes from the faculty and co-owner screens and reloads the batch on success. 10001
     * comes from the Zoom setup web view; a missing intent or missing PARAM_CODE shows the
     * zoom_auth_error toast, otherwise the code goes to viewModel.setTitle.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 435 && resultCode == Activity.RESULT_OK) {
            viewModel.fetchBatchDetails(batch?.batchCode)
        }
        // Result of the Zoom authorization
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            data?.let {
                it.getStringExtra("PARAM_CODE")?.let { code ->
                    viewModel.setTitle(code)
                } ?: run {
                    showToast(getString(R.string.zoom_auth_error))
                }
            } ?: run {
                showToast(getString(R.string.zoom_auth_error))
            }
        }
    }

    /**
     * Reloads once after returning from a screen launched through a deeplink or live intent, then
     * clears the flag so later resumes do not reload.
     */
    override fun onResume() {
        super.onResume()
        if (deeplinkHandled) {
            refreshData()
            deeplinkHandled = false
        }
    }

    /**
     * Shows up to three faculty avatars and uses the list size for both the name text and the
     * count label. An empty or null list hides the faculty row, shows a count of zero and the
     * view-all text. The row's click listener and the locked overlay, shown when
     * isPermissionGranted returns false, are updated in both cases.
     */
    fun showFaculties(faculties: ArrayList<BatchOwner>?, totalFaculties: Int) {
        if (faculties != null && faculties.size > 0) {
            binding.facultyRoot.visibility = View.VISIBLE
            binding.viewAllFacultyTV.visibility = View.GONE
            binding.facultyTV.text = viewModel.formatFacultyNames(faculties, faculties.size)
            binding.recommendedFaculties.text = getString(R.string.faculties_and_size, faculties.size)

            val faculty1 = faculties[0]
            ViewUtils.setProfileImage(binding.faculty1Iv, faculty1.imageUrl, faculty1.name)
            binding.faculty1Iv.visibility = View.VISIBLE

            if (faculties.size >= 2 && faculties[1] != null) {
                val faculty2 = faculties[1]
                ViewUtils.setProfileImage(binding.faculty2Iv, faculty2.imageUrl, faculty2.name)
                binding.faculty2Iv.visibility = View.VISIBLE

                if (faculties.size >= 3) {
                    val faculty3 = faculties[2]
                    ViewUtils.setProfileImage(binding.faculty3Iv, faculty3.imageUrl, faculty3.name)
                    binding.faculty3Iv.visibility = View.VISIBLE
                } else {
                    binding.faculty3Iv.visibility = View.GONE
                }
            } else {
                binding.faculty2Iv.visibility = View.GONE
                binding.faculty3Iv.visibility = View.GONE
            }
        } else {
            binding.facultyRoot.visibility = View.GONE
            binding.recommendedFaculties.text = getString(R.string.faculties_and_size, 0)
            binding.viewAllFacultyTV.visibility = View.VISIBLE
        }
        binding.facultyRoot.setOnClickListener { v -> onListenerActionClick(v) }
        binding.facultyLockedView.visibility = ViewUtils.toVisibility(!viewModel.isPermissionGranted())
    }

    /**
     * Binds the main live card into binding.card, following the same text, emblem and menu rules
     * as bindZoomLiveCard but with DEFAULT_FORMAT for emblem ranges and a credits warning. Its CTA
     * goes to onLiveStreamGoLiveClick, and the options button opens showLiveCardOptions. A null
     * card hides the layout.
     */
    @SuppressLint("Range")
    fun bindLiveCard(liveCard: BatchList.LiveCard?) {
        val cx = requireContext()
        val actionDialog = ActionDialog(
            cx, 4,
            R.drawable.ic_delete_dialog,
            getString(R.string.no_students_added),
            getString(R.string.there_are_no_students_in_batch),
            getString(R.string.add_students),
            object : ActionDialog.ActionListener {
                override fun onConfirm(position: Int) {
                    listener?.onRetry()
                }

                override fun onCancel(position: Int) {}
            },
            true,
            getString(R.string.cancel_caps),
            true
        )

        if (liveCard != null) {
            binding.card.liveCardLayout.visibility = View.VISIBLE

            if (ViewUtils.hasText(liveCard.imageUrl)) {
                binding.card.liveImg.visibility = View.VISIBLE
                ViewUtils.setIconImage(binding.card.liveImg, liveCard.imageUrl, ContextCompat.getDrawable(requireContext(), R.drawable.ic_go_live))
            } else {
                binding.card.liveImg.visibility = View.GONE
            }

            if (liveCard.text1 == null && liveCard.text2 == null && liveCard.scheduledTime == null) {
                if (liveCard.text != null) {
                    binding.card.description.visibility = View.VISIBLE
                    binding.card.description.text = liveCard.text
                } else {
                    binding.card.description.visibility = View.GONE
                }
            } else {
                binding.card.description.visibility = View.VISIBLE
                if (viewModel.isActivityActive()) {
                    binding.card.description.text = formatLiveText(liveCard.text1, liveCard.scheduledTime, liveCard.text2)
                } else {
                    binding.card.description.text = liveCard.text1 ?: ""
                }
            }

            showCreditsWarning(liveCard.creditsExhaustedMessage)

            if (ViewUtils.isTrue(liveCard.canEdit)) {
                binding.card.moreOptionsBtn.visibility = View.VISIBLE
            } else {
                binding.card.moreOptionsBtn.visibility = View.GONE
            }

            if (ViewUtils.hasText(liveCard.text2) && viewModel.isNetworkAvailable()) {
                binding.card.subTitle.visibility = View.VISIBLE
                binding.card.subTitle.text = liveCard.text2
            } else {
                binding.card.subTitle.visibility = View.GONE
            }

            if (liveCard.cta != null) {
                if (ViewUtils.hasText(liveCard.cta?.text)) {
                    binding.card.goLiveBtn.visibility = View.VISIBLE
                    binding.card.goLiveBtn.text = liveCard.cta?.text

                    // An AGORA_SCHEDULED CTA schedules updateJoinButton at its start time, read as
                    // epoch milliseconds from paramOne.
                    if (liveCard.cta?.deeplink != null && liveCard.cta?.deeplink?.screen == "AGORA_SCHEDULED") {
                        try {
                            val paramList: ParamList? = Gson().fromJson(liveCard.cta?.deeplink?.paramList, ParamList::class.java)
                            val startTimeMillis =
                                liveCard.cta?.deeplink?.paramOne?.let { it.toLongOrNull() }
                            val then = Calendar.getInstance().timeInMillis

                            // Refresh the join button once the scheduled start is reached
                            var scheduledTime = startTimeMillis?.minus(then)
                            // Delay = start minus now; a start already past becomes 1 ms so the
                            // button updates almost at once, e.g. start 5 000 ms before now gives
                            // 1. A paramOne that is missing or not numeric gives null and nothing
                            // is posted. Exceptions here are logged and do not stop the bind.
                            scheduledTime = if (scheduledTime != null && scheduledTime < 0) 1 else scheduledTime
                            if (scheduledTime != null) joinButtonHandler.postDelayed({ this.updateJoinButton() }, scheduledTime)
                        } catch (e: Exception) {
                            AppLogger.logException(e)
                        }
                    }
                }

                binding.card.goLiveBtn.setOnClickListener { view -> onLiveStreamGoLiveClick(this, liveCard, actionDialog, view) }
            } else {
                binding.card.goLiveBtn.visibility = View.GONE
            }

            if (liveCard.emblem != null) {
                binding.card.time.visibility = View.VISIBLE

                if (liveCard.emblem?.startDateEpoch != null && liveCard.emblem?.endDateEpoch != null) {
                    binding.card.time.text = formatEpochRange(
                        liveCard.emblem?.startDateEpoch, liveCard.emblem?.endDateEpoch,
                        DateFormatter.DEFAULT_FORMAT
                    )
                } else if (liveCard.emblem?.startDateEpoch == null && liveCard.emblem?.endDateEpoch == null) {
                    if (liveCard.emblem?.text != null) {
                        binding.card.time.text = liveCard.emblem?.text
                    } else {
                        binding.card.time.visibility = View.GONE
                    }
                } else {
                    binding.card.time.text = formatDateRange(liveCard.emblem?.startDateEpoch, liveCard.emblem?.endDateEpoch)
                }

                if (ViewUtils.hasText(liveCard.emblem?.iconUrl)) {
                    binding.card.liveIcon.visibility = View.VISIBLE
                    ViewUtils.loadImage(
                        binding.card.liveIcon, liveCard.emblem?.iconUrl,
                        R.drawable.ic_clock_time_colorsecondarytext
                    )
                } else {
                    binding.card.liveIcon.visibility = View.GONE
                }
            } else {
                binding.card.time.visibility = View.GONE
                binding.card.liveIcon.visibility = View.GONE
            }

            //EMBLEM 2
            if (liveCard.emblem2 != null && ViewUtils.hasText(liveCard.emblem2?.text)) {
                binding.card.geoLocInner.visibility = View.VISIBLE
                binding.card.geoLoc.text = liveCard.emblem2?.text
                ViewUtils.setTextColor(binding.card.geoLoc, liveCard.emblem2?.color, "#FFFFFF")

                try {
                    ViewUtils.tintDrawable(
                        binding.card.geoLocInner.background,
                        Color.parseColor(liveCard.emblem2?.bgColor)
                    )
                } catch (e: Exception) {
                    AppLogger.logException(e)
                }
            } else {
                binding.card.geoLocInner.visibility = View.GONE
            }

            // The menu shows when the card is editable or has a second emblem object.
            if (!ViewUtils.isTrue(liveCard.canEdit) && null == liveCard.emblem2) {
                binding.card.menu.visibility = View.GONE
            } else {
                binding.card.menu.visibility = View.VISIBLE
            }

            // The options button shows when any of canEdit, canDelete or canStartnew is set; this
            // overrides the canEdit-only visibility set earlier in the method.
            if (!ViewUtils.isTrue(liveCard.canEdit) && !ViewUtils.isTrue(liveCard.canDelete) && !ViewUtils.isTrue(liveCard.canStartnew)) {
                binding.card.moreOptionsBtn.visibility = View.GONE
            } else {
                binding.card.moreOptionsBtn.visibility = View.VISIBLE
            }

            binding.card.moreOptionsBtn.setOnClickListener { view -> onLiveStreamMenuClick(this, liveCard, view) }
        } else {
            binding.card.liveCardLayout.visibility = View.GONE
        }
    }

    /**
     * Returns true while the swipe layout is not refreshing. refreshData and the swipe gesture set
     * isRefreshing to true before checking it, so their fetches proceed; onRefreshRequested called
     * while isRefreshing is false skips the fetch.
     */
    override fun isProgressShowing(): Boolean = !binding.swipeRefreshLayout.isRefreshing

    /**
     * Hides the base progress and stops the swipe indicator.
     */
    fun onLoadingComplete() {
        hideProgress()
        binding.swipeRefreshLayout.isRefreshing = false
    }

    /**
     * A null summary hides both top-level views. Otherwise the title is set and, only when a
     * scoreboard card exists, its two info blocks, background and CTA are filled, with bundled
     * drawables as icon fallbacks and fixed default colours for the CTA and footer text. The
     * footer row is shown and made clickable only when the card has a footer.
     */
    fun setScoreBoardSummary(s: ScoreBoardSummary?) {
        if (s != null) {
            binding.y0.setVisibility(View.VISIBLE)
            binding.c0.z.setVisibility(View.VISIBLE)
            binding.y0.setText(s.title)
            val scoreBoardCard: ScoreBoardCard? = s.scoreboardCard
            if (scoreBoardCard != null) {
                ViewUtils.setIconImage(
                    binding.c0.y,
                    scoreBoardCard.info?.icon,
                    ContextCompat.getDrawable(
                        requireContext(),
                        co.thanos.kftpn.R.drawable.ic_rank
                    )
                )
                binding.c0.j.setText(scoreBoardCard.info?.subHeading)
                binding.c0.g.setText(scoreBoardCard.info?.heading)
                ViewUtils.setIconImage(
                    binding.c0.x,
                    scoreBoardCard.info2?.icon,
                    ContextCompat.getDrawable(
                        requireContext(),
                        co.thanos.kftpn.R.drawable.ic_price_cut
                    )
                )
                binding.c0.i.setText(scoreBoardCard.info2?.subHeading)
                binding.c0.h.setText(scoreBoardCard.info2?.heading)
                ViewUtils.loadBackground(binding.c0.c, scoreBoardCard.backgroundUrl)
                binding.c0.k.setText(scoreBoardCard.cta?.text)
                ViewUtils.setTextColor(binding.c0.k, scoreBoardCard.cta?.textColor, "#009AE0")
                binding.c0.k.setOnClickListener(View.OnClickListener { view: View ->
                    onScoreBoardCtaClick(scoreBoardCard, view)
                })
                if (scoreBoardCard.footer != null) {
                    binding.c0.e.setVisibility(View.VISIBLE)

                    ViewUtils.setIconImage(
                        binding.c0.v, scoreBoardCard.footer?.leftIcon,
                        ContextCompat.getDrawable(
                            requireContext(),
                            co.thanos.kftpn.R.drawable.ic_win_points
                        )
                    )
                    ViewUtils.setIconImage(
                        binding.c0.w, scoreBoardCard.footer?.rightIcon,
                        ContextCompat.getDrawable(
                            requireContext(),
                            co.thanos.kftpn.R.drawable.ic_navigate_next_black
                        )
                    )
                    binding.c0.l.setText(scoreBoardCard.footer?.text)
                    ViewUtils.setTextColor(
                        binding.c0.l,
                        scoreBoardCard.footer?.textColor,
                        "#000000"
                    )
                    binding.c0.e.setOnClickListener(View.OnClickListener { view: View ->
                        onFooterClick(scoreBoardCard, view)
                    })
                } else {
                    binding.c0.e.setVisibility(View.GONE)
                }
            }
        } else {
            binding.y0.setVisibility(View.GONE)
            binding.c0.z.setVisibility(View.GONE)
        }
    }
}
