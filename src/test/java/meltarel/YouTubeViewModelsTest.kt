/*
 * Reaches YTPlayerViewModel and StudyMaterialViewModel through the host's view-model factory after
 * the app has been taken to the student home, and checks what they send to and read from the stub
 * backend. Each test calls view-model methods directly, then polls the backend's recorded state or
 * the view model's LiveData until an answer arrives. The backend is started once for the class and
 * its URL is published as a system property before any activity is launched. The second test also
 * builds AddCategoryPresenter from the DI graph's providers and watches it through a proxy view.
 */
package meltarel

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.base2.Status
import app.studymaterial.StudyMaterialViewModel
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.wellenia.safetynet.SafetyNetResponse
import co.valmera.app.ui.base.BaseHost
import co.valmera.app.ui.base.Resource
import co.valmera.app.ui.common.splash.AppRun
import org.junit.AfterClass
import app.di.AppComponentFactory
import app.freeresources.category.AddCategoryPresenter
import app.freeresources.category.GraphApiResponse
import co.valmera.app.data.model.base.NameId
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend
import stubs.backend.StudyRoutes

/**
 * The YouTube player's view models, which no screen holds, from the DI graph after the app's start: watch-time
 * reporting, the device check (SafetyNetUtil over the Play services stand-in), a resource's status, the tags and a tag added.
 */
@RunWith(RobolectricTestRunner::class)
class YouTubeViewModelsTest {

    class HostActivity : BaseHost()

    companion object {
        /**
         * Shared by both tests; it is started before the first and stopped after the last.
         */
        private val backend = StubBackend()

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Port 0 lets the server take any free port; the returned base URL is what the app
            // reads for its requests.
            System.setProperty("valmera.baseUrl", backend.start(0))
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    private val run = AppRun()
    /**
     * Lazy so that the first view-model request drives the app to the student home before the host
     * activity exists.
     */
    private val host by lazy {
        run.toHome("student")
        AppRun.launch(HostActivity::class.java)
    }

    /**
     * Going through host.vmFactory gives the view model its injected dependencies; the same class
     * asked for twice on one host returns the same instance.
     */
    private inline fun <reified T : androidx.lifecycle.ViewModel> viewModel(): T = ViewModelProvider(host, host.vmFactory)[T::class.java]

    /**
     * Polls until the LiveData holds a Resource whose status is no longer LOADING, idling the main
     * looper on each check so posted values land, then returns it.
     */
    private fun <T> settled(data: LiveData<Resource<T>>): Resource<T> {
        run.waitFor("a settled result") { shadowOf(Looper.getMainLooper()).idle(); data.value != null && data.value!!.status != Status.LOADING }
        return data.value!!
    }

    @Test
    fun thePlayerReportsWatchTimeButNotAnEmptyOneAndTheDeviceCheckReportsMissingPlayServices() {
        val player = viewModel<YTPlayerViewModel>()
        // A zero duration is sent first; the assertions below expect only the 15000 one to reach
        // the backend.
        player.sendYoutubeAnalyticsData(0L, "yt701", "FREE_RESOURCE", "701")
        player.sendYoutubeAnalyticsData(15000L, "yt701", "FREE_RESOURCE", "701")
        val watched = StudyRoutes.state(backend).watched
        run.waitFor("the reported watch time") { watched.isNotEmpty() }
        // Gives a late second request time to arrive, so the size check can catch an extra report
        // that the wait alone would miss.
        Thread.sleep(300)
        assertEquals(1, watched.size)
        assertEquals("15000", watched[0]["duration"])

        // the home feed's device-check card hands its keys to the application; the org settings turn retries on
        ValmeraApplication.getInstance().safetyNetResponse = SafetyNetResponse().apply { apiKey = "key"; nonce = "n1" }
        player.verifySafetyNet()
        val checks = StudyRoutes.state(backend).deviceChecks
        run.waitFor("the device check's report") { checks.isNotEmpty() }
        // The code comes back as some Number type from the decoded request, so it is converted to
        // Int before the comparison; the user id is expected as the string "2".
        assertEquals(listOf(-2, "Play services missing", "2"), listOf((checks[0]["code"] as Number).toInt(), checks[0]["message"], checks[0]["userId"]))
    }

    @Test
    fun aYouTubeResourceIsKnownByItsKeyAnUnknownOneFailsAndTheTagsAreListedWithOneAdded() {
        val study = viewModel<StudyMaterialViewModel>()
        study.fetchResourceStatus("yt701", 1)
        // "yt701" is a key the backend knows, so the status settles to SUCCESS and carries the
        // same youtubeKey.
        assertEquals(Status.SUCCESS, settled(study.resourceStatusLiveData).status)
        assertEquals("yt701", study.resourceStatusLiveData.value!!.data!!.youtubeKey)
        study.fetchResourceStatus("nope", 1)
        assertEquals(Status.ERROR, settled(study.resourceStatusLiveData).status)
        study.fetchTags()
        // The tag names must come back in this order.
        assertEquals(listOf("Maths", "Revision"), settled(study.tagsLiveData).data!!.map { it.name })

        // a tag a tutor adds (AddCategoryPresenter, as the DI graph's parts build it) is listed from then on
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        val graph = host.mActivityComponent as AppComponentFactory.AppComponentImpl
        // Built by hand from the graph's data manager and scheduler providers, with a fresh
        // CompositeDisposable of its own.
        val presenter = AddCategoryPresenter<GraphApiResponse>(graph.dataManagerProvider.get(), graph.schedulerProvider.get(), io.reactivex.disposables.CompositeDisposable())
        val added = ArrayList<NameId?>()
        // A dynamic proxy stands in for the view: it records the argument of showAddedTag and
        // ignores every other call.
        presenter.attachView(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GraphApiResponse::class.java)) { _, method, args ->
            if (method.name == "showAddedTag") added.add(args[0] as NameId?)
            // Methods returning primitive boolean get false, because a proxy that returns null for
            // a primitive return type throws a NullPointerException.
            if (method.returnType == java.lang.Boolean.TYPE) false else null
        } as GraphApiResponse)
        presenter.addCategory("Algebra")
        run.waitFor("the added tag") { added.isNotEmpty() }
        assertEquals("Algebra", added[0]!!.name)
        study.fetchTags()
        // Fetched again after the add, the new tag is listed third, after the existing two.
        assertEquals(listOf("Maths", "Revision", "Algebra"), settled(study.tagsLiveData).data!!.map { it.name })
    }
}
