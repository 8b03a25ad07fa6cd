/*
 * Collects a practice test's question paper for a host that implements PaperListener. It holds a
 * question count, marks for correct and incorrect answers, and up to 10 attachments that are
 * either all images or all PDFs. Text watchers keep a derived total (marks per question times
 * question count) in tvTotalMarks and send each parsed value to the listener as it changes, while
 * picker, camera and permission callbacks fill the two attachment lists. imageAttachments and
 * pdfAttachments are created in setupRecyclerViews, and most methods do nothing while they are
 * null, so setupViews must run before results arrive. In edit mode the values and attachments
 * passed through newInstance are loaded back into the fields and lists.
 */
package app.notice.attachment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.ViewUtils
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.ui.tutor.testdetails.testupdate.UpdateTestActivity
import co.thanos.kftpn.R
import droidninja.filepicker.FilePickerBuilder
import droidninja.filepicker.models.sort.SortingTypes
import app.util.AttachmentFactory
import app.util.DateFormatter
import app.util.AppLogger
import app.util.AppConstants
import f8.PracticeTestPaperBinding
import app.base2.PermissionFragment
import analytics.AnalyticsTracker
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.HashSet

class PracticeTestPaperFragment : PermissionFragment(), AttachmentOptionsSheet.OptionsSheetListener {
    /**
     * Read from arguments in onCreate. When true, setupViews calls populateExistingData instead of
     * filling defaults, onCreateView does not open the upload sheet, and attachmentCount is kept
     * across picker launches.
     */
    private var isEdit = false
    private var batch: BatchBaseModel? = null
    /**
     * Attachments passed to newInstance; only populateExistingData reads them, sorting each into
     * the image or PDF list.
     */
    private var initialAttachments: ArrayList<Attachment>? = null
    /**
     * These edit-mode values start at the INVALID flag value from AppConstants and are overwritten
     * by onCreate whenever arguments exist.
     */
    var correctMarks = AppConstants.BooleanFlag.INVALID.value.toDouble()
    var incorrectMarks = AppConstants.BooleanFlag.INVALID.value.toDouble()
    var totalQuestions = AppConstants.BooleanFlag.INVALID.value
    /**
     * Files already counted against the picker limit; each picker opens with a maximum of 10 minus
     * this value. In edit mode it starts at the number of initial attachments and drops by one per
     * removal. Outside edit mode it is reset to 0 before each picker launch.
     */
    private var attachmentCount = 0

    private var listener: PaperListener? = null

    /**
     * Both lists feed the one adapter, but the pickers refuse to mix types, so at most one is
     * expected to be non-empty. Both stay null until setupRecyclerViews creates them.
     */
    private var pdfAttachments: ArrayList<Attachment>? = null
    private var imageAttachments: ArrayList<Attachment>? = null

    /**
     * Set to true by a photo pick or by loading an existing image, and to false by a PDF pick. The
     * removal callback uses it to decide which empty list brings back the empty view.
     */
    private var isPhotoSelection: Boolean = false

    /**
     * Parsed from the correct-marks field only while a question count is also present;
     * onSaveClicked refuses to save when it is exactly 0.0.
     */
    private var marksPerQuestion: Double? = null
    /**
     * Correct-marks text without its leading '+' sign. It is shared between the count and marks
     * watchers so that either field can recompute the total.
     */
    private var marksText: String? = null

    /**
     * Camera output target: a MediaStore URI above API 29, otherwise a FileProvider URI for
     * cameraImageFile. onActivityResult reads these back when request 1234 returns.
     */
    private var cameraImageUri: Uri? = null
    private var cameraImageFile: File? = null

    private var adapter: AttachmentAdapter? = null

    private lateinit var viewModel: NoticeBaseViewModel
    private lateinit var binding: PracticeTestPaperBinding

    /**
     * Set in beforeTextChanged to whether the field was empty before the edit, which tells
     * afterTextChanged to add the sign prefix.
     */
    private var marksWasEmpty: Boolean = true
    private var negativeMarksWasEmpty: Boolean = true

    /**
     * Host callbacks. onAttach throws unless the context implements this, so listener is set
     * whenever the fragment is attached.
     */
    interface PaperListener {
        fun onQuestionCountChanged(count: Int)
        fun onCorrectMarksChanged(marks: Double)
        fun onIncorrectMarksChanged(marks: Double)
        fun onAttachmentsChanged(attachments: ArrayList<Attachment>)
        fun onPaperSaved()
        fun onTotalMarksChanged(marks: Double)
    }

    companion object {

        /**
         * Only the batch is stored, so onCreate reads false for edit mode and Bundle defaults of
         * 0.0 and 0 for the marks and question count.
         */
        fun newInstanceWithBatch(batchDetails: BatchBaseModel?): PracticeTestPaperFragment {
            val fragment = PracticeTestPaperFragment()
            val args = Bundle()
            args.putParcelable("param_batch_details", batchDetails)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun newInstance(
            batchDetails: BatchBaseModel?,
            test: TestBaseModel,
            isEdit: Boolean?,
            isEditable: Int?,
            attachments: ArrayList<Attachment>,
            correctMark: Double, incorrectMark: Double, totalQuestion: Int
        ): PracticeTestPaperFragment {
            val fragment = PracticeTestPaperFragment()
            val args = Bundle()
            args.putParcelable("param_batch_details", batchDetails)
            args.putParcelable("param_test", test)
            // A null value is simply not stored; onCreate then reads the Bundle default of false
            // for PARAM_IS_EDIT.
            isEditable?.let { args.putInt("PARAM_IS_PRACTICE_TEST_EDITABLE", it) }
            isEdit?.let { args.putBoolean("PARAM_IS_EDIT", it) }
            args.putDouble("PARAM_PRACTICE_TEST_COORECT_MARKS", correctMark)
            args.putDouble("PARAM_PRACTICE_TEST_INCOORECT_MARKS", incorrectMark)
            args.putInt("PARAM_PRACTICE_TEST_TOTAL_QUES", totalQuestion)
            // An empty list is not stored, so initialAttachments comes back null and
            // populateExistingData loads no files.
            if (!attachments.isNullOrEmpty()) {
                args.putParcelableArrayList(UpdateTestActivity.PARAM_ATTACHMENTS, attachments)
            }
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Resumes the action that asked for permissions, matched by the code given to
     * requestPermissionsLegacy: 1234 camera, 2134 photo picker, 3124 PDF picker and 4123 adapter
     * selection mode. Nothing happens when any permission is denied.
     */
    override fun onPermissionResult(requestCode: Int, isAllGranted: Boolean) {
        super.onPermissionResult(requestCode, isAllGranted)
        if (isAllGranted) {
            when (requestCode) {
                1234 -> {
                    launchCamera()
                }

                2134 -> {
                    openPhotoPicker()
                }

                3124 -> {
                    openPdfPicker()
                }

                4123 -> {
                    adapter?.setSelectionMode(true)
                }
            }
        }
    }

    private fun setupView(view: View) {
        // Called from onCreateView; injection must run before vmFactory is used there to build the
        // view model.
        buildComponent().inject(this)
        setParentView2(view as ViewGroup)
    }

    /**
     * Both branches open the same upload sheet; only the analytics event differs between edit and
     * create.
     */
    private fun onAddFileClicked(itemView: View?) {
        if (isEdit) {
            sendAnalyticsEvent("batch_dpp_edit_files_added")
        } else {
            sendAnalyticsEvent("batch_dpp_add_file")
        }
        showUploadBottomSheet()
    }

    private fun onMaxFilesClicked(view: View?) {
        showSnackbar(getString(R.string.max_10_files_can_be_added))
    }

    /**
     * Collapses the attachment list behind the expand button; showUploadedList does the reverse.
     */
    private fun showUploadPrompt(view: View?) {
        binding.btnExpand.visibility = View.VISIBLE
        binding.btnCollapse.visibility = View.GONE
        binding.rvAttachments.visibility = View.GONE
    }

    private fun showUploadedList(view: View?) {
        binding.btnExpand.visibility = View.GONE
        binding.btnCollapse.visibility = View.VISIBLE
        binding.rvAttachments.visibility = View.VISIBLE
    }

    /**
     * Builds a date-and-time file name, chooses where the picture goes and starts the camera. On
     * API 29 and below the target is a PNG-named file at the external storage root, exposed
     * through FileProvider. Above 29 a MediaStore row with the name and a JPEG type is inserted,
     * and its URI is used instead.
     */
    private fun launchCamera() {
        val pictureTakenDate = Calendar.getInstance().time
        val fileName = String.format(
            getString(R.string.comma_separated_full_date_time),
            DateFormatter.format(pictureTakenDate, DateFormatter.DATE_PATTERN),
            DateFormatter.format(pictureTakenDate, DateFormatter.TIME_PATTERN)
        )

        var destination: File? = null

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            destination = File(
                Environment.getExternalStorageDirectory(),
                "practiceTest $fileName.png"
            )
        }
        cameraImageFile = destination

        // Together with the check above this splits at API 29 (Q). At 29 itself the file path and
        // FileProvider URI are used; only higher versions use MediaStore.
        if (Build.VERSION.SDK_INT > 29) {
            val contentValues = ContentValues()
            val contentResolver = requireContext().contentResolver

            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")

            cameraImageUri =
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

        } else {
            cameraImageUri = if (destination != null) {
                FileProvider.getUriForFile(
                    requireContext(),
                    resources.getString(R.string.valmera_provider_authority),
                    destination
                )
            } else {
                null
            }
        }

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // These flags let the camera app read and write the output URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
        // onActivityResult treats result code 1234 as the camera, the same number used for the
        // camera permission request.
        startActivityForResult(intent, 1234)
    }

    /**
     * Finds the attachment whose localPath matches and replaces it at the same index in the
     * adapter. The extension runs from the last '.' in the path; a localPath with no '.' has none.
     */
    fun updateAttachment(updatedAttachment: Attachment) {
        val extension = updatedAttachment.localPath.let { if (it.contains(".")) it.substring(it.lastIndexOf(".")) else "" }
        val isImage = AttachmentFactory.isImageFile(extension)
        if (isImage || AttachmentFactory.isPdfFile(extension)) {
            // The inner work runs only when the extension is an image or PDF type. The PDF list is
            // searched only when the image list is empty.
            if (imageAttachments != null && pdfAttachments != null) {
                // The index is a position in the list being scanned, which matches the adapter
                // because setAttachments is given that same list object.
                if (imageAttachments!!.size > 0) {
                    for (index in 0 until imageAttachments!!.size) {
                        if (imageAttachments!![index].localPath == updatedAttachment.localPath) {
                            adapter?.updateAttachment(index, updatedAttachment)
                            return
                        }
                    }
                } else if (pdfAttachments!!.size > 0) {
                    for (index in 0 until pdfAttachments!!.size) {
                        if (pdfAttachments!![index].localPath == updatedAttachment.localPath) {
                            adapter?.updateAttachment(index, updatedAttachment)
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * The sheet reports the user's choice back through the three OptionsSheetListener callbacks on
     * this fragment.
     */
    private fun showUploadBottomSheet() {
        AttachmentOptionsSheet.newInstance().apply {
            setListener(this@PracticeTestPaperFragment)
            show(this@PracticeTestPaperFragment.childFragmentManager, "UploadQuePaperBottomSheet")
        }
    }

    /**
     * Turns the save button blue when the question count, correct marks and total all have text
     * and at least one file exists in either list; otherwise it gets the plain background. Nothing
     * changes while the lists are still null.
     */
    private fun updateSubmitState() {
        if (imageAttachments != null && pdfAttachments != null) {
            if (ViewUtils.hasText(binding.etQuestionCount.text.toString())) {
                if (ViewUtils.hasText(binding.etCorrectMarks.text.toString())) {
                    if (ViewUtils.hasText(binding.tvTotalMarks.text.toString())) {
                        if (imageAttachments!!.size > 0 || pdfAttachments!!.size > 0) {
                            binding.btnSave.background =
                                context?.resources?.getDrawable(R.drawable.rounded_blue_corner_bg)
                            return
                        }
                    }
                }
            }
            binding.btnSave.background = context?.resources?.getDrawable(R.drawable.rounded_corner_bg)
        }
    }

    /**
     * pickPhotos refuses the request if PDFs are already attached.
     */
    override fun onThirdOptionSelected() {
        sendAnalyticsEvent("batch_dpp_upload_question_paper_click", "add_images")
        pickPhotos()
    }

    /**
     * The camera adds images, so it is refused while any PDF is attached; nothing happens while
     * the PDF list is still null.
     */
    override fun onFirstOptionSelected() {
        sendAnalyticsEvent("batch_dpp_upload_question_paper_click", "take_pictures")

        val uploadedPdfs = pdfAttachments
        if (uploadedPdfs != null) {
            if (uploadedPdfs.size > 0 ) {
                showToast(getString(R.string.only_similar_filetype_allowed))
            } else {
                checkCameraPermissionAndLaunch()
            }
        }
    }

    /**
     * Wires the buttons and three text watchers, then either loads edit data or fills default
     * marks. The watchers are attached before any setText call here, so both the defaults and the
     * edit values pass through them and get their sign prefixes.
     */
    override fun setupViews(view: View?) {
        binding.btnAddFile.setOnClickListener { onAddFileClicked(it) }
        setupRecyclerViews()
        binding.maxFilesView.setOnClickListener { onMaxFilesClicked(it) }
        binding.btnCollapse.setOnClickListener { showUploadPrompt(it) }
        binding.btnExpand.setOnClickListener { showUploadedList(it) }

        binding.tvQuestionPaperCount.text =
            resources.getQuantityString(R.plurals.x_question_paper, 0, 0)

        // Latest question-count text. Both the count watcher and the correct-marks watcher capture
        // it, so either can compute the total.
        var questionCount: String? = null

        binding.etQuestionCount.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // When both the count and marks text parse, the total is recomputed. For 25 questions
            // and marks text 4, the total is 100.0, sent through onTotalMarksChanged, and 4.0 goes
            // through onCorrectMarksChanged. Any edit here also clears the count error styling. If
            // either text is blank the total is cleared, but only once marksText has been set.
            override fun afterTextChanged(s: Editable?) {
                questionCount = binding.etQuestionCount.text.toString()
                questionCount?.toIntOrNull()?.let {
                    listener?.onQuestionCountChanged(it)
                }
                binding.questionCountError.visibility = View.GONE
                binding.questionCountLayout.background =
                    context?.resources?.getDrawable(R.drawable.shape_rectangle_gray_outline_r8)

                val numQuestions = questionCount
                val marksPerQuestionString = marksText
                if (numQuestions != null && marksPerQuestionString != null) {
                    if (ViewUtils.hasText(numQuestions) && ViewUtils.hasText(marksPerQuestionString)) {
                        val numQuestionInt = numQuestions.toIntOrNull()
                        val marksPerQuestionInt = marksPerQuestionString.toDoubleOrNull()
                        if (numQuestionInt != null && marksPerQuestionInt != null) {
                            val Marks =marksPerQuestionInt * numQuestionInt
                            binding.tvTotalMarks.setText(Marks.toString())
                            listener?.onTotalMarksChanged(Marks)
                            listener?.onCorrectMarksChanged(marksPerQuestionInt)
                        }
                    } else {
                        binding.tvTotalMarks.setText("")
                    }
                }
                updateSubmitState()
            }
        })

        binding.etCorrectMarks.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // the first character typed into an empty field gets a "+" prefix
                if (marksWasEmpty) {
                    // setText re-enters this watcher. beforeTextChanged then sees a non-empty
                    // field, so the nested pass skips the prefix and parses the text. Typing 4
                    // into the empty field leaves +4 and sets marksText to 4.
                    binding.etCorrectMarks.setText("+$s")
                    binding.etCorrectMarks.setSelection(binding.etCorrectMarks.text.length)
                }
                if (ViewUtils.hasText(binding.etCorrectMarks.text.toString())) {
                    // substring(1) drops the first character, which the prefix step has made the
                    // '+' sign.
                    marksText = binding.etCorrectMarks.text.toString().substring(1)
                    val questionCountString = questionCount
                    val marksPerQuestionString = marksText

                    if (questionCountString != null && marksPerQuestionString != null) {
                        if (ViewUtils.hasText(questionCountString) && ViewUtils.hasText(
                                marksPerQuestionString
                            )
                        ) {
                            marksPerQuestion = marksPerQuestionString.toDoubleOrNull()
                            val numQuestions = questionCountString.toIntOrNull()
                            if (numQuestions != null && marksPerQuestion != null) {
                                // Same formula as the count watcher: marks 2.5 with 10 questions
                                // gives 25.0.
                                val M= marksPerQuestion!! * numQuestions
                                binding.tvTotalMarks.setText(M.toString())
                                listener?.onTotalMarksChanged(M)
                                listener?.onCorrectMarksChanged(marksPerQuestion!!)
                            }
                        }
                    }
                    binding.marksError.visibility = View.GONE
                    binding.correctMarksLayout.background =
                        context?.resources?.getDrawable(R.drawable.shape_rectangle_gray_outline_r8)
                }
                updateSubmitState()
            }

            override fun beforeTextChanged(
                string: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // This runs before each edit, so the emptiness seen here is the state before the
                // character was typed.
                marksWasEmpty = TextUtils.isEmpty(string)
            }

            override fun onTextChanged(string: CharSequence?, start: Int, before: Int, count: Int) {
                // When a deletion leaves only the sign, the field and total are emptied so the
                // next digit counts as a first character again.
                if (string.toString() == "+") {
                    binding.etCorrectMarks.setText("")
                    binding.tvTotalMarks.setText("")
                }
            }
        })

        binding.etIncorrectMarks.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // the first character typed into an empty field gets a "-" prefix
                if (negativeMarksWasEmpty) {
                    binding.etIncorrectMarks.setText("-$s")
                    binding.etIncorrectMarks.setSelection(binding.etIncorrectMarks.text.length)
                }
                if (ViewUtils.hasText(binding.etIncorrectMarks.text.toString())) {
                    // The sign is dropped, so the listener gets the penalty as a positive number:
                    // -1 reports 1.0. Unlike correct marks, this field changes neither the total
                    // nor the save button.
                    val negativeMarks = binding.etIncorrectMarks.text.toString().substring(1).toDoubleOrNull()
                    if (negativeMarks != null) {
                        listener?.onIncorrectMarksChanged(negativeMarks)
                    }
                }
            }

            override fun beforeTextChanged(
                string: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // This runs before each edit, so a first character typed into an empty field gets
                // the '-' prefix in afterTextChanged.
                negativeMarksWasEmpty = TextUtils.isEmpty(string)
            }

            override fun onTextChanged(string: CharSequence?, start: Int, before: Int, count: Int) {
                // Mirrors the correct-marks watcher: a lone '-' clears the field.
                if (string.toString() == "-") {
                    binding.etIncorrectMarks.setText("")
                }
            }
        })

        // Edit mode refills the fields from the arguments. Otherwise the defaults pass through the
        // watchers: 4 becomes +4, giving marksText 4, and 1 becomes -1, which is reported as 1.0.
        if (isEdit) {
            populateExistingData()

        } else {
            binding.tvQuestionPaperCount.text =
                resources.getQuantityString(R.plurals.x_question_paper, 0, 0)
            binding.etCorrectMarks.setText("4")
            marksText = binding.etCorrectMarks.text.toString().substring(1)
            marksText!!.toDoubleOrNull()?.let {
                listener?.onCorrectMarksChanged(it)
            }
            binding.etIncorrectMarks.setText("1")
            binding.etIncorrectMarks.text.toString().substring(1).toDoubleOrNull()?.let {
                listener?.onIncorrectMarksChanged(it)
            }
        }
        // Attached last, after any edit data or defaults have been written into the fields.
        setupSaveClickListener()
    }

    /**
     * Used when a pick or camera shot would pass 10 files; the add button is hidden and the
     * max-files view takes its place.
     */
    private fun showMaxFilesError() {
        binding.maxFilesView.visibility = View.VISIBLE
        binding.btnAddFile.visibility = View.GONE
        showSnackbar(getString(R.string.max_10_files_can_be_added))
    }

    /**
     * Runs when the adapter asks for selection mode. Without storage permission, selection mode is
     * turned off and request 4123 is made; onPermissionResult turns it on if the permission is
     * granted.
     */
    private fun checkPhotoPermission() {
        if (isValidInput(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            adapter?.setSelectionMode(true)
        } else {
            adapter?.setSelectionMode(false)

            val permissions =
                viewModel.getPermissionItems(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

            requestPermissionsLegacy(
                4123,
                *permissions
            )
        }
    }

    override fun onSecondOptionSelected() {
        sendAnalyticsEvent("batch_dpp_upload_question_paper_click", "upload_pdf_paper")
        pickPdfFile()
    }

    /**
     * PDFs are refused while images are attached, and nothing happens while the image list is
     * null. Without permission, request 3124 is made, and on grant onPermissionResult calls
     * openPdfPicker directly.
     */
    private fun pickPdfFile() {
        hideKeyboard()
        if (isValidInput(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            imageAttachments?.let { photos ->
                if (photos.size > 0) {
                    showToast(getString(R.string.only_similar_filetype_allowed))
                } else {
                    openPdfPicker()
                }
            }
        } else {
            val permissions =
                viewModel.getPermissionItems(Manifest.permission.WRITE_EXTERNAL_STORAGE)

            requestPermissionsLegacy(
                3124,
                *permissions
            )
        }
    }

    @SuppressLint("NotifyDataSetChanged", "RestrictedApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("onActivityResult", "resultCode : $resultCode")

        when (requestCode) {
            234 -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.let {
                        // The picker returns the whole selection, including the files preselected
                        // through setSelectedFiles, so addSelectedFiles merges it against the
                        // current list.
                        if (!it.getParcelableArrayListExtra<Uri?>("SELECTED_DOCS").isNullOrEmpty()) {
                            val documentsSelected =
                                it.getParcelableArrayListExtra<Uri>("SELECTED_DOCS")
                            isPhotoSelection = false
                            addSelectedFiles(documentsSelected, pdfAttachments)
                        }
                    }
                }
            }

            233 -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.let {
                        if (!it.getParcelableArrayListExtra<Uri?>("SELECTED_PHOTOS").isNullOrEmpty()) {
                            val photosSelected =
                                it.getParcelableArrayListExtra<Uri>("SELECTED_PHOTOS")
                            isPhotoSelection = true
                            addSelectedFiles(photosSelected, imageAttachments)
                        }
                    }
                }
            }

            1234 -> {
                if (resultCode == Activity.RESULT_OK) {

                    var selectedUri: Uri? = null
                    // Uses the same API 29 split as launchCamera: the MediaStore URI above it,
                    // otherwise a file URI for the saved picture.
                    selectedUri = if (Build.VERSION.SDK_INT > 29) {
                        cameraImageUri
                    } else {
                        if (cameraImageFile != null) {
                            Uri.fromFile(cameraImageFile)
                        } else {
                            null
                        }
                    }

                    if (imageAttachments != null) {
                        // The shot counts as one more file. With 10 images already, 11 passes the
                        // limit, so the error shows and this method returns before the shared
                        // tail.
                        if (imageAttachments!!.size + 1 > 10) {
                            showMaxFilesError()
                            return
                        } else {
                            binding.maxFilesView.visibility = View.GONE
                            binding.btnAddFile.visibility = View.VISIBLE
                        }
                    }

                    imageAttachments?.add(
                        AttachmentFactory.createAttachment(
                            selectedUri.toString(),
                            requireContext()
                        )
                    )

                    imageAttachments?.let {
                        binding.emptyView.visibility = View.GONE
                        adapter?.setAttachments(it)
                    }
                }
            }
        }

        // PDFs take priority for the count label. When both lists are empty, the label and
        // listener are left unchanged.
        val uploadedImages = imageAttachments
        if (pdfAttachments != null && uploadedImages != null) {
            if (pdfAttachments!!.size > 0) {
                binding.tvQuestionPaperCount.text =
                    resources.getQuantityString(
                        R.plurals.x_question_paper,
                        pdfAttachments!!.size,
                        pdfAttachments!!.size
                    )
                listener?.onAttachmentsChanged(pdfAttachments!!)
            } else if (imageAttachments!!.size > 0) {
                binding.tvQuestionPaperCount.text =
                    resources.getQuantityString(
                        R.plurals.x_question_paper,
                        uploadedImages.size,
                        uploadedImages.size
                    )
                listener?.onAttachmentsChanged(uploadedImages)
            }

            // The add button stays hidden while either list holds 10 or more files.
            if (pdfAttachments!!.size >= 10) {
                binding.maxFilesView.visibility = View.VISIBLE
                binding.btnAddFile.visibility = View.GONE
            } else {
                if (imageAttachments!!.size >= 10) {
                    binding.maxFilesView.visibility = View.VISIBLE
                    binding.btnAddFile.visibility = View.GONE
                } else {
                    binding.maxFilesView.visibility = View.GONE
                    binding.btnAddFile.visibility = View.VISIBLE
                }
            }
        }
        updateSubmitState()
    }

    /**
     * Requires the host to implement PaperListener; attaching to any other host throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PaperListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Missing keys fall back to the Bundle defaults: false, null, 0.0 and 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isEdit = it.getBoolean("PARAM_IS_EDIT")
            batch = it.getParcelable("param_batch_details")
            initialAttachments =
                it.getParcelableArrayList(UpdateTestActivity.PARAM_ATTACHMENTS)
            correctMarks =
                it.getDouble("PARAM_PRACTICE_TEST_COORECT_MARKS")
            incorrectMarks =
                it.getDouble("PARAM_PRACTICE_TEST_INCOORECT_MARKS")
            totalQuestions =
                it.getInt("PARAM_PRACTICE_TEST_TOTAL_QUES")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = PracticeTestPaperBinding.inflate(inflater, container, false)

        // Injection must come before vmFactory is read below. The sheet shown next can open before
        // the view model exists, because its callbacks only run once the user picks an option.
        setupView(binding.root)

        if (!isEdit) {
            showUploadBottomSheet()
        }
        viewModel = ViewModelProvider(this, vmFactory)
            .get(NoticeBaseViewModel::class.java)

        return binding.root
    }

    /**
     * Image counterpart of pickPdfFile. Photos are refused while PDFs are attached, and without
     * permission request 2134 is made, which opens the photo picker on grant.
     */
    private fun pickPhotos() {
        hideKeyboard()
        if (isValidInput(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pdfAttachments?.let { documents ->
                if (documents.size > 0) {
                    showToast(getString(R.string.only_similar_filetype_allowed))
                } else {
                    openPhotoPicker()
                }
            }
        } else {
            val permissions =
                viewModel.getPermissionItems(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

            requestPermissionsLegacy(
                2134,
                *permissions
            )
        }
    }

    /**
     * Merges a picker result into the given list, treating the picks as the full new selection.
     * For a list A, B and picks B, C, A is removed, B is kept unchanged and C is added.
     * Attachments with an empty localPath are never removed. If the result would pass 10 files,
     * the error shows and nothing new is added, after the removals have already been applied.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun addSelectedFiles(
        picks: ArrayList<Uri>?,
        adapterAttachments: ArrayList<Attachment>?
    ) {
        // keeping only the picked files of the selected type
        val uploadUris: HashSet<Uri> = HashSet<Uri>()

        picks?.let { pick ->
            for (contentUri in pick) {

                // getting original file path
                val photoPath =
                    AttachmentFactory.getFilePath(
                        requireContext(), contentUri.toString()
                    )
                // The type is read from the last '.' in the resolved file path, and a path with no
                // '.' gives an empty type.
                val fileType =
                    if (photoPath.contains(".")) photoPath.substring(photoPath.lastIndexOf(".")) else ""
                // onActivityResult sets isPhotoSelection just before this call, so it decides
                // which type filter applies.
                if (isPhotoSelection) {
                    if (AttachmentFactory.isImageFile(fileType)) {
                        uploadUris.add(contentUri)
                    }
                } else {
                    if (AttachmentFactory.isPdfFile(fileType)) {
                        uploadUris.add(contentUri)
                    }
                }

            }
        }

        // collecting added attachments that are no longer picked; picked ones already added are skipped
        val alreadyUploadUris = ArrayList<Attachment>()
        adapterAttachments?.let { attachments ->
            for (attachment in attachments) {
                if (attachment.localPath.isNotEmpty()) {
                    // Matching uses pathUri, so a pick equal to an existing attachment's URI is
                    // dropped from the new set instead of being added twice.
                    if (uploadUris.contains(attachment.pathUri)) {
                        uploadUris.remove(attachment.pathUri)
                    } else {
                        alreadyUploadUris.add(attachment)
                    }
                }
            }

            // removing attachments that were deselected
            attachments.removeAll(alreadyUploadUris)
        }

        adapterAttachments?.let {
            // For example, 7 kept files plus 4 new URIs makes 11, which is over the limit.
            if (adapterAttachments.size + uploadUris.size > 10) {
                showMaxFilesError()
                return
            } else {
                binding.maxFilesView.visibility = View.GONE
                binding.btnAddFile.visibility = View.VISIBLE
            }
        }

        // adding newly selected files
        for (uri in uploadUris) {
            adapterAttachments?.add(
                AttachmentFactory.createAttachment(
                    uri.toString(),
                    requireContext()
                )
            )
        }

        adapterAttachments?.let {
            binding.emptyView.visibility = View.GONE
            adapter?.setAttachments(it)
        }

    }

    private fun setupSaveClickListener() {
        binding.btnSave.setOnClickListener { onSaveClicked(it) }
    }

    /**
     * Flags each missing input in turn. It then saves only when the same checks as
     * updateSubmitState pass and marksPerQuestion is not 0.0. On success the host is told through
     * onPaperSaved, and one of two analytics events is sent depending on edit mode.
     */
    private fun onSaveClicked(view: View?) {
        // A missing attachment only shows a message here; the checks below still run, and the
        // final condition keeps the save from happening.
        if ((pdfAttachments != null || imageAttachments != null) && pdfAttachments?.size == 0) {
            if (imageAttachments?.size == 0) {
                showSnackbar(getString(R.string.please_select_one_attachment))
            }
        }

        if (binding.etQuestionCount.text.toString().isNullOrEmpty()) {
            showSnackbar(getString(R.string.please_fill_no_of_questions))
            binding.questionCountError.visibility = View.VISIBLE
            binding.questionCountLayout.background =
                context?.resources?.getDrawable(R.drawable.shape_rectangle_red_outline)
        } else {
            binding.questionCountError.visibility = View.GONE
            binding.questionCountLayout.background =
                context?.resources?.getDrawable(R.drawable.shape_rectangle_gray_outline_r8)
        }

        // marks are flagged when missing while a question count is filled, or when they are zero
        if ((binding.etCorrectMarks.text.toString().isNullOrEmpty()
                    && ViewUtils.hasText(binding.etQuestionCount.text.toString()))
            || marksPerQuestion == 0.0
        ) {
            binding.marksError.visibility = View.VISIBLE
            binding.correctMarksLayout.background =
                context?.resources?.getDrawable(R.drawable.shape_rectangle_red_outline)
        } else {
            binding.marksError.visibility = View.GONE
            binding.correctMarksLayout.background =
                context?.resources?.getDrawable(R.drawable.shape_rectangle_gray_outline_r8)
        }

        val uploadedImages = imageAttachments
        val uploadedPdfs = pdfAttachments
        if (uploadedImages != null && uploadedPdfs != null) {
            if (ViewUtils.hasText(binding.etQuestionCount.text.toString())
                && ViewUtils.hasText(binding.etCorrectMarks.text.toString())
                && ViewUtils.hasText(binding.tvTotalMarks.text.toString())
                && (uploadedImages.size > 0 || uploadedPdfs.size > 0)
                && marksPerQuestion != 0.0
            ) {
                binding.btnSave.background =
                    context?.resources?.getDrawable(R.drawable.rounded_blue_corner_bg)
                listener?.onPaperSaved()
                if (isEdit) {
                    sendAnalyticsEvent("batch_dpp_edit_save_paper")
                    return
                }
                sendAnalyticsEvent("batch_dpp_save_paper")
                return
            }
            binding.btnSave.background = context?.resources?.getDrawable(R.drawable.rounded_corner_bg)
        }
    }

    /**
     * Storage and camera permissions must both pass. Otherwise both permission item sets are
     * requested together under 1234, which onPermissionResult turns back into launchCamera.
     */
    private fun checkCameraPermissionAndLaunch() {
        return if (isValidInput(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            && isValidInput(Manifest.permission.CAMERA)
        ) {
            launchCamera()
        } else {
            val permissions =
                viewModel.getPermissionItems(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .plus(viewModel.getPermissionItems(Manifest.permission.CAMERA))
            requestPermissionsLegacy(1234, *permissions)
        }
    }


    /**
     * Opens the document picker for PDFs only, preselecting the current PDFs. The maximum is 10
     * minus attachmentCount: 10 outside edit mode, and 7 in edit mode with 3 original files.
     * Nothing happens while the list is null.
     */
    @SuppressLint("InlinedApi")
    private fun openPdfPicker() {
        if (pdfAttachments != null) {
            if (pdfAttachments!!.size >= 10) {
                showMaxFilesError()
                return
            } else {
                binding.maxFilesView.visibility = View.GONE
                binding.btnAddFile.visibility = View.VISIBLE
            }

            if (!isEdit) {
                attachmentCount = 0
            }

            val result: ArrayList<Uri> = ArrayList<Uri>()
            result.addAll(AttachmentFactory.getUris(pdfAttachments!!))

            val builder = FilePickerBuilder.instance

                .setMaxCount(10 - attachmentCount)

                .setSelectedFiles(result)

                .setActivityTheme(R.style.FilePickerTheme)

                .addFileSupport("PDF", arrayOf("pdf"))
                .d(false)
                .sortDocumentsBy(SortingTypes.NAME)

            builder.pickFile(requireActivity())
        }
    }

    /**
     * Photo counterpart of openPdfPicker, with the same limit and preselection of the current
     * images.
     */
    private fun openPhotoPicker() {
        if (imageAttachments != null) {
            if (imageAttachments!!.size >= 10) {
                showMaxFilesError()
                return
            } else {
                binding.maxFilesView.visibility = View.GONE
                binding.btnAddFile.visibility = View.VISIBLE
            }

            if (!isEdit) {
                attachmentCount = 0
            }

            val result: ArrayList<Uri> = ArrayList<Uri>()
            result.addAll(AttachmentFactory.getUris(imageAttachments!!))

            val builder = FilePickerBuilder.instance

                .setMaxCount(10 - attachmentCount)

                .setSelectedFiles(result)

                .setActivityTheme(R.style.FilePickerTheme)

                .c(true)

                .sortDocumentsBy(SortingTypes.NAME)

            builder.pickPhoto(requireActivity())
        }
    }

    /**
     * Fills the fields from the arguments through the watchers, so correct marks of 4.0 becomes
     * +4.0 and the total becomes 4.0 times the question count, for example 100.0 for 25. Each
     * initial attachment goes into the image or PDF list by the format of its url; files of other
     * formats go into neither list. This needs setupRecyclerViews to have created both lists
     * first.
     */
    private fun populateExistingData() {
        binding.etQuestionCount.setText(totalQuestions.toString())

        binding.etCorrectMarks.setText(correctMarks.toString())
        binding.etIncorrectMarks.setText(incorrectMarks.toString())

        binding.tvTotalMarks.setText((correctMarks * totalQuestions).toString())

        binding.tvQuestionPaperCount.text =
            initialAttachments?.size?.let { resources.getQuantityString(R.plurals.x_question_paper, it, it) }
        binding.emptyView.visibility = View.GONE

        initialAttachments?.let {
            for (attachment in it) {
                val mimeType = AttachmentFactory.getFileFormat(attachment.url)
                if (AttachmentFactory.isImageFile(mimeType)) {
                    isPhotoSelection = true
                    imageAttachments!!.add(attachment)
                    adapter?.setAttachments(imageAttachments!!)
                } else if (AttachmentFactory.isPdfFile(mimeType)) {
                    pdfAttachments!!.add(attachment)
                    adapter?.setAttachments(pdfAttachments!!)
                }
            }
            // Starts the picker limit at the number of initial files, counting any whose format
            // matched neither type.
            attachmentCount = it.size
        }
        updateSubmitState()
    }

    /**
     * Adds the batch id (or -1 when it is null), batch name, upload medium and, for tutors, the
     * tutor id. Any exception, including one raised while viewModel is not yet initialised, is
     * logged rather than thrown.
     */
    fun sendAnalyticsEvent(eventName: String, medium: String? = null) {
        try {
            val properties: MutableMap<String, Any> = HashMap()
            batch?.let {
                properties["batch_id"] = it.batchId ?: -1
                properties["batch_name"] = it.name.orEmpty()
            }

            medium?.let {
                properties["file_upload_medium"] = medium
            }
            if (viewModel.isTutor()) {
                properties["tutor_id"] = viewModel.dataManager.getTutorId()
            }

            AnalyticsTracker.trackEvent(
                eventName,
                properties,
                requireContext()
            )
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    /**
     * Creates both attachment lists and the adapter; most other methods skip their work until this
     * has run.
     */
    private fun setupRecyclerViews() {
        binding.rvAttachments.setHasFixedSize(true)
        binding.rvAttachments.layoutManager = LinearLayoutManager(baseActivity)
        imageAttachments = ArrayList()
        pdfAttachments = ArrayList()
        // The adapter gets the batch code, or an empty string when there is no batch or no code.
        adapter = if (batch != null && batch!!.batchCode != null) {
            AttachmentAdapter(
                baseActivity,
                ArrayList(),
                batch!!.batchCode!!
            )
        } else {
            AttachmentAdapter(baseActivity, ArrayList(), "")
        }
        binding.rvAttachments.adapter = adapter

        adapter?.setListener(object : AttachmentAdapter.AttachmentListener {
            // Removal is attempted on both lists; since only one type is attached at a time,
            // normally only one holds the item. Each non-empty list lowers attachmentCount by one,
            // refreshes the label and notifies the host. When the list for the active type becomes
            // empty, the empty view returns and the save button goes plain.
            override fun onAttachmentAction(attachment: Attachment) {
                imageAttachments?.let {
                    if (imageAttachments!!.size > 0) {
                        attachmentCount -= 1
                        it.remove(attachment)
                        adapter?.notifyDataSetChanged()
                        binding.tvQuestionPaperCount.text =
                            resources.getQuantityString(R.plurals.x_question_paper, it.size, it.size)

                        listener?.onAttachmentsChanged(it)

                        updateSubmitState()
                        binding.maxFilesView.visibility = View.GONE
                        binding.btnAddFile.visibility = View.VISIBLE
                    }
                    if (imageAttachments!!.size == 0 && isPhotoSelection) {
                        binding.tvQuestionPaperCount.text =
                            resources.getQuantityString(R.plurals.x_question_paper, it.size, it.size)
                        binding.emptyView.visibility = View.VISIBLE
                        binding.btnSave.background =
                            context?.resources?.getDrawable(R.drawable.rounded_corner_bg)
                        binding.maxFilesView.visibility = View.GONE
                        binding.btnAddFile.visibility = View.VISIBLE
                    }
                }

                pdfAttachments?.let {
                    if (pdfAttachments!!.size > 0) {
                        it.remove(attachment)
                        adapter?.notifyDataSetChanged()
                        attachmentCount -= 1
                        binding.tvQuestionPaperCount.text =
                            resources.getQuantityString(R.plurals.x_question_paper, it.size, it.size)
                        listener?.onAttachmentsChanged(it)

                        updateSubmitState()
                        binding.maxFilesView.visibility = View.GONE
                        binding.btnAddFile.visibility = View.VISIBLE
                    }
                    if (pdfAttachments!!.size == 0 && !isPhotoSelection) {
                        binding.tvQuestionPaperCount.text =
                            resources.getQuantityString(R.plurals.x_question_paper, it.size, it.size)
                        binding.emptyView.visibility = View.VISIBLE
                        binding.btnSave.background =
                            context?.resources?.getDrawable(R.drawable.rounded_corner_bg)
                        binding.maxFilesView.visibility = View.GONE
                        binding.btnAddFile.visibility = View.VISIBLE
                    }
                }
            }

            override fun onSelectionRequested() {
                // Selection mode goes through the storage permission check first.
                checkPhotoPermission()
            }
        })
    }

}
