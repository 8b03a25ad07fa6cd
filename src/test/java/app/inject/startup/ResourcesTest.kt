/*
 * Walks the Resources tab of the batch screen through the real app flow against a stub backend,
 * checking both what the screen shows and what the backend's study state holds afterwards.
 * openResources signs in through AppRun, opens batch 201 from the bottom navigation, and keeps the
 * tab's RecyclerView in list, which titles and pick then read and act on. The tutor tests rename,
 * hide, delete and add resources through dialogs and the add sheet. The student tests check that
 * the row menu is hidden, then search, filter by tag and report watch time. The backend is shared
 * by every test, so the add test removes what it created.
 */
package app.inject.startup

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.wellenia.ui.HomeFeedTest
import co.thanos.kftpn.R
import co.valmera.app.ui.tutor.batchdetails.resources.addresource.AddResourceActivity
import android.view.ViewGroup
import co.valmera.app.ui.tutor.batchdetails.resources.meltarel.YTPlayerActivity
import co.valmera.app.ui.common.freeresources.selecttags.SelectTagsActivity
import co.valmera.app.ui.common.splash.AppRun
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import dialogs.BatchCodeDialog
import dialogs.ConfirmDialog
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import stubs.backend.StubBackend
import stubs.backend.StudyRoutes

/** A batch's resources, the Resources tab of the batch screen opened from the batches tab: the tutor lists, renames, hides, deletes and adds folders and videos; a student only looks, searches, filters by tag and watches. */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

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
     * follow returns the activity most recently started. add sets run.activity back to the batch
     * screen after following a form screen.
     */
    private val run = AppRun()
    /**
     * Assigned by openResources, so titles and pick throw if they are called before it.
     */
    private lateinit var list: RecyclerView

    /**
     * Reads only the rows currently attached to the RecyclerView, in screen order, not every item
     * the adapter holds.
     */
    private fun titles() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_resource_title).text.toString() }

    /** Goes home as [user], opens batch 201 from the batches tab and chooses its Resources tab. */
    private fun openResources(user: String): ResourcesFragment {
        val home = run.toHome(user)
        // Setting selectedItemId to 2 opens the screen that the next follow returns as the batches
        // list.
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = 2
        val batches = run.follow().window.decorView
        run.waitFor("the batches") { AppRun.visibleTexts(batches).contains("Class 10 Maths") }
        (HomeFeedTest.find(batches, "Class 10 Maths")!!.parent.parent as View).performClick()
        val details = run.follow() as StudentBatchDetailsActivity
        run.waitFor("the batch's tabs") { HomeFeedTest.find(details.window.decorView, "Resources") != null }
        (HomeFeedTest.find(details.window.decorView, "Resources")!!.parent as View).performClick()
        // The Resources tab's fragment is found by type among the batch screen's fragments; first
        // throws if the tab has not created it.
        val resources = details.supportFragmentManager.fragments.first { it is ResourcesFragment } as ResourcesFragment
        list = resources.requireView().findViewById(R.id.recycler_view)
        return resources
    }

    /** Picks [action] from the menu of the row titled [title]. */
    private fun pick(title: String, action: String) {
        // Throws NoSuchElementException if no attached row has exactly this title.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_resource_title).text == title }
        row.findViewById<View>(R.id.iv_resource_more).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        val item = (0 until menu.menu.size()).map { menu.menu.getItem(it) }.first { it.title == action }
        // The popup's listener is called directly through its shadow. The main looper is then
        // idled so the dialog or request the action starts has been posted before pick returns.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(item)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theTutorListsTheBatchsResourcesRenamesAndHidesAVideoAndDeletesAFolder() {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        val resources = openResources("tutor")
        run.waitFor("the batch's resources") { titles() == listOf("Chapter 1", "Lecture 1") }

        pick("Lecture 1", "Rename")
        // Rename reuses the batch-code dialog, found by its tag in the fragment's child manager.
        val rename = resources.childFragmentManager.findFragmentByTag(BatchCodeDialog.TAG) as BatchCodeDialog
        rename.input.setText("Lecture 1: numbers")
        (rename.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        run.waitFor("the new name") { "Lecture 1: numbers" in titles() }
        // Video 711's title in the backend state confirms that the rename reached the server, not
        // only the list.
        assertEquals("Lecture 1: numbers", StudyRoutes.state(backend).videos.first { it["id"] == 711 }["title"])

        // Each pair is a menu action and the isHidden value expected after it: Make inactive gives
        // 1 and Make active gives 0, so the video ends the loop in the state it started in.
        for ((action, hidden) in listOf("Make inactive" to 1, "Make active" to 0)) {
            pick("Lecture 1: numbers", action)
            val confirm = resources.childFragmentManager.findFragmentByTag(ConfirmDialog.TAG) as ConfirmDialog
            (confirm.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // substringAfter(' ') turns "Make inactive" into "inactive", so the wait looks for
            // "Successfully made inactive".
            run.waitFor("the video's new state") { "Successfully made ${action.substringAfter(' ')}" in AppRun.visibleTexts(run.activity.window.decorView) }
            assertEquals(hidden, StudyRoutes.state(backend).videos.first { it["id"] == 711 }["isHidden"])
            // The tutor's list still shows the video while it is hidden.
            run.waitFor("the list again") { titles() == listOf("Chapter 1", "Lecture 1: numbers") }
        }

        pick("Chapter 1", "Delete")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        run.waitFor("the list without the folder") { titles() == listOf("Lecture 1: numbers") }
        // Folder 611 must be gone from the backend's folders, not just from the list.
        assertTrue(StudyRoutes.state(backend).folders.none { it["id"] == 611 })
    }

    /** Chooses [option] of the add sheet, fills the screen it opens, saves, and hands its result back. */
    private fun add(resources: ResourcesFragment, option: Int, vararg texts: String): android.app.Activity {
        resources.requireView().findViewById<View>(R.id.tv_header_info).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as com.google.android.material.bottomsheet.BottomSheetDialog).findViewById<View>(option)!!.performClick()
        val details = run.activity
        val screen = run.follow()
        // The form is the first child of the content view. Its children are the text fields in
        // order, followed by the save button at index texts.size.
        val form = (screen.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as ViewGroup
        texts.forEachIndexed { i, text -> (form.getChildAt(i) as TextView).text = text }
        form.getChildAt(texts.size).performClick()
        // Waits for the screen to finish, by which point its result code and result intent are
        // set.
        run.waitFor("the save") { screen.isFinishing }
        shadowOf(details).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        run.activity = details
        return screen
    }

    @Test
    fun theTutorAddsAFolderAndAVideoToTheBatchsResources() {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        val resources = openResources("tutor")
        run.waitFor("the batch's resources") { titles().any { it.startsWith("Lecture 1") } }

        // Option 1 adds a folder, and the screen it opens must carry PARAM_TYPE 3 in its intent.
        assertEquals(3, add(resources, R.id.tv_option1, "Chapter 2").intent.getIntExtra("PARAM_TYPE", 0))
        run.waitFor("the new folder") { "Chapter 2" in titles() }
        // The new folder is stored under the batch's code, B10MATH.
        assertEquals("B10MATH", StudyRoutes.state(backend).folders.first { it["name"] == "Chapter 2" }["batchCode"])

        // Option 2 opens AddResourceActivity, where the title and the video link fill the first
        // two fields.
        assertTrue(add(resources, R.id.tv_option2, "Revision video", "https://youtu.be/rev123") is AddResourceActivity)
        run.waitFor("the new video") { "Revision video" in titles() }
        // The stored key is the id part of the short link, rev123, and the video is tied to the
        // same batch code.
        assertEquals(listOf("rev123", "B10MATH"), StudyRoutes.state(backend).videos.first { it["title"] == "Revision video" }.let { listOf(it["key"], it["batchCode"]) })
        // the other tests start from the seeded resources
        StudyRoutes.state(backend).folders.removeIf { it["name"] == "Chapter 2" }
        // These removals run only if every assertion above passes, so a failure here leaves the
        // extra folder and video in place for later tests.
        StudyRoutes.state(backend).videos.removeIf { it["title"] == "Revision video" }
    }

    @Test
    fun aStudentSearchesAndFiltersTheBatchsResourcesByTagButGetsNoEditingMenu() {
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val resources = openResources("student")
        run.waitFor("the batch's resources") { titles().any { it.startsWith("Lecture 1") } }
        // Students' rows hide the more icon entirely (GONE), so they get no menu and pick could
        // not be used for them.
        assertTrue((0 until list.childCount).all { list.getChildAt(it).findViewById<View>(R.id.iv_resource_more).visibility == View.GONE })

        // Typing "lect" without submitting still narrows the list, which leaves only the lecture
        // row.
        resources.requireView().findViewById<androidx.appcompat.widget.SearchView>(R.id.search_view).setQuery("lect", false)
        run.waitFor("the search's result") { titles().size == 1 && titles()[0].startsWith("Lecture 1") }

        // the tags filter offers the organisation's tags; picking Maths leaves what carries it: nothing here
        resources.requireView().findViewById<View>(R.id.ll_filter).performClick()
        val details = run.activity
        // The filter opens the tag screen, which follow returns.
        val tags = run.follow() as SelectTagsActivity
        val form = tags.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        // The form holds the two tag checkboxes and then the Apply button, and all three texts are
        // checked in that order.
        assertEquals(listOf("Maths", "Revision", "Apply"), (0 until form.childCount).map { (form.getChildAt(it) as TextView).text.toString() })
        (form.getChildAt(0) as android.widget.CheckBox).isChecked = true
        // Child 2 is Apply, which closes the screen with the chosen tags.
        form.getChildAt(2).performClick()
        // The tag screen's result is passed to the batch screen with receiveResult, the same way
        // add does it.
        shadowOf(details).receiveResult(tags.intent, shadowOf(tags).resultCode, shadowOf(tags).resultIntent)
        // No resource carries Maths, so the list is empty and the empty-state message shows.
        run.waitFor("the filtered list") { titles().isEmpty() && "No results found" in AppRun.visibleTexts(details.window.decorView) }
    }

    @Test
    fun aStudentWatchesABatchVideoAndTheTimeWatchedIsReported() {
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        openResources("student")
        run.waitFor("the batch's resources") { titles().any { it.startsWith("Lecture 1") } }
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_resource_title).text.startsWith("Lecture 1") }.performClick()
        val player = run.follow() as YTPlayerActivity
        // The status names yt711, the video's key in the stub.
        run.waitFor("the video's status") { player.status.text == "Ready to play: yt711" }

        // Advances the main looper's clock by 15 seconds, and finishing the player then reports
        // the time watched.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15))
        player.finish()
        val watched = StudyRoutes.state(backend).watched
        run.waitFor("the time watched") { watched.isNotEmpty() }
        // The report carries the student's id 2, the video key, the source "Batch" and the batch
        // id 201 as a string.
        assertEquals(listOf(2, "yt711", "Batch", "201"), watched[0].let { listOf(it["userId"], it["videoId"], it["source"], it["sourceId"]) })
        // duration comes as a string of milliseconds, and whole-number division by 1000 must give
        // 15 seconds; for example, 15000 / 1000 = 15.
        assertEquals(15, (watched[0]["duration"] as String).toLong() / 1000)
    }
}
