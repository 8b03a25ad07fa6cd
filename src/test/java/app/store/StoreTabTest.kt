/*
 * Tests the Store tab against a stub backend. Each test signs a student in, reaches home, taps the
 * Store item of the bottom navigation and follows into the store, whose pager must show two tabs.
 * From there the tests read the first tab's courses, sort and filter them through a popup menu and
 * a filter sheet, and search them. After each step they check which course names are visible and
 * what the count header says.
 */
package app.store

import androidx.viewpager.widget.ViewPager
import co.valmera.app.ui.common.splash.AppRun
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.wellenia.ui.HomeFeedTest
import org.junit.AfterClass
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.StubBackend

/** The Store tab: from the home screen's bottom tab to the store's own tabs, fetched from the server, and a tab's courses. */
@RunWith(RobolectricTestRunner::class)
class StoreTabTest {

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

    /** Opens the Store tab from the student's home and waits for the store's tabs. */
    private fun openStore(run: AppRun): Pair<StoreActivity, ViewPager> {
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val home = run.toHome("student")
        val navigation = home.findViewById<BottomNavigationView>(co.thanos.kftpn.R.id.bottomNavigation)
        // The item is found by its title's position among the tabs, so the tab order does not
        // matter; with no Store tab, indexOf gives -1 and getItem fails.
        navigation.selectedItemId = navigation.menu.getItem(AppRun.tabs(home).indexOf("Store")).itemId

        val store = run.follow() as StoreActivity
        val pager = store.findViewById<ViewPager>(co.thanos.kftpn.R.id.view_pager)
        // Two pages means the store's tabs have arrived.
        run.waitFor("the store's tabs") { pager.adapter?.count == 2 }
        return store to pager
    }

    @Test
    fun theStudentsStoreTabShowsTheStoresTabsAndTheCoursesOfTheFirst() {
        val run = AppRun()
        val (_, pager) = openStore(run)
        // The pager's titles are read straight from its adapter, not from the screen.
        assertEquals(listOf("All courses", "My courses"), (0 until 2).map { pager.adapter!!.getPageTitle(it).toString() })

        // the first tab lists its courses (a course opens its overview: CourseOverviewTest)
        run.waitFor("the courses") { AppRun.visibleTexts(pager).containsAll(listOf("2 COURSES", "Algebra basics", "Physics: motion")) }
    }

    @Test
    fun aSortOrdersTheCoursesAndASubjectFilterAppliedFromTheFilterSheetNarrowsThem() {
        val run = AppRun()
        val (_, pager) = openStore(run)
        run.waitFor("the courses") { AppRun.visibleTexts(pager).contains("2 COURSES") }

        pager.findViewById<View>(co.thanos.kftpn.R.id.iv_sortType).performClick()
        // The menu item with id 2 is the one the next wait expects to order the courses by name
        // backwards.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(2, 0)
        // indexOf gives -1 for a missing name, which the range excludes, so this also waits for
        // both courses to be shown.
        run.waitFor("the courses by name backwards") { AppRun.visibleTexts(pager).let { it.indexOf("Physics: motion") in 0 until it.indexOf("Algebra basics") } }

        pager.findViewById<View>(co.thanos.kftpn.R.id.iv_filter).performClick()
        // The filter sheet is the newest dialog; the Maths label's parent row holds the checkbox
        // to tick.
        val sheet = ShadowDialog.getLatestDialog()
        (HomeFeedTest.find(sheet.window!!.decorView, "Maths")!!.parent as View).findViewById<CheckBox>(co.thanos.kftpn.R.id.cb_filter).isChecked = true
        sheet.findViewById<View>(co.thanos.kftpn.R.id.btn_apply_filter).performClick()

        // The header keeps the word COURSES even for one course.
        run.waitFor("the filtered courses") { AppRun.visibleTexts(pager).contains("1 COURSES") }
        assertTrue(AppRun.visibleTexts(pager).contains("Algebra basics"))
        assertFalse(AppRun.visibleTexts(pager).contains("Physics: motion"))

        // the clear-all bar drops the filter, keeping the sort
        HomeFeedTest.find(pager, "Clear all")!!.performClick()
        run.waitFor("all the courses again") { AppRun.visibleTexts(pager).containsAll(listOf("2 COURSES", "Physics: motion")) }
        assertFalse(AppRun.visibleTexts(pager).contains("Clear all"))
        // Physics still comes first: clearing the filter kept the backwards name sort.
        assertTrue(AppRun.visibleTexts(pager).let { it.indexOf("Physics: motion") < it.indexOf("Algebra basics") })
    }

    @Test
    fun theSearchBoxOfATabThatShowsSearchNarrowsItsCourses() {
        val run = AppRun()
        val (_, pager) = openStore(run)
        run.waitFor("the courses") { AppRun.visibleTexts(pager).contains("2 COURSES") }

        // Upper-case MOTION still finds Physics: motion, so the match ignores case.
        pager.findViewById<EditText>(co.thanos.kftpn.R.id.et_store_search).setText("MOTION")
        run.waitFor("the courses found") { AppRun.visibleTexts(pager).contains("1 COURSES") }
        assertTrue(AppRun.visibleTexts(pager).contains("Physics: motion"))
        assertFalse(AppRun.visibleTexts(pager).contains("Algebra basics"))

        // a filter keeps the search, and a search keeps the filter: "s" is in both names
        pager.findViewById<View>(co.thanos.kftpn.R.id.iv_filter).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        (HomeFeedTest.find(sheet.window!!.decorView, "Maths")!!.parent as View).findViewById<CheckBox>(co.thanos.kftpn.R.id.cb_filter).isChecked = true
        sheet.findViewById<View>(co.thanos.kftpn.R.id.btn_apply_filter).performClick()
        // Maths plus motion matches nothing: Physics fails the filter and Algebra fails the
        // search.
        run.waitFor("no maths course about motion") { !AppRun.visibleTexts(pager).contains("Physics: motion") }
        assertFalse(AppRun.visibleTexts(pager).contains("Algebra basics"))
        pager.findViewById<EditText>(co.thanos.kftpn.R.id.et_store_search).setText("s")
        // The new search text replaces MOTION; the Maths filter still leaves Algebra basics only.
        run.waitFor("the maths courses found") { AppRun.visibleTexts(pager).contains("Algebra basics") }
        assertFalse(AppRun.visibleTexts(pager).contains("Physics: motion"))
    }
}
