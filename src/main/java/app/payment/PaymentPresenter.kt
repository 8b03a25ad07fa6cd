/*
 * Drives the payment screen: it loads SMS and live recharge details and submits SMS or live
 * recharges, each through one RxJava request run on the io scheduler with results delivered on the
 * ui scheduler. Each request shows progress first, hides it when the request ends, and drops the
 * result if the view has detached. Failures go to handleError with a tag, plus a Bundle of the
 * original arguments for recharges, and onRetry maps that tag back to the matching call to repeat
 * it.
 */
package app.payment

import android.os.Bundle
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import app.api.delegate.ApiServiceWrapper
import javax.inject.Inject
import scheduler.SchedulerProvider
import payment.PaymentView

class PaymentPresenter<V: PaymentView>

@Inject
constructor(
    dataManager: ApiServiceWrapper,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: io.reactivex.disposables.CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    PaymentPresenterContract<V> {

    companion object {
        // Retry tags and the bundle keys that carry a failed recharge request
        private const val API_GET_SMS_DATA = "API_GET_SMS_DATA"
        private const val API_GET_LIVE_DATA = "API_GET_LIVE_DATA"
        private const val API_RECHARGE_SMS = "API_RECHARGE_SMS"
        private const val API_RECHARGE_LIVE = "API_RECHARGE_LIVE"
        private const val PARAM_PAYMENT_ID = "PARAM_PAYMENT_ID"
        private const val PARAM_AMOUNT = "PARAM_AMOUNT"
        private const val PARAM_SMS_UNITS = "PARAM_SMS_UNITS"
    }

    override fun loadSmsData() {
        view.showProgress()
        compositeDisposable.add(
            dataManager.getSmsRechargeDetails(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // The response can arrive after the view detaches, so nothing on the view is
                    // touched then.
                    if (!isViewAttached()) {
                        return@subscribe
                    }
                    view.hideProgress()
                    view.showSmsData(it.smsDetailsData)
                }, {
                    if (!isViewAttached()) {
                        return@subscribe
                    }
                    view.hideProgress()
                    // The as? cast passes null when the error is not a RetrofitException; no
                    // Bundle is given since reloading needs no arguments.
                    handleError(it as? RetrofitException, null, API_GET_SMS_DATA)
                })
        )
    }

    override fun loadLiveData() {
        view.showProgress()
        compositeDisposable.add(
            dataManager.getLiveRechargeDetails(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached()) {
                        return@subscribe
                    }
                    view.hideProgress()
                    view.showLiveData(it)
                }, {
                    if (!isViewAttached()) {
                        return@subscribe
                    }
                    view.hideProgress()
                    handleError(it as? RetrofitException, null, API_GET_LIVE_DATA)
                })
        )
    }

    /**
     * Builds the SMS recharge request body; for example ("p1", 500, 1000) gives
     * {"paymentId":"p1","totalAmount":500,"rechargedSMS":1000}.
     */
    fun buildSmsRechargeBody(paymentId: String, amount: Long, smsUnits: Long): JsonObject {
        return JsonObject().apply {
            addProperty("paymentId", paymentId)
            addProperty("totalAmount", amount)
            addProperty("rechargedSMS", smsUnits)
        }
    }

    /**
     * Same shape as the SMS body except the unit count is sent under "credits", so the live
     * endpoint gets paymentId, totalAmount and credits.
     */
    fun buildLiveRechargeBody(paymentId: String, amount: Long, smsUnits: Long): JsonObject {
        return JsonObject().apply {
            addProperty("paymentId", paymentId)
            addProperty("totalAmount", amount)
            addProperty("credits", smsUnits)
        }
    }

    /**
     * The request body comes from buildSmsRechargeBody; on success the view only gets a
     * notification, with no response data.
     */
    override fun rechargeSms(paymentId: String, amount: Long, smsUnits: Long) {
        view.showProgress()
        compositeDisposable.add(
            dataManager.rechargeSms(dataManager.getAccessToken(), buildSmsRechargeBody(paymentId, amount, smsUnits))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached()) {
                        return@subscribe
                    }
                    view.hideProgress()
                    view.showSmsRechargeSuccess()
                }, {
                    if (!isViewAttached()) {
                        return@subscribe
                    }
                    view.hideProgress()
                    // The arguments are saved under the companion keys so onRetry can rebuild this
                    // exact call.
                    val bundle = Bundle().apply {
                        putString(PARAM_PAYMENT_ID, paymentId)
                        putLong(PARAM_AMOUNT, amount)
                        putLong(PARAM_SMS_UNITS, smsUnits)
                    }
                    handleError(it as? RetrofitException, bundle, API_RECHARGE_SMS)
                })
        )
    }

    /**
     * Posts through orgLiveVideoRecharge with the live body; otherwise mirrors rechargeSms step
     * for step.
     */
    override fun rechargeLive(paymentId: String, amount: Long, smsUnits: Long) {
        view.showProgress()
        compositeDisposable.add(
            dataManager.orgLiveVideoRecharge(dataManager.getAccessToken(), buildLiveRechargeBody(paymentId, amount, smsUnits))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached()) {
                        return@subscribe
                    }
                    view.hideProgress()
                    view.showLiveRechargeSuccess()
                }, {
                    if (!isViewAttached()) {
                        return@subscribe
                    }
                    view.hideProgress()
                    // Same keys as the SMS recharge, so onRetry reads both the same way; the unit
                    // count is stored under PARAM_SMS_UNITS here too.
                    val bundle = Bundle().apply {
                        putString(PARAM_PAYMENT_ID, paymentId)
                        putLong(PARAM_AMOUNT, amount)
                        putLong(PARAM_SMS_UNITS, smsUnits)
                    }
                    handleError(it as? RetrofitException, bundle, API_RECHARGE_LIVE)
                })
        )
    }

    /**
     * Repeats the call named by tag, re-running it in full including showProgress; an unknown or
     * null tag does nothing.
     */
    override fun onRetry(bundle: Bundle?, tag: String?) {
        when(tag) {
            API_GET_SMS_DATA -> loadSmsData()
            API_GET_LIVE_DATA -> loadLiveData()
            API_RECHARGE_SMS -> {
                // The recharge tags require a non-null bundle holding PARAM_PAYMENT_ID, or the !!
                // throws a NullPointerException; such bundles come from the error handlers above.
                // A missing long key reads as 0.
                val paymentId = bundle!!.getString(PARAM_PAYMENT_ID)!!
                rechargeSms(paymentId, bundle.getLong(PARAM_AMOUNT), bundle.getLong(PARAM_SMS_UNITS))
            }
            API_RECHARGE_LIVE -> {
                val paymentId = bundle!!.getString(PARAM_PAYMENT_ID)!!
                rechargeLive(paymentId, bundle.getLong(PARAM_AMOUNT), bundle.getLong(PARAM_SMS_UNITS))
            }
        }
    }
}
