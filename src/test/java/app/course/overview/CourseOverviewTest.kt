/*
 * Opens a course's overview through the Store tab and checks what it shows and what its controls
 * do, against a StubBackend started once for the class. openOverview signs in as tutor 1 or
 * student 2, selects the Store tab, taps the course by name and returns the overview activity that
 * follows. The tests then read texts from the window, type coupon codes, call the shipment address
 * view model directly through the activity's vmFactory, or tap a live class and inspect the
 * activity it starts.
 */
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
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend
import co.valmera.app.ui.common.renleRel.AgoraRenleRelActivity
import stubs.backend.PaymentsRoutes
import app.base2.Status
import co.valmera.app.ui.common.videostore.batchdetail.overview.AddShipmentAddressModel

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

    /** The student's (or [tutor]'s) Store tab, then the course [name]'s overview. */
    private fun openOverview(run: AppRun, name: String, tutor: Boolean = false): CourseOverviewActivity {
        if (tutor) AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR) else AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val home = run.toHome(if (tutor) "tutor" else "student")
        val navigation = home.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // The Store tab's menu item is found by the position of "Store" in AppRun.tabs(home), so
        // the tab labels and the menu items must be in the same order.
        navigation.selectedItemId = navigation.menu.getItem(AppRun.tabs(home).indexOf("Store")).itemId
        val store = run.follow() as StoreActivity
        val pager = store.findViewById<ViewPager>(R.id.view_pager)
        // The course is tapped only once its name is among the pager's visible texts.
        run.waitFor("the courses") { AppRun.visibleTexts(pager).contains(name) }
        HomeFeedTest.find(pager, name)!!.performClick()
        return run.follow() as CourseOverviewActivity
    }

    @Test
    fun aStoreCourseOpensItsOverviewWithItsLiveClassesAndCoupons() {
        val run = AppRun()
        val overview = openOverview(run, "Algebra basics")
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
        // With a code typed that is not the applied one, the label reads APPLY in blue.
        assertEquals("APPLY", apply.text.toString())
        assertEquals(overview.getColor(R.color.intercom_composer_blue), apply.currentTextColor)
        code.setText("")
        assertEquals(overview.getColor(R.color.gray), apply.currentTextColor)

        HomeFeedTest.find(root, "JOIN NOW")!!.performClick()
        // Joining is checked on the intent the overview started, read from its shadow, rather than
        // by following into the live screen; PARAM_ONE carries 801.
        val live = shadowOf(overview).nextStartedActivity
        assertEquals(LiveSessionActivity::class.java.name, live.component!!.className)
        assertEquals("801", live.getStringExtra(DeeplinkNavigator.PARAM_ONE))
    }

    @Test
    fun applyChecksTheTypedCodeAtTheServerAndShowsItsDiscountOrWhyNot() {
        val run = AppRun()
        val overview = openOverview(run, "Algebra basics")
        run.waitFor("the coupons") { AppRun.visibleTexts(overview.window.decorView).contains("WELCOME10") }
        val code = overview.findViewById<EditText>(R.id.et_coupon_code)
        val apply = overview.findViewById<TextView>(R.id.tv_apply_coupon)

        code.setText("free100")
        apply.performClick()
        // Each wait looks for a different toast text, so it is satisfied only by the toast from
        // the apply just before it.
        run.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "Invalid coupon code" }
        code.setText("diwali2020")
        apply.performClick()
        run.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "This coupon has expired" }

        // The code is typed in lower case, yet the applied line shows it upper-cased, so the match
        // does not depend on case.
        code.setText("welcome10")
        apply.performClick()
        run.waitFor("the coupon applied") { AppRun.visibleTexts(overview.window.decorView).contains("WELCOME10 applied (Welcome): 10% off") }
        assertEquals("APPLIED", apply.text.toString())
    }

    @Test
    fun aShippingAddressIsCheckedSavedAndChanged() {
        val run = AppRun()
        val overview = openOverview(run, "Algebra basics")
        val addresses = overview.vmFactory.create(ShipmentAddressViewModel::class.java)
        val address = AddShipmentAddressModel().apply { name = "Ravi Student"; mobile = "9000000002"; this.address = "12 Park Street"; city = "Pune"; pincode = "41100" }
        // Waits until the view model's result settles as SUCCESS or ERROR and returns its data,
        // which is null on the error path.
        fun saved(): ShipmentAddressResponse? {
            run.waitFor("the answer") { addresses.result.value?.status.let { it == Status.SUCCESS || it == Status.ERROR } }
            return addresses.result.value?.data
        }
        addresses.addShipmentAddress(address)
        // A five-digit pincode is refused: no data comes back and a toast gives the reason.
        assertEquals(null, saved())
        assertEquals("A pincode has six digits", ShadowToast.getTextOfLatestToast())

        address.pincode = "411001"
        addresses.addShipmentAddress(address)
        val id = saved()!!.data!!.id!!
        address.city = "Mumbai"
        // Edits the saved address using the id the backend returned for it.
        addresses.editShipmentAddress(address, id)
        assertEquals("Mumbai", saved()!!.data!!.city)
        // The backend holds one address for user 2 after the add and the edit, so the edit
        // replaced the entry in place with the new city.
        assertEquals(listOf(mapOf("id" to id, "name" to "Ravi Student", "mobile" to "9000000002", "address" to "12 Park Street", "city" to "Mumbai", "pincode" to "411001")),
            PaymentsRoutes.addresses(backend)[2])
    }

    @Test
    fun aTutorTapsAnUpcomingLiveClassToEditItsSession() {
        val run = AppRun()
        val overview = openOverview(run, "Algebra basics", tutor = true)
        val pager = overview.findViewById<ViewPager>(R.id.vp_upcoming_lives)
        run.waitFor("the live classes") { AppRun.visibleTexts(overview.window.decorView).contains("Linear equations") }
        // ViewPager's child order need not match page positions, so the page is found by its text
        // instead of by index.
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }.first { HomeFeedTest.find(it, "Linear equations") != null }
        page.findViewById<android.view.View>(R.id.ll_upcoming_overview).performClick()

        val edit = run.follow()
        assertEquals(AgoraRenleRelActivity::class.java, edit.javaClass)
        // The session editing screen receives the live class's id as a string extra.
        assertEquals("802", edit.intent.getStringExtra("PARAM_SESSION_ID"))
    }
}
