/*
 * Binds one notice-history row and forwards taps to a ListItemClickListener, using a position that
 * leaves out the header row when there is one.
 */
package announcement.history

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.notices.history.NoticeHistoryItem
import databinding.ItemNoticeHistoryBinding
import listeners.ListItemClickListener

class NoticeHistoryViewHolder(val binding: ItemNoticeHistoryBinding, hasHeader: Boolean, listItemClickListener: ListItemClickListener) : RecyclerView.ViewHolder(binding.root) {

    init {
        // With a header in the first row, item positions are shifted by one
        itemView.setOnClickListener {
            // -1 is RecyclerView.NO_POSITION, so taps while the row is being removed or rebound
            // are dropped.
            if (adapterPosition != -1) {
                if (hasHeader)
                    listItemClickListener.onItemClick(adapterPosition - 1)
                else
                    listItemClickListener.onItemClick(adapterPosition)
            }
        }
    }

    fun bind(notice: NoticeHistoryItem, noticeDetailsString: String) {
        // Holders are recycled, so the line limit and the icon visibility are set again on every
        // bind.
        binding.description.maxLines = 2
        binding.description.text = notice.description
        binding.noticeDetails.text = noticeDetailsString
        if (notice.attachments.isNotEmpty()) {
            binding.attachmentIcon.visibility = View.VISIBLE
        } else {
            binding.attachmentIcon.visibility = View.GONE
        }
    }
}
