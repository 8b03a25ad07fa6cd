/*
 * Loads one fee record and shows its instalments, letting the tutor change the amounts of unpaid
 * ones or delete the whole record. onCreate builds the views, then subscribes to getFeeRecord on
 * the io scheduler and draws the result on the main thread. Each unpaid instalment's model is
 * paired with its amount field in amounts, and save walks that list to build the update body. Save
 * and delete both go through done, which finishes with RESULT_OK on success and passes failures to
 * onError.
 */
package co.valmera.app.ui.tutor.feemanagement.feerecord.installments

import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.util.AppConstants
import app.util.CommonUtils
import app.util.DateFormatter
import co.thanos.kftpn.R
import co.valmera.app.data.model.payments.feerecord.FeeRecord
import co.valmera.app.data.model.payments.feerecord.FeeRecordModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseHost
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A fee record (param_fee_record, its id): its name and instalments (getFeeRecord), each with its due date and
 * amount; the amounts of the unpaid ones may be changed and saved (updateFeeRecord), and Delete removes the record
 * (deleteRecord). Either hands RESULT_OK back, so the payments reload.
 */
class PaymentsInstallmentsActivity : BaseHost() {
    /**
     * Read from the intent on each use; a missing record or id gives -1.
     */
    private val recordId get() = intent.getParcelableExtra<FeeRecord>("param_fee_record")?.id ?: -1
    /**
     * A caretaker id of -1 is sent as null instead.
     */
    private val tutorId get() = dataManager.getCaretakerTutorId().takeIf { it != -1 }
    private val amounts = ArrayList<Pair<FeeRecordModel.Instalment, EditText>>()
    private lateinit var list: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.fee_record)
        list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(list)
            addView(Button(context).apply { setText(R.string.save); setOnClickListener { save() } })
            // Delete runs as soon as it is tapped; this screen asks for no confirmation.
            addView(Button(context).apply { setText(R.string.delete); setOnClickListener { done(dataManager.deleteRecord(dataManager.getAccessToken(), recordId, tutorId)) } })
        })
        dataManager.getFeeRecord(dataManager.getAccessToken(), recordId, tutorId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show(it.data) }, { onError((it as? RetrofitException)?.errorMessage) })
    }

    private fun show(record: FeeRecordModel.Data?) {
        list.addView(TextView(this).apply { text = record?.name })
        record?.instalments.orEmpty().forEach {
            val due = DateFormatter.formatAndGetDate(it.dueDate)
            val amount = CommonUtils.getInstance().formatPrice(it.amount?.toString())?.trim()
            // Paid instalments become plain text that includes the amount. Unpaid ones get an
            // editable field, and only those reach the update body.
            if (it.isPaid == AppConstants.BooleanFlag.YES.value) {
                list.addView(TextView(this).apply { text = getString(R.string.instalment_paid, it.instalmentNumber, due, amount) })
            } else {
                list.addView(TextView(this).apply { text = getString(R.string.instalment_due, it.instalmentNumber, due) })
                // The amount is filled in without trailing zeros: 1500.00 shows as 1500, and
                // 1500.50 as 1500.5.
                amounts += it to EditText(this).apply { inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL; setText(it.amount?.toBigDecimal()?.stripTrailingZeros()?.toPlainString()) }.also { list.addView(it) }
            }
        }
    }

    private fun save() {
        val instalments = JsonArray()
        for ((instalment, amount) in amounts) instalments.add(JsonObject().apply {
            addProperty("id", instalment.id)
            // This return leaves save as a whole, not just the builder: one blank or non-numeric
            // field, such as 12a, shows the toast and nothing is sent.
            addProperty("amount", amount.text.toString().toDoubleOrNull() ?: return showToast(getString(R.string.enter_amounts)))
        })
        // The body is {id, instalments: [{id, amount}, ...]} with one entry per unpaid instalment;
        // if every instalment is paid, the array is empty.
        done(dataManager.updateFeeRecord(dataManager.getAccessToken(), JsonObject().apply { addProperty("id", recordId); add("instalments", instalments) }, tutorId))
    }

    /**
     * Any success value finishes the screen; the value itself is never read.
     */
    private fun done(call: Observable<out Any>) {
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            setResult(RESULT_OK)
            finish()
        }, { onError((it as? RetrofitException)?.errorMessage) })
    }
}
