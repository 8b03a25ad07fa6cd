/*
 * Declares the callbacks a screen exposes for deeplink handling: opening one or two DeeplinkModel
 * targets, refreshing and updating schedule cards, showing dialogs and reporting timer state.
 */
package app.wellenia.ui

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.revampModels.YourScheduleCardsDataModel
import app.api.delegate.ApiServiceWrapper
import java.util.HashMap

interface DeeplinkActionsView {
  fun openDeeplinkConfirm(model: DeeplinkModel, isMember: Boolean)

  fun refreshCards()

  fun hideProgress2()

  fun openDeeplinkPair(model1: DeeplinkModel, model2: DeeplinkModel)

  fun updateScheduleCard(position: Int, model: YourScheduleCardsDataModel)

  fun openDeeplink(model: DeeplinkModel)

  fun getTracker(): ApiServiceWrapper

  fun showDialog(action: String?, dialogMessage: String?)

  /**
   * Callers may pass null for dataMap, so an implementation must handle opening without extra
   * parameters.
   */
  fun openDeeplinkWithParams(deeplinkModel: DeeplinkModel, dataMap: HashMap<String, Any>?)
  fun setTimerState(time: Long, isInProgress: Boolean)
}
