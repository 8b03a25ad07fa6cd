/*
 * View contract that receives the recipients model together with the type string it was requested
 * for.
 */
package app.notifications.recipients

import app.base2.ScreenView
import co.valmera.app.data.model.notifications.NotificationRecipientsModel

interface RecipientsView : ScreenView {

    fun showRecipients(model: NotificationRecipientsModel?, Tab: String)

}
