package app.di.injector

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DeeplinkNavigator
import co.thanos.kftpn.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.ui.common.splash.AppRun
import co.valmera.app.ui.student.payfee.PayFeeActivity
import co.valmera.app.ui.tutor.feemanagement.feerecord.FeeRecordActivity
import app.wellenia.ui.HomeFeedTest
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.PaymentsRoutes
import stubs.backend.StubBackend

/** A profile's payments (SCREEN_PAYMENTS): the instalments from the server and what a tap on one offers. */
@RunWith(RobolectricTestRunner::class)
class ProfilePaymentsTest {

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

    /** Signs [userId] in, opens the payments of the seeded student from home and waits for its rows. */
    private fun openPayments(run: AppRun, userId: Int, user: String): RecyclerView {
        AppRun.signedIn(backend.signIn(userId), userId, if (userId == 1) StubBackend.TUTOR else StubBackend.STUDENT)
        val screen = openFees(run, user)
        run.waitFor("the instalments") { screen.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == 7 }
        return screen.findViewById(R.id.recycler_view)
    }

    /** From home, the student's payments: a tutor taps the stats card's "Fees due", a student opens the profile's payments. */
    private fun openFees(run: AppRun, user: String): android.app.Activity {
        val home = run.toHome(user)
        if (user == "tutor") {
            val feed = home.findViewById<RecyclerView>(R.id.rvCards)
            run.waitFor("the stats card") { feed.adapter!!.itemCount == 4 }
            feed.scrollToPosition(3)
            run.waitFor("the stats") { HomeFeedTest.find(feed, "Batches")?.isShown == true }
            val stats = feed.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<RecyclerView>(R.id.rv_cards)
            stats.scrollToPosition(stats.adapter!!.itemCount - 1)
            run.waitFor("the fees due") { HomeFeedTest.find(stats, "Fees due")?.isShown == true }
            (HomeFeedTest.find(stats, "Fees due")!!.parent as View).performClick()
        } else DeeplinkNavigator.openDeeplink(home, DeeplinkModel().apply { screen = "SCREEN_PAYMENTS"; paramOne = "2"; paramTwo = "5" })
        return run.follow()
    }

    /** Taps row [position] (2: the due instalment, 4: the upcoming one) and returns the sheet it opens. */
    private fun tapRow(run: AppRun, list: RecyclerView, position: Int): android.app.Dialog {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        run.waitFor("the sheet") { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun aTutorRemindsOfTheDueInstalmentButCannotRecordAPaymentOfAnInactiveOne() {
        val run = AppRun()
        val list = openPayments(run, 1, "tutor")
        val due = PaymentsRoutes.fees(backend).first { it["id"] == 802 }

        val sheet = tapRow(run, list, 2)
        assertEquals("Class 10 Maths fee, instalment 2", sheet.findViewById<TextView>(R.id.tv_installment).text.toString())
        sheet.findViewById<TextView>(R.id.tv_send_reminder).performClick()
        run.waitFor("the reminder") { due["remindersSent"] == 1 }

        tapRow(run, list, 4).findViewById<TextView>(R.id.tv_record_payment).performClick()
        assertEquals("Make the instalment active first", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(run.activity).nextStartedActivity)
    }

    @Test
    fun aStudentPaysTheActiveInstalmentOnly() {
        val run = AppRun()
        val list = openPayments(run, 2, "student")

        tapRow(run, list, 4).findViewById<TextView>(R.id.tv_pay_fees).performClick()
        assertEquals("You can pay fees of active instalments only", ShadowToast.getTextOfLatestToast())

        tapRow(run, list, 2).findViewById<TextView>(R.id.tv_pay_fees).performClick()
        val payFee = run.follow() as PayFeeActivity
        run.waitFor("the instalment to pay") { AppRun.visibleTexts(payFee.window.decorView).containsAll(listOf("Class 10 Maths fee, instalment 2", "Total: 5,900")) }

        // the payment gateway stand-in declines: the instalment stays due
        payFee.findViewById<View>(R.id.tv_pay).performClick()
        assertEquals(CommonOnlinePayActivity::class.java, run.followForResult().javaClass)
        run.waitFor("the refusal") { AppRun.visibleTexts(payFee.window.decorView).contains("Payment failed! Your payment was unsuccessful. Please try again.") }
        assertEquals(0, PaymentsRoutes.fees(backend).first { it["id"] == 802 }["isPaid"])
    }

    @Test
    fun aTutorAddsARecordForAStudentWithNoneFromTheFeeStructuresAndDeletesOne() {
        // the student's instalments are set aside for this test, so the payments are empty
        val instalments = ArrayList(PaymentsRoutes.fees(backend))
        PaymentsRoutes.fees(backend).clear()
        try { addARecord() } finally { PaymentsRoutes.fees(backend).addAll(instalments) }
    }

    private fun addARecord() {
        val run = AppRun()
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        val payments = openFees(run, "tutor")
        run.waitFor("the empty payments") { payments.findViewById<View>(R.id.add_button)?.isShown == true }
        payments.findViewById<View>(R.id.add_button).performClick()

        val record = run.follow() as FeeRecordActivity
        val root = record.window.decorView
        run.waitFor("the fee structures") {
            AppRun.visibleTexts(root).containsAll(listOf("Class 10 Maths, 3 instalments", "15,000 in 3 instalments", "Crash course, one payment", "4,000 in 1 instalments"))
        }
        HomeFeedTest.find(root, "Class 10 Maths, 3 instalments")!!.let { (it.parent.parent as View).findViewById<View>(R.id.tv_delete_structure).performClick() }
        run.waitFor("the structure gone") { !AppRun.visibleTexts(root).contains("Class 10 Maths, 3 instalments") }
        assertEquals(listOf(602), PaymentsRoutes.structures(backend).map { it["id"] })
    }
}
