package app.batch.details

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.view.View
import androidx.core.content.ContextCompat
import app.base2.PermissionFragment
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.settings.BatchOwner
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.data.model.days.Day
import co.valmera.app.data.model.notices.history.NoticeHistoryItem
import co.thanos.kftpn.R
import com.google.gson.Gson
import databinding.BatchDetailBinding
import dialogs.ActionDialog
import app.util.AppLogger
import app.util.DateFormatter
import app.util.ViewUtils
import java.util.ArrayList
import java.util.Calendar

class OverviewFragment : PermissionFragment() {
    lateinit var binding: BatchDetailBinding

    lateinit var viewModel: BatchDetailViewModel

    fun showFaculties(faculties: ArrayList<BatchOwner>?, totalFaculties: Int) {
        // A null list and an empty list are handled the same way: no avatars, a count of 0, and
        // the view-all link.
        if (faculties != null && faculties.size > 0) {
            binding.facultyRoot.visibility = View.VISIBLE
            binding.viewAllFacultyTV.visibility = View.GONE
            binding.facultyTV.text = viewModel.formatFacultyNames(faculties, faculties.size)
            binding.recommendedFaculties.text = getString(R.string.faculties_and_size, faculties.size)

            val faculty1 = faculties[0]
            ViewUtils.setProfileImage(binding.faculty1Iv, faculty1.imageUrl, faculty1.name)
            binding.faculty1Iv.visibility = View.VISIBLE

            // Up to three avatars are filled in order, and unused slots are hidden. With two
            // faculties, faculty3Iv is hidden.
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
        // The click listener is attached even when the faculty list is empty.
        binding.facultyRoot.setOnClickListener { v -> onListenerActionClick(v) }
        // The lock overlay covers the faculty section whenever permission has not been granted.
        binding.facultyLockedView.visibility = ViewUtils.toVisibility(!viewModel.isPermissionGranted())
    }

    @SuppressLint("Range")
    fun bindLiveCard(liveCard: BatchList.LiveCard?) {
        val cx = requireContext()
        // The dialog is rebuilt on every bind and handed to the go-live click handler. Its
        // positive action asks the listener, if set, to retry.
        val actionDialog = ActionDialog(
            cx, 4,
            R.drawable.ic_delete_dialog,
            getString(R.string.no_students_added),
            getString(R.string.there_are_no_students_in_batch),
            getString(R.string.add_students),
            object : ActionDialog.ActionListener {
                override fun onPositiveClick(position: Int) {
                    listener?.onRetry()
                }

                override fun onNegativeClick(position: Int) {}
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

            // The plain text is used only when text1, text2 and scheduledTime are all null. Any
            // one of them switches to the formatted description.
            if (liveCard.text1 == null && liveCard.text2 == null && liveCard.scheduledTime == null) {
                if (liveCard.text != null) {
                    binding.card.description.visibility = View.VISIBLE
                    binding.card.description.text = liveCard.text
                } else {
                    binding.card.description.visibility = View.GONE
                }
            } else {
                binding.card.description.visibility = View.VISIBLE
                // When the activity is not active, only text1 is shown, or an empty string if it
                // is null.
                if (viewModel.isActivityActive) {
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

            // The subtitle also needs a network connection, not just non-empty text2.
            if (ViewUtils.hasText(liveCard.text2) && viewModel.isNetworkAvailable) {
                binding.card.subTitle.visibility = View.VISIBLE
                binding.card.subTitle.text = liveCard.text2
            } else {
                binding.card.subTitle.visibility = View.GONE
            }

            if (liveCard.cta != null) {
                if (ViewUtils.hasText(liveCard.cta?.text)) {
                    binding.card.goLiveBtn.visibility = View.VISIBLE
                    binding.card.goLiveBtn.text = liveCard.cta?.text

                    // Only an AGORA_SCHEDULED deeplink schedules a delayed join-button refresh.
                    if (liveCard.cta?.deeplink != null && liveCard.cta?.deeplink?.screen == "AGORA_SCHEDULED") {
                        try {
                            // Malformed paramList JSON throws here, which aborts the whole block,
                            // so no refresh is scheduled and the error is only logged.
                            val paramList: ParamList? = Gson().fromJson(liveCard.cta?.deeplink?.paramList, ParamList::class.java)
                            val startTimeMillis =
                                liveCard.cta?.deeplink?.paramOne?.let { it.toLongOrNull() }
                            val then = Calendar.getInstance().timeInMillis

                            // Refresh the join button once the scheduled start is reached
                            var scheduledTime = startTimeMillis?.minus(then)
                            // A start time already in the past is clamped to 1 ms, so the join
                            // button refreshes almost at once instead of never. A start 5000 ms
                            // after now waits 5000 ms. A missing or non-numeric paramOne gives
                            // null, and nothing is posted.
                            scheduledTime = if (scheduledTime != null && scheduledTime < 0) 1 else scheduledTime
                            if (scheduledTime != null) Handler().postDelayed({ this.updateJoinButton() }, scheduledTime)
                        } catch (e: Exception) {
                            AppLogger.logException(e)
                        }
                    }
                }

                binding.card.goLiveBtn.setOnClickListener { view -> handleGoLiveClick(liveCard, actionDialog, view) }
            } else {
                binding.card.goLiveBtn.visibility = View.GONE
            }

            if (liveCard.emblem != null) {
                binding.card.time.visibility = View.VISIBLE

                // With both epochs, show a formatted range. With neither, fall back to the emblem
                // text, or hide the view. With exactly one, use formatDateRange.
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

                // A null or malformed bgColor makes parseColor throw. The catch keeps the emblem
                // visible with its existing background.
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

            // The menu is hidden only when editing is not allowed and emblem2 is absent. An
            // emblem2 with empty text still keeps the menu visible.
            if (!ViewUtils.isTrue(liveCard.canEdit) && null == liveCard.emblem2) {
                binding.card.menu.visibility = View.GONE
            } else {
                binding.card.menu.visibility = View.VISIBLE
            }

            // This decides the final visibility of moreOptionsBtn and overrides the canEdit-only
            // check above. It shows when any of canEdit, canDelete or canStartnew is true.
            if (!ViewUtils.isTrue(liveCard.canEdit) && !ViewUtils.isTrue(liveCard.canDelete) && !ViewUtils.isTrue(liveCard.canStartnew)) {
                binding.card.moreOptionsBtn.visibility = View.GONE
            } else {
                binding.card.moreOptionsBtn.visibility = View.VISIBLE
            }

            binding.card.moreOptionsBtn.setOnClickListener { view -> handleCardClick(liveCard, view) }
        } else {
            binding.card.liveCardLayout.visibility = View.GONE
        }
    }

    /**
     * This reports true only while pull-to-refresh is not spinning, so the two indicators are
     * never counted at once.
     */
    override fun isProgressShowing(): Boolean = !binding.swipeRefreshLayout.isRefreshing

    override fun onLoadingComplete() {
        hideLoading()
        // Stop the pull-to-refresh spinner as well as the regular loading indicator.
        binding.swipeRefreshLayout.isRefreshing = false
    }

    interface BatchDetailsListener {
        fun onRetry()
        fun hideProgress()
        fun isArchived(): Boolean
        fun canEdit(): Boolean
        fun onBack()
        fun onArchiveStateChanged(archived: Boolean)
        fun onDetailsOpened()
        fun onScheduleLoaded(days: ArrayList<Day>?, success: Boolean)
        fun onNoticeSelected(noticeHistoryItem: NoticeHistoryItem?)
        fun onAttendanceChanged()
        fun showProgress(show: Boolean)
        fun onActionClicked()
        fun onCountChanged(count: Int, success: Boolean)
    }
}
