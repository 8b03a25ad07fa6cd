package app.batch.details

import android.Manifest
import android.content.Intent
import android.widget.TextView
import app.util.ViewUtils
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.settings.BatchOwner
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.data.model.days.Day
import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.renleRel.CreditsExhaustedMessage
import co.valmera.app.data.model.notices.history.NoticeHistoryItem
import co.valmera.app.ui.tutor.batchdetails.settings.coownerdetails.CownerDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts.AddStudentFromContactsActivity
import co.thanos.kftpn.R
import dialog.ActionDialog
import app.util.AppConstants
import app.util.AppLogger
import app.util.CommonUtils
import app.util.DeeplinkNavigator
import com.google.gson.Gson
import app.base2.PermissionFragment
import analytics.AnalyticsTracker
import com.google.android.material.bottomsheet.BottomSheetDialog

class OverviewFragment : PermissionFragment() {

    private var listener: BatchDetailsListener? = null
    private lateinit var viewModel: BatchDetailViewModel
    private var batch: BatchList? = null
    private var studentCount: Int = 0
    private var coownerSettings: BatchCoownerSettings? = null
    private var noticeHistoryItem: NoticeHistoryItem? = null
    private var liveCards: ArrayList<BatchList.LiveCard> = ArrayList()

    private fun onAddStudentsClick() {
        // Without a listener, without edit rights, or on an archived batch, the tap does nothing,
        // not even analytics.
        if (listener == null || !listener!!.canEdit() || listener!!.isArchived()) return
        // Tracking is wrapped so that a failure while building the params or sending the event is
        // only logged and never stops the navigation below.
        try {
            val hashMap = HashMap<String, Any>()
            if (batch != null) {
                hashMap["batch_id"] = batch!!.batchId
                // toString() turns a null name into the text "null" rather than failing.
                hashMap["batch_name"] = batch!!.name.toString()
                hashMap["No. of students in batch"] =
                    batch!!.currentStudentsCount
            }
            hashMap["tutor_id"] = viewModel.getDataManager().getTutorId()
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


    interface BatchDetailsListener {
        fun showProgress(isProgressing: Boolean)
        fun onCountChanged(count: Int, increase: Boolean)
        fun onAttendanceChanged()
        fun onRetry()
        fun onScheduleLoaded(days: ArrayList<Day>, isValid: Boolean)
        fun canEdit(): Boolean
        fun hideProgress()
        fun onBack()
        fun onActionClicked()
        fun onArchiveStateChanged(archived: Boolean)
        fun isArchived(): Boolean
        fun onNoticeSelected(noticeItem: NoticeHistoryItem)
        fun onDetailsOpened()
    }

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

        // Each option's visibility follows the matching permission flag on the card.
        tvOption1.visibility = ViewUtils.toVisibility(ViewUtils.isTrue(card.canEdit))
        tvOption2.visibility = ViewUtils.toVisibility(ViewUtils.isTrue(card.canDelete))
        tvOption3.visibility = ViewUtils.toVisibility(ViewUtils.isTrue(card.canStartnew))

        // Parsed once when the sheet opens and shared by the edit and delete handlers; starting a
        // new class does not use it.
        val paramList =
            Gson().fromJson(card.cta.deeplink?.paramList, ParamList::class.java)

        tvOption1.setOnClickListener {
            onJoinLiveClick(dialog, this, paramList, card, it)
        }

        tvOption2.setOnClickListener {
            onRemoveLiveClick(dialog, this, paramList, card, it)
        }

        tvOption3.setOnClickListener {
            onStartBatchLiveClick(dialog, this, card, it)
        }

        tvOptionCancel.setOnClickListener {
            onDismissSheetClick(dialog, it)
        }


        dialog.setContentView(rView)
        dialog.show()
    }

    private fun onArchiveBatchClick() {
        if (listener == null || listener!!.isArchived()) {
            onStatusChanged(R.string.archive_batch)
            return
        }
        // Passes only for the batch owner, or for a co-owner whose settings grant batch edit
        // permission. With no batch loaded, the owner check is false, so only the co-owner
        // permission can let the user through.
        if (!(if (batch != null) viewModel.isMatchingType(batch!!.ownerId) else false) && (coownerSettings == null || !ViewUtils.isTrue(
                coownerSettings!!.batchEditPermission
            ))
        ) {
            onStatusChanged(R.string.faculty_access_error)
            return
        }
        listener?.onCountChanged(12311, false)
    }

    private fun onEditTimingClick() {
        if (listener == null || listener!!.isArchived()) {
            onStatusChanged(R.string.archive_batch)
            return
        }
        // Offline, the user is sent back without analytics or any permission check.
        if (viewModel.isNetworkAvailable()) {

            try {
                val hashMap: HashMap<String, Any> = HashMap<String, Any>()
                if (batch != null) {
                    hashMap["batch_id"] = batch!!.batchId
                    hashMap["batch_name"] = batch!!.name
                    hashMap["batch_subject"] =
                        batch!!.subjects.toString()
                }
                hashMap["tutor_id"] = viewModel.getDataManager().getTutorId()
                AnalyticsTracker.track(
                    "batch_details_edit_timing_icon_click",
                    hashMap,
                    requireContext()
                )
            } catch (e: Exception) {
                AppLogger.w(e)
            }
            // A missing batch or missing subjects count as no subjects, which leads on to the
            // permission check.
            val batchSubjects = batch?.subjects ?: ArrayList()
            // When the batch already has subjects, the user is sent back and neither the
            // permission check nor the missing-info dialog runs; that dialog appears only for a
            // batch with no subjects.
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

    private fun onAttendanceOrUnarchiveClick() {
        // A missing listener also takes this unarchive branch, so the listener!! in the else
        // branch is only reached with a non-null listener.
        if (listener == null || listener!!.isArchived()) {

            // Only the batch owner may unarchive; anyone else, including a co-owner, just gets a
            // snackbar.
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
            if (!listener!!.canEdit()) return
            val hashMap: HashMap<String, Any> = buildAnalyticsParams()
            AnalyticsTracker.track(
                "batch_details_mark_attendance_click",
                hashMap,
                requireContext()
            )
            // With students present, attendance opens if allowed. With none, the tap falls back to
            // adding students, gated by the same permission as onAddStudentsClick.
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

    private fun onOpenDetailsClick() {
        // Online, opening details needs edit rights. Offline, the listener is called without that
        // check.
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

    private fun showCreditsExhaustedPrompt(cta: CTAModel, exhaustedMessage: CreditsExhaustedMessage) {
        // The prompt is shown only when both the prompt and its title exist. A missing message or
        // button text becomes an empty string.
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
                    // The flag is set on confirm even when the CTA has no deeplink and nothing is
                    // started.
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
            clickDismiss = false,
            cancelButtonText = "",
            showCancelButton = true
        ).show()

    }

    private fun onDownloadNoticeClick() {
        if (listener == null || !listener!!.canEdit()) return
        // Without the storage permission, this tap only requests it and returns, so the notice is
        // not opened here.
        if (!isValidInput(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissionsLegacy(
                1,
                *viewModel.requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            )
            return
        }
        // With no notice item set, there is nothing to open.
        if (noticeHistoryItem == null) return
        listener?.onNoticeSelected(noticeHistoryItem!!)
    }

    private fun openAddFacultyScreen() {
        // Request code 435 is shared with openCownerDetails, so results from both screens arrive
        // under the same code.
        startActivityForResult(
            Intent(context, AddStudentFromContactsActivity::class.java)
                .putExtra("PARAM_BATCH_CODE", batch?.batchCode)
                .putExtra("PARAM_ADD_FACULTY", true)
                .putExtra("PARAM_BATCH_ID", batch?.batchId),
            435
        )
    }

    private fun shareOnWhatsapp() {
        AnalyticsTracker.track(
            "batch_details_whatsapp_share",
            buildAnalyticsParams(),
            requireContext()
        )
        // The share event is tracked even when there is no share message and nothing is shared.
        if (ViewUtils.hasText(batch?.shareMessage)) {
            // The organisation's generic-share flag chooses which sharing helper is used.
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
     * Both modes pass the batch; only the edit mode (79) also carries the owner, so owner may be
     * null when addNew is true.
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

    private fun checkOwnerAndProceed(joinDirectly: Boolean) {
        // Only the batch owner proceeds; a null ownerId counts as not the owner. joinDirectly
        // opens the add-co-owner screen, otherwise the add-faculty screen.
        if (batch?.ownerId != null && viewModel.isMatchingType(batch?.ownerId!!)) {
            when (joinDirectly) {
                true -> { openCownerDetails(null, true) }
                else -> { openAddFacultyScreen() }
            }
        } else
            showSnackbar(getString(R.string.this_activity_can_performed_by_owner))
    }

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

        // Only the first three live cards get an option row; later cards are ignored. With fewer
        // than three cards, the unused rows are never shown or given listeners by this loop.
        for (index in liveCards.indices) {
            val card = liveCards[index]
            when (index) {
                0 -> {
                    tvOption1.text = card.cta.text
                    ViewUtils.show(tvOption1)
                    tvOption1.setOnClickListener { view ->
                        onZoomCardPrimaryClick(dialog, this, card, view)
                    }
                }
                1 -> {
                    tvOption2.text = card.cta.text
                    ViewUtils.show(tvOption2)
                    tvOption2.setOnClickListener { view ->
                        onZoomCardSecondaryClick(dialog, this, card, view)
                    }
                }
                2 -> {
                    tvOption3.text = card.cta.text
                    ViewUtils.show(tvOption3)
                    tvOption3.setOnClickListener { view ->
                        onZoomCardTertiaryClick(dialog, this, card, view)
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
}
