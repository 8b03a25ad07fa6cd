/*
 * Presenter contract that loads notification recipients for a given type.
 */
package app.notifications.recipients

import app.base2.BaseView
import app.base2.ScreenView

interface RecipientsPresenter<V : ScreenView?> : BaseView<V> {

    fun fetchRecipients(type: String)

}
