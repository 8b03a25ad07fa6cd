/*
 * Builds one card page per upcoming live class for a ViewPager and keeps each card's "scheduled"
 * or "live now" state in step with the clock. updateList fills upcomingLiveList and notifies the
 * pager. Because getItemPosition returns POSITION_NONE, every existing page is then destroyed and
 * rebuilt through instantiateItem. That method picks a layout row by role and isLastPage, sets
 * labels by comparing scheduleTime with the current time, and routes clicks to
 * UpcomingLiveListener. Delayed coroutines on lifeCycleScope later switch a card to its live
 * state; their jobs are kept per page view in pageJobs and cancelled in destroyItem.
 */
package rc

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import app.util.ViewUtils
import co.valmera.app.data.model.videostore.overview.live.UpcomingLiveModel
import co.thanos.kftpn.R
import app.util.AppConstants
import app.util.AppLogger
import app.util.DateFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Calendar

class UpcomingLivePagerAdapter(private val context: Context, private var upcomingListLiveListener: UpcomingLiveListener, private var role: Int?,
                               private var editable: Boolean, private var lifeCycleScope: CoroutineScope) :
    PagerAdapter() {
    /**
     * Backing data for the pages. Click handlers read it by position when the click happens, not
     * when the page was built.
     */
    var upcomingLiveList: ArrayList<UpcomingLiveModel> = ArrayList(0);
    /**
     * Feeds isGuest in instantiateItem: a student sees the trial row only while isLastPage is
     * false.
     */
    private var isLastPage: Boolean = false
    /**
     * Keys are the page root views returned by instantiateItem. Values are the timer jobs launched
     * for that page, so destroyItem can stop delayed updates to a discarded view.
     */
    private val pageJobs = HashMap<View, MutableList<Job>>()

    interface UpcomingLiveListener {
        fun onEditRequested(model: UpcomingLiveModel, position: Int)
        fun onMenuRequested(model: UpcomingLiveModel, position: Int)
        fun onJoinRequested(model: UpcomingLiveModel, position: Int)
    }

    /**
     * With isClear true the list is replaced; otherwise the items are appended. For example, 5
     * items plus 3 with isClear false gives 8 pages.
     */
    fun updateList(isClear: Boolean, isLastPage: Boolean, upcomingLiveModelList: ArrayList<UpcomingLiveModel>) {
        this.isLastPage = isLastPage
        if (isClear) upcomingLiveList.clear()
        upcomingLiveList.addAll(upcomingLiveModelList)
        notifyDataSetChanged()
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
        // remove returns null when no job was launched for the page (null scheduleTime or GUEST
        // role), so the forEach is skipped.
        pageJobs.remove(view)?.forEach { it.cancel() }
    }

    fun isEditable(): Boolean {
        return editable
    }

    override fun getCount(): Int {
        return upcomingLiveList.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The page object is the inflated view itself, as returned by instantiateItem.
        return view == obj
    }

    override fun getItemPosition(`object`: Any): Int {
        // Marks every page as changed, so notifyDataSetChanged rebuilds all of them.
        return PagerAdapter.POSITION_NONE
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.listitem_upcoming_live_classes_new, collection, false) as ViewGroup
        val tvTitle: TextView = view.findViewById(R.id.tv_upcoming_live_title)
        val llUpcomingOverview: ConstraintLayout = view.findViewById(R.id.ll_upcoming_overview)
        val tvScheduleLabel: TextView = view.findViewById(R.id.tv_schedule_label)
        val llLiveNowLabel: LinearLayout = view.findViewById(R.id.ll_live_now_label)
        val tvLiveNowLabel: TextView = view.findViewById(R.id.tv_live_now_label)
        val ivPlay: ImageView = view.findViewById(R.id.iv_live_now_play)
        val ivImage: ImageView = view.findViewById(R.id.iv_back_image)
        val tvTrialLabel: TextView = view.findViewById(R.id.tv_trial_label)
        val tvFacultyName: TextView = view.findViewById(R.id.tv_faculty_name)
        val ivDot: ImageView = view.findViewById(R.id.iv_dot)
        val tvBatchName: TextView = view.findViewById(R.id.tv_in_course_label)
        val tvUpcomingAssignee: TextView = view.findViewById(R.id.tv_upcoming_assignee)
        val llTrialDateTimeMeeting: LinearLayout = view.findViewById(R.id.ll_date_join_trial)
        val llUpcomingDateTimeMeeting: LinearLayout = view.findViewById(R.id.ll_date_join_upcoming)
        val ivUpcomingMenu: ImageView = view.findViewById(R.id.iv_upcoming_menu)

        val upcomingLiveModel = upcomingLiveList[position]

        var tvUpcomingLiveDate: TextView
        var tvGoLive: TextView
        // True only for the STUDENT role while isLastPage is false. It selects the trial date and
        // join views and the background image.
        val isGuest = role == AppConstants.UserType.STUDENT.value && !isLastPage

        if (isGuest) {
            tvUpcomingLiveDate = view.findViewById(R.id.tv_trial_live_date)
            tvGoLive = view.findViewById(R.id.tv_trial_go_live)
            // The drawable is the fallback image; the bgColor tint is applied only when bgColor
            // has text.
            ViewUtils.setIconImage(ivImage, upcomingLiveModel.bgImageModel?.imgUrl, ContextCompat.getDrawable(context, R.drawable.splash_background))
            if (ViewUtils.hasText(upcomingLiveModel.bgImageModel?.bgColor))
                ViewUtils.setBackgroundColor(
                    llTrialDateTimeMeeting, upcomingLiveModel.bgImageModel?.bgColor, ViewUtils.getColor(context, R.color.white)
                )
        } else {
            tvUpcomingLiveDate = view.findViewById(R.id.tv_upcoming_live_date)
            tvGoLive = view.findViewById(R.id.tv_upcoming_go_live)
        }
        // Exactly one of the trial and upcoming rows is visible.
        llTrialDateTimeMeeting.visibility = ViewUtils.toVisibility(isGuest)
        ivImage.visibility = ViewUtils.toVisibility(isGuest)
        llUpcomingDateTimeMeeting.visibility = ViewUtils.toVisibility(!isGuest)

        ivUpcomingMenu.setOnClickListener {
            upcomingListLiveListener.onMenuRequested(upcomingLiveList[position], position)
        }

        tvGoLive.setOnClickListener {
            upcomingListLiveListener.onJoinRequested(upcomingLiveList[position], position)
        }

        // Acts only while the schedule label is visible, meaning the class had not started when
        // the page was built or refreshed. For a tutor: trial classes show a toast; in editable
        // mode upcomingDotMenu.canEdit is required; otherwise metadata.canEdit is checked, and
        // nothing happens if it is false. Other roles get a toast of the deeplink's paramThree, if
        // present.
        llUpcomingOverview.setOnClickListener {
            if (tvScheduleLabel.visibility == View.VISIBLE) {
                if (role == AppConstants.UserType.TUTOR.value) {
                    if (ViewUtils.isTrue(upcomingLiveList[position].isTrial)) {
                        Toast.makeText(context, context.getString(R.string.trial_class_not_editable_msg), Toast.LENGTH_SHORT).show()
                    } else {
                        if (editable == true) {
                            if (upcomingLiveModel.upcomingDotMenu != null && ViewUtils.isTrue(upcomingLiveModel.upcomingDotMenu?.canEdit)) {
                                upcomingListLiveListener.onEditRequested(upcomingLiveList[position], position)
                            } else {
                                Toast.makeText(context, context.getString(R.string.live_class_no_edit_permission), Toast.LENGTH_SHORT).show()
                            }
                        } else if (upcomingLiveList[position].metadata != null) {
                            if (ViewUtils.isTrue(upcomingLiveList[position].metadata?.canEdit)) {
                                upcomingListLiveListener.onEditRequested(upcomingLiveList[position], position)
                            }
                        }
                    }
                }
                else upcomingLiveList[position].liveCard?.cta?.deeplink?.paramThree?.let {
                        Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
            }
        }

        tvTitle.text = upcomingLiveModel.title
        tvBatchName.text = upcomingLiveModel.courseText
        tvFacultyName.text = upcomingLiveModel.liveCard?.text2
        // Faculty name is shown for students and batch name for tutors. The dot separator appears
        // only when both are visible.
        tvFacultyName.visibility = ViewUtils.toVisibility(role == AppConstants.UserType.STUDENT.value)
        tvBatchName.visibility = ViewUtils.toVisibility(role == AppConstants.UserType.TUTOR.value)
        ivDot.visibility = ViewUtils.toVisibility(tvFacultyName.visibility == View.VISIBLE && tvBatchName.visibility == View.VISIBLE)
        upcomingLiveModel.liveCard?.cta?.let {
            tvGoLive.text = it.text
        }
        // With a null scheduleTime this whole block is skipped, so the labels and the join button
        // keep their layout defaults.
        upcomingLiveModel.scheduleTime?.let {
            tvUpcomingLiveDate.text = String.format(
                context.getString(R.string.comma_separated_full_date_time),
                DateFormatter.format(it, DateFormatter.dateFormat),
                DateFormatter.format(it, DateFormatter.timeFormat)
            )
            // timeLeft is in milliseconds. If scheduleTime is 20 minutes ahead, timeLeft is
            // 1,200,000, so the schedule label shows and the live label and join button stay
            // hidden. showGoLiveButtonTime is 0 when maxEditTime is null.
            val currentTime = Calendar.getInstance().getTimeInMillis()
            var timeLeft = it - currentTime
            val showGoLiveButtonTime = upcomingLiveModel.maxEditTime?.minus(currentTime) ?: 0L

            // For isGuest cards the schedule and trial labels are left as inflated.
            if (!isGuest) {
                tvScheduleLabel.visibility = ViewUtils.toVisibility(timeLeft > 0)
                tvTrialLabel.visibility = ViewUtils.toVisibility(ViewUtils.isTrue(upcomingLiveModel.isTrial))
            }
            llLiveNowLabel.visibility = ViewUtils.toVisibility(timeLeft <= 0)
            tvGoLive.visibility = ViewUtils.toVisibility(timeLeft <= 0)

            // In editable mode the join button is hidden unless the user is the assignee.
            if ((editable == true) && tvGoLive.visibility == View.VISIBLE && !ViewUtils.isTrue(upcomingLiveModel.isAssignee)) {
                tvGoLive.visibility = View.GONE
            }

            // When join remains visible in editable mode, the assignee line takes the date's
            // place.
            if (tvGoLive.visibility == View.VISIBLE && (editable == true)) {
                tvUpcomingAssignee.visibility = View.VISIBLE
                tvUpcomingLiveDate.visibility = View.GONE
            }

            // GUEST role returns before any timer is launched, so no jobs are stored for its
            // pages.
            if ((role == AppConstants.UserType.GUEST.value)) return@let

            try {
                // A class that has already started gets a 1 ms delay, so the live-state timer
                // fires almost at once. With 45 minutes left (2,700,000 ms, above the 1,800,000
                // limit), no timer is started and the card stays scheduled until it is rebuilt.
                timeLeft = if (timeLeft <= 0) 1 else timeLeft
                // Switch the card to its live state when the class starts within the next 30 minutes
                if (timeLeft < 30 * 60 * 1000) lifeCycleScope.launch {
                    delay(timeLeft)
                    ViewUtils.show(llLiveNowLabel)
                    ViewUtils.hide(tvScheduleLabel)
                    ViewUtils.show(tvGoLive)
                    // Reapplies the assignee and editable rules from above. isEditable() is read
                    // when the timer fires.
                    if (isEditable() == true && !ViewUtils.isTrue(upcomingLiveModel.isAssignee)) ViewUtils.hide(tvGoLive)
                    if (tvGoLive.visibility == View.VISIBLE && isEditable() == true) {
                        ViewUtils.show(tvUpcomingAssignee)
                        ViewUtils.hide(tvUpcomingLiveDate)
                    }
                }.also { job -> pageJobs.getOrPut(view) { ArrayList() }.add(job) }
                // Hide the menu once the edit window has passed
                lifeCycleScope.launch {
                    // The menu is shown first. After the edit window (0 if already past), it is
                    // hidden only if join is visible in editable mode. A maxEditTime 5 minutes
                    // ahead gives a 300,000 ms delay.
                    ViewUtils.show(ivUpcomingMenu)
                    delay(if (showGoLiveButtonTime <= 0) 0 else showGoLiveButtonTime)
                    if (tvGoLive.visibility == View.VISIBLE && isEditable() == true) ViewUtils.hide(ivUpcomingMenu)
                }.also { job -> pageJobs.getOrPut(view) { ArrayList() }.add(job) }

            } catch (exception: Exception) {
                AppLogger.logException(exception)
            }
        }

        // Menu visibility depends only on whether upcomingDotMenu exists.
        ivUpcomingMenu.visibility = ViewUtils.toVisibility(upcomingLiveModel.upcomingDotMenu != null)
        // Replaces the date's leading icon at 14dp, falling back to the clock drawable.
        upcomingLiveModel.emblem?.let {
            ViewUtils.setLabelIcon(tvUpcomingLiveDate, it.iconUrl, ContextCompat.getDrawable(context, R.drawable.ic_clock), ViewUtils.dpToPx(14, context))
        }
        // Each emblem styles its label only if that label is visible now. A live label that a
        // timer reveals later keeps its layout text and colours.
        upcomingLiveModel.emblem1?.let {
            if (llLiveNowLabel.visibility == View.VISIBLE) {
                tvLiveNowLabel.text = it.text
                ViewUtils.setTextColor(tvLiveNowLabel, it.color, ViewUtils.getColor(context, R.color.white))
                applyBackgroundColor(it.bgColor, llLiveNowLabel)
            }
        }
        upcomingLiveModel.emblem2?.let {
            if (tvScheduleLabel.visibility == View.VISIBLE) {
                tvScheduleLabel.text = it.text
                ViewUtils.setTextColor(tvScheduleLabel, it.color, ViewUtils.getColor(context, R.color.gray_deep_dark))
                applyBackgroundColor(it.bgColor, tvScheduleLabel)
            }
        }
        upcomingLiveModel.emblem3?.let {
            if (tvTrialLabel.visibility == View.VISIBLE) {
                tvTrialLabel.text = it.text
                ViewUtils.setTextColor(tvTrialLabel, it.color, ViewUtils.getColor(context, R.color.white))
                applyBackgroundColor(it.bgColor, tvTrialLabel)
            }
        }
        upcomingLiveModel.emblem4?.let {
            // In editable mode emblem4 forces the assignee line visible, whatever the start time.
            if (editable == true) {
                tvUpcomingAssignee.visibility = View.VISIBLE
                tvUpcomingAssignee.text = it.text
                ViewUtils.setTextColor(tvUpcomingAssignee, it.color, ViewUtils.getColor(context, R.color.black))
                ViewUtils.setLabelIcon(tvUpcomingAssignee, it.iconUrl, ContextCompat.getDrawable(context, R.drawable.ic_user_vector), ViewUtils.dpToPx(14, context))
            }
        }

        // The added view is also returned as the page key used by isViewFromObject and pageJobs.
        collection.addView(view)
        return view
    }

    /**
     * Tints the view's existing background drawable. It is skipped for null or empty colour
     * strings, and Color.parseColor throws IllegalArgumentException for text it cannot parse.
     */
    private fun applyBackgroundColor(color: String?, tvLiveNowLabel: View) {
        if (ViewUtils.hasText(color)) ViewUtils.tintDrawable(tvLiveNowLabel.background, Color.parseColor(color as String))
    }
}
