package app.batch.details

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.base2.PermissionFragment
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.days.Day
import co.valmera.app.data.model.notices.history.NoticeHistory
import co.valmera.app.data.model.notices.history.NoticeHistoryItem
import co.thanos.kftpn.R
import app.util.ViewUtils
import databinding.BatchDetailBinding
import app.util.AppConstants
import app.util.DateFormatter

class OverviewFragment : PermissionFragment() {
    companion object {
        lateinit var TAG: String
    }

    lateinit var binding: BatchDetailBinding
    private lateinit var viewModel: BatchDetailViewModel

    private var batch: BatchList? = null

    private var studentCount = 0

    private var timings: ArrayList<Timing>? = null

    private var listener: BatchDetailsListener? = null

    var liveCards = ArrayList<BatchList.LiveCard>()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host activity must implement BatchDetailsListener; attaching to any other host fails
        // at once with a RuntimeException.
        listener = if (context is BatchDetailsListener) {
            context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    private var disposable: hx.b_2? = null
    override fun onDestroy() {
        // Skips dispose() when already disposed, and drops the listener so callbacks can't reach a
        // destroyed host.
        disposable?.run { if (!isDisposed) dispose() }
        listener = null
        super.onDestroy()
    }

    interface BatchDetailsListener {
        fun isArchived(): Boolean
        fun onArchiveStateChanged(isArchived: Boolean)
        fun onAttendanceChanged()
        fun onActionClicked()
        fun onDetailsOpened()
        fun hideProgress()
        fun showProgress(show: Boolean)
        fun onNoticeSelected(noticeHistoryItem: NoticeHistoryItem)
        fun onScheduleLoaded(schedule: ArrayList<Day>, noSchedule: Boolean)
        fun onBack()
        fun canEdit(): Boolean
        fun onRetry()
        fun onCountChanged(count: Int, isApproved: Boolean)
    }

    private var noticeHistoryItem: NoticeHistoryItem? = null
    private var userType: AppConstants.UserType? = null

    private var deeplinkHandled = false

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {

        // attachToParent is false because the fragment framework adds the returned view to the
        // container itself.
        binding = BatchDetailBinding.inflate(inflater, group, false)

        val view = binding.root
        setupView(view)

        //Initialize view model
        viewModel = ViewModelProvider(this, vmFactory)[BatchDetailViewModel::class.java]

        return view
    }


    fun setBatch(batch: BatchList?) {
        this.batch = batch
    }

    @SuppressLint("DefaultLocale")
    private fun showBatchInfo() {
        binding.layoutSubjects.visibility = View.VISIBLE
        // The course row starts visible only when isPermissionGranted() is false.
        binding.layoutCourse.visibility = ViewUtils.toVisibility(!viewModel.isPermissionGranted())

        // Trimming with it <= ' ' drops leading and trailing spaces and control characters.
        binding.tvBatchName.text = batch?.name?.trim { it <= ' ' }

        if (batch?.subjects != null && batch!!.subjects.isNotEmpty()) {
            // The joined text still holds the list's brackets, which are stripped here
            binding.tvSubjects.text = q00.d_2.i(listOf(batch?.subjects), ", ")
                .replace("[", "").replace("]", "").trim { it <= ' ' }
            binding.layoutSubjectsInfo.visibility = View.VISIBLE
            binding.layoutNoSubjects.visibility = View.GONE
            binding.tvSubjects.setTextColor(r3.b_2.c(requireContext(), com.otpless.R.color.black))
        } else {
            // With no subjects, online shows an "add subjects" prompt; offline hides the whole
            // subjects section.
            if (viewModel.isNetworkAvailable()) {
                binding.tvSubjects.setText(R.string.add_subjects)
                binding.tvSubjects.setTextColor(
                    r3.b_2.c(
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
            binding.tvCourse.setTextColor(r3.b_2.c(requireContext(), com.otpless.R.color.black))
        } else {
            if (viewModel.isNetworkAvailable()) {
                binding.tvCourse.setText(R.string.add_course)
                binding.tvCourse.setTextColor(
                    r3.b_2.c(
                        requireContext(),
                        R.color.progress_front
                    )
                )
            } else {
                binding.layoutCourse.visibility = View.GONE
            }

        }
        binding.tvBatchCode.text = batch?.batchCode

        // createdDate is parsed as a timestamp with milliseconds and a literal 'Z' suffix.
        binding.tvCreatedDate.text = DateFormatter.format(
            batch?.createdDate,
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            DateFormatter.defaultLocale
        )
        // Students get timings from the stored field; showBatch() sets them from the batch for
        // every user type.
        if (userType == AppConstants.UserType.STUDENT) {
            setupTimings(timings)
        }

        binding.tvCourse.setOnClickListener { onAddCourseClick(it) }
        binding.tvSubjects.setOnClickListener { onAddSubjectClick(it) }
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged", "DefaultLocale")
    fun showBatch(batch: BatchList?) {
        batch?.zoomLiveCardV2?.sessionId?.let {
            viewModel.dataManager.deleteAgoraSession(it)
        }
        // Both the ViewModel and the fragment field must hold the new batch before
        // showBatchInfo(), which reads this.batch.
        viewModel.setBatch(batch)
        setBatch(batch)
        setupTimings(batch?.timings)
        // Only isArchive == 1 counts as archived; a null batch reports false.
        listener?.onArchiveStateChanged(isArchived = batch?.isArchive == 1)

        // "Update" is shown once any student is marked present or absent; with zero of both, the
        // prompt stays "Mark".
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

        // Binds the older zoom card first; a webinar or V2 card below overrides it with the live
        // flag set.
        bindZoomLiveCard(batch?.zoomLiveCard, false)

        // Cleared on each call so repeated showBatch() calls don't stack cards; the webinar card
        // goes in first, so it wins first() over V2.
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

        // When currentStudentsCount is null, the student and faculty lists aren't rebound and the
        // stored count keeps its previous value.
        batch?.currentStudentsCount?.let { count ->
            val studentCount = count.toInt()
            showStudents(batch.students, studentCount)
            showFaculties(batch.faculties, studentCount)
            this@OverviewFragment.studentCount = studentCount
        }

        updateArchiveState()

        binding.tvStudentsCount.text = getString(R.string.students_count, batch?.currentStudentsCount)

        // The join-request row appears only for a positive count; zero or null hides it.
        if (batch?.requestedStudentsCount != null && batch.requestedStudentsCount.toInt() > 0) {
            binding.layoutJoinRequests.visibility = View.VISIBLE

            binding.tvJoinRequests.text =
                getString(R.string.x_join_requests, batch.requestedStudentsCount)

            binding.tvJoinRequests.setOnClickListener { onToggleOnClick(it) }
        } else {
            binding.layoutJoinRequests.visibility = View.GONE
        }

        binding.layoutStudents.setOnClickListener { onToggleOffClick(it) }

        // Archived batches never show sharing; otherwise it needs both a network connection and a
        // non-empty share message.
        if (ViewUtils.isTrue(batch?.isArchive)) {
            binding.layoutShareBatch.visibility = View.GONE
        } else if (viewModel.isNetworkAvailable() && ViewUtils.hasText(batch?.shareMessage))
            binding.layoutShareBatch.visibility = View.VISIBLE
        else binding.layoutShareBatch.visibility = View.GONE
    }

    fun showAnnouncement(announcements: ArrayList<NoticeHistory>?) {
        // The announcement section is shown only when isNetworkAvailable() returns false.
        if (viewModel.isNetworkAvailable()) {
            binding.layoutAnnouncements.visibility = View.GONE
        } else {
            binding.layoutAnnouncements.visibility = View.VISIBLE
            if (announcements != null && announcements.isNotEmpty()) {
                // Only the first announcement is shown, cut to two lines.
                noticeHistoryItem = NoticeHistoryItem(announcements[0])
                binding.itemAnnouncement.tvDescription.maxLines = 2
                binding.itemAnnouncement.tvDescription.text = noticeHistoryItem?.description

                noticeHistoryItem?.let {
                    binding.itemAnnouncement.tvInfo.text = viewModel.buildAnnouncementByline(it)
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


            if (announcements != null && announcements.size == 1) {
                binding.tvViewAllAnnouncements.visibility = View.GONE
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 435 returning OK reloads the batch by its code.
        if (requestCode == 435 && resultCode == Activity.RESULT_OK) {
            viewModel.fetchBatchDetails(batch?.batchCode)
        }
        // Result of the Zoom authorization
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            // Missing result data and a missing PARAM_CODE extra both give the same error toast.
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

    override fun onResume() {
        super.onResume()
        // Refreshes once after a handled deep link, then clears the flag so later resumes don't
        // reload.
        if (deeplinkHandled) {
            refreshData()
            deeplinkHandled = false
        }
    }

}
