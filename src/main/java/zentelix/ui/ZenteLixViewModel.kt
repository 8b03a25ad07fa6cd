/*
 * Loads payment schemes for the current access token and exposes the outcome through two LiveData
 * holders: schemes gets the parsed list and errorMessage the failure message.
 */
package zentelix.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.data.model.payments.zentelix.ZenteLixScheme
import app.api.delegate.ApiServiceWrapper
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider

class ZenteLixViewModel(
    val dataManager: ApiServiceWrapper,
    val compositeDisposable: CompositeDisposable,
    val schedulerProvider: SchedulerProvider
) : ViewModel() {

    private val schemes = MutableLiveData<ArrayList<ZenteLixScheme>>()
    fun getSchemes(): MutableLiveData<ArrayList<ZenteLixScheme>> = schemes

    private val errorMessage = MutableLiveData<String>()
    fun getErrorMessage(): MutableLiveData<String> = errorMessage


    /**
     * Each call adds a new subscription to the injected CompositeDisposable; a response without
     * emiSchemes posts null to schemes, not an error.
     */
    fun fetchSchemes() {

        compositeDisposable.add(
            dataManager.getZenteLixSchemes(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response ->
                        schemes.postValue(response.emiSchemes?.schemes)
                    },
                    { throwable ->
                        errorMessage.postValue(throwable.message)
                    }
                )
        )
    }
}
