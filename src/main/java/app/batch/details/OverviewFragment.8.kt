package app.batch.details

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.base2.PermissionFragment
import app.util.AppConstants
import app.util.ViewUtils
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.days.Day
import co.valmera.app.data.model.notices.history.NoticeHistoryItem
import co.valmera.app.data.model.peerchallenge.ScoreBoardCard
import co.valmera.app.data.model.peerchallenge.ScoreBoardSummary
import databinding.BatchDetailBinding
import java.util.ArrayList

// Fills the scoreboard card from a summary and declares the listener interface and the
// companion factories.
// Members used here and declared elsewhere in the class:
//   fun onScoreBoardCtaClick(card: ScoreBoardCard, overview: OverviewFragment, view: View)
//   fun onFooterClick(card: ScoreBoardCard, overview: OverviewFragment, view: View)
class OverviewFragment : PermissionFragment() {
    /**
     * Reading this before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var binding: BatchDetailBinding

    /**
     * Call only after binding is assigned and while attached, since requireContext() throws
     * otherwise. A null summary hides the title and card; a summary without a card shows both but
     * leaves the card fields as they were.
     */
    fun setScoreBoardSummary(s: ScoreBoardSummary?) {
        if (s != null) {
            binding.y0.setVisibility(View.VISIBLE)
            binding.c0.z.setVisibility(View.VISIBLE)
            binding.y0.setText(s.getTitle())
            val scoreBoardCard: ScoreBoardCard? = s.getScoreboardCard()
            if (scoreBoardCard != null) {
                // Passes a bundled drawable together with the remote icon, which may be null when
                // info is absent.
                ViewUtils.setIconImage(
                    binding.c0.y,
                    scoreBoardCard.getInfo()?.getIcon(),
                    ContextCompat.getDrawable(
                        requireContext(),
                        co.thanos.kftpn.R.drawable.ic_rank
                    )
                )
                binding.c0.J.setText(scoreBoardCard.getInfo()?.getSubHeading())
                binding.c0.G.setText(scoreBoardCard.getInfo()?.getHeading())
                ViewUtils.setIconImage(
                    binding.c0.x,
                    scoreBoardCard.getInfo2()?.getIcon(),
                    ContextCompat.getDrawable(
                        requireContext(),
                        co.thanos.kftpn.R.drawable.ic_price_cut
                    )
                )
                binding.c0.I.setText(scoreBoardCard.getInfo2()?.getSubHeading())
                binding.c0.I.setText(scoreBoardCard.getInfo2()?.getHeading())
                ViewUtils.loadBackground(binding.c0.C, scoreBoardCard.getBackgroundUrl())
                binding.c0.K.setText(scoreBoardCard.getCta()?.text)
                // Passes "#009AE0" to the helper along with the CTA colour, which may be null.
                ViewUtils.setTextColor(binding.c0.K, scoreBoardCard.getCta()?.textColor, "#009AE0")
                // The listener captures this card, so each call replaces the earlier click target.
                binding.c0.K.setOnClickListener(View.OnClickListener { view: View? ->
                    onScoreBoardCtaClick(scoreBoardCard, this, view)
                })
                // A null footer hides its row, but any click listener set on it by an earlier call
                // stays attached.
                if (scoreBoardCard.getFooter() != null) {
                    binding.c0.E.setVisibility(View.VISIBLE)

                    ViewUtils.setIconImage(
                        binding.c0.v, scoreBoardCard.getFooter()?.leftIcon,
                        ContextCompat.getDrawable(
                            requireContext(),
                            co.thanos.kftpn.R.drawable.ic_win_points
                        )
                    )
                    ViewUtils.setIconImage(
                        binding.c0.w, scoreBoardCard.getFooter()?.rightIcon,
                        ContextCompat.getDrawable(
                            requireContext(),
                            co.thanos.kftpn.R.drawable.ic_navigate_next_black
                        )
                    )
                    binding.c0.L.setText(scoreBoardCard.getFooter()?.text)
                    ViewUtils.setTextColor(
                        binding.c0.L,
                        scoreBoardCard.getFooter()?.textColor,
                        "#000000"
                    )
                    binding.c0.E.setOnClickListener(View.OnClickListener { view: View? ->
                        onFooterClick(scoreBoardCard, this, view)
                    })
                } else {
                    binding.c0.E.setVisibility(View.GONE)
                }
            }
        } else {
            binding.y0.setVisibility(View.GONE)
            binding.c0.z.setVisibility(View.GONE)
        }
    }

    interface BatchDetailsListener {
        fun onCountChanged(count: Int, fetchCouponFromServer: Boolean)
        fun onArchiveStateChanged(isArchive: Boolean)
        fun isArchived(): Boolean
        fun canEdit(): Boolean
        fun onAttendanceChanged()
        fun onScheduleLoaded(timingLinks: ArrayList<Day>, isTeacherTimetable: Boolean)
        fun showProgress(show: Boolean)
        fun hideProgress()
        fun onRetry()
        fun onActionClicked()
        fun onNoticeSelected(noticeHistoryItem: NoticeHistoryItem?)
        fun onDetailsOpened()
        fun onBack()
    }

    companion object {
        /**
         * Holds the simple class name, "OverviewFragment".
         */
        val tag: String = OverviewFragment::class.java.simpleName

        fun newTutorInstance(
            batchDetailModel: BatchList?,
            batchCoownerSettings: BatchCoownerSettings?
        ): OverviewFragment {
            val fragment = OverviewFragment()
            val args = Bundle()
            // These keys must match the ones used when the arguments are read back.
            args.putParcelable("param_batch_details", batchDetailModel)
            args.putParcelable("param_coowner_settings", batchCoownerSettings)
            // The user type is stored as a Serializable enum. A tutor instance carries co-owner
            // settings but no timings.
            args.putSerializable("param_user_type", AppConstants.UserType.TUTOR)
            fragment.setArguments(args)
            return fragment
        }

        fun newStudentInstance(
            batchDetailModel: BatchList?,
            timingsList: ArrayList<Timing?>?
        ): OverviewFragment {
            val fragment = OverviewFragment()
            val args = Bundle()
            args.putParcelable("param_batch_details", batchDetailModel)
            // A null list is stored as is. A student instance carries timings but no co-owner
            // settings.
            args.putParcelableArrayList("param_timings", timingsList)
            args.putSerializable("param_user_type", AppConstants.UserType.STUDENT)
            fragment.setArguments(args)
            return fragment
        }
    }
}
