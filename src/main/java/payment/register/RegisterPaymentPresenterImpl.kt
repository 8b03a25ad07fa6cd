/*
 * Submits a student payment through ApiServiceWrapper with RxJava, showing progress on the view
 * and reporting success or failure. The request runs on the io scheduler and is observed on ui,
 * and its subscription is held in compositeDisposable. On a RetrofitException it packs the call's
 * arguments into a Bundle under a request tag; onRetry later unpacks that Bundle and calls
 * submitPayment again. Currency, student id and email are read from dataManager on every access.
 */
package payment.register

import android.os.Bundle
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.api.delegate.ApiServiceWrapper
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

class RegisterPaymentPresenterImpl<V : RegisterPaymentView> @Inject constructor(
    dataManager: ApiServiceWrapper,
    schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    RegisterPaymentPresenter<V> {

    /**
     * Starts at -1f, and nothing else in this class reads or writes it.
     */
    override var fraction: Float = -1f
    override val paymentCurrency: String? get() = dataManager.getCurrencySymbol()

    override fun submitPayment(
        amount: Long,
        handlingFee: Long,
        studentId: Int?,
        paymentId: String?,
        instalmentList: ArrayList<Int>?
    ) {
        // Progress is shown before the request is subscribed, and it is hidden in both callbacks
        // only while the view is still attached.
        view.showProgress()
        compositeDisposable.add(
            dataManager.payStudentTransaction(
                dataManager.getAccessToken(),
                studentId,
                buildPaymentRequest(amount, handlingFee, paymentId, instalmentList)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // The response arrives asynchronously, so the view may have detached in the
                    // meantime; in that case the result is dropped without any callback.
                    if (isViewAttached) {
                        view.hideProgress()
                        view.onPaymentSuccess()
                    }
                }, {
                    if (isViewAttached) {
                        view.onPaymentFailed()
                        view.hideProgress()
                        val bundle = Bundle().apply {
                            putLong(
                                PARAM_AMOUNT, amount
                            )
                            putLong(
                                PARAM_HANDLING_FEE, handlingFee
                            )
                            // A Bundle cannot hold a null Int, so a null studentId is stored as -1
                            // and onRetry maps -1 back to null: null becomes -1 and then null
                            // again, while 42 stays 42.
                            putInt(
                                PARAM_STUDENT_ID, studentId ?: -1
                            )
                            putString(
                                PARAM_PAYMENT_ID, paymentId
                            )
                            putIntegerArrayList(
                                PARAM_INSTALLMENT_LIST,
                                instalmentList
                            )
                        }
                        // Only RetrofitException errors reach handleError with the bundle and tag;
                        // any other error only triggers onPaymentFailed, so no retry data is kept
                        // for it.
                        if (it is RetrofitException) {
                            handleError(
                                it,
                                bundle,
                                REQUEST_TAG_REGISTER_PAYMENT
                            )
                        }
                    }
                })
        )
    }

    private fun buildPaymentRequest(
        amount: Long,
        handlingFee: Long,
        paymentId: String?,
        instalmentList: ArrayList<Int>?
    ): JsonObject {
        return JsonObject().apply {
            addProperty("amount", amount)
            addProperty("handlingFee", handlingFee)
            // The instalments array is always present. A null list gives [], and [3, 4] gives [3,
            // 4].
            add("instalments",
                JsonArray().apply {
                    instalmentList?.forEach {
                        add(it)
                    }
                }
            )
            // Gson's addProperty stores a null paymentId as JsonNull, so the key stays in the
            // object.
            addProperty("paymentTransactionId", paymentId)
        }
    }

    /**
     * Only REQUEST_TAG_REGISTER_PAYMENT is handled; any other tag is ignored, and a null bundle
     * leads to no call.
     */
    override fun onRetry(bundle: Bundle?, failedRequestTag: String?) {
        when (failedRequestTag) {
            REQUEST_TAG_REGISTER_PAYMENT -> {
                val studentId = bundle?.getInt(PARAM_STUDENT_ID)
                bundle?.let {
                    submitPayment(
                        it.getLong(PARAM_AMOUNT),
                        it.getLong(
                            PARAM_HANDLING_FEE
                        ),
                        if (studentId != -1) studentId else null,
                        it.getString(
                            PARAM_PAYMENT_ID
                        ),
                        it.getIntegerArrayList(
                            PARAM_INSTALLMENT_LIST
                        )
                    )
                }
            }
        }
    }

    /**
     * Returns null while dataManager reports an empty cache; otherwise it returns the student the
     * parent is currently viewing.
     */
    override val studentId: Int? get() = if (dataManager.isCacheEmpty) null else dataManager.getCurrentParentViewingStudentId()
    override val paymentEmail: String? get() = dataManager.getEmail()

    companion object {
        // These keys link the Bundle written on failure to the reads in onRetry, so a key must be
        // changed in both places together.
        private const val PARAM_AMOUNT = "param_amount"
        private const val PARAM_HANDLING_FEE = "param_handling_fee"
        private const val PARAM_STUDENT_ID = "param_student_id"
        private const val PARAM_PAYMENT_ID = "param_payment_id"
        private const val PARAM_INSTALLMENT_LIST = "PARAM_INSTALLMENT_LIST"
        private const val REQUEST_TAG_REGISTER_PAYMENT = "REGISTER_PAYMENT_API"
    }
}
