/*
 * Lists class timings in a RecyclerView, using one of two row layouts picked by the viewType given
 * at construction. getItemViewType returns that one value for every row, and onCreateViewHolder
 * inflates the matching layout. Each holder's bind then fills in the subject, the tutor, the time
 * range and the tutor icon. When showActions is true, a more icon is shown and row taps go to the
 * TimingView set through setTimingView.
 */
package app.batch.details

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.batch.timing.TimingView
import app.util.DateTimeUtils
import app.util.ViewUtils
import co.valmera.app.data.model.batch.overview.Timing
import co.thanos.kftpn.R
import java.util.ArrayList

class BatchTimingAdapter(
    private val mContext: Context,
    private val timings: ArrayList<Timing>?,
    private val viewType: Int,
    var showActions: Boolean?,
) : RecyclerView.Adapter<BatchTimingAdapter.TimingViewHolder>() {
    /**
     * Stays null until setTimingView is called, so row taps before that do nothing.
     */
    private var timingView: TimingView? = null

    override fun onBindViewHolder(holder: TimingViewHolder, position: Int) {
        // A null list reports zero items, so this is not called for it.
        timings?.get(position)?.let { holder.bind(it) } //bind item to holder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimingViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Type 0 gives the overview layout, and any other value gives the plain timing layout.
        val layoutId = if (viewType == 0) R.layout.item_overview_batch_timing else R.layout.item_batch_timing
        val view = layoutInflater.inflate(layoutId, parent, false)
        return TimingViewHolder(view)
    }

    fun setTimingView(batchTimingView: TimingView) {
        timingView = batchTimingView
    }

    override fun getItemCount(): Int {
        return timings?.size ?: 0
    }

    /**
     * Multiplies by screen density and truncates, so 16 dp at density 2.75 gives 44 px.
     */
    fun dpToPixels(dp: Int): Int {
        return (dp * mContext.resources.displayMetrics.density).toInt()
    }

    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    inner class TimingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These are nullable because findViewById returns null when the inflated layout lacks the
         * id, and every use below is null-safe.
         */
        private val iv_more: ImageView? = itemView.findViewById(R.id.iv_more)
        private val tvHeading: TextView? = itemView.findViewById(R.id.tvHeading)
        private val tv_timings: TextView? = itemView.findViewById(R.id.tv_timings)
        private val tv_tutor_name: TextView? = itemView.findViewById(R.id.tv_tutor_name)
        private val iv_tutor_icon: ImageView? = itemView.findViewById(R.id.iv_tutor_icon)

        @SuppressLint("SetTextI18n")
        fun bind(option: Timing) {
            tvHeading?.text = option.subjectName
            tv_tutor_name?.text = option.facultyName

            // The overview layout puts the formatted day before the range, as "day,start - end".
            // Other layouts show only "start - end".
            if (itemViewType == 0) {
                tv_timings?.text =  "${DateTimeUtils.formatDay(itemView.context, option.day)},${
                    DateTimeUtils.formatTime(
                        option.start
                    )
                } - ${DateTimeUtils.formatTime(option.end)}"
            }
            else{
                // Sets 16 dp of right padding and zeroes the left, top and bottom padding.
                tv_timings?.setPadding(0,0, dpToPixels(16),0)
                tv_timings?.text =  "${DateTimeUtils.formatTime(option.start)} - ${DateTimeUtils.formatTime(option.end)}"
            }

            ViewUtils.setIconImage(
                iv_tutor_icon,
                option.facultyImageUrl,
                ViewUtils.getPlaceholder(option.facultyName, "#1e88f5")
            )

            // A null showActions counts as false, and a change to it only shows up as rows are
            // rebound.
            iv_more?.visibility = if(showActions == true) View.VISIBLE else View.GONE

            itemView.setOnClickListener {
                if(showActions == true) {
                    // adapterPosition can be NO_POSITION (-1) if the row left the adapter before
                    // the tap was handled.
                    timingView?.onMoreClick(adapterPosition)
                }
            }
        }
    }

}
