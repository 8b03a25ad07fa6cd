/*
 * Checks that RegisterPaymentPresenter, built from the activity graph's providers and bound
 * through ActivityModule, reports failure for a payment id the stub backend has no record of. The
 * host activity, its graph and a Screen fragment are created as instance properties when the test
 * class is instantiated. The presenter's answer is noted in Screen.told. Afterwards the backend's
 * fee record is read to confirm that the instalment was not marked paid.
 */
package payment.register

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.base2.PermissionFragment
import app.di.AppComponentFactory
import co.valmera.app.ui.base.BaseHost
import co.valmera.app.ui.common.splash.AppRun
import io.reactivex.disposables.CompositeDisposable
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.PaymentsRoutes
import stubs.backend.StubBackend

/** The check that payments rest on, through the presenter as ActivityModule binds it: a payment no gateway confirmed (a coupon code: CourseOverviewTest). */
@RunWith(RobolectricTestRunner::class)
class PaymentChecksTest {

    class HostActivity : BaseHost()

    /** A screen of the presenters' views, noting what they are told. */
    class Screen : PermissionFragment(), RegisterPaymentView {
        /**
         * Null until the presenter answers, so it doubles as the wait condition.
         */
        var told: String? = null
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = FrameLayout(inflater.context)
        override fun setupViews(view: View) {}
        override fun onPaymentSuccess() { told = "paid" }
        override fun onPaymentFailed() { told = "failed" }
    }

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
     * Created per test instance, so each test gets a new activity, graph and attached screen.
     */
    private val host = AppRun.launch(HostActivity::class.java)
    private val component = host.mActivityComponent as AppComponentFactory.AppComponentImpl
    private val screen = Screen().also { host.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }

    /**
     * Checks the deadline before each idle of the main looper, giving up after 20 seconds and
     * sleeping 20 ms between checks.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aPaymentNoGatewayConfirmedIsDeclinedAndTheInstalmentStaysDue() {
        // The student must be signed in before the presenter makes its request.
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        val presenter = component.activityModule.provideRegisterPaymentPresenter(
            RegisterPaymentPresenterImpl(component.dataManagerProvider.get(), component.schedulerProvider.get(), CompositeDisposable()))
        presenter.attachView(screen)

        // "pay_unknown" is an id the backend never confirmed; 802 in the list is the fee whose
        // isPaid flag is checked below.
        presenter.submitPayment(5900, 0, 21, "pay_unknown", arrayListOf(802))
        waitFor("the answer") { screen.told != null }
        assertEquals("failed", screen.told)
        // The fee record keeps isPaid at 0 after the declined payment.
        assertEquals(0, PaymentsRoutes.fees(backend).first { it["id"] == 802 }["isPaid"])
    }
}
