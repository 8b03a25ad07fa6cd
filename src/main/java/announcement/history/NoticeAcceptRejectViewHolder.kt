package announcement.history

import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.notices.history.NoticeHistoryItem
import databinding.ItemAcceptRejectNoticeBinding
import listeners.ListItemClickListener

/**
 * A notice waiting for the tutor's answer: the row opens the notice (its index in the list, the
 * header row, when there is one, not counted, as NoticeHistoryViewHolder reports it), and its
 * buttons accept (status 1) or reject (status 2) the notice by its id.
 */
class NoticeAcceptRejectViewHolder(
    val binding: ItemAcceptRejectNoticeBinding,
    hasHeader: Boolean,
    listItemClickListener: ListItemClickListener,
    onAnnouncementAcceptRejectListener: NoticeHistoryAdapter.OnAnnouncementAcceptRejectListener
) : RecyclerView.ViewHolder(binding.root) {

    private val hasHeaderRow = hasHeader

    private val index: Int get() = if (hasHeaderRow) adapterPosition - 1 else adapterPosition

    private var announcementId = -1

    fun bind(notice: NoticeHistoryItem) {
        announcementId = notice.id ?: -1
        binding.description.text = notice.description
    }

    init {
        itemView.setOnClickListener {
            if (adapterPosition != RecyclerView.NO_POSITION) listItemClickListener.onItemClick(index)
        }
        binding.acceptButton.setOnClickListener {
            if (adapterPosition != RecyclerView.NO_POSITION) onAnnouncementAcceptRejectListener.onAnnouncementAcceptReject(announcementId, 1)
        }
        binding.rejectButton.setOnClickListener {
            if (adapterPosition != RecyclerView.NO_POSITION) onAnnouncementAcceptRejectListener.onAnnouncementAcceptReject(announcementId, 2)
        }
    }
}
