/*
 * Shows the instalments passed in the arguments, sums their after-tax amounts, sends the rounded
 * total to the payment gateway and registers a confirmed payment with the server. PayFeeActivity
 * only sets the title and, on first creation, gives its own extras to PayFeeFragment as arguments.
 * setupViews fills transactions and amount, which the Pay click and onActivityResult read later.
 * The presenter answers with onPaymentSuccess or onPaymentFailed, and both write their message to
 * the same status view.
 */
package co.valmera.app.ui.student.payfee

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base2.PermissionFragment
import app.util.AmountCalculator
import app.util.CommonUtils
import app.util.PaymentIntentHelper
import app.util.ViewUtils
import co.thanos.kftpn.R
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.ui.base.BaseHost
import payment.register.RegisterPaymentPresenter
import payment.register.RegisterPaymentView
import java.util.Locale

/** Paying the instalments in PARAM_TRANSACTIONS: hosts PayFeeFragment. */
class PayFeeActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.pay_fees)
        // Skipped on re-creation, because the fragment manager brings back the fragment it already
        // holds and a second replace would build a new one.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, PayFeeFragment().apply { arguments = intent.extras }).commit()
    }
}

/**
 * The instalments to pay and their total; Pay opens the payment gateway, and a payment the gateway
 * confirms (its id in PARAM_PAYMENT_ID) is registered with the server (RegisterPaymentPresenter).
 */
class PayFeeFragment : PermissionFragment(), RegisterPaymentView {

    lateinit var presenter: RegisterPaymentPresenter<RegisterPaymentView>
    private var transactions: ArrayList<FeeTransaction> = ArrayList()
    /**
     * The rounded total, set once in setupViews. The same number goes to the gateway and to
     * submitPayment: a total of 1249.6 becomes 1250.
     */
    private var amount = 0L
    private lateinit var status: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.activity_pay_fee, container, false)

    override fun setupViews(view: View) {
        // Injection fills presenter, so it has to run before attachView.
        buildComponent()?.inject(this)
        presenter.attachView(this)
        setParentView2(view as ViewGroup)
        status = view.findViewById(R.id.tv_payment_status)
        transactions = requireArguments().getParcelableArrayList("PARAM_TRANSACTIONS") ?: ArrayList()
        view.findViewById<TextView>(R.id.tv_instalments).text = transactions.joinToString("\n") {
            String.format(Locale.getDefault(), getString(R.string.installment_name_number), it.transactionName, it.instalmentNumber)
        }
        // Each instalment's total is worked out from its discounted amount, tax type and tax
        // value. A missing PARAM_TRANSACTIONS gives an empty list, a total of 0 and no instalment
        // lines.
        val total = transactions.sumOf { AmountCalculator.calculateTotal(it.discountedAmount, it.taxType, it.taxValue) }
        amount = Math.round(total)
        view.findViewById<TextView>(R.id.tv_total_amount).text =
            getString(R.string.total_amount, CommonUtils.getInstance().formatPrice(total.toString())?.trim())
        view.findViewById<View>(R.id.tv_pay).setOnClickListener {
            startActivityForResult(PaymentIntentHelper.buildPaymentIntent(requireActivity(), amount, null), REQUEST_PAY)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PAY) return
        val paymentId = data?.getStringExtra("PARAM_PAYMENT_ID")
        // A missing payment id counts as a failure even with RESULT_OK, and so does a cancelled
        // gateway. The ids sent to the server leave out any instalment whose id is null.
        if (resultCode == Activity.RESULT_OK && paymentId != null)
            presenter.submitPayment(amount, 0, presenter.studentId, paymentId, ArrayList(transactions.mapNotNull { it.id }))
        else onPaymentFailed()
    }

    override fun onPaymentSuccess() {
        showStatus(getString(R.string.payment_successful))
        // The activity stays open to show the status. The RESULT_OK only reaches its caller once
        // it finishes.
        requireActivity().setResult(Activity.RESULT_OK)
    }

    override fun onPaymentFailed() = showStatus(getString(R.string.payment_failed_exclaim) + " " + getString(R.string.payment_unsuccessful_retry))

    private fun showStatus(text: String) {
        status.text = text
        ViewUtils.show(status)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    companion object {
        private const val REQUEST_PAY = 7101
    }
}
