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
        val home = run.toHome(user)
        DeeplinkNavigator.openDeeplink(home, DeeplinkModel().apply { screen = "SCREEN_PAYMENTS"; paramOne = "2"; paramTwo = "5" })
        val screen = run.follow()
        run.waitFor("the instalments") { screen.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == 7 }
        return screen.findViewById(R.id.recycler_view)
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
        val started = shadowOf(run.activity).nextStartedActivity
        assertEquals(PayFeeActivity::class.java.name, started.component?.className)
        assertEquals(802, started.getParcelableArrayListExtra<FeeTransaction>("PARAM_TRANSACTIONS")!!.single().id)
    }
}
