/*
 * Loads the premium tutors list and submits a callback request, publishing each call's loading,
 * success or error state as a `Resource` through its own LiveData. The tutors call runs as a
 * coroutine on the IO dispatcher, while the callback request runs through RxJava on the injected
 * io scheduler and is observed on the ui scheduler. `requestCallback` builds its body from
 * `phoneNo`, so the caller sets that first or an empty JSON object is sent. Its subscription is
 * kept in the shared `CompositeDisposable`, and `onApiRetry` re-runs it when given the matching
 * tag.
 */
package callbackrequest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.valmera.app.data.model.callnhelp.CallbackRequestData
import co.valmera.app.data.model.callnhelp.PremiumTutorsList
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import app.base2.ApiError
import app.api.delegate.ApiServiceWrapper
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import app.util.AppLogger
import utils.NumberUtils
import javax.inject.Inject

class CallbackRequestViewModel @Inject constructor(
    val dataManager: ApiServiceWrapper,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView2,
    private val numberUtils: NumberUtils
) : ViewModel(), BaseView by base {

    init {
        base.attachView(this)
    }

    var tutorNames: ArrayList<String> = arrayListOf()

    private val _callbackRequestLiveData = MutableLiveData<Resource<CallbackRequestData>>()
    val callbackRequestLiveData: LiveData<Resource<CallbackRequestData>>
        get() = _callbackRequestLiveData

    private val _tutorsListLiveData = MutableLiveData<Resource<PremiumTutorsList>>()
    val tutorsListLiveData: LiveData<Resource<PremiumTutorsList>>
        get() = _tutorsListLiveData

    lateinit var phoneNo: String

    companion object

    fun buildCallbackRequestBody(): JsonObject {
        val jsonObject = JsonObject()
        // Checking `isInitialized` avoids an `UninitializedPropertyAccessException` on the
        // `lateinit` field; without a phone number the body is just `{}`.
        if (::phoneNo.isInitialized) {
            jsonObject.addProperty("phoneNo", phoneNo)
        }
        return jsonObject
    }

    fun getTutorsList() {
        // `postValue` is used because updates come from the IO coroutine; loading is posted before
        // the launch, so observers see it first.
        _tutorsListLiveData.postValue(Resource.loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = dataManager.getPremiumTutors(dataManager.getAccessToken())
                if (response.isSuccessful) {
                    _tutorsListLiveData.postValue(Resource.success(response.body()))
                } else {
                    // A non-2xx response and a thrown exception both give an error `Resource` with
                    // a null payload; only the exception is logged.
                    _tutorsListLiveData.postValue(Resource.error(null))
                }
            } catch (e: Exception) {
                _tutorsListLiveData.postValue(Resource.error(null))
                AppLogger.logException(e)
            }
        }
    }

    fun onApiRetry(apiTag: String) {
        // Tags other than this one are ignored.
        when (apiTag) {
            "CALLBACK_REQUEST_API" -> {
                requestCallback()
            }
        }
    }

    fun formatPhoneNumber(mobile: String?): String {
        // A null number becomes an empty string, and a missing org settings object passes null
        // country code and ISO to the formatter.
        return numberUtils.formatNumber(
            mobile.orEmpty(),
            dataManager.getOrgSettings()?.data?.countryCode,
            dataManager.getOrgSettings()?.data?.countryISO
        ).value
    }

    fun requestCallback() {
        // This uses a direct `value` assignment, unlike `getTutorsList`, so the method must be
        // called on the main thread.
        _callbackRequestLiveData.value = Resource.loading()
        val disposable = dataManager
            .receiveCallback(dataManager.getAccessToken(), buildCallbackRequestBody())
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe(
                {
                    // A successful response with a null body or null `data` is still reported as
                    // an error.
                    it?.data?.let { data ->
                        _callbackRequestLiveData.value = Resource.success(data)
                    } ?: run {
                        _callbackRequestLiveData.value = Resource.error(Error("Error Occurred"))
                    }
                },
                {
                    // If the throwable is not a `RetrofitException`, the safe cast passes null to
                    // `ApiError`.
                    _callbackRequestLiveData.value = Resource.error(ApiError(it as? RetrofitException))
                }
            )
        // The subscription is held in the shared composite so it can be disposed together with the
        // others.
        compositeDisposable.add(disposable)
    }
}
