/*
 * Runs a form for creating or editing a homework assignment: topic, notes, start and submission
 * date-times, three toggles, which students get it, and photo, document and audio attachments held
 * in three lists with a combined cap of 20. newInstance stores the arguments, onCreateView
 * inflates the binding and obtains the view model, and setupViews reads the arguments, seeds
 * default dates, builds the attachment lists before filling them from an existing assignment, then
 * wires the click listeners. Adding files goes from the attach sheet through a permission check,
 * then handlePermissionAction, a picker, and back through onActivityResult. Recordings come from a
 * press-and-hold dialog. Submitting validates the form and hands a new AssignmentDetail to the
 * host activity, which must implement OnHomeworkSaveListener.
 */
package app.homework.create

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import app.base2.PermissionFragment
import app.homework.assignments.AttachmentAdapter

import app.util.ViewUtils

import co.valmera.app.data.model.homework.AssignmentDetail
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.ui.tutor.batchdetails.homework.selectStudent.SelectHomeworkStudentActivity
import co.thanos.kftpn.R

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.xprep.library.doodling.DoodleActivity
import com.xprep.library.doodling.models.SelectedFile

import androidx.core.view.ViewCompat

import ec.DatePickerFragment
import ec.TimePickerFragment

import app.util.AppConstants
import app.util.AttachmentFactory
import app.util.AttachmentStorage
import app.util.DateFormatter
import app.util.PermissionUseCase

import f8.BottomSheetAttachNewBinding
import f8.BottomSheetDialogBinding
import f8.HomeworkCreateBinding

import java.io.File
import java.util.Calendar

class HomeworkCreateUpdateFragment : PermissionFragment() {

    /**
     * Set from the adapter item counts when an existing assignment's attachments load, raised by
     * each finished recording, and lowered on removal. It caps the picker only while
     * attachmentsLoaded is true, e.g. 3 photos, 2 documents and 1 audio loaded give 6, so the
     * picker allows 14 more.
     */
    private var attachmentCount = 0
    /**
     * Initialised in onCreateView through initViewModel, so setupViews and every listener depend
     * on onCreateView having run first.
     */
    private lateinit var viewModel: HomeworkCreateViewModel
    /**
     * Non-null only between onCreateView and onDestroyView; getBinding throws if it is called
     * outside that window.
     */
    private var binding: HomeworkCreateBinding? = null
    private var assignmentDetail: AssignmentDetail? = null

    /**
     * Chosen deadline; setupViews seeds it and showTimePicker replaces it with the picker's
     * calendar once a time is accepted.
     */
    private var submissionCalendar: Calendar? = null
    private var startCalendar: Calendar? = null

    private var listener: OnHomeworkSaveListener? = null

    /**
     * Created empty in setupAttachmentLists and handed to an adapter; code here mutates them and
     * then calls notifyDataSetChanged on the matching adapter. While they are null, the limit
     * checks and the attach sheet do nothing.
     */
    private var photoAttachments: ArrayList<Attachment>? = null
    private var documentAttachments: ArrayList<Attachment>? = null
    private var audioAttachments: ArrayList<Attachment>? = null

    private var photoAdapter: AttachmentAdapter? = null
    private var documentAdapter: AttachmentAdapter? = null
    private var audioAdapter: AttachmentAdapter? = null

    private var attachSheet: BottomSheetDialog? = null
    /**
     * Becomes true only when an edited assignment carries a non-null attachment list; it picks
     * which limit formula the pickers use.
     */
    private var attachmentsLoaded: Boolean = false

    private var isEditMode: Boolean = false
    private var totalStudents: Int = 0
    /**
     * Starts true with empty id lists, so a new form reads "all students" until the selector
     * returns something else.
     */
    private var allStudentsSelected = true
    private var selectedStudentIds: ArrayList<Int>? = ArrayList()
    private var unselectedStudentIds: ArrayList<Int>? = ArrayList()
    private var batchCode: String? = null
    /**
     * Supplies the minimum and initial date and the initial time for the pickers. It is now by
     * default, or an edited assignment's deadline when that deadline is already in the past.
     */
    private var pickerCalendar: Calendar? = null
    private var batchId = 0

    /**
     * Throws a NullPointerException when the view has been destroyed, which keeps stale view
     * access from passing silently.
     */
    private fun getBinding() = binding!!


    /**
     * Requests permission from user and throws intent
     * to open document picker when user grants permission.
     */
    private fun requestDocumentPermission() {
        // Only the storage permission is checked for documents; when missing, the answer comes
        // back through handlePermissionAction as a Storage use case.
        hideKeyboard()
        if (isValidInput(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openDocumentPicker()
        } else {
            requestPermissionsFor(PermissionUseCase.Storage(1009,
                    (viewModel.getPermissionItems(Manifest.permission.WRITE_EXTERNAL_STORAGE))))
        }
    }

    /**
     * Requests camera permission from the user and throws intents
     * to open camera and gallery pickers when user grants permission.
     */
    private fun requestPhotoPermission() {
        hideKeyboard()
        // Both camera and storage must pass isValidInput; otherwise a Camera use case is
        // requested, and its grant opens the photo picker.
        if (isValidInput(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && isValidInput(Manifest.permission.CAMERA))
            openPhotoPicker()
        else
            requestPermissionsFor(PermissionUseCase.Camera(1008,
                    viewModel.getPermissionItems(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)))
    }

    /**
     * Requests microphone permission from the user and opens the
     * audio recording dialog when it is granted.
     */
    private fun requestAudioRecording() {
        // The 20-file cap is checked here, before any permission prompt, and only once all three
        // lists exist. The photo and document paths check the cap later, inside their pickers.
        if (photoAttachments != null && documentAttachments != null && audioAttachments != null) {
            if (photoAttachments!!.size + documentAttachments!!.size + audioAttachments!!.size >= 20) {
                showToast(getString(R.string.cant_add_more_than_20_file))
                return
            }
        }
        if (isValidInput(Manifest.permission.RECORD_AUDIO)
                && isValidInput(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            showAudioRecordDialog()
        else
            requestPermissionsFor(PermissionUseCase.Microphone(1010,
                    viewModel.getPermissionItems(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)))
    }

    /**
     * Dispatches on the use-case subtype, so each request resumes the action that asked for it:
     * Camera opens the photo picker, Storage the document picker, Microphone the record dialog. A
     * denial shows a toast naming the missing permission. The base handler runs after the dispatch
     * in every case.
     */
    override fun handlePermissionAction(permissionUseCase: PermissionUseCase) {
        if (permissionUseCase is PermissionUseCase.Camera) {
            if (permissionUseCase.isGranted())
                openPhotoPicker()
            else
                showToast(getString(R.string.camera_storage_permission_required))
        } else if (permissionUseCase is PermissionUseCase.Storage) {
            if (permissionUseCase.isGranted())
                openDocumentPicker()
            else
                showToast(getString(R.string.storage_permission_required))
        } else if (permissionUseCase is PermissionUseCase.Microphone) {
            if (permissionUseCase.isGranted())
                showAudioRecordDialog()
            else
                showToast(getString(R.string.microphone_storage_permission_required))
        }
        super.handlePermissionAction(permissionUseCase)
    }

    /**
     * Focus is cleared first so the keyboard does not cover the sheet. At 20 or more files a toast
     * replaces the sheet, e.g. 12 photos, 6 documents and 2 audio give 20 and block it.
     */
    private fun showAttachSheet() {
        clearFocusAndHideKeyboard()
        if (photoAttachments != null && documentAttachments != null && audioAttachments != null) {
            if (((photoAttachments?.size
                            ?: 0) + (documentAttachments?.size ?: 0) + (audioAttachments?.size
                            ?: 0)) >= 20) {
                showToast(getString(R.string.cant_add_more_than_20_file))
            } else {
                attachSheet?.show()
            }
        }
    }

    private fun clearFocusAndHideKeyboard() {
        getBinding().etTopic.clearFocus()
        getBinding().etNotes.clearFocus()
        hideKeyboard()
    }

    private fun setupAttachSheet() {
        // The sheet dialog is created inside the inflation block so the click lambdas can dismiss
        // it. Each option dismisses the sheet before it starts its permission flow.
        val af = BottomSheetAttachNewBinding.inflate(layoutInflater).apply {
            attachSheet = BottomSheetDialog(getBaseActivity())
            // The record option stays hidden unless the view model's audio recording flag equals
            // the YES value.
            if (viewModel.getAudioRecordingFlag() == AppConstants.BooleanFlag.YES.value) {
                tvRecordAudio.visibility = View.VISIBLE
                tvRecordAudio.setOnClickListener {
                    attachSheet?.dismiss()
                    requestAudioRecording()
                }
            }
            tvAddPdf.setOnClickListener {
                attachSheet?.dismiss()
                requestDocumentPermission()
            }
            tvAddPic.setOnClickListener {
                attachSheet?.dismiss()
                requestPhotoPermission()
            }
            tvCancel.setOnClickListener {
                attachSheet?.dismiss()
            }
            tvCamera.setOnClickListener {
                attachSheet?.dismiss()
            }
        }
        attachSheet?.setContentView(af.root)
    }

    private fun openImageEditor(paths: ArrayList<SelectedFile>) {
        // The edited images come back in onActivityResult under the same request code, 12345.
        val intent = Intent(requireContext(), DoodleActivity::class.java)
        intent.putParcelableArrayListExtra("FILE_PATHS_LIST", paths)
        startActivityForResult(intent, 12345)
    }

    private fun openStudentSelector() {
        // Sends the current selection state so the selector opens where the user left off; the
        // reply is handled under request code 130 in onActivityResult.
        startActivityForResult(
                Intent(activity, SelectHomeworkStudentActivity::class.java)
                        .putExtra("EXTRA_BATCH_CODE", batchCode)
                        .putExtra("EXTRA_IS_ALL_SELECTED", allStudentsSelected)
                        .putExtra("EXTRA_SELECTED_ITEMS", selectedStudentIds)
                        .putExtra("EXTRA_UNSELECTED_ITEMS", unselectedStudentIds)
                        .putExtra("EXTRA_TOTAL_STUDENTS_COUNT", totalStudents),
                130
        )
    }

    private fun setupClickListeners() {
        getBinding().apply {
            // Tapping the whole row flips its switch, so the row and the switch act as one
            // control.
            llAllow.setOnClickListener { switchAllowLateSubmissions.isChecked = !switchAllowLateSubmissions.isChecked }
            llNotify.setOnClickListener { switchNotifyAfterDeadline.isChecked = !switchNotifyAfterDeadline.isChecked }
            llNotifySms.setOnClickListener { switchNotifyParent.isChecked = !switchNotifyParent.isChecked }

            llDeadline.setOnClickListener { showDatePicker(false) }
            tvSubmissionDateTime.setOnClickListener { showDatePicker(false) }
            llStartDate.setOnClickListener { showDatePicker(true) }
            tvStartDateTime.setOnClickListener { showDatePicker(true) }

            llStudents.setOnClickListener { openStudentSelector() }
            tvEditStudents.setOnClickListener { openStudentSelector() }

            llAttachments.setOnClickListener { showAttachSheet() }
            ivInfo.setOnClickListener { showInfoSheet() }
            tvSubmit.setOnClickListener { validateAndSubmit() }
        }
    }

    private fun validateAndSubmit() {
        val now = Calendar.getInstance()
        if (validateForm()) {
            // Only new assignments must have a future deadline. A null submissionCalendar counts
            // as 0, so any current time is later and the toast appears; e.g. a deadline of 09:00
            // checked at 09:01 is refused.
            if (!isEditMode && now.timeInMillis > (submissionCalendar?.timeInMillis ?: 0L))
                showToast(getString(R.string.submission_date_cant_be_current))
            else submitAssignment()
        }
    }

    private fun submitAssignment() {
        // In edit mode the existing id is copied so the listener can tell an update from a new
        // assignment. Dates are set only when their calendars exist. Empty notes are sent as null.
        val ass = AssignmentDetail().apply {
            assignmentDetail?.let { id = it.id }
            topic = getBinding().etTopic.text.toString()
            submissionCalendar?.let { submissionDate = it.timeInMillis }
            startCalendar?.let { startDate = it.timeInMillis }
            notes = if (getBinding().etNotes.text.isEmpty()) null else getBinding().etNotes.text.toString()
            sendSms = if (getBinding().switchNotifyParent.isChecked) AppConstants.BooleanFlag.YES.value else AppConstants.BooleanFlag.NO.value
            notifyAfterDeadline = if (getBinding().switchNotifyAfterDeadline.isChecked) AppConstants.BooleanFlag.YES.value else AppConstants.BooleanFlag.NO.value
            lateSubmission = if (getBinding().switchAllowLateSubmissions.isChecked) AppConstants.BooleanFlag.YES.value else AppConstants.BooleanFlag.NO.value
            // The fragment's own lists are assigned here, and allStudentsSelected is turned into
            // the 1 or 0 that the model field holds.
            selectedStudents = this@HomeworkCreateUpdateFragment.selectedStudentIds
            unselectedStudents = this@HomeworkCreateUpdateFragment.unselectedStudentIds
            this.allSelected = if (this@HomeworkCreateUpdateFragment.allStudentsSelected) 1 else 0

        }
        listener?.onHomeworkSubmit(ass)
    }

    private fun showInfoSheet() {
        val sheet = BottomSheetDialog(getBaseActivity())
        val bs = BottomSheetDialogBinding.inflate(layoutInflater)
        val view = bs.root
        bs.ivClose.setOnClickListener { sheet.dismiss() }
        sheet.setContentView(view)
        sheet.show()
    }

    private fun showDatePicker(isStartDate: Boolean) {
        clearFocusAndHideKeyboard()

        // Starts at the current moment, so after the date and time are picked its seconds and
        // milliseconds are still those of the moment the picker opened.
        val calendar = Calendar.getInstance()
        val datePickerFragment =  DatePickerFragment()
        // The minimum date is the picker calendar's own date, so earlier days cannot be chosen; in
        // edit mode with a past deadline this allows going back to that deadline.
        pickerCalendar?.let {
            datePickerFragment.setDate(it.get(Calendar.YEAR), it.get(Calendar.MONTH), it.get(Calendar.DAY_OF_MONTH))
            datePickerFragment.setMinDate(it.timeInMillis)
        }

        // The date alone is never stored; it is passed on to the time picker, which stores it only
        // once a time is accepted.
        datePickerFragment.setOnDateSetListener { year, month, day ->
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, day)
            showTimePicker(calendar, isStartDate)
        }

        // The field points at this calendar only once a time is chosen, so cancelling either
        // picker keeps the stored date.
        datePickerFragment.show(childFragmentManager, DatePickerFragment.TAG)
    }

    private fun showTimePicker(calendar: Calendar, isStartDate: Boolean) {
        val timePickerFragment = TimePickerFragment()
        pickerCalendar?.let {
            timePickerFragment.setTime(it.get(Calendar.HOUR_OF_DAY), it.get(Calendar.MINUTE), false)
        }

        // For new assignments, a time that isPastTime rejects shows a toast and reopens the time
        // picker on the same calendar. This repeats until an accepted time is chosen or the picker
        // is cancelled. Edit mode skips the check.
        timePickerFragment.setOnTimeSetListener { hour, minute ->
            if (!isEditMode && viewModel.isPastTime(calendar, hour, minute)) {
                if (isStartDate) showToast(getString(R.string.submission_start_date_cant_be_current))
                else showToast(getString(R.string.submission_date_cant_be_current))
                showTimePicker(calendar, isStartDate)
            } else {
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, minute)

                // The label is written before the field is reassigned, and the deadline caption is
                // shown only while the submission label has text.
                when (isStartDate) {
                    true -> getBinding().tvStartDateTime.setText(DateFormatter.formatDateTime(calendar.time.time))
                    false -> getBinding().tvSubmissionDateTime.setText(DateFormatter.formatDateTime(calendar.time.time))
                }
                getBinding().tvDeadline.visibility =
                        if (getBinding().tvSubmissionDateTime.text.isNotEmpty()) View.VISIBLE else View.GONE
                // The field now points at the same Calendar object that the date listener filled,
                // so a later picker session builds a new one rather than changing this one.
                when (isStartDate) {
                    true -> startCalendar = calendar
                    false -> submissionCalendar = calendar
                }
            }
        }
        timePickerFragment.show(childFragmentManager, TimePickerFragment.TAG)
    }

    /**
     * Checks if the use has entered proper data in the form fields.
     *
     * @return `true` if form is filled correctly, `false` if not.
     */
    private fun validateForm(): Boolean {
        var result = false

        // Checks run in this order, each stopping at its own toast: student label hidden, empty
        // topic, topic under 3 characters, no deadline text, no start text when start dates are
        // enabled, then validateDates. A 2-character topic such as "ab" fails at the third check.
        if (getBinding().tvStudents.visibility == View.GONE) {
            showToast(getString(R.string.please_select_students))
        } else if (getBinding().etTopic.text.isNotEmpty()) {
            if (getBinding().etTopic.text.toString().length < 3) {
                showToast(getString(R.string.topic_name_more_than_2_chars))
            } else {
                if (getBinding().tvSubmissionDateTime.text.isEmpty()) {
                    showToast(getString(R.string.please_select_submission_date))
                } else {
                    // The start date is required only when the view model enables it; the early
                    // return skips validateDates.
                    if (viewModel.isStartDateEnabled()) {
                        if (getBinding().tvStartDateTime.text.isEmpty()) {
                            showToast(getString(R.string.select_start_date))
                            return false
                        }
                    }
                    result = validateDates()
                }
            }
        } else {
            showToast(getString(R.string.Topic_name_required))
        }

        return result
    }

    /**
     * Checks if deadline and start date are correct.
     *
     * @return `true` if dates are correct, `false` if not.
     */
    private fun validateDates(): Boolean {
        var result = false

        // Fails when the two formatted labels are identical or the deadline falls before the
        // start. For example, start 10:00 with deadline 09:30 fails, and deadline 10:30 passes. A
        // null submissionCalendar leaves the result false with no toast.
        if (viewModel.isStartDateEnabled()) {
            submissionCalendar?.let {
                if (getBinding().tvStartDateTime.text.equals(getBinding().tvSubmissionDateTime.text)
                        || it.time.before(startCalendar?.time)) {
                    showToast(getString(R.string.submission_deadline_should_be_after_start_date_and_time))
                } else {
                    result = true
                }
            }
        } else {
            result = true
        }

        return result
    }

    override fun setupViews(view: View) {
        // PARAM_HOMEWORK is read only in edit mode. The batch id goes to the view model as a
        // string.
        arguments?.let {
            isEditMode = it.getBoolean("PARAM_EDIT")
            totalStudents = it.getInt("PARAM_TOTAL_STUDENTS")
            if (isEditMode) {
                assignmentDetail = it.getParcelable("PARAM_HOMEWORK")
            }
            batchCode = it.getString("PARAM_BATCH_CODE")
            batchId = it.getInt("PARAM_BATCH_ID")
            viewModel.setBatchId("$batchId")
        }

        // The default deadline is 24 hours and 10 minutes ahead, e.g. 09:00 today gives 09:10
        // tomorrow. The default start is 5 minutes ahead, which is 09:05.
        submissionCalendar = Calendar.getInstance().apply {
            add(Calendar.MINUTE, 10)
            add(Calendar.HOUR_OF_DAY, 24)
        }

        startCalendar = Calendar.getInstance().apply {
            add(Calendar.MINUTE, 5)
        }

        pickerCalendar = Calendar.getInstance()

        submissionCalendar?.let {getBinding().tvSubmissionDateTime.setText(DateFormatter.formatDateTime(it.time.time)) }
        startCalendar?.let { getBinding().tvStartDateTime.setText(DateFormatter.formatDateTime(it.time.time)) }
        getBinding().etNotes.movementMethod = ScrollingMovementMethod()

        // Nested scrolling is turned off on the notes field and the three lists so they do not
        // take scroll gestures from the outer form.
        ViewCompat.setNestedScrollingEnabled(getBinding().etNotes, false)
        ViewCompat.setNestedScrollingEnabled(getBinding().rvImageAttachments, false)
        ViewCompat.setNestedScrollingEnabled(getBinding().rvPdfAttachments, false)
        ViewCompat.setNestedScrollingEnabled(getBinding().rvAudioAttachments, false)
        // Must run before fillFromAssignment; otherwise the attachment lists and adapters are
        // still null and loaded attachments are silently dropped.
        setupAttachmentLists()
        updateStudentsLabel()
        setupAttachSheet()
        if (isEditMode) {
            fillFromAssignment()
        }
        // Start-date controls and the separator line follow the view model's start-date setting.
        // The SMS switch takes its default from stored data, and fillFromAssignment has already
        // run, so this default replaces the assignment's sendSms value.
        getBinding().llStartDate.visibility = ViewUtils.toVisibility(viewModel.isStartDateEnabled())
        getBinding().vLineNotifySMS.visibility = ViewUtils.toVisibility(viewModel.isStartDateEnabled())
        getBinding().switchNotifyParent.isChecked = ViewUtils.isTrue(viewModel.getDataManager().getDefaultSendSms())

        setupClickListeners()
    }

    @SuppressLint("SetTextI18n")
    private fun updateStudentsLabel() {
        // Showing the label here is what satisfies the first check in validateForm.
        getBinding().tvStudents.visibility = View.VISIBLE

        // In all-selected mode the count is total minus excluded, e.g. 30 students with 3
        // unselected shows "27" plus the students text. Otherwise it shows the selected count, or
        // the all-students text when that count equals the total.
        if (allStudentsSelected) {
            if ((unselectedStudentIds?.size ?: 0) > 0)
                getBinding().tvStudents.setText(
                        "${totalStudents - unselectedStudentIds!!.size} ${getString(R.string.text_students)}")
            else
                getBinding().tvStudents.setText(R.string.all_students)
        } else {
            if (selectedStudentIds?.size == totalStudents)
                getBinding().tvStudents.setText(R.string.all_students)
            else
                getBinding().tvStudents.setText(
                        "${selectedStudentIds?.size} ${getString(R.string.text_students)}")
        }
    }

    @SuppressLint("SetTextI18n")
    private fun fillFromAssignment() {
        // A value of -1 in a date or flag field means unset, so the defaults from setupViews stay
        // in place.
        assignmentDetail?.let {
            getBinding().etTopic.setText(it.topic ?: "")
            getBinding().etNotes.setText(it.notes ?: "")

            if (it.submissionDate != -1L) {
                submissionCalendar?.timeInMillis = it.submissionDate
                // A deadline already in the past also moves the pickers' minimum date back to it,
                // so that date can still be picked.
                if (it.submissionDate < System.currentTimeMillis())
                    pickerCalendar?.timeInMillis = it.submissionDate
            }
            if (it.startDate != -1L) {
                startCalendar?.timeInMillis = it.startDate
            }

            submissionCalendar?.let { getBinding().tvSubmissionDateTime.setText(DateFormatter.formatDateTime(it.time.time)) }
            startCalendar?.let { getBinding().tvStartDateTime.setText(DateFormatter.formatDateTime(it.time.time)) }
            getBinding().tvDeadline.visibility = ViewUtils.toVisibility(getBinding().tvSubmissionDateTime.text.isNotEmpty())

            // The batch total from the assignment replaces the argument value before the label is
            // built. The label logic below matches updateStudentsLabel.
            totalStudents = it.totalStudentsInBatch
            if (ViewUtils.isTrue(assignmentDetail?.allSelected)) {
                allStudentsSelected = true

                if (it.unselectedStudents != null) {
                    if (it.unselectedStudents?.size!! > 0) {
                        val unselectedSize = it.unselectedStudents?.size

                        getBinding().tvStudents.visibility = View.VISIBLE
                        getBinding().tvStudents.text = "${totalStudents - unselectedSize!!} ${getString(R.string.text_students)}"
                    } else {
                        getBinding().tvStudents.visibility = View.VISIBLE
                        getBinding().tvStudents.setText(R.string.all_students)
                    }
                } else {
                    getBinding().tvStudents.visibility = View.VISIBLE
                    getBinding().tvStudents.setText(R.string.all_students)
                }
            } else {
                allStudentsSelected = false

                val unselectedSize = it.unselectedStudents?.size ?: 0
                val selectedSize = it.selectedStudents?.size ?: 0

                // it might be zero
                getBinding().tvStudents.visibility = View.VISIBLE
                getBinding().tvStudents.text = "${selectedSize} ${getString(R.string.text_students)}"
            }

            // Store the initial list
            selectedStudentIds = it.selectedStudents
            unselectedStudentIds = it.unselectedStudents

            it.attachments?.let {
                for (attachment in it) {
                    // Type comes from the remote url. Anything that is neither an image nor a
                    // document goes to the audio list.
                    val attachmentType = viewModel.getFileType(attachment.url)
                    when {
                        AttachmentFactory.isImage(attachmentType) ->
                            photoAttachments?.add(attachment);
                        AttachmentFactory.isDocument(attachmentType) ->
                            documentAttachments?.add(attachment);
                        else ->
                            audioAttachments?.add(attachment);
                    }
                }
                attachmentsLoaded = true
                photoAdapter?.notifyDataSetChanged()
                documentAdapter?.notifyDataSetChanged()
                audioAdapter?.notifyDataSetChanged()
                // After loading, the count is the sum of the three adapters' item counts, e.g. 4
                // photos, 1 document and 0 audio give 5.
                if (photoAdapter != null && documentAdapter != null && audioAdapter != null) {
                    attachmentCount =  photoAdapter!!.getItemCount() +
                            documentAdapter!!.getItemCount() +
                            audioAdapter!!.getItemCount();
                }
            }
            if (it.notifyAfterDeadline != -1) {
                getBinding().switchNotifyAfterDeadline.isChecked = it.notifyAfterDeadline == AppConstants.BooleanFlag.YES.value
            }

            if (it.lateSubmission != -1) {
                getBinding().switchAllowLateSubmissions.isChecked = it.lateSubmission == AppConstants.BooleanFlag.YES.value
            }

            if (it.sendSms != -1) {
                getBinding().switchNotifyParent.isChecked = it.sendSms == AppConstants.BooleanFlag.YES.value
            }

            getBinding().tvSubmit.setText(R.string.save_changes)
        }
    }


    private fun setupAttachmentLists() {
        getBinding().rvImageAttachments.setHasFixedSize(true)
        getBinding().rvImageAttachments.layoutManager = LinearLayoutManager(getBaseActivity())
        photoAttachments = ArrayList()
        photoAdapter = AttachmentAdapter(getBaseActivity(), photoAttachments, viewModel, false, true)
        getBinding().rvImageAttachments.adapter = photoAdapter
        // Removing a photo or document lowers attachmentCount only when its id is not -1; removing
        // audio always lowers it.
        photoAdapter?.setOnRemoveListener { attachment ->
            if (attachment.id != -1)
                attachmentCount--
            photoAttachments?.remove(attachment)
            photoAdapter?.notifyDataSetChanged()
        }

        getBinding().rvPdfAttachments.setHasFixedSize(true)
        getBinding().rvPdfAttachments.layoutManager = LinearLayoutManager(getBaseActivity())
        documentAttachments = ArrayList()
        documentAdapter = AttachmentAdapter(getBaseActivity(), documentAttachments, viewModel, false, true)
        getBinding().rvPdfAttachments.adapter = documentAdapter
        documentAdapter?.setOnRemoveListener { attachment ->
            if (attachment.id != -1)
                attachmentCount--
            documentAttachments?.remove(attachment)
            documentAdapter?.notifyDataSetChanged()
        }

        getBinding().rvAudioAttachments.setHasFixedSize(true)
        getBinding().rvAudioAttachments.layoutManager = LinearLayoutManager(getBaseActivity())
        audioAttachments = ArrayList()
        audioAdapter = AttachmentAdapter(getBaseActivity(), audioAttachments, viewModel, false, true)
        getBinding().rvAudioAttachments.adapter = audioAdapter
        audioAdapter?.setOnRemoveListener { attachment ->
            attachmentCount--
            audioAttachments?.remove(attachment)
            audioAdapter?.notifyDataSetChanged()
        }
    }

    private fun openDocumentPicker() {
        if (photoAttachments != null && documentAttachments != null && audioAttachments != null) {
            // At 20 or more files, a toast replaces the picker. When the attachments came from an
            // existing assignment, the picker's limit is 20 minus attachmentCount; otherwise it is
            // 20 minus the audio count. Current photo and document URIs are passed as preselected
            // files in both cases.
            if ((photoAttachments?.size ?: 0) + (documentAttachments?.size
                            ?: 0) + (audioAttachments?.size
                            ?: 0) >= 20) {
                showToast(getString(R.string.cant_add_more_than_20_file))
            } else if (attachmentsLoaded) {
                val selectedFiles = ArrayList<Uri>().apply {
                    addAll(AttachmentFactory.getUris(photoAttachments!!))
                    addAll(AttachmentFactory.getUris(documentAttachments!!))
                }
                droidninja.filepicker.FilePickerBuilder
                        .instance
                        .setMaxCount(20 - attachmentCount)
                        .setSelectedFiles(selectedFiles)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .d(true)
                        .sortDocumentsBy(droidninja.filepicker.models.sort.SortingTypes.NAME)
                        .pickFile(requireActivity())
            } else {
                val selectedFiles = ArrayList<Uri>().apply {
                    addAll(AttachmentFactory.getUris(photoAttachments!!))
                    addAll(AttachmentFactory.getUris(documentAttachments!!))
                }
                droidninja.filepicker.FilePickerBuilder
                        .instance
                        .setMaxCount(20 - (audioAdapter?.itemCount ?: 0))
                        .setSelectedFiles(selectedFiles)
                        .d(true)
                        .sortDocumentsBy(droidninja.filepicker.models.sort.SortingTypes.NAME)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickFile(requireActivity())
            }
        }
    }

    private fun openPhotoPicker() {
        if (photoAttachments != null && documentAttachments != null && audioAttachments != null) {
            // Follows the same limit rules as openDocumentPicker but opens the photo picker; the
            // result comes back with SELECTED_PHOTOS.
            if ((photoAttachments?.size ?: 0) + (documentAttachments?.size
                            ?: 0) + (audioAttachments?.size
                            ?: 0) >= 20) {
                showToast(getString(R.string.cant_add_more_than_20_file))
            } else if (attachmentsLoaded) {
                val selectedFiles = ArrayList<Uri>().apply {
                    addAll(AttachmentFactory.getUris(photoAttachments!!))
                    addAll(AttachmentFactory.getUris(documentAttachments!!))
                }
                droidninja.filepicker.FilePickerBuilder
                        .instance
                        .setMaxCount(20 - attachmentCount)
                        .setSelectedFiles(selectedFiles)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .d(true)
                        .sortDocumentsBy(droidninja.filepicker.models.sort.SortingTypes.NAME)
                        .pickPhoto(requireActivity())
            } else {
                val selectedFiles = ArrayList<Uri>().apply {
                    addAll(AttachmentFactory.getUris(photoAttachments!!))
                    addAll(AttachmentFactory.getUris(documentAttachments!!))
                }
                droidninja.filepicker.FilePickerBuilder
                        .instance
                        .setMaxCount(20 - (audioAdapter?.itemCount ?: 0))
                        .setSelectedFiles(selectedFiles)
                        .d(true)
                        .sortDocumentsBy(droidninja.filepicker.models.sort.SortingTypes.NAME)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickPhoto(requireActivity())
            }
        }
    }

    /**
     * Replaces the listed attachment that has the same local path as [attachment].
     */
    fun updateAttachment(attachment: Attachment) {
        // The type comes from the local path, and only the matching list is searched. The first
        // entry with an equal local path is updated through its adapter; with no match, nothing
        // changes.
        val attachmentType = viewModel.getFileType(attachment.localPath)
        if (AttachmentFactory.isImage(attachmentType)) {
            photoAttachments?.let {
                for (i in 0 until it.size) {
                    if (it[i].localPath == attachment.localPath) {
                        photoAdapter?.updateItem(i, attachment)
                        return
                    }
                }
            }
        } else if (AttachmentFactory.isDocument(attachmentType)) {
            documentAttachments?.let {
                for (i in 0 until it.size) {
                    if (it[i].localPath == attachment.localPath) {
                        documentAdapter?.updateItem(i, attachment)
                        return
                    }
                }
            }
        } else if (AttachmentFactory.isAudio(attachmentType)) {
            audioAttachments?.let {
                for (i in 0 until it.size) {
                    if (it[i].localPath == attachment.localPath) {
                        audioAdapter?.updateItem(i, attachment)
                        return
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host context must implement OnHomeworkSaveListener, or attaching fails with a
        // RuntimeException.
        if (context is OnHomeworkSaveListener) listener = context
        else throw RuntimeException("$context must implement OnFragmentInteractionListener")
    }

    override fun onDestroy() {
        // Dropping the listener on destroy stops the fragment from holding the host activity.
        listener = null
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View? {
        binding = HomeworkCreateBinding.inflate(inflater, parent, false)
        val view = getBinding().root
        initViewModel()
        return view
    }

    private fun initViewModel() {
        buildComponent().inject(this)
        // The view model is scoped to the activity, so it is shared with anything else in that
        // activity that asks for the same class.
        viewModel = ViewModelProvider(requireActivity(), vmFactory).get(HomeworkCreateViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        getBinding().etTopic.text.toString()

        when (requestCode) {
            234 -> {
                // Reconciles the document list with the picker's selection. Picked URIs that are
                // not documents are ignored, and locally added documents that are no longer picked
                // are removed. Ones still picked are kept, and the leftover URIs become new
                // attachments. For example, local A and B with a pick of B and C leave B and add
                // C. Entries without a local path are not touched.
                if (resultCode == Activity.RESULT_OK && data != null && data.getParcelableArrayListExtra<Uri>("SELECTED_DOCS") != null) {
                    if (data.getParcelableArrayListExtra<Uri>("SELECTED_DOCS")!!.size > 0) {
                        val portal = data.getParcelableArrayListExtra<Uri>("SELECTED_DOCS")
                        val uris = HashSet<Uri>()
                        portal?.forEach {
                            val path = AttachmentFactory.getPath(requireContext(), it.toString())
                            val type = viewModel.getFileType(path)
                            if (AttachmentFactory.isDocument(type))
                                uris.add(it)
                        }
                        val toBeRemoved = ArrayList<Attachment>()
                        documentAttachments?.forEach { attachment ->
                            if (ViewUtils.hasText(attachment.localPath)) {
                                if (uris.contains(attachment.pathUri)) {
                                    uris.remove(attachment.pathUri)
                                } else toBeRemoved.add(attachment)
                            }
                        }
                        documentAttachments?.removeAll(toBeRemoved)
                        uris.forEach {
                            val attachment = AttachmentFactory.createAttachment(it.toString(), requireContext())
                            documentAttachments?.add(attachment)
                        }
                        documentAdapter?.notifyDataSetChanged()
                    }
                }
            }
            233 -> {
                // Keeps only image URIs and skips those already in the photo list. The remaining
                // photos go to the image editor rather than straight into the list, and this
                // branch removes no photos that were deselected.
                if (resultCode == Activity.RESULT_OK && data != null && data.getParcelableArrayListExtra<Uri>("SELECTED_PHOTOS") != null) {
                    if (data.getParcelableArrayListExtra<Uri>("SELECTED_PHOTOS")!!.size > 0) {
                        val portal = data.getParcelableArrayListExtra<Uri>("SELECTED_PHOTOS")
                        val uris = HashSet<Uri>()
                        portal?.forEach {
                            val path = AttachmentFactory.getPath(requireContext(), it.toString())
                            val type = viewModel.getFileType(path)
                            if (AttachmentFactory.isImage(type))
                                uris.add(it)
                        }
                        photoAttachments?.forEach { attachment ->
                            if (ViewUtils.hasText(attachment.localPath) && uris.contains(attachment.pathUri)) {
                                    uris.remove(attachment.pathUri)
                            }
                        }
                        val paths: ArrayList<SelectedFile> = ArrayList()
                        uris.forEach {
                            val path = AttachmentFactory.getPath(requireContext(), it.toString())
                            val uri = File(path)
                            paths.add(SelectedFile(uri.absolutePath, it))
                        }
                        openImageEditor(paths)
                    }
                }
            }
            12345 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val paths = data.getParcelableArrayListExtra<SelectedFile>("EDITED_IMAGE_PATHS")!!
                    // If the editor asks for more images, the photo picker reopens with each
                    // SelectedFile's non-null c() value preselected. The limit is 20 minus the
                    // current total, clamped at 0, e.g. 5 audio, 10 photos and 8 documents give
                    // -3, which becomes 0.
                    if (data.getBooleanExtra("IS_MORE_IMAGES_REQUEST", false)) {
                        if (isValidInput(Manifest.permission.CAMERA) && isValidInput(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            val photoList = ArrayList<Uri>()
                            for (selectedFile in paths) {
                                selectedFile.c()?.let { photoList.add(it) }
                            }
                            val audios = audioAdapter?.itemCount ?: 0
                            val photos = photoAdapter?.itemCount ?: 0
                            val documents = documentAdapter?.itemCount ?: 0
                            val count = (20 - (audios + photos + documents))
                            droidninja.filepicker.FilePickerBuilder.instance.setMaxCount(if (count >= 0) count else 0)
                                .setActivityTheme(R.style.FilePickerTheme)
                                .d(true)
                                .setSelectedFiles(photoList)
                                .sortDocumentsBy(droidninja.filepicker.models.sort.SortingTypes.NONE)
                                .pickPhoto(requireActivity())

                        } else {
                            // Without the permissions, a Camera use case is requested, and its
                            // grant reopens the photo picker through handlePermissionAction.
                            val permissions = viewModel.getPermissionItems(Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            requestPermissionsFor(PermissionUseCase.Camera(
                                1008, permissions))
                        }
                    } else {
                        // Otherwise each returned file becomes a photo attachment built from its
                        // b() value.
                        for (file in paths) {
                            photoAttachments?.add(AttachmentFactory.createAttachment(file.b().toString(), requireContext()))
                        }
                        photoAdapter?.notifyDataSetChanged()
                    }
                }
            }
            130 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A missing extra gives false for the flag and null for the lists, and
                    // updateStudentsLabel then shows the result.
                    allStudentsSelected = data.getBooleanExtra("EXTRA_IS_ALL_SELECTED", false)
                    selectedStudentIds = data.getIntegerArrayListExtra("EXTRA_SELECTED_ITEMS")
                    unselectedStudentIds = data.getIntegerArrayListExtra("EXTRA_UNSELECTED_ITEMS")

                    updateStudentsLabel()
                }
            }
        }
    }

    interface OnHomeworkSaveListener {
        fun onHomeworkSubmit(assignmentDetail: AssignmentDetail)
    }

    companion object Extra {

        @JvmField
        val TAG: String = HomeworkCreateUpdateFragment::class.java.simpleName

        /**
         * Creates a new instance of this fragment with the specified arguments.
         */
        @JvmStatic
        fun newInstance(assignmentDetail: AssignmentDetail?, batchCode: String?, isEdit: Boolean,
                        totalStudents: Int, batchId: Int): HomeworkCreateUpdateFragment {
            // The argument keys written here are the ones setupViews reads back; the homework
            // entry is only read when isEdit is true.
            val fragment = HomeworkCreateUpdateFragment()
            val args = Bundle()
            args.putParcelable("PARAM_HOMEWORK", assignmentDetail)
            args.putString("PARAM_BATCH_CODE", batchCode)
            args.putBoolean("PARAM_EDIT", isEdit)
            args.putInt("PARAM_BATCH_ID", batchId)
            args.putInt("PARAM_TOTAL_STUDENTS", totalStudents)
            fragment.arguments = args
            return fragment
        }

    }

//    handle recording
private var recorder: MediaRecorder? = null
    /**
     * Becomes true only after the recorder has started successfully, so releasing the button after
     * a failed start does not call stopRecording.
     */
    private var isRecording: Boolean = false
    private var recordingStartTime: Long = 0L
    private var recordingAnimation: LottieAnimationView? = null
    private var recordingAttachment: Attachment? = null

    @SuppressLint("ClickableViewAccessibility")
    private fun showAudioRecordDialog() {
        val dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.layout_dialog_audio_record)

        recordingAnimation = dialog.findViewById(R.id.lavVoice)

        val btnStartStop = dialog.findViewById<Button>(R.id.btnStartStopRecording)
        // Press-and-hold control: pressing down starts a recording, and lifting up dismisses the
        // dialog and stops it. Other touch actions return false and are left to the view.
        btnStartStop.setOnTouchListener { view, motionEvent ->
            val action = motionEvent.action
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    startRecording()
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_UP -> {
                    if (isRecording) {
                        if (dialog.isShowing) {
                            dialog.dismiss()
                        }
                        stopRecording()
                    }
                    return@setOnTouchListener true
                }
            }
            return@setOnTouchListener false
        }
        dialog.show()
    }

    private fun startRecording() {
        val requireContext = requireContext()
        // Without an output file, recording does not start and nothing else changes.
        val file: File? = AttachmentStorage.createAudioFile(requireContext)
        if (file == null) return

        recorder = MediaRecorder()
        // MediaRecorder needs the source and output format set before the encoder, and all
        // settings set before prepare. This gives mono AAC in an MPEG-4 container, capped at
        // 300000 ms, which is 5 minutes, at 16 kbps and 48 kHz.
        recorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        recorder?.setOutputFile(file.path)
        recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        recorder?.setAudioChannels(1)
        recorder?.setMaxDuration(300000)
        recorder?.setAudioEncodingBitRate(16000)
        recorder?.setAudioSamplingRate(48000)

        try {
            recorder?.prepare()
            recorder?.start()
            // The start time is recorded so stopRecording can drop clips of one second or less.
            // The attachment gets only its local path until upload.
            recordingStartTime = System.currentTimeMillis()
            isRecording = true

            recordingAttachment = Attachment()
            recordingAttachment?.localPath = file.path

            recordingAnimation?.playAnimation()
            val vibrator = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // An amplitude of -1 is VibrationEffect.DEFAULT_AMPLITUDE; older APIs take a plain
                // duration instead.
                vibrator.vibrate(VibrationEffect.createOneShot(100, -1))
            } else {
                vibrator.vibrate(100L)
            }
            onTabSelected(R.string.recording_started)
        } catch (e: Exception) {
            // On failure isRecording stays false, so releasing the button does not try to stop the
            // recorder.
            onTabSelected(R.string.recording_failed)
            Log.e("AUDIO", "prepare() failed " + e.message)
        }
    }

    private fun stopRecording() {
        isRecording = false

        recordingAnimation?.cancelAnimation()
        val vibrator = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(100)
        try {
            // stop can throw, for example when it comes right after start; release in the finally
            // block frees the recorder either way.
            recorder?.stop()
        } catch (exception: Exception) {
            exception.printStackTrace()
        } finally {
            recorder?.release()
            recorder = null
        }

        // Clips of 1000 ms or less are discarded, e.g. a 0.8 s press is dropped and a 1.5 s press
        // is kept.
        if (System.currentTimeMillis() - recordingStartTime <= 1000) {
            onTabSelected(R.string.recording_too_short)
            recordingAttachment = null
            return
        }
        recordingAttachment?.apply {
            // Recordings raise attachmentCount, matching the unconditional decrement in the audio
            // remove listener.
            attachmentCount++
            audioAttachments?.add(this)
            audioAdapter?.notifyDataSetChanged()
            val topic = getBinding().etTopic.text.toString()
            Toast.makeText(requireContext(), R.string.recording_completed, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Combines the lists in a fixed order: photos, then audio, then documents.
     */
    private fun getAllAttachments() = ArrayList<Attachment>().apply {
        photoAttachments?.let {
            addAll(it)
        }
        audioAttachments?.let {
            addAll(it)
        }
        documentAttachments?.let {
            addAll(it)
        }
    }

    /**
     * Uses the same list order as getAllAttachments, but keeps only the local paths that
     * getLocalPaths selects.
     */
    private fun getAllAttachmentPaths(): ArrayList<String> {
        return ArrayList<String>().apply {
            addAll(photoAttachments.getLocalPaths())
            addAll(audioAttachments.getLocalPaths())
            addAll(documentAttachments.getLocalPaths())
        }
    }

    // Local paths of the attachments that have no uploaded url yet.
    private fun ArrayList<Attachment>?.getLocalPaths(): ArrayList<String> {
        val paths = ArrayList<String>()
        if (this == null) return paths
        for (attachment in this) {
            // The trim predicate strips leading and trailing characters at or below a space,
            // including control characters, so a url of only blanks counts as missing.
            if (attachment.url.trim { it <= ' ' }.isEmpty()) {
                paths.add(attachment.localPath)
            }
        }
        return paths
    }
}
