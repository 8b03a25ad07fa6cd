/*
 * Submits a zoom URL through updateZoomProfile and exposes the outcome in two LiveData fields: the
 * response on success, or the RetrofitException message on failure. The JSON body carries only the
 * zoomUrl property. The request runs on the io scheduler and is observed on the ui scheduler. Its
 * subscription is held in the injected CompositeDisposable, which onCleared disposes.
 */
package app.zoom

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.delegate.ApiServiceWrapper
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider

class ZoomViewModel(
    private val dataManager: ApiServiceWrapper,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    var zoomResponse = MutableLiveData<BaseResponseModel>();
    var errorMessage = MutableLiveData<String>();


    private fun buildZoomRequest(
        zoomUrl: String?
    ): JsonObject {
        // Gson stores a null zoomUrl as a JSON null.
        return JsonObject().apply {
            addProperty("zoomUrl", zoomUrl)
        }
    }

    fun requestZoomUrl(zoomUrl: String) {
        compositeDisposable.add(
            dataManager.updateZoomProfile(
                dataManager.getAccessToken(), buildZoomRequest(zoomUrl)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    zoomResponse.postValue(it);
                }, { error ->
                    errorMessage.postValue((error as? RetrofitException)?.errorMessage)
                })
        )
    }

    override fun onCleared() {
        // Once disposed, a CompositeDisposable immediately disposes anything added to it
        // afterwards.
        if (!compositeDisposable.isDisposed)
            compositeDisposable.dispose()

        super.onCleared()
    }
}
