/*
 * Pages through the wallet's transaction history for a chosen date range and publishes each result
 * as a Resource in LiveData. fetchTransactions requests the current offset, and a full page moves
 * the offset on for the next call. resetPagination restarts at offset zero and bumps a generation
 * counter, so answers to older requests are ignored. Errors go to the delegated BaseView's
 * handleError and are also published as an error Resource.
 */
package wallet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.delegate.ApiServiceWrapper
import app.base2.ApiError
import scheduler.SchedulerProvider
import app.util.AppConstants
import app.util.DateFormatter
import co.valmera.app.data.model.wallet.TransactionHistory
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class WalletTransactionsViewModel
@Inject constructor(
    private val base: BaseView2,
    private val dataManager: ApiServiceWrapper,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider
) : ViewModel(),BaseView by base {

    private val transactionsLiveData: MutableLiveData<Resource<ArrayList<TransactionHistory>>> = MutableLiveData()
    var dateRange = AppConstants.DateRange.MONTH
    private var offset = 0
    // Compared against the value captured when a request starts; only resetPagination changes it.
    private var requestGeneration = 0
    var loading = true
        private set
    var hasMore = true
        private set

    val transactions: LiveData<Resource<ArrayList<TransactionHistory>>> get() = transactionsLiveData

    // End of the queried range: yesterday for the yesterday filter, otherwise today
    val startDateFilter: AppConstants.DateRange get() = if (dateRange == AppConstants.DateRange.YESTERDAY) AppConstants.DateRange.YESTERDAY else AppConstants.DateRange.TODAY

    companion object{
        private const val DEFAULT_SIZE = 20
    }

    fun formatDate(date: AppConstants.DateRange): String {
        val subtractValue = date.value.toLong()
        // The range's value is subtracted from the current time as milliseconds before it is
        // formatted as a day, so a value of zero gives today's date.
        return DateFormatter.formatDate(System.currentTimeMillis() - subtractValue, "yyyy-MM-dd")
    }

    fun fetchTransactions(isReset: Boolean) {
        loading = true
        if (isReset) {
            resetPagination()
        }
        val generation = requestGeneration
        // postValue queues the loading state. The results below set the value directly, which they
        // can do because they are observed on the ui scheduler.
        transactionsLiveData.postValue( Resource.loading() )
        val observable = dataManager.run {
            getWalletTransactions(
                getAccessToken(),
                DEFAULT_SIZE,
                offset,
                formatDate(dateRange),
                formatDate(startDateFilter)
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
        }

        with(compositeDisposable) {
            add(
                observable.subscribe(
                    { response ->
                        if (generation != requestGeneration) return@subscribe
                        loading = false
                        response.data.transactionHistory?.run {
                            // A page of 20 or more means another may follow. From offset 0, 20
                            // rows move the offset to 20, while 13 rows set hasMore to false and
                            // leave the offset at 0. A null history changes neither.
                            if (size >= DEFAULT_SIZE) {
                                hasMore = true
                                offset += DEFAULT_SIZE
                            } else {
                                hasMore = false
                            }
                        }

                        transactionsLiveData.value = Resource.success(response.data.transactionHistory)
                    },
                    { error: Throwable ->
                        if (generation != requestGeneration) return@subscribe
                        loading = false
                        // Only Retrofit failures carry details; any other error goes on as null.
                        val retrofitException = if (error is RetrofitException) error else null
                        handleError(retrofitException)
                        transactionsLiveData.value = Resource.error(ApiError(retrofitException))
                    }
                )
            )
        }

    }

    fun resetPagination() {
        requestGeneration++
        offset = 0
        hasMore = true
    }
}
