/*
 * Handles an action dialog for a live card: confirming either updates the session status or ends
 * the live session, and cancelling does nothing.
 */
package app.batch.details

import dialogs.ActionDialog
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.common.deeplink.ParamList

class LiveCardActionListener(
    private val fragment: OverviewFragment,
    private val paramListModel: ParamList,
    private val card: BatchList.LiveCard,
) : ActionDialog.ActionListener {
    override fun onConfirm(which: Int) {
        // Live stack mode 1 sends the deep-link parameter list for a status update. Any other mode
        // ends the session by its id and passes the card's Agora flag.
        if (fragment.viewModel.dataManager.getLiveStackMode() == 1) {
            fragment.viewModel.updateSessionStatus(paramListModel)
        } else {
            fragment.viewModel.endLiveSession(card.liveSessionId, isAgora = card.isAgora)
        }
    }

    override fun onCancel(which: Int) {}
}
