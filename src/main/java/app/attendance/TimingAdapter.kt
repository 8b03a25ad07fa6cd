/*
 * Shows class timings as RecyclerView rows, each with a subject, a tutor, a time range and an
 * attendance status. updateTimings replaces or extends the backing list and redraws every row.
 * bind sets a row's labels and visibilities from one Timing and installs a click handler. Clicks
 * on rows where attendance can be taken go to attendanceListener with the row's position and
 * one-time-class flag; other rows show a toast.
 */
package app.attendance

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import extensions.isTrue
import extensions.toVisibility
import co.valmera.app.data.model.batch.overview.Timing
import co.thanos.app.R

import app.util.AppConstants
import app.util.ViewUtils

import java.util.Calendar
import java.util.Locale

/**
 * When timings is null the list shows no rows, and updateTimings changes nothing but still
 * redraws.
 */
class TimingAdapter(private val context: Context, var timings: ArrayList<Timing>?, private val showAttendance: Boolean) : RecyclerView.Adapter<TimingAdapter.TimingViewHolder>() {

    /**
     * Must be set for attendance clicks to do anything; while it is null, clicks on eligible rows
     * are ignored.
     */
    var attendanceListener: ClassEventsView? = null

    override fun onBindViewHolder(holder: TimingViewHolder, position: Int) {
        // A null entry at this position leaves the recycled row showing its previous content.
        timings?.get(position)?.let {
            holder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimingViewHolder {
        return TimingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_tutor_event, parent, false))
    }

    /**
     * With clearExisting true, events replace the current rows; with false, they are appended
     * after them.
     */
    fun updateTimings(events: ArrayList<Timing>, clearExisting: Boolean) {
        if (clearExisting)
            timings?.clear()
        timings?.addAll(events)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return timings?.size ?: 0
    }

    inner class TimingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val heading: TextView? = itemView.findViewById(R.id.tvHeading)
        val timingsText: TextView? = itemView.findViewById(R.id.tv_timings)
        val statusText: TextView? = itemView.findViewById(R.id.tv_status)
        val tutorNameText: TextView? = itemView.findViewById(R.id.tv_tutor_name)
        val tutorIcon: ImageView? = itemView.findViewById(R.id.iv_tutor_icon)
        val presentText: TextView? = itemView.findViewById(R.id.tv_present)
        val moreIcon: ImageView? = itemView.findViewById(R.id.iv_more)
        val oneTimeClassText: TextView? = itemView.findViewById(R.id.tv_one_time_class)

        @SuppressLint("SetTextI18n")
        fun bind(option: Timing) {
            heading?.text = option.subjectName
            tutorNameText?.text = option.facultyName
            // A time range is shown only when both ends are present and classId is not -1;
            // otherwise the no-timings label is shown.
            if (option.start != null && option.end != null && option.classId != -1) {
                timingsText?.text = String.format(Locale.getDefault(), itemView.context.getString(R.string.label_xs_to_xs), option.start, option.end)
            } else {
                timingsText?.text = context.getString(R.string.no_timings)
            }

            // When there is no image, the placeholder is derived from the faculty name and a fixed
            // colour.
            ViewUtils.setIconImage(tutorIcon, option.facultyImageUrl, ViewUtils.getPlaceholder(option.facultyName, "#1e88f5"))
            val currentTime = Calendar.getInstance().time

            // Rows are recycled, so the icon and the status colour are reset before the branches
            // below set them again.
            moreIcon?.visibility = View.GONE
            statusText?.setTextColor(context.resources.getColor(R.color.color_666666))
            if (option.canTakeAttendance == AppConstants.BooleanFlag.YES.value) {

                statusText?.visibility = View.VISIBLE
                if (option.marked == AppConstants.BooleanFlag.YES.value) {
                    presentText?.visibility = View.VISIBLE
                    // For example, 12 present out of 30 gives "<present label> - 12/30".
                    presentText?.text = context.getString(R.string.present) + " - " + option.presentStudents + "/" + option.totalStudents
                    statusText?.text = context.getString(R.string.update_attendance)
                    moreIcon?.visibility = View.VISIBLE
                    statusText?.setTextColor(context.resources.getColor(R.color.colorPrimary))
                } else {
                    statusText?.text = context.getString(R.string.mark_attendance)
                    moreIcon?.visibility = View.VISIBLE
                    presentText?.text = ""
                    presentText?.visibility = View.GONE
                    statusText?.setTextColor(context.resources.getColor(R.color.colorPrimary))
                }

            } else {
                // Rows where attendance cannot be taken hide the status, the count and the more
                // icon entirely.
                presentText?.text = ""
                presentText?.visibility = View.GONE
                moreIcon?.visibility = View.GONE
                statusText?.visibility = View.GONE
            }

            oneTimeClassText?.visibility = option.isOneTimeClass.isTrue().toVisibility()

            // The check reads statusText when the row is clicked, so it follows whatever label
            // bind or the layout left on the row, not option alone.
            itemView.setOnClickListener {
                // Attendance can only be taken once the class is neither upcoming nor ongoing
                if (statusText?.text?.equals(context.getString(R.string.upcoming))!! || statusText.text?.equals(context.getString(R.string.ongoing_small))!!) {
                    Toast.makeText(context, context.getString(R.string.class_not_over_yet), Toast.LENGTH_SHORT).show()
                } else if (option.canTakeAttendance == AppConstants.BooleanFlag.YES.value) {
                    // adapterPosition is read at click time, so it reflects any moves made since
                    // binding.
                    attendanceListener?.openAttendance(adapterPosition, option.isOneTimeClass)
                } else {
                    Toast.makeText(context, context.getString(R.string.you_cant_take_attendance), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
