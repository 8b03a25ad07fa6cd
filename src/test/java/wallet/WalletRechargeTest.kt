/*
 * Checks the message-credit wallet's recharge flow against a stub backend. WalletViewModel comes
 * straight from the host's ViewModelFactory. fetchCart creates an order whose id must match the
 * one order the backend stored. Polling that order's status must then report "failure" both in the
 * view model and in the backend's store.
 */
package wallet

import app.base2.ViewModelFactory
import co.valmera.app.ui.base.BaseHost
import co.valmera.app.ui.common.splash.AppRun
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.backend.PaymentsRoutes
import stubs.backend.StubBackend

/** The message-credit wallet from the DI graph: a recharge order, and its status polled until the gateway answers. */
@RunWith(RobolectricTestRunner::class)
class WalletRechargeTest {

    class HostActivity : BaseHost()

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
     * Polls done, idling the main looper between 20 ms sleeps, and throws IllegalStateException
     * after 20 seconds.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aRechargeOrderIsCreatedAndTheGatewayDeclinesIt() {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        val host = AppRun.launch(HostActivity::class.java)
        val wallet = (host.vmFactory as ViewModelFactory).create(WalletViewModel::class.java)

        wallet.fetchCart(0.0, 500.0)
        waitFor("the order") { wallet.getCartData().value?.data != null }
        // The cart data is a pair whose second part carries the new order's id.
        val orderId = wallet.getCartData().value!!.data!!.second.orderId!!
        // The backend must hold exactly this one order.
        assertEquals(listOf(orderId), PaymentsRoutes.orders(backend).map { it["orderId"] })

        wallet.startOrderStatusPolling(orderId)
        // Waits until polling has put a status into the view model.
        waitFor("the order's status") { wallet.getOrderStatusData().value?.data != null }
        assertEquals("failure", wallet.getOrderStatusData().value!!.data!!.status)
        // single() throws if the store holds anything but one order, so this also checks that
        // polling added none.
        assertEquals("failure", PaymentsRoutes.orders(backend).single()["status"])
    }
}
