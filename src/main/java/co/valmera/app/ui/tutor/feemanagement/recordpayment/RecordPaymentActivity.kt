/*
 * Shows a transaction's student, instalment label and total, asks how it was paid, and posts that.
 * The transaction comes from the intent and is passed straight to save. The total is worked out by
 * AmountCalculator from the discounted amount and the tax type and value, then formatted. save
 * rejects a blank mode, builds the body and calls recordFeePayment off the main thread, finishing
 * with RESULT_OK on success.
 */
package co.valmera.app.ui.tutor.feemanagement.recordpayment

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.util.AmountCalculator
import app.util.CommonUtils
import co.thanos.kftpn.R
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseHost
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Records the payment of an instalment (param_fee_transaction) made outside the app: the tutor enters how it was
 * paid (the payment mode that the paid instalment's sheet shows), Save sends it (recordFeePayment) and hands
 * RESULT_OK back, so the payments reload.
 */
class RecordPaymentActivity : BaseHost() {
    lateinit var mode: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.record_payment)
        // The !! makes the transaction extra required: opening the screen without it throws here.
        val transaction = intent.getParcelableExtra<FeeTransaction>("param_fee_transaction")!!
        mode = EditText(this).apply { setHint(R.string.payment_mode_hint) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                // Three lines joined by newlines: the student's name, the instalment label, then
                // the formatted total.
                text = listOf(transaction.student.name, getString(R.string.installment_name_number, transaction.transactionName, transaction.instalmentNumber),
                    CommonUtils.getInstance().formatPrice(AmountCalculator.calculateTotal(transaction.discountedAmount, transaction.taxType, transaction.taxValue).toString()))
                    .joinToString("\n")
            })
            addView(mode)
            addView(Button(context).apply { setText(R.string.save); setOnClickListener { save(transaction, mode.text.toString().trim()) } })
        })
    }

    private fun save(transaction: FeeTransaction, mode: String) {
        // Checked after trimming, so a mode made only of spaces is rejected too.
        if (mode.isEmpty()) return showToast(getString(R.string.enter_payment_mode))
        val body = JsonObject().apply {
            addProperty("userFeeId", transaction.userFeeId)
            addProperty("transactionId", transaction.id)
            addProperty("paymentMode", mode)
        }
        // A caretaker id of -1 is sent as null.
        dataManager.recordFeePayment(dataManager.getAccessToken(), body, dataManager.getCaretakerTutorId().takeIf { it != -1 })
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                setResult(RESULT_OK)
                finish()
            }, { onError((it as? RetrofitException)?.errorMessage) })
    }
}
