/*
 * Opens chapter selection for a tutor's test of subject 1 and triggers a refresh the way a
 * pull-down would. It waits for the backend's chapters and checks that confirming a pick returns
 * RESULT_OK with a test carrying that chapter. The list lives in a child fragment of
 * ChapterSelectionFragment, and its views are reached by type through findViewOf.
 */
package app.chapter

import android.app.Activity
import android.widget.ListView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.selection.DeviceInfo
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.ui.common.splash.AppRun
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend

/** Picking a chapter for a test: the chapters of its subject come from the backend on a pull to refresh. */
@RunWith(RobolectricTestRunner::class)
class ChapterSelectionTest {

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

    @Test
    fun theSubjectsChaptersLoadAndThePickedOneIsWrittenIntoTheTest() {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        val test = TestBaseModel().apply { subjectId = 1; batchId = 201; testName = "Unit test 1" }
        val intent = ChapterSelectionActivity.newIntent(RuntimeEnvironment.getApplication(), test, ArrayList())
        val host = AppRun.launch(ChapterSelectionActivity::class.java, intent)
        val list = host.supportFragmentManager.findFragmentByTag(ChapterSelectionFragment.TAG)!!
            .childFragmentManager.findFragmentByTag(DeviceInfo.FRAGMENT_TAG)!!.requireView()
        val refresh = list.findViewOf(SwipeRefreshLayout::class.java)
        // the user pulls the list down
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        val chapters = list.findViewOf(ListView::class.java)
        AppRun().apply { activity = host }.waitFor("the chapters") { chapters.adapter?.count == 2 }
        assertEquals("Polynomials", chapters.adapter.getItem(1))

        chapters.performItemClick(chapters, 1, 1)
        list.findViewOf(android.widget.Button::class.java).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
        val picked = shadowOf(host).resultIntent.getParcelableExtra<TestBaseModel>(ChapterSelectionActivity.PARAM_TEST)!!
        assertEquals(12, picked.chapterId)
        assertEquals("Polynomials", picked.chapterName)
        // The test object passed to newIntent keeps a null chapterId: the pick arrives on the
        // object read back from the result intent, not on the original.
        assertEquals(null, test.chapterId)
    }

    /**
     * Depth-first search that returns the first view, this one or a descendant in child order,
     * that is an instance of type. A non-matching leaf throws NoSuchElementException, and
     * runCatching turns that into null for its parent. firstNotNullOf throws again when no child
     * matched, including for an empty group, so a miss anywhere surfaces as NoSuchElementException
     * at the top.
     */
    private fun <T> android.view.View.findViewOf(type: Class<T>): T = when {
        type.isInstance(this) -> type.cast(this)
        this is android.view.ViewGroup -> (0 until childCount).firstNotNullOf { runCatching { getChildAt(it).findViewOf(type) }.getOrNull() }
        else -> throw NoSuchElementException(type.simpleName)
    }
}
