package app.course.overview

import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.livesession.LiveSessionActivity
import app.store.StoreActivity
import app.util.DeeplinkNavigator
import app.wellenia.ui.HomeFeedTest
import co.thanos.kftpn.R
import co.valmera.app.ui.common.splash.AppRun
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend

/** The course overview, opened from a course of the Store tab's list: its title, upcoming live classes and coupons. */
@RunWith(RobolectricTestRunner::class)
class CourseOverviewTest {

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
    fun aStoreCourseOpensItsOverviewWithItsLiveClassesAndCoupons() {
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val run = AppRun()
        val home = run.toHome("student")
        val navigation = home.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        navigation.selectedItemId = navigation.menu.getItem(AppRun.tabs(home).indexOf("Store")).itemId
        val store = run.follow() as StoreActivity
        val pager = store.findViewById<ViewPager>(R.id.view_pager)
        run.waitFor("the courses") { AppRun.visibleTexts(pager).contains("Algebra basics") }
        HomeFeedTest.find(pager, "Algebra basics")!!.performClick()

        val overview = run.follow() as CourseOverviewActivity
        val root = overview.window.decorView
        // the trial class that has begun can be joined; the next one is tomorrow; the coupon with the largest discount is picked
        run.waitFor("the live classes and coupons") {
            AppRun.visibleTexts(root).containsAll(listOf("Algebra basics", "LIVE NOW", "Quadratic equations", "JOIN NOW",
                "UPCOMING", "Linear equations", "Best coupon: ALGEBRA20, 20% off", "WELCOME10", "ALGEBRA20", "APPLIED"))
        }

        // another code is offered to apply, in blue; an empty field greys the label out
        val code = overview.findViewById<EditText>(R.id.et_coupon_code)
        val apply = overview.findViewById<TextView>(R.id.tv_apply_coupon)
        code.setText("WELCOME10")
        assertEquals("APPLY", apply.text.toString())
        assertEquals(overview.getColor(R.color.intercom_composer_blue), apply.currentTextColor)
        code.setText("")
        assertEquals(overview.getColor(R.color.gray), apply.currentTextColor)

        HomeFeedTest.find(root, "JOIN NOW")!!.performClick()
        val live = shadowOf(overview).nextStartedActivity
        assertEquals(LiveSessionActivity::class.java.name, live.component!!.className)
        assertEquals("801", live.getStringExtra(DeeplinkNavigator.PARAM_ONE))
    }
}
