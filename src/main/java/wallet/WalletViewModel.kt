package wallet

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.delegate.ApiServiceWrapper
import app.base2.ApiError
import app.util.AppConstants
import app.util.ViewUtils
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.wallet.WalletBalanceModel
import co.valmera.app.data.model.wallet.WalletOrderStatus
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * Exposes each wallet request's state as a LiveData stream of Resource values, which move from
 * loading to success or error. The BaseView calls are forwarded to the injected base view, and
 * every Rx subscription goes into the shared CompositeDisposable, so onCleared can drop them
 * together.
 */
class WalletViewModel @Inject constructor(private val base: BaseView2, val dataManager: ApiServiceWrapper, private val compositeDisposable: CompositeDisposable,
                                          private val schedulerProvider: SchedulerProvider) : ViewModel(), BaseView by base {

    private val walletBalanceLiveData: MutableLiveData<Resource<WalletBalanceModel>> = MutableLiveData()
    private val cartLiveData: MutableLiveData<Resource<Pair<Long, DataCart>>> = MutableLiveData()
    private val orderStatusLiveData: MutableLiveData<Resource<WalletOrderStatus>> = MutableLiveData()
    private val progressLiveData: MutableLiveData<Int> = MutableLiveData()
    private val rechargeLiveData: MutableLiveData<Resource<BaseResponseModel>> = MutableLiveData()
    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the scope, so a failed poll
     * does not stop later polls from launching.
     */
    private val job = SupervisorJob()
    /**
     * Coroutines start on the main thread, so LiveData.value may be set directly once withContext
     * returns.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    fun getCartData(): LiveData<Resource<Pair<Long, DataCart>>> = cartLiveData

    fun getOrderStatusData(): LiveData<Resource<WalletOrderStatus>> = orderStatusLiveData

    fun getProgressData(): LiveData<Int> = progressLiveData

    fun getRechargeData(): LiveData<Resource<BaseResponseModel>> = rechargeLiveData

    fun getWalletBalanceData(): LiveData<Resource<WalletBalanceModel>> = walletBalanceLiveData

    fun fetchCart(availableCredits: Double, unitsRecharged: Double) {
        // The rounded Long is both sent as the cart amount and returned to observers as the first
        // element of the success pair.
        val amount = ViewUtils.roundToLong(unitsRecharged, 2)
        // Loading is posted rather than set, so this method can be called from any thread; the
        // result is set with value on the ui scheduler.
        cartLiveData.postValue(Resource.loading())
        val call = dataManager.createWalletRechargeOrder(dataManager.getAccessToken(),buildRechargeCartRequest(availableCredits,amount, unitsRecharged))
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
        compositeDisposable.add(call.subscribe({
            cartLiveData.value = Resource.success(amount to it.data)
        },{
            // A failure that is not a RetrofitException becomes null here, and both handleError
            // and ApiError then receive null.
            val rtx = it as? RetrofitException
            handleError(rtx)
            cartLiveData.value = Resource.error(ApiError(rtx))
        }))
    }

    private fun buildRechargeCartRequest(
        availableCredits: Double,
        amount: Long,
        unitsRecharged: Double): JsonObject {
        val cartRequest = JsonObject()
        cartRequest.addProperty("availableCredits", availableCredits)
        // The channel is fixed at 1 for cart orders, while rechargeWallet takes the channel from
        // its caller.
        cartRequest.addProperty("channel", 1)
        cartRequest.addProperty("amount", amount)
        cartRequest.addProperty("unitsRecharged", unitsRecharged)
        // The cart order uses the RAZORPAY gateway code, while buildWalletRechargeRequest uses the
        // WALLET code.
        cartRequest.addProperty("gatewayCode",AppConstants.GatewayCode.RAZORPAY.value)
        return cartRequest
    }

    private fun buildWalletRechargeRequest(amount: Long,unitsRecharged: Long, channel: Int): JsonObject {
        val request = JsonObject()
        request.addProperty("amount", amount)
        request.addProperty("channel", channel)
        // The state and returnUrl fields are always sent as the literal text "N/A".
        request.addProperty("state", "N/A")
        request.addProperty("returnUrl", "N/A")
        request.addProperty("unitsRecharged", unitsRecharged)
        request.addProperty("gatewayCode",AppConstants.GatewayCode.WALLET.value)
        return request
    }

    fun fetchWalletBalance() {
        walletBalanceLiveData.postValue(Resource.loading())
        val call = dataManager.getWalletBalance(dataManager.getAccessToken()).subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
        compositeDisposable.add(call.subscribe({
            walletBalanceLiveData.value = Resource.success(it.walletBalanceModel)
        },{
            val rtx = it as? RetrofitException
            handleError(rtx)
            walletBalanceLiveData.value = Resource.error(ApiError(rtx))
        }))
    }

    // Polls the order status every 10 seconds for up to 2 minutes until it is no longer pending
    fun startOrderStatusPolling(orderId: String) {
        orderStatusLiveData.postValue(Resource.loading())
        scope.launch {
            val startTime = System.currentTimeMillis()
            var timeElapsed = System.currentTimeMillis() - startTime
            var isFinished = false
            var orderStatus: WalletOrderStatus? = null
            // The loop polls at elapsed 0, 10, 20 up to about 110 seconds. After the last
            // 10-second delay the elapsed time reaches about 120000 ms and the loop exits, so
            // there are roughly 12 requests at most.
            while (
                timeElapsed < 120000L && !isFinished
            ) {
                try {
                    // The blocking request runs on the IO dispatcher, and execution resumes on
                    // Main for the LiveData updates below.
                    val result = withContext(Dispatchers.IO) {
                        dataManager.getWalletOrderStatus(dataManager.getAccessToken(),orderId)
                    }
                    // A status that is no longer pending ends polling with success. A pending
                    // status only updates progress. A non-2xx response or a null body ends polling
                    // with a generic error.
                    if(result.isSuccessful && result.body() != null){
                        orderStatus = result.body()?.data
                        if (orderStatus?.status != AppConstants.PaymentStatus.PENDING.value) {
                            orderStatusLiveData.postValue(Resource.success(orderStatus))
                            isFinished = true
                        }else{
                            publishProgress(startTime, 120000L)
                        }
                    }else{
                        orderStatusLiveData.postValue(Resource.error(Exception("Error Occurred")))
                        isFinished = true
                    }

                }catch (e: Exception){
                    orderStatusLiveData.postValue(Resource.error(Exception("Error Occurred")))
                    isFinished = true
                }
                if(isFinished){
                    break
                }
                // delay can be cancelled, so the job.cancel call in onCleared stops a poll that is
                // waiting here.
                delay(10000L)
                timeElapsed = System.currentTimeMillis() - startTime
            }
            // On timeout the last status is emitted as success. That status is still the pending
            // one, because only a pending response lets the loop continue.
            if(!isFinished){
                orderStatusLiveData.postValue(Resource.success(orderStatus))
            }
        }
    }

    private fun publishProgress(startTime: Long, timeout: Long) {
        // The progress value is the elapsed share of the timeout as a percentage, clamped to
        // 0..100. For example, 30000 ms of 120000 ms gives 25.
        progressLiveData.value = ((((System.currentTimeMillis() - startTime).toFloat() / timeout) * 100).toInt()).coerceIn(0,100)
    }

    fun rechargeWallet(amount: Long, unitsRecharged: Long, channel: Int) {
        rechargeLiveData.postValue(Resource.loading())
        val call = dataManager.createMessageRechargeOrder(dataManager.getAccessToken(),buildWalletRechargeRequest(amount,unitsRecharged, channel))
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
        compositeDisposable.add(call.subscribe({
            rechargeLiveData.postValue(Resource.success(it))
        },{
            // Recharge errors skip handleError and carry a null ApiError, so observers get no
            // failure detail. Both callbacks use postValue even though they already run on the ui
            // scheduler.
            rechargeLiveData.postValue(Resource.error(null as ApiError?))
        }))
    }


    override fun onCleared() {
        super.onCleared()
        // clear disposes the pending Rx calls but keeps the container usable. Cancelling the job
        // then ends any polling coroutine.
        compositeDisposable.clear()
        job.cancel()
    }

    /**
     * Each of these overrides just forwards to base, just as the class-level delegation does.
     */
    override fun showProgress(show: Boolean) {
        base.showProgress(show)
    }

    override fun showStatus(callsPending: Int?, totalCalls: Int?) {
        base.showStatus(callsPending,totalCalls)
    }

    override fun handleError(e: RetrofitException?, bundle: Bundle?, component: String?) {
        base.handleError(e,bundle,component)
    }

    override fun onRetry(bundle: Bundle?, component: String?) {
        base.onRetry(bundle,component)
    }
}
