/*
 * Sends a student address to the server, either as a new entry or as an update to the entry with a
 * given id. The outcome is published through one LiveData of Resource values. Each call sets
 * loading first, runs the request on the io scheduler and sets success or error back on the ui
 * scheduler. Subscriptions go into the injected CompositeDisposable, and BaseView calls such as
 * handleError are delegated to the injected BaseView2.
 */
package app.course.overview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.delegate.ApiServiceWrapper
import scheduler.SchedulerProvider
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import co.valmera.app.ui.common.videostore.batchdetail.overview.AddShipmentAddressModel
import javax.inject.Inject

class ShipmentAddressViewModel @Inject constructor(
    private val dataManager: ApiServiceWrapper,
    private val compositeDisposable: io.reactivex.disposables.CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView2,
) : ViewModel(), BaseView by base {

    /**
     * Registers this view model with the delegate that implements its BaseView methods.
     */
    init {
        base.attachView(this)
    }

    private val resultLiveData = MutableLiveData<Resource<ShipmentAddressResponse>>()
    val result: LiveData<Resource<ShipmentAddressResponse>>
        get() = resultLiveData

    fun addShipmentAddress(addShipmentAddressModel: AddShipmentAddressModel) {
        // Set before subscribing, so observers see the loading state before any result arrives.
        resultLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.addStudentAddress(dataManager.getAccessToken(), addShipmentAddressModel)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ on ->

                    resultLiveData.value = Resource.success(on)
                }, { er ->
                    resultLiveData.value = Resource.error(null)
                    // The error resource carries no data. An error that is not a RetrofitException
                    // reaches handleError as null because of the safe cast.
                    handleError(er as? RetrofitException, null)
                })
        )
    }

    /**
     * Follows the same flow as adding, but passes id to the update call. Both methods write to the
     * same LiveData, so overlapping calls interleave their states there.
     */
    fun editShipmentAddress(addShipmentAddressModel: AddShipmentAddressModel, id: Int) {
        resultLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.updateStudentAddress(dataManager.getAccessToken(), id, addShipmentAddressModel)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ on ->

                    resultLiveData.value = Resource.success(on)
                }, { er ->
                    resultLiveData.value = Resource.error(null)
                    handleError(er as? RetrofitException, null)
                })
        )
    }
}
