/*
 * Drives the live-class list presenter against a stub backend under Robolectric. The companion
 * starts the backend once for the class and puts its URL in a system property. The test signs in a
 * tutor, launches a bare host and adds a recording fragment as the presenter's view. It then polls
 * the main looper until the fragment's callbacks fire. The fragment only stores what the presenter
 * hands it: names, the raw list and a deletion flag. Assertions read those fields, then check the
 * backend's own store.
 */
package valtevex

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.base2.PermissionFragment
import app.di.AppComponentFactory
import co.valmera.app.data.model.renleRel.CreditsExhaustedMessage
import co.valmera.app.data.model.renleRel.LiveClassInfoDataModel
import co.valmera.app.data.model.renleRel.LiveClassListingResponse
import co.valmera.app.ui.base.BaseHost
import co.valmera.app.ui.common.splash.AppRun
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.LiveRoutes
import stubs.backend.StubBackend

/** A batch's recorded live classes: listed and deleted through the presenter ActivityModule binds. */
@RunWith(RobolectricTestRunner::class)
class RecordingsTest {

    /**
     * A BaseHost subclass with no screen of its own, so the test gets an activity that carries the
     * DI graph.
     */
    class HostActivity : BaseHost()

    /**
     * Its view is an empty FrameLayout. Every callback except listing and deletion is a no-op, so
     * only those two leave a trace for the test.
     */
    class RecordingsScreen : PermissionFragment(), LiveClassListView {
        var names: List<String>? = null
        var listed: List<co.valmera.app.data.model.videostore.content.ContentBaseModel> = emptyList()
        var deleted = false
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = FrameLayout(inflater.context)
        override fun setupViews(view: View) {}
        override fun showCreditsExhaustedMessage(creditsExhaustedMessage: CreditsExhaustedMessage) {}
        override fun showLiveClassInfo(liveClassInfoDataModel: LiveClassInfoDataModel, clear: Boolean) {}
        override fun showLiveClassList(data: LiveClassListingResponse, clear: Boolean) {
            // The double-bang operators make a listing with a null list, or an item with a null
            // name, throw here instead of leaving names set.
            names = data.list!!.map { it.name!! }
            listed = data.list!!
        }
        override fun onLiveClassDeleted() {
            deleted = true
        }
    }

    companion object {
        private val backend = StubBackend()

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // The URL that start returns is stored before any test launches the app.
            System.setProperty("valmera.baseUrl", backend.start(0))
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()

        /**
         * Loops until done is true. Each round checks a 20-second deadline, idles the main looper
         * so posted results reach the fragment, then sleeps 20 ms so background work can advance.
         * On timeout, check throws IllegalStateException naming what.
         */
        fun waitFor(what: String, done: () -> Boolean) {
            val end = System.currentTimeMillis() + 20_000
            while (!done()) {
                check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }
    }

    @Test
    fun theTutorListsABatchsRecordingsAndDeletesOne() {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        val host = AppRun.launch(HostActivity::class.java)
        val screen = RecordingsScreen().also { host.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
        // Casts to the generated component to reach its providers; any other component type throws
        // ClassCastException.
        val graph = host.getActivityComponent() as AppComponentFactory.AppComponentImpl
        // The presenter is built from the graph's data manager, scheduler and disposable
        // providers, and passed through the module's provider method.
        val presenter = graph.activityModule.provideLiveClassListPresenter(
            LiveClassListPresenter(graph.dataManagerProvider.get(), graph.schedulerProvider.get(), graph.compositeDisposableProvider.get()))
        presenter.attachView(screen)

        // These exact arguments are repeated after the deletion, so the two listings are
        // comparable.
        presenter.loadRenleRel(true, "", 201, 1)
        waitFor("the recordings") { screen.names != null }
        assertEquals(listOf("Quadratic equations", "Linear equations"), screen.names)

        // a recording downloaded reads as downloaded, by its own id
        presenter.addToDownloads(screen.listed[1], 1)
        // listed[1] is "Linear equations", so adding it makes id 702 read 1 while 701 stays 0.
        assertEquals(listOf(0, 1), listOf("701", "702").map { presenter.getDownloadStatus(it) })
        presenter.removeDownload("702")
        assertEquals(0, presenter.getDownloadStatus("702"))

        // Deletes 701, the "Quadratic equations" recording, as the next listing shows.
        presenter.deleteLiveClass(701, 0, 0, 801)
        waitFor("the deletion") { screen.deleted }
        // Clearing names makes the next wait depend on a fresh listing rather than the earlier
        // one.
        screen.names = null
        presenter.loadRenleRel(true, "", 201, 1)
        waitFor("the recordings again") { screen.names != null }
        assertEquals(listOf("Linear equations"), screen.names)
        // The backend's own store must hold one recording too, not just the screen.
        assertEquals(1, LiveRoutes.list(backend, "recordings").size)
    }
}
