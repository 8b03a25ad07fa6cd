package viewmodel.offline

import co.valmera.app.ui.common.splash.AppRun
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.base.BaseHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The offline downloads' store through OfflineViewModel, as the DI graph provides it. */
@RunWith(RobolectricTestRunner::class)
class OfflineStoreTest {

    class Host : BaseHost()

    @Test
    fun aSavedDownloadIsListedOnceDoneWithTheQueuedOnesAfterItAndDeletingItEmptiesTheCourse() {
        val host = AppRun.launch(Host::class.java)
        val viewModel = ViewModelProvider(host, host.vmFactory).get(OfflineViewModel::class.java)
        val content = ContentBaseModel().apply { id = 901; name = "Quadratic equations"; url = "https://videos.example/901.m3u8"; courseId = 501 }

        viewModel.downloadContent(content)
        assertEquals(1, viewModel.getDownloadState("501"))
        (host.application as ValmeraApplication).downloadTracker.queue.add(Triple("902", Uri.parse("https://videos.example/902.m3u8"), "Formula sheet"))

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

        host.dataManager.updateStatus("901", 3, "501", System.currentTimeMillis())
        assertEquals(listOf("901" to 3, "902" to 0), listed())

        viewModel.deleteDownload("901")
        assertEquals(0, viewModel.getDownloadState("501"))
    }
}
