/*
 * Loads the live-class survey and submits its answers, exposing each stage as a Resource in
 * LiveData so the screen can observe loading, success and error. Loading runs in a coroutine on
 * the IO dispatcher and posts its result. Submission goes through an Rx chain that subscribes on
 * the io scheduler, observes on the ui scheduler and is held in the injected CompositeDisposable.
 * The submit body is built from the answered questions plus the liveSessionId field. Error,
 * progress and status calls are forwarded to the injected BaseView2.
 */
package app.hms.session

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.api.delegate.ApiServiceWrapper
import app.base2.ApiError
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.renleRel.LiveClassSurveyData
import co.valmera.app.data.model.renleRel.LiveClassSurveyQuestionModel
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.AppLogger
import scheduler.SchedulerProvider

/**
 * class is used to control logic of survey questions
 */

class EndSessionViewModel @Inject constructor(val dataManager : ApiServiceWrapper, val compositeDisposable: CompositeDisposable
                                              , val schedulerProvider : SchedulerProvider, val base : BaseView2) : ViewModel()
    , BaseView by base{

    companion object


    var isSurveyFinished=false
    var isSurveyRequired=false
    var isLiveSession=false
    var sessionId : String?=null
    var surveyId: String? =null
    var surveyName : String? =null
    var surveyDescription : String? =null
    var userName : String? =null
    var userId : String? =null
    var sessionToken =""
    var roomName=""
    /**
     * Sent as liveSessionId in every submit request, so it stays -1 there unless the caller sets
     * it before submitting.
     */
    var liveSessionId=-1
    var lastSurveyId=""
    /**
     * Starts at RecyclerView.NO_POSITION, which is -1, but is nullable, so readers must handle
     * null too.
     */
    var surveyIndex:Int? = RecyclerView.NO_POSITION

    private val _surveyLiveData: MutableLiveData<Resource<LiveClassSurveyData>> = MutableLiveData()
    val surveyLiveData: LiveData<Resource<LiveClassSurveyData>>
        get() = _surveyLiveData
    private val _submitResultLiveData : MutableLiveData<Resource<BaseResponseModel>> = MutableLiveData()
    val submitResultLiveData : LiveData<Resource<BaseResponseModel>>
        get() = _submitResultLiveData


    fun getLiveClassSurveyData(){
        _surveyLiveData.postValue(Resource.loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = dataManager.getLiveClassSurvey(dataManager.getAccessToken() , 2)
                // A successful HTTP code is not enough: a body whose data or surveyDataList is
                // null is also reported as an error, with no ApiError attached.
                if (response.isSuccessful && response.body()?.data?.surveyDataList != null) {
                    _surveyLiveData.postValue(Resource.success(response.body()?.data))
                } else {
                    _surveyLiveData.postValue(Resource.error(null))
                }
            }catch (ex : java.lang.Exception){
                _surveyLiveData.postValue(Resource.error(null))
                AppLogger.w(ex)

            }
        }
    }

    /**
     * Each question becomes an object with _id, isRequired, type and answerText; for example one
     * question answered "Yes" with liveSessionId 42 gives
     * {"questions":[{…,"answerText":"Yes"}],"liveSessionId":42}, and an empty list gives an empty
     * questions array.
     */
    private fun buildSurveyRequest(list : ArrayList<LiveClassSurveyQuestionModel>) : JsonObject{
        val requestObject = JsonObject()
        val questionArray = JsonArray()
        list.forEach {
            val questionRequest= JsonObject()
            questionRequest.addProperty("_id" , it.id)
            questionRequest.addProperty("isRequired" , it.isRequired)
            questionRequest.addProperty("type" , it.type)
            questionRequest.addProperty("answerText" , it.answerText)
            questionArray.add(questionRequest)
        }
        requestObject.add("questions" , questionArray)
        requestObject.addProperty("liveSessionId" , liveSessionId)
        return requestObject

    }

    fun submitSurvey(surveyId : String , questionModelList : ArrayList<LiveClassSurveyQuestionModel>){
        // This uses setValue, so submitSurvey must be called on the main thread; the callbacks
        // also run there because of observeOn(ui).
        _submitResultLiveData.value=Resource.loading()
        val call = dataManager
            .submitSurvey(dataManager.getAccessToken(),  surveyId, buildSurveyRequest(questionModelList))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())


        compositeDisposable.add(
            call.subscribe({ response ->
                _submitResultLiveData.value=Resource.success(response)

            },{
                // A throwable that is not a RetrofitException becomes ApiError(null) through the
                // safe cast instead of throwing.
                _submitResultLiveData.value = Resource.error(ApiError(it as? RetrofitException))
            })
        )
    }


    override fun handleError(e: RetrofitException?, bundle: Bundle?, errorMessage: String?) {
        base.handleError(e,bundle,errorMessage)
    }

    override fun isNetworkAvailable(): Boolean = base.isNetworkAvailable()

    override fun onRetry(bundle: Bundle?, message: String?) {
        base.onRetry(bundle,message)
    }

    override fun getOrganizationDetails(): OrganizationDetails? = base.getOrganizationDetails()

    override fun showProgress(isProgress: Boolean) {
        base.showProgress(isProgress)
    }

    override fun showStatus(currentTimeCount: Int?, totalTimeout: Int?) {
        base.showStatus(currentTimeCount,totalTimeout)
    }
}
