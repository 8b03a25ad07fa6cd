/*
 * Checks the payments list of the seeded student and the sheet each instalment row opens, from a
 * tutor's side and from the student's. The StubBackend's fee records are read and changed directly
 * through PaymentsRoutes. openFees reaches the list from home, and openPayments also signs in and
 * waits for its seven rows. row lays the list out so any row can be fetched, and tapRow clicks a
 * row and returns the dialog it shows. Tests that record, edit or clear instalments run inside
 * keepingFees, which restores the records afterwards, because the backend and its data are shared
 * by every test in the class.
 */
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
import co.valmera.app.ui.common.userprofile.paymentsfragment.paymentslisting.PaymentsListingActivity
import co.valmera.app.ui.tutor.feemanagement.feerecord.FeeRecordActivity
import co.valmera.app.ui.tutor.feemanagement.feerecord.installments.PaymentsInstallmentsActivity
import co.valmera.app.ui.tutor.feemanagement.recordpayment.RecordPaymentActivity
import app.wellenia.ui.HomeFeedTest
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
        // User 1 is signed in as the tutor and any other id as a student.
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
            // The tutor's feed has four cards, with the stats card last at position 3; its inner
            // list is then scrolled to its end, where Fees due sits.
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

    /** Row [position] of [list], laid out. */
    private fun row(list: RecyclerView, position: Int): TextView {
        // The list is laid out at a fixed 1080 by 4000 so that holders exist for every row
        // requested; an unlaid-out list returns null and the !! throws. Each row is a single
        // TextView.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView as TextView
    }

    /** Taps row [position] (2: the due instalment, 4: the upcoming one) and returns the sheet it opens. */
    private fun tapRow(run: AppRun, list: RecyclerView, position: Int): android.app.Dialog {
        row(list, position).performClick()
        // The sheet is whichever dialog Robolectric saw last, so it is taken only once that dialog
        // is showing.
        run.waitFor("the sheet") { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    /** Runs [test] and puts the student's instalments back as they were. */
    private fun keepingFees(test: () -> Unit) {
        // Copies each instalment map, not just the list, so in-place changes to a record during
        // the test do not reach the saved copy. The finally block restores the list even when the
        // test fails.
        val instalments = PaymentsRoutes.fees(backend).map { LinkedHashMap(it) }
        try { test() } finally { PaymentsRoutes.fees(backend).run { clear(); addAll(instalments) } }
    }

    @Test
    fun aTutorRemindsOfTheDueInstalmentButCannotRecordAPaymentOfAnInactiveOne() {
        val run = AppRun()
        val list = openPayments(run, 1, "tutor")
        // This is the live map in the backend, so the reminder count read below reflects the
        // server's change.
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
        // The upcoming row is refused with a toast; only the due row at position 2 opens the pay
        // screen.
        assertEquals("You can pay fees of active instalments only", ShadowToast.getTextOfLatestToast())

        tapRow(run, list, 2).findViewById<TextView>(R.id.tv_pay_fees).performClick()
        val payFee = run.follow() as PayFeeActivity
        run.waitFor("the instalment to pay") { AppRun.visibleTexts(payFee.window.decorView).containsAll(listOf("Class 10 Maths fee, instalment 2", "Total: 5,900")) }

        // the payment gateway stand-in declines: the instalment stays due
        payFee.findViewById<View>(R.id.tv_pay).performClick()
        // followForResult returns the gateway screen opened for a result; its decline comes back
        // to PayFeeActivity, which shows the failure text.
        assertEquals(CommonOnlinePayActivity::class.java, run.followForResult().javaClass)
        run.waitFor("the refusal") { AppRun.visibleTexts(payFee.window.decorView).contains("Payment failed! Your payment was unsuccessful. Please try again.") }
        assertEquals(0, PaymentsRoutes.fees(backend).first { it["id"] == 802 }["isPaid"])
    }

    @Test
    fun aTutorRecordsThePaymentOfTheDueInstalment() = keepingFees {
        val run = AppRun()
        val list = openPayments(run, 1, "tutor")
        val payments = run.activity
        tapRow(run, list, 2).findViewById<TextView>(R.id.tv_record_payment).performClick()
        val record = run.follow() as RecordPaymentActivity
        assertTrue(AppRun.visibleTexts(record.window.decorView).any { "Class 10 Maths fee, instalment 2" in it })
        record.mode.setText("Cheque")
        HomeFeedTest.find(record.window.decorView, "Save")!!.performClick()
        run.waitFor("the payment recorded") { record.isFinishing }
        // Under Robolectric, the record screen's result code is handed to the payments screen by
        // hand, and the list then reloads.
        shadowOf(payments).receiveResult(record.intent, shadowOf(record).resultCode, null)
        // no instalment is due now: the second one is paid, after the first
        run.waitFor("the payments reloaded") { list.adapter?.itemCount == 6 }
        assertEquals("Paid by Cheque", tapRow(run, list, 5).findViewById<TextView>(R.id.tv_payment_mode).text.toString())
    }

    @Test
    fun aTutorChangesAnUnpaidInstalmentOfTheRecordAndDeletesTheRecord() = keepingFees {
        val run = AppRun()
        val list = openPayments(run, 1, "tutor")
        val payments = run.activity
        tapRow(run, list, 4).findViewById<View>(R.id.ll_edit).performClick()
        val edit = run.follow() as PaymentsInstallmentsActivity
        run.waitFor("the record") {
            AppRun.visibleTexts(edit.window.decorView).containsAll(listOf("Class 10 Maths fee", "Instalment 1, due 05 Oct 2026: 5,000, paid", "Instalment 2, due 05 Dec 2026"))
        }
        // The first visible text equal to 5000 is replaced; the assertion below shows it is the
        // amount of record 802.
        HomeFeedTest.find(edit.window.decorView, "5000")!!.text = "5500"
        HomeFeedTest.find(edit.window.decorView, "Save")!!.performClick()
        run.waitFor("the record saved") { edit.isFinishing }
        // The value is compared as a double because the map may hold any Number type.
        assertEquals(5500.0, (PaymentsRoutes.fees(backend).first { it["id"] == 802 }["discountedAmount"] as Number).toDouble(), 0.0)
        shadowOf(payments).receiveResult(edit.intent, shadowOf(edit).resultCode, null)

        // The row's total follows the new amount: 5,000 showed as 5,900 and 5,500 shows as 6,490,
        // both 1.18 times the amount.
        run.waitFor("the new amount") { row(list, 2).text.endsWith("6,490") }
        tapRow(run, list, 6).findViewById<View>(R.id.tv_view_record).performClick()
        val view = run.follow() as PaymentsInstallmentsActivity
        run.waitFor("the record") { HomeFeedTest.find(view.window.decorView, "Class 10 Maths fee") != null }
        HomeFeedTest.find(view.window.decorView, "Delete")!!.performClick()
        run.waitFor("the record deleted") { view.isFinishing }
        // Deleting the record removes every instalment of the student, and keepingFees then puts
        // them back.
        assertTrue(PaymentsRoutes.fees(backend).isEmpty())
    }

    @Test
    fun aGroupHeaderListsThatGroupOnly() {
        val run = AppRun()
        val list = openPayments(run, 1, "tutor")
        // Row 5 is a group header; tapping it lists only that group, here the paid instalments:
        // the header row and one fee.
        row(list, 5).performClick()
        val paid = run.follow() as PaymentsListingActivity
        val rows = paid.findViewById<RecyclerView>(R.id.recycler_view)
        run.waitFor("the paid instalments") { rows.adapter?.itemCount == 2 }
        assertEquals(listOf("Paid", "Class 10 Maths fee  5,900"), listOf(row(rows, 0).text.toString(), row(rows, 1).text.toString()))
    }

    @Test
    fun aTutorAddsARecordForAStudentWithNoneFromTheFeeStructuresAndDeletesOne() = keepingFees {
        // the student's instalments are set aside for this test, so the payments are empty
        PaymentsRoutes.fees(backend).clear()
        addARecord()
    }

    private fun addARecord() {
        val run = AppRun()
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        // openFees is used instead of openPayments, which would wait for seven rows that an empty
        // list never has.
        val payments = openFees(run, "tutor")
        // With no instalments, the screen shows an add button, which is tapped once it is shown.
        run.waitFor("the empty payments") { payments.findViewById<View>(R.id.add_button)?.isShown == true }
        payments.findViewById<View>(R.id.add_button).performClick()

        val record = run.follow() as FeeRecordActivity
        val root = record.window.decorView
        run.waitFor("the fee structures") {
            AppRun.visibleTexts(root).containsAll(listOf("Class 10 Maths, 3 instalments", "15,000 in 3 instalments", "Crash course, one payment", "4,000 in 1 instalments"))
        }
        // The delete control sits in the structure card, two levels above its title text.
        HomeFeedTest.find(root, "Class 10 Maths, 3 instalments")!!.let { (it.parent.parent as View).findViewById<View>(R.id.tv_delete_structure).performClick() }
        run.waitFor("the structure gone") { !AppRun.visibleTexts(root).contains("Class 10 Maths, 3 instalments") }
        // Of the two seeded structures, only 602 remains.
        assertEquals(listOf(602), PaymentsRoutes.structures(backend).map { it["id"] })
    }
}
