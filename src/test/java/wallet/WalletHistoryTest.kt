/*
 * Checks the wallet history and the failed-payment dialog against a stub backend. Two failed
 * orders are seeded straight into the backend's order store. The history view model, created from
 * the host's factory, must list only the recent one. A PaymentStatusDialog for FAILURE must then
 * show its title and call onPaymentStarted from its button. After the host is recreated, the
 * dialog must be gone.
 */
package wallet

import app.base2.ViewModelFactory
import app.util.AppConstants
import app.util.PaymentIntentHelper
import co.valmera.app.ui.base.BaseHost
import co.valmera.app.ui.common.splash.AppRun
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.backend.PaymentsRoutes
import stubs.backend.StubBackend
import java.time.LocalDate

/** The wallet's history from the DI graph (the month's orders) and the status dialog of a failed payment. */
@RunWith(RobolectricTestRunner::class)
class WalletHistoryTest {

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
     * Polls done, idling the main looper and sleeping 20 ms each round. After 20 seconds it throws
     * IllegalStateException naming what.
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
    fun theHistoryListsTheMonthsOrdersAndAFailedPaymentsStatusOffersARetry() {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        // ORD_OLD is dated 45 days back and ORD_NEW 3 days back, both as ISO dates.
        for ((id, daysAgo) in listOf("ORD_OLD" to 45L, "ORD_NEW" to 3L))
            PaymentsRoutes.orders(backend).add(mutableMapOf("orderId" to id, "userId" to 1, "amount" to 500, "status" to "failure",
                "createdAt" to LocalDate.now().minusDays(daysAgo).toString()))
        val host = AppRun.launch(HostActivity::class.java)
        val history = (host.vmFactory as ViewModelFactory).create(WalletTransactionsViewModel::class.java)

        history.fetchTransactions(true)
        waitFor("the history") { history.transactions.value?.data != null }
        // Only ORD_NEW, 3 days old, is listed; the 45-day order is left out.
        assertEquals(listOf("ORD_NEW" to "failure"), history.transactions.value!!.data!!.map { it.orderId to it.status })

        var retried = false
        // The retry is observed through onPaymentStarted alone; the other callbacks do nothing.
        val dialog = PaymentStatusDialog(AppConstants.PaymentStatus.FAILURE.value, object : PaymentIntentHelper.PaymentListener {
            override fun onPaymentStarted() { retried = true }
            override fun onSuccess() {}
            override fun onPaymentFailed() {}
        })
        dialog.show(host.supportFragmentManager, "status")
        // Waits for the dialog's view, since binding is read only after that.
        waitFor("the dialog") { dialog.view != null }
        assertEquals("Payment failed!", dialog.binding.tvTitle.text.toString())
        dialog.binding.applyButton.performClick()
        assertTrue(retried)

        // turned while it shows: the re-created dialog, whose listener is gone, closes
        val turned = AppRun.recreate(host) as HostActivity
        // Passes once no fragment tagged "status" is left in the recreated host.
        waitFor("the dialog closed") { turned.supportFragmentManager.findFragmentByTag("status") == null }
    }
}
