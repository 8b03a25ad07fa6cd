package app.store

import androidx.viewpager.widget.ViewPager
import co.valmera.app.ui.common.splash.AppRun
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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

    @Test
    fun theStudentsStoreTabShowsTheStoresTabsAndTheCoursesOfTheFirst() {
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val run = AppRun()
        val home = run.toHome("student")
        val navigation = home.findViewById<BottomNavigationView>(co.thanos.kftpn.R.id.bottomNavigation)
        navigation.selectedItemId = navigation.menu.getItem(AppRun.tabs(home).indexOf("Store")).itemId

        val store = run.follow() as StoreActivity
        val pager = store.findViewById<ViewPager>(co.thanos.kftpn.R.id.view_pager)
        run.waitFor("the store's tabs") { pager.adapter?.count == 2 }
        assertEquals(listOf("All courses", "My courses"), (0 until 2).map { pager.adapter!!.getPageTitle(it).toString() })

        // the first tab lists its courses (a course opens its overview: CourseOverviewTest)
        run.waitFor("the courses") { AppRun.visibleTexts(pager).containsAll(listOf("2 COURSES", "Algebra basics", "Physics: motion")) }
    }
}
