/*
 * Lists received notifications by title inside a host activity. The activity adds the fragment on
 * first creation. The fragment builds its own NotificationPresenter from the application's data
 * manager and schedulers, attaches itself and requests the first page. Replies fill a title list
 * that the ArrayAdapter shares, and the presenter is detached when the view goes.
 */
package notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.notifications.NotificationResponseModel
import co.valmera.app.ui.base.BaseHost
import app.base2.PermissionFragment
import io.reactivex.disposables.CompositeDisposable

/** The user's notifications (reached from the home's Notifications toolbar item, SCREEN_NOTIFICATIONS): hosts NotificationsFragment. */
class NotificationsActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(co.thanos.kftpn.R.string.notifications)
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and adding it again would put a second copy on top.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(android.R.id.content, NotificationsFragment()).commitNow()
    }

    /** The received notifications, loaded by NotificationPresenter, one row per notification by its title. */
    class NotificationsFragment : PermissionFragment(), NotificationListView {

        lateinit var presenter: NotificationPresenter<NotificationListView>

        private val titles = ArrayList<String>()

        private lateinit var adapter: ArrayAdapter<String>

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ListView(inflater.context)

        override fun setupViews(view: View) {
            adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, titles)
            (view as ListView).adapter = adapter
            val app = requireActivity().application as ValmeraApplication
            // A new CompositeDisposable per view, so each view of the fragment gets its own
            // disposable group.
            presenter = NotificationPresenter(app.dataManager, app.schedulerProvider, CompositeDisposable())
            presenter.attachView(this)
            // Passes true so the reply replaces any titles the list already holds.
            presenter.loadNotifications(true, "RECEIVED")
        }

        override fun onNotificationsLoaded(toClear: Boolean, notificationResponse: NotificationResponseModel.NotificationResponse?) {
            if (toClear) titles.clear()
            // A null response or a null list adds nothing. A null title adds an empty row, so
            // every notification in the response still gets a row.
            notificationResponse?.notificationResponseList?.forEach { titles += it.title.orEmpty() }
            adapter.notifyDataSetChanged()
        }

        override fun onLoadFailed() {
            // A failed load leaves the titles as they were and shows the empty-list state.
            showEmptyList()
        }

        override fun onDestroyView() {
            presenter.detachView()
            super.onDestroyView()
        }
    }
}
