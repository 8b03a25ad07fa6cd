package announcement.history

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemAcceptRejectNoticeBinding
import listeners.ListItemClickListener

/**
 * A notice waiting for the tutor's answer: the row opens the notice, and its buttons accept
 * (status 1) or reject (status 2) it. Like NoticeHistoryViewHolder, it reports the notice's index
 * in the list (the header row, when there is one, is not counted).
 */
class NoticeAcceptRejectViewHolder(
    val binding: ItemAcceptRejectNoticeBinding,
    hasHeader: Boolean,
    listItemClickListener: ListItemClickListener,
    onAnnouncementAcceptRejectListener: NoticeHistoryAdapter.OnAnnouncementAcceptRejectListener
) : RecyclerView.ViewHolder(binding.root) {

    private val hasHeaderRow = hasHeader

    private val index: Int get() = if (hasHeaderRow) adapterPosition - 1 else adapterPosition

    init {
        itemView.setOnClickListener {
            if (adapterPosition != RecyclerView.NO_POSITION) listItemClickListener.onItemClick(index)
        }
        binding.acceptButton.setOnClickListener {
            if (adapterPosition != RecyclerView.NO_POSITION) onAnnouncementAcceptRejectListener.onAnnouncementAcceptReject(index, 1)
        }
        binding.rejectButton.setOnClickListener {
            if (adapterPosition != RecyclerView.NO_POSITION) onAnnouncementAcceptRejectListener.onAnnouncementAcceptReject(index, 2)
        }
    }
}
