package app.batch.details

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.ViewUtils
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.days.Day
import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.renleRel.CreditsExhaustedMessage
import co.valmera.app.data.model.notices.history.NoticeHistoryItem
import co.thanos.kftpn.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.base2.PermissionFragment
import app.util.AppConstants
import app.util.AppLogger
import app.util.DateFormatter
import app.util.load
import app.util.loadImage3
import app.util.loadImageRes3
import app.util.setTextColorOrDefault
import app.util.tintDrawable
import app.dialog.ActionDialog
import app.databinding.BatchDetailBinding
import app.databinding.LayoutZoomLiveBinding
import app.live.LiveCardHelper
import app.credits.CreditsWarningHelper
import app.analytics.AnalyticsTracker
import java.util.ArrayList
import java.util.HashMap

class OverviewFragment : PermissionFragment() {

    private lateinit var binding: BatchDetailBinding
    private lateinit var viewModel: BatchDetailViewModel

    private var batch: BatchList? = null
    private var studentCount = 0
    private var userType: AppConstants.UserType? = null
    private var listener: BatchDetailsListener? = null
    private var liveCards: ArrayList<BatchList.LiveCard> = arrayListOf()

    interface BatchDetailsListener {
        fun onDetailsOpened()
        fun onRetry()
        fun showProgress(shouldShow: Boolean)
        fun hideProgress()
        fun onCountChanged(count: Int, flag: Boolean)
        fun onArchiveStateChanged(isArchived: Boolean)
        fun onScheduleLoaded(days: ArrayList<Day>, isArchived: Boolean)
        fun onBack()
        fun onActionClicked()
        fun canEdit(): Boolean
        fun isArchived(): Boolean
        fun onNoticeSelected(noticeItem: NoticeHistoryItem)
        fun onAttendanceChanged()
    }

    // Click on the go-live button of the live stream card.
    private fun onLiveStreamGoLiveClick(
        fragment: OverviewFragment,
        liveCard: BatchList.LiveCard,
        alertDialog: ActionDialog,
        view: View
    ) {
        // The click is tracked only when online. The go-live handling below runs either way.
        if (fragment.viewModel.isNetworkAvailable()) {
            val props = fragment.buildAnalyticsParams();
            AnalyticsTracker.track(
                "batch_details_go_live_click",
                props,
                fragment.requireContext()
            )
        }

        // Going live needs either an active activity or at least one student. Otherwise the user
        // is sent to the add-students dialog, or gets a toast if student management isn't allowed.
        if (fragment.viewModel.isActivityActive() || fragment.studentCount > 0) {
            // With liveStatus 1, the CTA is dispatched directly and eligibility isn't checked. cta
            // is assumed non-null here.
            if (fragment.viewModel.dataManager.liveStatus == 1) {
                val cta1 = liveCard.cta
                fragment.handleCta(cta1!!, liveCard.creditsExhaustedMessage)
            } else if (liveCard.isLiveClassEligible == 1) {
                if (liveCard.cta != null && liveCard.cta!!.deeplink != null) {
                    // When the CTA marks an existing session, that flag travels to the handler as
                    // the deeplink's paramThree.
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
                // The isShowing check keeps a repeated tap from showing the same dialog a second
                // time.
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
        fragment.showLiveCardOptions(liveCard)
    }

    fun onBatchDetailsLoaded(batchDetails: BatchList) {
        // Details are saved before any card is bound. The legacy and V2 zoom cards are bound into
        // separate slots from separate fields.
        viewModel.saveBatchDetails(batchDetails)
        showAnnouncements(batchDetails.announcements)
        bindLiveStreamCard(batchDetails.liveCard)
        bindZoomLiveCard(batchDetails.zoomLiveCard, false)
        bindZoomLiveCard(batchDetails.zoomLiveCardV2, true)
        showScoreboardSummary(batchDetails.scoreboardSummary)
    }

    /**
     * A credits-exhausted prompt takes precedence over the deeplink. With neither set, the click
     * does nothing.
     */
    private fun handleCta(cta: CTAModel, exhaustedMessage: CreditsExhaustedMessage) {
        if (cta.creditsExhaustedPrompt != null) {
            showCreditsExhaustedPrompt(cta, exhaustedMessage)
        } else if (cta.deeplink != null) {
            handleDeeplink(cta.deeplink!!)
        }
    }

    /**
     * students only supplies up to three avatars. studentCount is passed separately so the summary
     * text can reflect the full count. A null or empty list hides the whole card.
     */
    fun showStudents(students: ArrayList<StudentBaseModel>?, studentCount: Int) {
        if (students != null && students.size > 0) {
            binding.studentCard.visibility = View.VISIBLE
            binding.studentCardText.text = viewModel.formatStudentNames(students, studentCount)
            binding.studentItem1.load(students.get(0).imageUrl, students.get(0).name)

            binding.studentItem1.visibility = View.VISIBLE
            // Avatar slots beyond the list size are hidden, so no avatar from an earlier bind
            // stays visible.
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

    fun showAddFacultySheet() {
        // With no listener, no edit right, or an archived batch, this returns without any
        // feedback. Only non-owners get the snackbar.
        if (listener != null && listener!!.canEdit() && !listener!!.isArchived()) {
            var isOwner = false
            // With no batch loaded, the user is treated as not the owner.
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

                tvOption1.setOnClickListener { v -> onAttachYesClick(faculty_sheet, this, v) }
                tvOption2.setOnClickListener { v -> onAttachNoClick(faculty_sheet, this, v) }
                tvCancel.setOnClickListener { v -> onDismissClick(faculty_sheet, v) }

                faculty_sheet.setContentView(view)
                faculty_sheet.show()
            } else {
                showSnackbar(getString(R.string.this_activity_can_performed_by_owner))
            }
        }
    }

    @SuppressLint("Range")
    fun bindZoomLiveCard(liveCard: BatchList.LiveCard?, isZoomCardV2: Boolean) {
        // isZoomCardV2 only selects which layout slot is filled. The same binding logic serves
        // both.
        val zoomLiveCardBinding: LayoutZoomLiveBinding
        if (isZoomCardV2) {
            zoomLiveCardBinding = binding.llZoomLiveV2
        } else {
            zoomLiveCardBinding = binding.llZoomLive
        }
        // The dialog is built on every bind and shared by the CTA click and the card-body click.
        // Its positive action asks the listener to retry.
        val orderDialog = ActionDialog(requireContext(), 4, R.drawable.ic_delete_dialog,
            getString(R.string.no_students_added), getString(R.string.there_are_no_students_in_batch), getString(R.string.add_students),
            object : ActionDialog.ActionListener {
                override fun onPositiveClick(requestCode: Int) {
                    listener?.onRetry()
                }

                override fun onNegativeClick(requestCode: Int) {}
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

            // The plain text field is a fallback, used only when text1, text2 and scheduledTime
            // are all null. If any of them is set, the composed text is used instead.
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
                    // While the activity is inactive, only text1 is shown. The scheduled time and
                    // text2 are left out.
                    zoomLiveCardBinding.liveCardText.text = liveCard.text1 ?: ""
                }
            }

            if (ViewUtils.isTrue(liveCard.canEdit)) {
                zoomLiveCardBinding.liveCardMenu.visibility = View.VISIBLE
            } else {
                zoomLiveCardBinding.liveCardMenu.visibility = View.GONE
            }

            if (ViewUtils.hasText(liveCard.text2)) {
                // The sub text is hidden while offline, even when text2 has content.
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
                    // When more than one live card is held, every card's CTA reads the generic
                    // start_class label instead of its own text.
                    zoomLiveCardBinding.liveCardCta.text = if (liveCards.size > 1) getString(R.string.start_class) else liveCard.cta!!
                        .text
                }

                zoomLiveCardBinding.liveCardCta.setOnClickListener { v ->
                    onGoLiveClick(
                        this,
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
                    this,
                    liveCard,
                    isZoomCardV2,
                    orderDialog,
                    v
                )
            }
            if (liveCard.emblem != null) {
                zoomLiveCardBinding.liveCardEmblemText.visibility = View.VISIBLE
                // With both epochs present, only the time part is shown for each end
                // (TIME_PATTERN2). The date is left out, unlike the one-epoch branch below.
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
                    // Only one of the two epochs is set here. formatDateRange writes date and time
                    // for whichever is present. With only the end epoch, the text starts with " -
                    // ".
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

            if (liveCard.emblem2 != null && ViewUtils.hasText(liveCard.emblem2!!.text)) {
                zoomLiveCardBinding.liveCardEmblem2!!.visibility = View.VISIBLE
                zoomLiveCardBinding.liveCardText.text = liveCard.emblem2!!.text
                // If emblem2 carries no usable color, the text falls back to white.
                zoomLiveCardBinding.liveCardEmblem2Text!!.setTextColorOrDefault(
                    liveCard.emblem2!!.color,
                    "#FFFFFF"
                )
                // Color.parseColor throws on a missing or malformed bgColor. The catch logs it and
                // leaves the emblem background untinted, so binding the rest of the card
                // continues.
                try {
                    zoomLiveCardBinding.liveCardEmblem2!!.background
                        .tintDrawable(Color.parseColor(liveCard.emblem2!!.bgColor))
                } catch (e: Exception) {
                    AppLogger.w(e)
                }
            } else {
                zoomLiveCardBinding.liveCardEmblem2!!.visibility = View.GONE
            }
            if (ViewUtils.isTrue(liveCard.canEdit) || liveCard.emblem2 != null) {
                zoomLiveCardBinding.liveBottom!!.visibility = View.VISIBLE
            } else {
                zoomLiveCardBinding.liveBottom!!.visibility = View.GONE
            }

            // This check runs after the one on canEdit above and decides the menu's final
            // visibility. Any one of canEdit, canDelete or canStartnew keeps the menu shown.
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
                    this,
                    liveCard,
                    v
                )
            }
        } else {
            zoomLiveCardBinding.root.visibility = View.GONE
        }
    }

    override fun showProgress() {
        // Touch is disabled first, so no input lands while the refresh indicator is showing.
        disableTouch2()
        binding.swipeRefresh.isRefreshing = true
    }

    protected fun showCreditsWarning(creditsWarningMessage: CreditsExhaustedMessage?) {
        if (creditsWarningMessage != null) {
            val alertView1 = binding.llLiveStream.tvCreditsWarning
            CreditsWarningHelper.bind(
                alertView1,
                creditsWarningMessage,
                this@OverviewFragment.requireContext()
            )
        } else {
            hideEmptyState()
        }
    }

    private fun setupView(view: View?) {
        // Injection has to happen before the view model or data manager is used. view must be a
        // non-null ViewGroup, or the cast throws.
        buildComponent().inject(this)
        parentView = view as ViewGroup
    }

    /**
     * Each present end is formatted as date then time through comma_separated_full_date_time. Both
     * ends are joined with " - ".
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
     * The pieces are joined as text1 + formatted time + " " + text2, with no separator added after
     * text1. For example, text1 "Starts at " with a time and text2 "today" gives "Starts at <date,
     * time> today". All-null input returns "".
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
     * Null ends are skipped. With only an end date, the result is " - <end>". With neither, it is
     * "".
     */
    fun formatEpochRange(startDate: Long?, endDate: Long?, pattern: String?): String {
        var formatedDateRange = ""
        if (startDate != null)
            formatedDateRange += DateFormatter.formatDate(startDate, pattern)
        if (endDate != null)
            formatedDateRange += " - " + DateFormatter.formatDate(endDate, pattern)
        return formatedDateRange
    }

    private fun buildAnalyticsParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()

        // Batch fields are added only once a batch is loaded. tutor_id is added only when online.
        batch?.let {
            params["batch_id"] = it.batchId
            params["batch_name"] = it.name
        }
        if (viewModel.isNetworkAvailable()) {
            params["tutor_id"] = viewModel.dataManager.userId
        }

        return params
    }

    override fun onRefresh2() {
        // Tutors fetch even when batchCode is null. Other user types fetch only when a code is
        // present.
        if (userType == AppConstants.UserType.TUTOR) {
            viewModel.fetchBatchDetails(batch?.batchCode)
        } else {
            batch?.batchCode?.let {
                viewModel.fetchStudentBatchDetails(it)
            }
        }
        isPermissionPending = true
    }

    override fun onPermissionResult(requestCode: Int, isGranted: Boolean) {
        // The storage-permission message appears only for a denial whose request code isn't 1.
        if (requestCode != 1 && !isGranted) {
            onStatusChanged(R.string.storage_permission_for_announcements)
        }
    }
}
