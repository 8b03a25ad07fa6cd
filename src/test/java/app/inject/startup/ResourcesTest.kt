package app.inject.startup

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DeeplinkNavigator
import co.thanos.kftpn.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
import co.valmera.app.ui.common.splash.AppRun
import dialogs.BatchCodeDialog
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import stubs.backend.StubBackend
import stubs.backend.StudyRoutes

/** Free resources as a tutor opens them (the resources screen's own way into a folder): list, rename a video, delete a folder, add. */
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

    private lateinit var run: AppRun
    private lateinit var list: RecyclerView

    private fun titles() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_resource_title).text.toString() }

    /** Picks [action] from the menu of the row titled [title]. */
    private fun pick(title: String, action: String) {
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_resource_title).text == title }
        row.findViewById<View>(R.id.iv_resource_more).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        val item = (0 until menu.menu.size()).map { menu.menu.getItem(it) }.first { it.title == action }
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(item)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aTutorListsTheFreeResourcesRenamesAVideoDeletesAFolderAndAddsOne() {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        val intent = MultilevelFolderDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), null, 0, null, null, true, "ResourcesFragment", null, true)
        val host = Robolectric.buildActivity(MultilevelFolderDetailsActivity::class.java, intent).setup().get()
        run = AppRun().apply { activity = host }
        list = host.findViewById(R.id.recycler_view)
        run.waitFor("the free resources") { titles() == listOf("Geometry", "Algebra notes", "Intro to algebra") }

        pick("Intro to algebra", "Rename")
        val rename = host.supportFragmentManager.findFragmentByTag(MultilevelFolderDetailsActivity.TAG)!!
            .childFragmentManager.findFragmentByTag(BatchCodeDialog.TAG) as BatchCodeDialog
        rename.input.setText("Algebra: the first steps")
        (rename.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        run.waitFor("the new name") { "Algebra: the first steps" in titles() }
        assertEquals("Algebra: the first steps", StudyRoutes.state(backend).videos.first { it["id"] == 701 }["title"])

        pick("Geometry", "Delete")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        run.waitFor("the list without the folder") { titles() == listOf("Algebra notes", "Algebra: the first steps") }
        assertTrue(StudyRoutes.state(backend).folders.none { it["id"] == 602 })

        host.findViewById<View>(R.id.tv_header_info).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as com.google.android.material.bottomsheet.BottomSheetDialog).findViewById<View>(R.id.tv_option1)!!.performClick()
        val add = shadowOf(host).nextStartedActivity
        assertEquals(NewFolderActivity::class.java.name, add.component!!.className)
        assertEquals(2, add.getIntExtra("PARAM_TYPE", 0))
    }

    @Test
    fun aStudentSearchesTheFreeResourcesButGetsNoEditingMenu() {
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val intent = MultilevelFolderDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), null, 0, null, null, true, "ResourcesFragment", null, true)
        val host = Robolectric.buildActivity(MultilevelFolderDetailsActivity::class.java, intent).setup().get()
        run = AppRun().apply { activity = host }
        list = host.findViewById(R.id.recycler_view)
        run.waitFor("the free resources") { "Algebra notes" in titles() }
        assertTrue((0 until list.childCount).all { list.getChildAt(it).findViewById<View>(R.id.iv_resource_more).visibility == View.GONE })

        host.findViewById<androidx.appcompat.widget.SearchView>(R.id.search_view).setQuery("notes", false)
        run.waitFor("the search's result") { titles() == listOf("Algebra notes") }
    }
}
