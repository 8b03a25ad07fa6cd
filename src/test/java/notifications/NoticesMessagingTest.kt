/*
 * Drives the notice-history view model, the recipients, notification and messaging presenters
 * against the stub backend, each from a host activity whose DI graph is cast to AppComponentImpl.
 * Presenters are created from the graph's providers, passed through the matching ActivityModule
 * provide method and attached to Screen. Screen turns each view callback into a string in its
 * shown list, so tests assert on that list in call order. Server refusals are read from the latest
 * toast instead. Every wait goes through the companion's waitFor, which keeps the main looper idle
 * so presenter results reach the screen.
 */
package notifications

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import announcement.history.AnnouncementHistoryViewModel
import announcement.history.NoticeAcceptRejectViewHolder
import announcement.history.NoticeHistoryAdapter
import announcement.history.RejectedNoticeViewHolder
import app.base2.PermissionFragment
import app.base2.Status
import app.di.AppComponentFactory
import app.notifications.recipients.RecipientsPresenterImpl
import app.notifications.recipients.RecipientsView
import app.ui.messaging.MessagingPresenter
import app.ui.messaging.MessagingView
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.list.GetBatchesModel
import co.valmera.app.data.model.chat.Message
import co.valmera.app.data.model.notifications.NotificationRecipientsModel
import co.valmera.app.data.model.notifications.NotificationResponseModel
import co.valmera.app.data.model.sms.SmsCountDetailModel
import co.valmera.app.ui.base.BaseHost
import co.valmera.app.ui.base.Selectable
import co.valmera.app.ui.common.splash.AppRun
import listeners.ListItemClickListener
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend
import java.io.File

/** Notice history, recipients, notifications and messaging, from the activity graph against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class NoticesMessagingTest {

    companion object {
        private val backend = StubBackend()

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            System.setProperty("valmera.baseUrl", backend.start(0))
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()

        /**
         * Idles the main looper before each check so results posted from background work are
         * delivered, gives up after 20 seconds with a message naming what was awaited, and sleeps
         * 20 ms between checks.
         */
        fun waitFor(what: String, done: () -> Boolean) {
            val end = System.currentTimeMillis() + 20_000
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
                Thread.sleep(20)
            }
        }
    }

    class HostActivity : BaseHost()

    /** The screen the presenters report to: it writes down what they show. */
    class Screen : PermissionFragment(), RecipientsView, NotificationListView, MessagingView {
        val shown = ArrayList<String>()
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = FrameLayout(inflater.context)
        override fun setupViews(view: View) {}
        override fun showRecipients(model: NotificationRecipientsModel?, Tab: String) { shown += "recipients $Tab" }
        override fun onNotificationsLoaded(toClear: Boolean, notificationResponse: NotificationResponseModel.NotificationResponse?) {
            shown += "notifications ${notificationResponse?.notificationResponseList?.size}"
        }
        override fun onLoadFailed() { shown += "load failed" }
        override fun closeScreen() { shown += "closed" }
        override fun onBroadcastSent() { shown += "broadcast sent" }
        override fun showAttachments(arrayList: ArrayList<Uri>, arrayList2: ArrayList<Uri>, str: String) { shown += "attachments ${arrayList.size} ${arrayList2.size} $str" }
        override fun showSmsCount(smsCountDetailModel: SmsCountDetailModel) { shown += "sms count" }
        override fun onActionSucceeded() { shown += "succeeded" }
        override fun showBatchList(arrayList: ArrayList<BatchList>) {}
        override fun showBatches(getBatchesModel: GetBatchesModel) {}
    }

    /**
     * Signs in before launching, so the new activity's graph sees that user; commitNow attaches
     * the fragment at once, before any presenter is attached to it.
     */
    private fun open(userId: Int, type: Int): Pair<HostActivity, Screen> {
        AppRun.signedIn(backend.signIn(userId), userId, type)
        val host = AppRun.launch(HostActivity::class.java)
        val screen = Screen()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        return host to screen
    }

    private fun graph(host: HostActivity) = host.mActivityComponent as AppComponentFactory.AppComponentImpl

    /**
     * Wraps a new MessagingPresenter through ActivityModule and attaches Screen before returning
     * it.
     */
    private fun messaging(host: HostActivity, screen: Screen) = graph(host).let {
        it.activityModule.provideMessagingPresenter(MessagingPresenter(it.dataManagerProvider.get(), it.schedulerProvider.get(), io.reactivex.disposables.CompositeDisposable()))
    }.also { it.attachView(screen) }

    private fun notificationsOf(host: HostActivity, screen: Screen) = graph(host).let {
        it.activityModule.provideNotificationPresenter(NotificationPresenter(it.dataManagerProvider.get(), it.schedulerProvider.get(), io.reactivex.disposables.CompositeDisposable()))
    }.also { it.attachView(screen) }

    /**
     * The id doubles as the item id, in string form, so selectable(2) stands for user 2.
     */
    private fun selectable(id: Int) = object : Selectable { override val itemId = id.toString(); override val itemName = "user $id" }

    @Test
    fun aTutorRejectsTheBatchsWaitingNoticeFromItsRowAndItIsListedRejected() {
        val (host, _) = open(1, StubBackend.TUTOR)
        val vm = ViewModelProvider(host, host.vmFactory)[AnnouncementHistoryViewModel::class.java]
        val answers = ArrayList<Pair<Int, Int>>()
        val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host) }
        host.setContentView(list)
        // Clears paging and loads page one again each time, then rebinds a fresh adapter so the
        // rows reflect the latest statuses; the listener only records which notice got which
        // answer.
        fun show(): ArrayList<co.valmera.app.data.model.notices.history.NoticeHistoryItem> {
            vm.resetPaging()
            vm.loadAnnouncementHistory(201)
            waitFor("the notices") { vm.announcementHistoryLiveData.value?.status == Status.SUCCESS }
            val notices = vm.announcementHistoryLiveData.value!!.data!!.announcementData!!
            list.adapter = NoticeHistoryAdapter(host, vm, vm.groupNoticesByDate(true, null, ArrayList(notices)), true,
                object : ListItemClickListener { override fun onItemClick(position: Int) {} },
                object : NoticeHistoryAdapter.CreateNoticeListener { override fun onCreateNoticeClicked() {} },
                object : NoticeHistoryAdapter.OnAnnouncementAcceptRejectListener {
                    override fun onAnnouncementAcceptReject(announcementId: Int, status: Int) { answers += announcementId to status }
                })
            shadowOf(Looper.getMainLooper()).idle()
            return notices
        }
        // Before any answer, one notice has status 0 and the other status 1.
        assertEquals(listOf(0, 1), show().map { it.status })
        // header, date, the waiting notice, date, the accepted one
        assertEquals(listOf(131, 121, 141, 121, 111), (0 until 5).map { list.adapter!!.getItemViewType(it) })
        // Adapter position 2 is the waiting notice, after the header and its date row.
        val waiting = list.findViewHolderForAdapterPosition(2) as NoticeAcceptRejectViewHolder
        assertEquals("Bring the algebra workbook", waiting.binding.description.text.toString())
        waiting.binding.rejectButton.performClick()
        // Rejecting reports notice 302 with status 2 and does nothing else; the answer is sent
        // next through the view model.
        assertEquals(listOf(302 to 2), answers)

        vm.acceptRejectAnnouncementForCourse(answers[0].first, answers[0].second)
        waitFor("the answer") { vm.acceptRejectStatusLiveData.value?.status == Status.SUCCESS }
        // After the reload the same notice has status 2 and keeps first place, now bound as a
        // rejected row of type 151.
        assertEquals(listOf(2, 1), show().map { it.status })
        assertEquals(151, list.adapter!!.getItemViewType(2))
        assertEquals("Bring the algebra workbook", (list.findViewHolderForAdapterPosition(2) as RejectedNoticeViewHolder).binding.description.text.toString())
    }

    @Test
    fun aStudentSeesOnlyTheAcceptedNoticesOfACourse() {
        val (host, _) = open(2, StubBackend.STUDENT)
        val vm = ViewModelProvider(host, host.vmFactory)[AnnouncementHistoryViewModel::class.java]
        vm.loadNoticeHistory(501)
        waitFor("the course notices") { vm.noticeHistoryLiveData.value?.status == Status.SUCCESS }
        assertEquals(listOf("New chapter added"), vm.noticeHistoryLiveData.value!!.data!!.map { it.description })
        // All of the course's accepted notices came in one page, so there is nothing more to load.
        assertEquals(false, vm.hasMore)
    }

    @Test
    fun recipientsComeByTypeAndAnUnknownTypeShowsTheServersMessage() {
        val (host, screen) = open(1, StubBackend.TUTOR)
        // Unlike the other presenters here, this one takes its CompositeDisposable from the
        // graph's provider.
        val presenter = graph(host).let {
            it.activityModule.provideRecipientsPresenter(RecipientsPresenterImpl(it.dataManagerProvider.get(), it.schedulerProvider.get(), it.compositeDisposableProvider.get()))
        }
        presenter.attachView(screen)
        presenter.fetchRecipients("STUDENT")
        waitFor("the students") { screen.shown.isNotEmpty() }
        assertEquals(listOf("recipients STUDENT"), screen.shown)

        presenter.fetchRecipients("ALUMNI")
        // An unknown type gets an error from the server, and its message is shown as a toast.
        waitFor("the error") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Unknown recipient type: ALUMNI", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aTutorsBroadcastReachesTheStudentsNotifications() {
        val (tutorHost, tutorScreen) = open(1, StubBackend.TUTOR)
        val presenter = messaging(tutorHost, tutorScreen)
        // a broadcast the server refuses is not reported sent
        presenter.sendBroadcast(arrayListOf(), Message().apply { messageType = "TEXT"; message = "Bring your compass" })
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No recipients or no message", ShadowToast.getTextOfLatestToast())
        // The refusal only shows a toast; neither a sent nor a closed callback reaches the screen.
        assertEquals(emptyList<String>(), tutorScreen.shown)

        presenter.sendBroadcast(arrayListOf(selectable(2)), Message().apply { messageType = "TEXT"; message = "Bring your compass" })
        // A broadcast that is accepted produces two callbacks in this order: sent, then the screen
        // is closed.
        waitFor("the broadcast") { tutorScreen.shown.size == 2 }
        assertEquals(listOf("broadcast sent", "closed"), tutorScreen.shown)

        // A second host is opened as student user 2, replacing the tutor's session for the
        // requests that follow.
        val (host, screen) = open(2, StubBackend.STUDENT)
        val notifications = notificationsOf(host, screen)
        notifications.loadNotifications(true, "RECEIVED")
        waitFor("the notifications") { screen.shown.isNotEmpty() }
        assertEquals(listOf("notifications 3"), screen.shown)
        // Three notifications fit in one page, so there are no more to load.
        assertEquals(false, notifications.hasMore())
        notifications.markAllAsRead()
        // Marking all read makes the presenter report a freshly loaded list, which adds a second
        // entry with the same count.
        waitFor("the list after marking all read") { screen.shown.size == 2 }
        assertEquals("notifications 3", screen.shown[1])
    }

    @Test
    fun smsCountEnquirySmsAndAttachmentChecks() {
        val (host, screen) = open(1, StubBackend.TUTOR)
        val presenter = messaging(host, screen)
        // Each call below waits for its own callback before the next starts, so the shown list's
        // order is fixed.
        presenter.fetchSmsCount("Class at 5", "type_announcement", "Class 10 Maths")
        waitFor("the count") { screen.shown.isNotEmpty() }
        presenter.sendEnquirySms("Call us back", "9000000009", 7, -1)
        waitFor("the enquiry SMS") { screen.shown.size == 2 }
        val good = File(host.cacheDir, "notes.pdf").apply { writeText("notes") }
        val empty = File(host.cacheDir, "empty.pdf").apply { createNewFile() }
        // Three files: one with content, one of zero length and one that was never created; the
        // expected result has one entry in each list and leaves the third file out of both.
        presenter.sendAttachments(arrayListOf(Uri.fromFile(good), Uri.fromFile(empty), Uri.fromFile(File(host.cacheDir, "gone.pdf"))), "notice")
        waitFor("the attachments") { screen.shown.size == 3 }
        assertEquals(listOf("sms count", "succeeded", "attachments 1 1 notice"), screen.shown)

        // an empty message: the server's answer is shown
        presenter.fetchSmsCount("", "type_announcement", "Class 10 Maths")
        // The server's refusal reaches the user only as a toast.
        waitFor("the error") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The message is empty", ShadowToast.getTextOfLatestToast())
    }
}
