/*
 * Drives the customer feedback screen: fetchCustomerFeedback loads a question, buildAnswerJson
 * gathers answers, and submitFeedback posts them. Both network calls run on the io scheduler and
 * deliver on the ui scheduler. Each reports loading, then success or error, through its own
 * LiveData. Every subscription is held in the shared CompositeDisposable. Because buildAnswersBody
 * reads rootQuestionId and the gathered answers, set rootQuestionId and build the answers before
 * calling submitFeedback.
 */
package app.inject.setup

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.delegate.ApiServiceWrapper
import app.base2.ApiError
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.feedback.CustomerFeedbackResponseModel
import co.valmera.app.data.model.feedback.Option
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider
import java.util.HashSet

/**
 * BaseView calls are delegated to the injected BaseView2 instance.
 */
class CustomerFeedbackViewModel @Inject constructor(
    private val dataManager: ApiServiceWrapper,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView2,
    private val application: Application
) : ViewModel(), BaseView by base {

    private var _feedbackLiveData = MutableLiveData<Resource<CustomerFeedbackResponseModel>>()
    val feedbackLiveData: LiveData<Resource<CustomerFeedbackResponseModel>>
        get() = _feedbackLiveData
    private var _responseLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    val responseLiveData: LiveData<Resource<BaseResponseModel>>
        get() = _responseLiveData

    // Answers collected so far, sent together on submit
    private val answers: JsonArray? = JsonArray()

    var rootQuestionId: Int? = null
    var comment: String? = null
    var autoClick: Boolean = false
    var deeplink: DeeplinkModel? = null

    companion object

    /**
     * Emits loading first, then one success or error; the default empty search is passed to the
     * API as is.
     */
    fun fetchCustomerFeedback(search: String = "") {
        _feedbackLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getCustomerFeedbackQuestion(dataManager.getAccessToken(), search).
            subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).
            subscribe({ it ->
                with(it.customerFeedbackModel) {
                    // A response whose model or options are null counts as a failure with no
                    // ApiError, so observers never get a success without options.
                    if(this?.options == null)
                        _feedbackLiveData.value = Resource.error(null)
                    else
                        _feedbackLiveData.value = Resource.success(it)
                }
            }, {
                // Any error that is not a RetrofitException becomes ApiError(null) because of the
                // safe cast.
                _feedbackLiveData.value = Resource.error(ApiError(it as? RetrofitException))
            })
        )
    }

    /**
     * Each call appends the built object to answers as well as returning it, so two calls for one
     * question send both entries. For example, question 5 with options 2 and 7 gives questionId 5
     * and optionIds 2 and 7, in set iteration order.
     */
    fun buildAnswerJson(questionId: Int, answerSet: HashSet<Option>): JsonObject {
        val optionIds = JsonArray()
        answerSet.forEach {
            optionIds.add(it.id)
        }
        return JsonObject().apply {
            addProperty("questionId", questionId)
            add("optionIds", optionIds)
            answers?.add(this)
        }
    }

    fun buildAnswersBody() : JsonObject {
        return JsonObject().apply {
            // Gson writes a null rootQuestionId as a JSON null.
            addProperty("rootFeedBackQuestionId", rootQuestionId)
            add("answers", answers)
        }
    }

    fun submitFeedback() {
        _responseLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.submitCustomerFeedbackAnswer(dataManager.getAccessToken(), buildAnswersBody()).
            subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).
            subscribe({ it ->
                _responseLiveData.value = Resource.success(it)
            }, {
                _responseLiveData.value = Resource.error(ApiError(it as? RetrofitException))
            })
        )
    }

}
