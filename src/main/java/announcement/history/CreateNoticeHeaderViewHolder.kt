/*
 * Header row of the notice history list: its button always calls the create-notice listener, and
 * only when buildType is 6 does its text become the create_notice string.
 */
package announcement.history

import androidx.recyclerview.widget.RecyclerView
import co.thanos.kftpn.R
import databinding.ItemNoticeHistoryHeaderBinding

class CreateNoticeHeaderViewHolder(
    itemNoticeHistoryHeaderBinding: ItemNoticeHistoryHeaderBinding,
    createNoticeListener: NoticeHistoryAdapter.CreateNoticeListener,
    buildType: Int?
) : RecyclerView.ViewHolder(itemNoticeHistoryHeaderBinding.root) {
    init {
        if (buildType == 6) {
            itemNoticeHistoryHeaderBinding.createNoticeButton.text = itemNoticeHistoryHeaderBinding.createNoticeButton.context.getString(R.string.create_notice)
        }
        itemNoticeHistoryHeaderBinding.createNoticeButton.setOnClickListener {
            createNoticeListener.onCreateNoticeClicked()
        }
    }
}
