package announcement.history

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemNoticeHistoryRejectedBinding

/**
 * A notice the tutor rejected: its text under the rejected label.
 */
class RejectedNoticeViewHolder(val binding: ItemNoticeHistoryRejectedBinding) : RecyclerView.ViewHolder(binding.root)
