/*
 * Declares the notification presenter's contract: paged loading, marking one or all read, the
 * unread count and the loading and paging flags.
 */
package notifications

import app.base2.BaseView
import app.base2.ScreenView

interface NotificationView<V : ScreenView?> : BaseView<V> {
    fun loadNotifications(clearList: Boolean, type: String?)

    fun markAsRead(notificationId: String?)

    fun markAllAsRead()

    fun getUnreadCount(): Int

    fun isLoading(): Boolean

    fun setLoading(loading: Boolean)

    fun hasMore(): Boolean
}
