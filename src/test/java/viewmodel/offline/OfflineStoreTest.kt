/*
 * Exercises the offline downloads store through OfflineViewModel and OfflineDownloadPresenter,
 * both taken from a launched host's DI graph. No backend is involved. The first test mixes three
 * sources of state: a saved download, an item put straight on the application's download tracker
 * queue, and a status update through the data manager. The second attaches a proxy view and reads
 * the presenter's results in the order they arrive.
 */
package viewmodel.offline

import co.valmera.app.ui.common.splash.AppRun
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.base.BaseHost
import org.junit.Assert.assertEquals
import app.di.AppComponentFactory
import offline.CachedItem
import offline.OfflineCourseItem
import offline.download.OfflineDownloadPresenter
import offline.download.OfflineDownloadView
import java.lang.reflect.Proxy
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The offline downloads' store through OfflineViewModel and OfflineDownloadPresenter, as the DI graph provides them. */
@RunWith(RobolectricTestRunner::class)
class OfflineStoreTest {

    class Host : BaseHost()

    @Test
    fun aSavedDownloadIsListedOnceDoneWithTheQueuedOnesAfterItAndDeletingItEmptiesTheCourse() {
        val host = AppRun.launch(Host::class.java)
        val viewModel = ViewModelProvider(host, host.vmFactory).get(OfflineViewModel::class.java)
        /**
         * Content 901 belongs to course 501. The course-level state checks below are keyed by that
         * course id.
         */
        val content = ContentBaseModel().apply { id = 901; name = "Quadratic equations"; url = "https://videos.example/901.m3u8"; courseId = 501 }

        viewModel.downloadContent(content)
        /**
         * Right after downloadContent, course 501's state reads 1.
         */
        assertEquals(1, viewModel.getDownloadState("501"))
        (host.application as ValmeraApplication).downloadTracker.queue.add(Triple("902", Uri.parse("https://videos.example/902.m3u8"), "Formula sheet"))

        /**
         * Records the current LiveData value, asks for course 501, and waits until the value is a
         * different object. An identical-looking list still counts as new, with a 10-second
         * deadline. Each entry becomes an id-to-state pair.
         */
        fun listed(): List<Pair<String, Int>> {
            val before = viewModel.downloads.value
            viewModel.loadCourseContent("501")
            val end = System.currentTimeMillis() + 10_000
            while (viewModel.downloads.value === before) {
                check(System.currentTimeMillis() < end) { "nothing listed" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            return viewModel.downloads.value!!.map { it.asJsonObject.let { o -> o["id"].asString to o["state"].asInt } }
        }
        // not downloaded yet: only the queued one shows
        assertEquals(listOf("902" to 0), listed())

        /**
         * Setting 901's status to 3 makes it listed, ahead of the queued 902.
         */
        host.dataManager.updateStatus("901", 3, "501", System.currentTimeMillis())
        assertEquals(listOf("901" to 3, "902" to 0), listed())

        viewModel.deleteDownload("901")
        /**
         * Deleting the only saved download brings course 501's state back to 0.
         */
        assertEquals(0, viewModel.getDownloadState("501"))
    }

    @Test
    fun theDownloadsListNamesEachCourseAndASearchFindsItemsByAWordOfTheirName() {
        val host = AppRun.launch(Host::class.java)
        val viewModel = ViewModelProvider(host, host.vmFactory).get(OfflineViewModel::class.java)
        for ((id, name) in listOf(911 to "Projectile motion", 912 to "Vectors"))
            // Both items are in course 502, "Physics 11".
            viewModel.downloadContent(ContentBaseModel().apply { this.id = id; this.name = name; courseId = 502; courseName = "Physics 11" })
        val graph = host.mActivityComponent as AppComponentFactory.AppComponentImpl
        val presenter = graph.activityModule.provideOfflineDownloadPresenter(
            OfflineDownloadPresenter(graph.dataManagerProvider.get(), graph.schedulerProvider.get(), graph.compositeDisposableProvider.get()))
        val shown = ArrayList<Any?>()
        // A dynamic proxy stands in for the view and records the first argument of showContents
        // and showSearchResults. Methods returning primitive boolean get false, because a null
        // returned there would make the proxy throw NullPointerException.
        presenter.attachView(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(OfflineDownloadView::class.java)) { _, method, args ->
            if (method.name == "showContents" || method.name == "showSearchResults") shown.add(args[0])
            if (method.returnType == java.lang.Boolean.TYPE) false else null
        } as OfflineDownloadView)
        // Waits up to 10 seconds for a recorded result and removes the oldest, so results are read
        // first in, first out.
        fun next(): Any? {
            val end = System.currentTimeMillis() + 10_000
            while (shown.isEmpty()) {
                check(System.currentTimeMillis() < end) { "nothing shown" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            return shown.removeAt(0)
        }

        presenter.fetchContent()
        assertEquals(listOf(OfflineCourseItem(2, 502, "Physics 11")), next())
        // The lowercase query still finds "Projectile motion" and leaves out "Vectors".
        presenter.searchContent("projectile")
        assertEquals(listOf("Projectile motion"), (next() as List<*>).map { (it as CachedItem).name })
    }
}
