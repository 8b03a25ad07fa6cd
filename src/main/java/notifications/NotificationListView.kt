package notifications

import app.base2.ScreenView
import co.valmera.app.data.model.notifications.NotificationResponseModel

/**
 * The notifications screen: a loaded page (toClear: it replaces the list) or a failed load.
 */
interface NotificationListView : ScreenView {

    fun onNotificationsLoaded(toClear: Boolean, notificationResponse: NotificationResponseModel.NotificationResponse?)

    fun onLoadFailed()
}
