/*
 * Drives a tutor's Zoom class from the home feed's stats card to the batch and course picker,
 * against a stub backend whose zoomSessions list each test starts empty. zoomScreen signs the
 * tutor in, reaches the picker and returns it. pickTheBatch ticks the one batch and waits for the
 * Zoom button to enable. The first test signs in to Zoom through its web page, picks the batch and
 * starts a session that the stub records. The second test seeds a running session so that the
 * start is refused. The third checks that a picked course survives a search and locks the batches.
 */
package co.valmera.app.ui.tutor.zoom

import android.view.View
import android.view.ViewGroup
import app.wellenia.ui.HomeFeedTest
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.util.DeeplinkNavigator
import co.thanos.kftpn.R
import co.valmera.app.ui.common.splash.AppRun
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import co.valmera.app.ValmeraApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.LiveRoutes
import stubs.backend.StubBackend

/** A tutor starts a Zoom class: the ZOOM_LIVE deeplink, Zoom sign-in, a batch picked, the session created and ended; a refused start says why. */
@RunWith(RobolectricTestRunner::class)
class StartZoomClassTest {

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
    }

    /**
     * Clears the stub's zoomSessions so a session from one test never blocks another test's start.
     */
    @Before
    fun noZoomClassRunning() = LiveRoutes.list(backend, "zoomSessions").clear()

    /** The tutor's home: the stats card's "Zoom class" opens the Zoom screen with its batches and courses tabs. */
    private fun zoomScreen(run: AppRun): SelectBatchesCoursesActivity {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        val home = run.toHome("tutor")
        val feed = home.findViewById<RecyclerView>(co.thanos.kftpn.R.id.rvCards)
        // The feed is read only once it holds four cards; the stats card is the last of them, at
        // position 3.
        run.waitFor("the stats card") { feed.adapter!!.itemCount == 4 }
        // Scrolling there makes the RecyclerView bind the card before find looks for it.
        feed.scrollToPosition(3)
        run.waitFor("the stats") { HomeFeedTest.find(feed, "Your numbers") != null }
        // The title's grandparent is the card. Its own rv_cards list holds the individual stats
        // and is separate from the feed's rvCards.
        val stats = (HomeFeedTest.find(feed, "Your numbers")!!.parent.parent as View).findViewById<RecyclerView>(co.thanos.kftpn.R.id.rv_cards)
        // Scrolls to the last stat so that its view is bound.
        stats.scrollToPosition(stats.adapter!!.itemCount - 1)
        run.waitFor("the Zoom class stat") { HomeFeedTest.find(stats, "Zoom class") != null }
        (HomeFeedTest.find(stats, "Zoom class")!!.parent as View).performClick()
        return run.follow() as SelectBatchesCoursesActivity
    }

    private fun batchList(screen: SelectBatchesCoursesActivity) =
        screen.supportFragmentManager.fragments.single { it is ZoomBatchFragment }.requireView().findViewById<RecyclerView>(R.id.recycler_view)

    private fun pickTheBatch(run: AppRun, screen: SelectBatchesCoursesActivity) {
        val list = batchList(screen)
        run.waitFor("the tutor's batches") { list.findViewHolderForAdapterPosition(0) != null }
        // The tutor has exactly one batch.
        assertEquals(listOf("Class 10 Maths"), AppRun.visibleTexts(list))
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.cb_course_selection).performClick()
        // The button enables only once something is picked.
        run.waitFor("a batch picked") { screen.binding.btnZoom.isEnabled }
    }

    @Test
    fun aTutorSignsInToZoomPicksABatchAndStartsTheClass() {
        val run = AppRun()
        val screen = zoomScreen(run)

        // not signed in to Zoom yet: Set up Zoom opens Zoom's sign-in page, which comes back with a code
        assertEquals(screen.getString(R.string.setup_zoom_class), screen.binding.btnZoom.text)
        screen.binding.btnZoom.performClick()
        val signIn = run.follow()
        shadowOf(signIn).setCallingActivity(screen.componentName) // opened for its result, as Android does for startActivityForResult
        // The sign-in screen's content holds a WebView as its first child.
        val page = signIn.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals(DeeplinkNavigator.ZOOM_SIGN_IN_URL, shadowOf(page).lastLoadedUrl)
        // A return of true means the app handled the redirect carrying code c0de itself, and that
        // handling finishes the screen.
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "https://app.valmera.example/zoom?code=c0de"))
        assertTrue(signIn.isFinishing)
        // The screen was launched through follow, not followForResult, so its result is handed
        // back here by hand.
        shadowOf(screen).receiveResult(signIn.intent, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
        run.waitFor("start mode") { screen.binding.btnZoom.text == screen.getString(R.string.start_zoom_class) }
        // The stored access token is the one the stub gave for code c0de.
        assertEquals("zoom-access-c0de", screen.viewModel.dataManager.getZoomAccessToken())
        // The tutor is signed in to Zoom, but nothing is picked yet.
        assertFalse(screen.binding.btnZoom.isEnabled)

        pickTheBatch(run, screen)
        screen.binding.btnZoom.performClick()
        run.waitFor("the class started") { screen.isFinishing }
        val session = LiveRoutes.list(backend, "zoomSessions").last()
        // 201 is the id of the batch picked; the session was created for that batch alone.
        assertEquals(listOf(201), (session["entityIds"] as List<*>).map { (it as Number).toInt() })
        assertEquals(3, (session["entityType"] as Number).toInt())
        // The session id stored on the device matches the one the stub created.
        assertEquals(session["sessionId"], screen.viewModel.dataManager.getZoomSessionId())
        assertTrue(ShadowToast.getTextOfLatestToast().contains(session["meetingId"] as String))
        // no Zoom app here: the meeting ends at once, and the app ends the session
        run.waitFor("the session ended") { session["ended"] == true }
    }

    @Test
    fun aStartTheServerRefusesSaysWhy() {
        // Seeds a session already running for user 1, not ended, whose meeting id appears in the
        // refusal checked below.
        LiveRoutes.list(backend, "zoomSessions").add(mutableMapOf("sessionId" to 950, "userId" to 1, "meetingId" to "81000950", "ended" to false))
        (RuntimeEnvironment.getApplication() as ValmeraApplication).dataManager.apply {
            // Zoom tokens are stored up front, so no Zoom sign-in page is needed before the start.
            setZoomAccessToken("zoom-access-c0de")
            setZoomRefreshToken("zoom-refresh-c0de")
        }
        val run = AppRun()
        val screen = zoomScreen(run)
        assertFalse(screen.binding.btnZoom.isEnabled)
        pickTheBatch(run, screen)
        screen.binding.btnZoom.performClick()
        // showedToast matches any toast shown, not just the latest one.
        run.waitFor("the refusal") { ShadowToast.showedToast("Your Zoom class 81000950 is still running; end it first") }
        // After the refusal the button is back to its setup text.
        assertEquals(screen.getString(R.string.setup_zoom_class), screen.binding.btnZoom.text)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun batchesOrCoursesArePickedNotBoth() {
        val run = AppRun()
        val screen = zoomScreen(run)
        val courses = (screen.supportFragmentManager.fragments.single { it is ZoomCourseFragment }).requireView()
        val courseList = courses.findViewById<RecyclerView>(R.id.recycler_view)
        // Both courses are listed before any search.
        run.waitFor("the courses") { AppRun.visibleTexts(courseList) == listOf("Algebra basics", "Physics: motion") }

        // a course picked stays picked when a search lists it again
        screen.binding.viewPager.currentItem = 1
        run.waitFor("the courses tab") { courseList.isShown }
        courseList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.cb_course_selection).performClick()
        // Typing filters the list; alg matches only Algebra basics.
        courses.findViewById<EditText>(R.id.et_search).setText("alg")
        run.waitFor("the search") { AppRun.visibleTexts(courseList) == listOf("Algebra basics") }
        // The filtered row is the course ticked before the search, and it is still checked.
        assertTrue(courseList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.cb_course_selection).isChecked)

        // with a course picked the batches can't be picked
        screen.binding.viewPager.currentItem = 0
        val batchList = batchList(screen)
        run.waitFor("the batches tab") { batchList.isShown && batchList.findViewHolderForAdapterPosition(0) != null }
        // The batch checkbox stops taking clicks once a course is picked.
        run.waitFor("the batches locked") { batchList.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<CheckBox>(R.id.cb_course_selection)?.isClickable == false }
        // The click goes on the row itself, and that click is what shows the toast.
        batchList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("You can select either batches or courses for one Zoom class, not both.", ShadowToast.getTextOfLatestToast())
    }
}
