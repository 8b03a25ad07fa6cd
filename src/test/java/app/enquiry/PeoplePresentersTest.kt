/*
 * Checks three presenters that the activity module hands out. Each presenter is built from the app
 * graph's providers, attached to a proxy screen, and driven against the stub backend. The backend
 * starts once for the class. Each test's first use of graph signs in user 1 as a tutor and
 * launches a host whose component supplies the providers. Results arrive after the test thread
 * moves on, so tests record what the screen is handed and poll with waitFor until the expected
 * number of pages is in.
 */
package app.enquiry

import android.os.Looper
import app.counselling.video.CounsellingVideosPresenterFactory
import app.counselling.video.CounsellingVideosView
import app.di.AppComponentFactory
import app.enquiry.presenter.EnquiryListPresenterFactory
import app.enquiry.presenter.EnquiryListView
import app.inject.misc.InfoView
import app.inject.misc.ViewPresenter
import co.valmera.app.data.model.counselling.CounsellingModel
import co.valmera.app.data.model.enquiry.EnquiryListModel
import co.valmera.app.data.model.enquiry.EnquiryStatus
import co.valmera.app.ui.base.BaseHost
import co.valmera.app.ui.common.splash.AppRun
import io.reactivex.disposables.CompositeDisposable
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend
import java.lang.reflect.Proxy
import javax.inject.Provider

/** The people area's presenters that no screen holds, as the DI graph (ActivityModule) provides them, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class PeoplePresentersTest {

    /**
     * Empty BaseHost subclass, launched only so that its activity component can be read.
     */
    class HostActivity : BaseHost()

    companion object {
        private val backend = StubBackend()

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // The address that start returns is published before any test signs in or launches the
            // app.
            System.setProperty("valmera.baseUrl", backend.start(0))
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()

        /** A screen that keeps what its presenter hands it (the argument of [call]), answering anything else with nothing. */
        inline fun <reified V> screen(call: String, crossinline keep: (Any?) -> Unit): V =
            Proxy.newProxyInstance(V::class.java.classLoader, arrayOf(V::class.java)) { _, method, args ->
                if (method.name == call) keep(args[0])
                // Methods returning primitive boolean get false, because a proxy that returns null
                // for a primitive type throws NullPointerException. Every other method gets null,
                // void ones included. keep receives only the first argument, so the named method
                // must take at least one.
                if (method.returnType == java.lang.Boolean.TYPE) false else null
            } as V
    }

    /**
     * JUnit makes a new instance for each test, so this sign-in and launch runs once in every test
     * that touches graph. The cast exposes activityModule and the raw providers.
     */
    private val graph by lazy {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        AppRun.launch(HostActivity::class.java).mActivityComponent as AppComponentFactory.AppComponentImpl
    }

    /**
     * Polls done every 20 ms and idles the main looper each round, so that results posted there
     * reach the screen. After 20 seconds it fails with IllegalStateException.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for the presenter" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun enquiriesAreListedByTheTutorsFilters() {
        val pages = ArrayList<EnquiryListModel>()
        val presenter = graph.activityModule.provideEnquiryPresenter(EnquiryListPresenterFactory.create<EnquiryListView>(
            graph.dataManagerProvider, graph.schedulerProvider, graph.compositeDisposableProvider).get())
        // Each showEnquiries call adds one page, so the page count tells waitFor when a fetch has
        // landed.
        presenter.attachView(screen<EnquiryListView>("showEnquiries") { pages.add(it as EnquiryListModel) })

        presenter.fetchEnquiries(presenter.getUserTutorId())
        waitFor { pages.size == 1 }
        assertEquals(listOf("Kiran Rao", "Lata Iyer"), pages[0].enquiryModel!!.enquiries!!.map { it.name })

        // Only closed is selected. Paging is reset first so that the filtered fetch is a fresh
        // first list, expected to hold Lata Iyer alone with nothing more to load.
        presenter.setStatuses(arrayListOf(EnquiryStatus().apply { value = "closed"; isSelected = true }, EnquiryStatus().apply { value = "open" }))
        presenter.resetPaging()
        presenter.fetchEnquiries(presenter.getUserTutorId())
        waitFor { pages.size == 2 }
        assertEquals(listOf("Lata Iyer"), pages[1].enquiryModel!!.enquiries!!.map { it.name })
        assertFalse(presenter.hasMore())
    }

    @Test
    fun infoSectionsAreAddedMovedAndDeletedAndTheScreenIsToldToEdit() {
        var editable: Any? = null
        val presenter = graph.activityModule.provideInfoPresenter(ViewPresenter<InfoView>(graph.dataManagerProvider.get(),
            graph.schedulerProvider.get(), graph.compositeDisposableProvider.get()))
        presenter.attachView(screen<InfoView>("setEditable") { editable = it })
        // setEditable must arrive during toggleEditMode itself, since the assertion runs with no
        // wait.
        presenter.toggleEditMode(true)
        assertEquals(true, editable)
        presenter.addSection("Hobbies")
        presenter.addSection("Goals")
        presenter.updateOrder(1, 0)
        presenter.deleteSection("Hobbies")
        assertTrue(presenter.hasChanges())
        // A fresh presenter that is not attached: deleting a section it never had and moving 0 to
        // 0 must not count as changes.
        val unchanged = ViewPresenter<InfoView>(graph.dataManagerProvider.get(), graph.schedulerProvider.get(), graph.compositeDisposableProvider.get())
        unchanged.deleteSection("Hobbies")
        unchanged.updateOrder(0, 0)
        assertFalse(unchanged.hasChanges())
    }

    @Test
    fun counsellingVideosComeTenAPageUntilAShortPage() {
        val pages = ArrayList<CounsellingModel>()
        val presenter = graph.activityModule.provideCounsellingVideosPresenter(CounsellingVideosPresenterFactory.create<CounsellingVideosView>(
            graph.dataManagerProvider, graph.schedulerProvider, Provider { CompositeDisposable() }).get())
        presenter.attachView(screen<CounsellingVideosView>("onVideosLoaded") { pages.add(it as CounsellingModel) })

        // The first page should hold 10 videos with more available. The second holds the two left,
        // talks 11 and 12, and that short page ends both loading and load-more.
        presenter.loadVideos()
        waitFor { pages.size == 1 }
        assertEquals(10, pages[0].counsellingData!!.videosList!!.size)
        assertTrue(presenter.isLoadMoreAvailable())
        presenter.loadVideos()
        waitFor { pages.size == 2 }
        assertEquals(listOf("Counselling talk 11", "Counselling talk 12"), pages[1].counsellingData!!.videosList!!.map { it.name })
        assertFalse(presenter.isLoadMoreAvailable() || presenter.isLoading())
    }
}
