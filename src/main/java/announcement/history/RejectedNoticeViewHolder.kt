package announcement.history

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemNoticeHistoryRejectedBinding

/**
 * Holds the binding only; nothing is bound per item.
 */
class RejectedNoticeViewHolder(itemNoticeHistoryRejectedBinding: ItemNoticeHistoryRejectedBinding) : RecyclerView.ViewHolder(itemNoticeHistoryRejectedBinding.root)
