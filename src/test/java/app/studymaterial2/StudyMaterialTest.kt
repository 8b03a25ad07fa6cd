/*
 * Drives the study-material screen against a stub backend for three users. The tutor's test opens
 * the screen from a deep-link intent and, on one host, searches, renames a file and deletes a
 * folder through each row's long-press menu. It also uploads a picked image, creates a folder on
 * its own screen and re-creates the activity while the add options show, checking both the listed
 * names and the backend's state after each change. The student reaches the screen from the home
 * tabs and opens a PDF; the guest sees only an empty message.
 */
package app.studymaterial2

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppConstants
import app.util.DeeplinkNavigator
import co.thanos.kftpn.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import co.valmera.app.ui.common.splash.AppRun
import dialogs.BatchCodeDialog
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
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

/** The study-material tab: a tutor lists, searches, renames a file, deletes a folder, uploads an image and adds a folder; a student opens a file; a guest is told to use the child's account. */
@RunWith(RobolectricTestRunner::class)
class StudyMaterialTest {

    companion object {
        private val backend = StubBackend()

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // The backend is shared by the class's tests, started before the first and stopped
            // after the last; its address goes in the valmera.baseUrl property.
            System.setProperty("valmera.baseUrl", backend.start(0))
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    /**
     * Builds the screen's intent the way a deep link would and launches it through AppRun, so the
     * test's end closes it and recreate can find it; !! fails if no intent is built.
     */
    private fun open(): MultilevelFolderDetailsActivity {
        val intent = DeeplinkNavigator.buildIntent(RuntimeEnvironment.getApplication(), DeeplinkModel().apply { screen = "SCREEN_MATERIAL" })!!
        return AppRun.launch(MultilevelFolderDetailsActivity::class.java, intent)
    }

    /**
     * Only laid-out rows count, and each row must itself be a TextView, or the cast throws.
     */
    private fun names(list: RecyclerView) = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }

    /**
     * Long-presses the row with exactly this text, runs the popup item with this title, then idles
     * the main looper so the dialog the action opens is showing; either first call throws when
     * nothing matches.
     */
    private fun pick(list: RecyclerView, name: String, action: String) {
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text == name }.performLongClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        menu.performIdentifierAction((0 until menu.size()).map { menu.getItem(it) }.first { it.title == action }.itemId, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aTutorListsSearchesRenamesAFileDeletesAFolderUploadsAnImageAndAddsAFolder() {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        val host = open()
        val run = AppRun().apply { activity = host }
        val list = host.findViewById<RecyclerView>(R.id.rv_study_material)
        run.waitFor("the study material") { names(list) == listOf("Geometry", "Algebra notes", "Formula sheet.pdf") }

        // Submit is false: the list must narrow on the query text alone.
        host.findViewById<SearchView>(R.id.search_view).setQuery("sheet", false)
        run.waitFor("the search's result") { names(list) == listOf("Formula sheet.pdf") }

        pick(list, "Formula sheet.pdf", "Rename")
        // The rename dialog belongs to the screen's fragment, so it is looked up in that
        // fragment's child manager.
        val fragment = host.supportFragmentManager.findFragmentByTag(MultilevelFolderDetailsActivity.TAG)!!
        val rename = fragment.childFragmentManager.findFragmentByTag(BatchCodeDialog.TAG) as BatchCodeDialog
        // The name is offered without its extension, and the .pdf is kept: typing Formulas lists
        // Formulas.pdf.
        assertEquals("Formula sheet", rename.input.text.toString())
        rename.input.setText("Formulas")
        (rename.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        run.waitFor("the new name") { names(list) == listOf("Formulas.pdf") }
        // The backend's file with id 801 must now carry the new name.
        assertEquals("Formulas.pdf", StudyRoutes.state(backend).files.first { it["id"] == 801 }["fileName"])

        host.findViewById<SearchView>(R.id.search_view).setQuery("", false)
        run.waitFor("the whole list") { names(list) == listOf("Geometry", "Algebra notes", "Formulas.pdf") }
        pick(list, "Geometry", "Delete")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        run.waitFor("the list without the folder") { names(list) == listOf("Algebra notes", "Formulas.pdf") }
        // No folder with id 602 may remain at the backend.
        assertTrue(StudyRoutes.state(backend).folders.none { it["id"] == 602 })

        // an image picked on the device is put at its signed URL, then added to the folder
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO)
        host.findViewById<View>(R.id.ll_add).performClick()
        // Idling shows the options sheet before it is fetched as the newest dialog.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<ViewGroup>(R.id.design_bottom_sheet)!!.let { sheet ->
            (sheet.getChildAt(0) as ViewGroup).let { options -> (0 until options.childCount).map { options.getChildAt(it) as TextView }.first { it.text == "Upload image" }.performClick() }
        }
        // Intents started for a result are drained in turn until the document picker's; the
        // sequence stops at null, so first throws if none was started.
        val picker = generateSequence { shadowOf(host).nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_OPEN_DOCUMENT }
        // createTempFile adds its own characters to the name, so the list is checked against
        // image.name.
        val image = File.createTempFile("diagram", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("SELECTED_PHOTOS", arrayListOf(Uri.fromFile(image))))
        run.waitFor("the uploaded image") { names(list) == listOf("Algebra notes", image.name, "Formulas.pdf") }
        assertEquals(1, StudyRoutes.state(backend).uploaded.size)

        // a new folder, named and tagged on its own screen, is created at the server and listed
        host.findViewById<View>(R.id.ll_add).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<ViewGroup>(R.id.design_bottom_sheet)!!.let { sheet ->
            (sheet.getChildAt(0) as ViewGroup).let { options -> (0 until options.childCount).map { options.getChildAt(it) as TextView }.first { it.text == "Add new folder" }.performClick() }
        }
        val folder = run.follow() as NewFolderActivity
        folder.name.setText("Trigonometry")
        run.waitFor("the tags offered") { folder.tagList.childCount == 2 }
        (folder.tagList.getChildAt(0) as android.widget.CheckBox).isChecked = true
        (folder.name.parent as ViewGroup).getChildAt(1).performClick()
        // Saving is awaited by the activity finishing, after which its result code and intent are
        // handed back to the host.
        run.waitFor("the folder saved") { folder.isFinishing }
        shadowOf(host).receiveResult(folder.intent, shadowOf(folder).resultCode, shadowOf(folder).resultIntent)
        run.waitFor("the new folder") { "Trigonometry" in names(list) }
        // The first offered tag is expected to be Maths, the only tag name stored with the new
        // folder.
        assertEquals(listOf("Maths"), (StudyRoutes.state(backend).folders.first { it["name"] == "Trigonometry" }["tags"] as List<*>).map { (it as Map<*, *>)["name"] })

        // turned while the options show: the re-created sheet, whose options are gone, closes
        host.findViewById<View>(R.id.ll_add).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // recreate finds the host among the activities AppRun opened and returns the new instance;
        // the old host is not used again.
        val turned = AppRun.recreate(host) as MultilevelFolderDetailsActivity
        run.waitFor("the options closed") {
            // The sheet's tag must be gone from the new fragment's child manager.
            turned.supportFragmentManager.findFragmentByTag(MultilevelFolderDetailsActivity.TAG)!!.childFragmentManager.findFragmentByTag("ADD_STUDY_MATERIAL_SHEET") == null
        }
    }

    @Test
    fun aStudentOpensAFileFromTheStudyMaterialTab() {
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val run = AppRun()
        val home = run.toHome("student")
        shadowOf(home.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO)
        // The bottom item with id 3 is the one whose screen follow opens next.
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = 3
        val list = run.follow().findViewById<RecyclerView>(R.id.rv_study_material)
        // Any row ending in .pdf will do; the first such row is the one tapped.
        run.waitFor("the study material") { names(list).any { it.endsWith(".pdf") } }
        val file = (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text.endsWith(".pdf") }
        file.performClick()
        // no copy on this device, and its address can't be fetched here: the PDF viewer is given the file's url
        val viewer = run.follow()
        assertEquals(PdfViewerActivity::class.java, viewer.javaClass)
        // The viewer must get the url the backend stores for the file with the tapped name.
        assertEquals(StudyRoutes.state(backend).files.first { it["fileName"] == file.text }["url"], viewer.intent.getStringExtra("PARAM_DOC_URL"))
    }

    @Test
    fun aGuestIsSentToTheChildsAccountAndNothingIsListed() {
        // The backend's user 2 is stored with the guest type, not as a student.
        AppRun.signedIn(backend.signIn(2), 2, AppConstants.UserType.GUEST.value)
        val host = open()
        // A condition of true returns after one idle of the main looper.
        AppRun().apply { activity = host }.waitFor("the set-up screen") { true }
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.ll_empty_view).visibility)
        assertEquals(host.getString(R.string.this_will_only_accessible_by_your_childs_account), host.findViewById<TextView>(R.id.tv_empty_message).text.toString())
        assertEquals(0, host.findViewById<RecyclerView>(R.id.rv_study_material).adapter!!.itemCount)
    }
}
