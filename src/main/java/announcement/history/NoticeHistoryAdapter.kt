/*
 * Feeds a RecyclerView with the notice history list, optionally preceded by a single create-notice
 * header row. getItemViewType maps each adapter position to an integer code, and
 * onCreateViewHolder turns that code into one of five holder types. When a header is present,
 * onBindViewHolder shifts the position down by one, so bindItem always receives an index into
 * noticeHistories. The adapter keeps the list it was given and refills it in place through
 * updateNoticeHistories.
 */
package announcement.history

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.DateFormatter
import co.valmera.app.data.model.notices.history.NoticeHistoryItem
import co.thanos.kftpn.R
import databinding.ItemAcceptRejectNoticeBinding
import databinding.ItemNoticeHistoryBinding
import databinding.ItemNoticeHistoryHeaderBinding
import databinding.ItemNoticeHistoryRejectedBinding
import databinding.LayoutSectionBinding
import listeners.ListItemClickListener
import java.util.ArrayList

class NoticeHistoryAdapter(
    private val context: Context,
    private val viewmodel: AnnouncementHistoryViewModel,
    private val noticeHistories: ArrayList<NoticeHistoryItem>,
    private val hasHeader: Boolean,
    private var listItemClickListener: ListItemClickListener,
    private var createNoticeListener: CreateNoticeListener,
    private var onAnnouncementAcceptRejectListener: OnAnnouncementAcceptRejectListener

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * The header row's button calls onCreateNoticeClicked.
     */
    interface CreateNoticeListener {
        fun onCreateNoticeClicked()
    }

    /**
     * Handed only to NoticeAcceptRejectViewHolder, which is built for items whose status is 0.
     */
    interface OnAnnouncementAcceptRejectListener {
        fun onAnnouncementAcceptReject(announcementId: Int, status: Int)
    }

    /**
     * Joins the by_tutorName_at string with the time passed to DateFormatter, which reads it with
     * a millisecond UTC pattern and the UTC zone.
     */
    fun buildByTutorLabel(time: String?, tutorName: String): String {
        return context.getString(R.string.by_tutorName_at, tutorName) + DateFormatter.formatDate(
            time = time,format = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            timeZone = DateFormatter.utcZone)
    }
    /**
     * These codes must match the branches in onCreateViewHolder, where anything other than 111,
     * 121, 141 or 151 becomes the header. With a header, position 3 reads noticeHistories[2].
     */
    override fun getItemViewType(position: Int): Int {
        val sectionItemType = 121
        if (hasHeader) {
            if (position == 0) return 131 //HEADER VIEW

            val pos = position - 1
            val item = noticeHistories[pos]
            return when {
                item.isOnlyHeader() -> sectionItemType
                item.getStatus() == 0 -> 141 // ACCEPT/REJECT
                item.getStatus() == 2 -> 151 // REJECTED
                else -> 111 //NOTICE ITEM VIEW
            }
        }
else {
        val item = noticeHistories[position]
        if (item.isOnlyHeader()) return sectionItemType
    }

        return 111 //NOTICE ITEM VIEW
    }

    /**
     * The position here is already a list index, because onBindViewHolder has adjusted it. A
     * holder that matches no branch, which is the header, is left as built.
     */
    fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        val notice = noticeHistories[position]
        if (holder is NoticeHistoryViewHolder) {
            holder.bind(
                notice, buildByTutorLabel(
                    notice.getTime(),
                    notice.getTutorName()
                )
            )
        } else if (holder is NoticeAcceptRejectViewHolder) {
            holder.bind(notice)
        } else if (holder is RejectedNoticeViewHolder) {
            holder.binding.description.text = notice.description
        } else if (holder is SectionViewHolder) {
            // with(viewmodel) brings the view model's formatNoticeTime extension into scope for
            // the item's time.
            holder.setSectionTitle(with(viewmodel) { notice.getTime().formatNoticeTime() })

        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (hasHeader) {
            // Position 0 is the header, which gets its text and click handling in its constructor,
            // so nothing is bound here.
            if (position != 0) bindItem(viewHolder, position - 1)
        } else {
            bindItem(viewHolder, position)
        }
    }

    override fun getItemCount(): Int {
        // The header adds one row, so 4 notices give 5 rows.
        return if (hasHeader) noticeHistories.size + 1 else noticeHistories.size
    }


    fun updateNoticeHistories(noticeHistories: ArrayList<NoticeHistoryItem>) {
        // Copies into the adapter's own list instead of swapping the reference, so the list passed
        // to the constructor changes too. notifyDataSetChanged then rebinds every row.
        this.noticeHistories.clear()
        this.noticeHistories.addAll(noticeHistories)
        notifyDataSetChanged()
    }

    /**
     * The else branch builds the header. Its buildType is null whenever getOrganizationDetails
     * returns null, and in that case the button text is left unchanged.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            111 -> NoticeHistoryViewHolder(
                ItemNoticeHistoryBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                ),
                hasHeader,
                listItemClickListener
            )
            121 -> SectionViewHolder(
                LayoutSectionBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
            )
            141 -> NoticeAcceptRejectViewHolder(
                ItemAcceptRejectNoticeBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                ),
                hasHeader,
                listItemClickListener,
                onAnnouncementAcceptRejectListener
            )
            151 -> RejectedNoticeViewHolder(
                ItemNoticeHistoryRejectedBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
            )

            else -> CreateNoticeHeaderViewHolder(
                ItemNoticeHistoryHeaderBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                ), createNoticeListener,
                buildType = viewmodel.getOrganizationDetails()?.buildType
            )
        }
    }
}
