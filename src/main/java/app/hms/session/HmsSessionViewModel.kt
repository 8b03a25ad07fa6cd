/*
 * Joins a live session over the network and reports the outcome through LiveData. joinSession
 * chooses the request by rejoinMode. When it is set, the request is a JoinSessionRequest carrying
 * device details, and the reply goes to hmsSessionV3Result. Otherwise the JSON from
 * buildSessionParams is sent, and the reply goes to hmsSessionResult. Either failure goes to
 * errorResult. Each call runs on the io scheduler, is observed on the ui scheduler, and is added
 * to the injected compositeDisposable. Callers set sessionId, title and rejoinMode before calling
 * joinSession, because the requests read them.
 */
package app.hms.session

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.delegate.ApiServiceWrapper
import app.util.AppConstants
import audioprocessing.AudioProcessor
import co.valmera.app.data.model.antmedia.ErrorResponses
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.data.model.hms.responseModel.JoinHMSSessionResponseModel
import co.valmera.app.data.model.hms.v3.JoinHmsSessionResponseV3
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import config.ConfigStore
import com.google.gson.JsonObject
import audiometer.AudioMeterTimer
import request.DeviceInfo
import app.livesession.JoinSessionRequest
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

class HmsSessionViewModel @Inject constructor(
    private val dataManager: ApiServiceWrapper,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val baseView: BaseView2
) : ViewModel(),
    BaseView by baseView {


    var enabled = true
    var ready = true
    var visible = true
    var active = true

    var sessionInfo: AudioMeterTimer? = null
    var sessionDetails: AudioProcessor? = null
    var sessionToken: String? = null
    /**
     * Stays -1 until a caller sets it, and both requests send it as it stands, so an unset id goes
     * out as -1 or "-1".
     */
    var sessionId = -1
    var rejoinMode = false

    var title = ""
    var pageIndex = 0
    var pendingFlag: Boolean? = false
    var sessionActive = false
    lateinit var whoCalledMe: String
    var errorCode: Int? = -1
    var classId = -1

    private val _hmsSessionResult = MutableLiveData<JoinHMSSessionResponseModel>()
    private val _hmsSessionV3Result = MutableLiveData<JoinHmsSessionResponseV3>()
    val errorResult = MutableLiveData<ErrorResponses>()

    val hmsSessionResult: LiveData<JoinHMSSessionResponseModel>
        get() = _hmsSessionResult
    val hmsSessionV3Result: LiveData<JoinHmsSessionResponseV3>
        get() = _hmsSessionV3Result

    /**
     * Builds the body for the non-rejoin join. sessionId and userId go out as strings, for example
     * 42 becomes "42". isTutor is a boolean taken from comparing the stored user type with the
     * tutor value.
     */
    fun buildSessionParams(): JsonObject {

        val jsonObject = JsonObject()

        jsonObject.addProperty("sessionId", sessionId.toString())
        jsonObject.addProperty("title", title)
        jsonObject.addProperty(
            "isTutor",
            dataManager.getCurrentUserType() == AppConstants.UserType.TUTOR.value
        )
        jsonObject.addProperty("userId", dataManager.getCurrentUserId().toString())
        // If the stored name is null, toString() sends the text "null".
        jsonObject.addProperty("name", dataManager.getCurrentUserName().toString())
        jsonObject.addProperty("imageUrl", "")
        jsonObject.addProperty("platform", "android")
        jsonObject.addProperty("orgId", ConfigStore.getOrgId().toInt())

        return jsonObject
    }


    fun joinSession(params: ParamList?) {

        // Only this branch sends device details and the entity fields taken from params.
        if (rejoinMode) {
            val model = JoinSessionRequest(
                entityId = sessionId,
                entityName = params?.entityName.toString(),
                rejoin = params?.rejoin
            )
            val deviceInfo = DeviceInfo()
            // Brand and model are joined with an underscore, for example "BRAND_MODEL".
            deviceInfo.deviceName = Build.BRAND + "_" + Build.MODEL
            deviceInfo.platform = "Mobile - Android"
            deviceInfo.osVersion = Build.VERSION.SDK_INT.toString()
            model.deviceInfo = deviceInfo

            compositeDisposable.add(
                dataManager.joinSession(dataManager.getAccessToken(), model)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        _hmsSessionV3Result.postValue(it)
                    }, {
                        // The message comes only from a RetrofitException; any other error posts
                        // the text "null". The code is always 0.
                        errorResult.postValue(ErrorResponses((it as? RetrofitException)?.errorMessage.toString(), 0))
                    })
            )
        } else {
            compositeDisposable.add(
                dataManager.joinHmsSession(dataManager.getAccessToken(), buildSessionParams())
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        _hmsSessionResult.postValue(it)
                    }, {
                        // Same error mapping as the rejoin branch, so observers of errorResult
                        // cannot tell which request failed.
                        errorResult.postValue(ErrorResponses((it as? RetrofitException)?.errorMessage.toString(), 0))
                    })
            )
        }

    }
}
