/*
 * Loads and saves grading settings for a screen view through RxJava calls on the API wrapper, with
 * network work on the io scheduler and results on the ui scheduler. Each call shows progress
 * first, and its result is dropped unless the view is still attached. Failures other than HTTP 406
 * go to handleError with a tag and a Bundle. onRetry later gets that tag and Bundle back and
 * reissues the matching call, so the Bundle keys written on failure must match the ones read on
 * retry.
 */
package grading.settings

import android.os.Bundle
import app.api.delegate.ApiServiceWrapper
import co.valmera.app.data.model.gradingSetting.GradingSetting
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import app.util.AmountCalculator
import javax.inject.Inject

class GradingSettingsPresenter<V : GradingSettingsView> @Inject constructor(
    dataManager: ApiServiceWrapper,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(
    dataManager,
    schedulerProvider,
    compositeDisposable
), GradingSettingsMvpPresenter<V> {

    override fun fetchGrades() {
        view.showProgress()
        compositeDisposable.add(
            dataManager.getGradeList(dataManager.getAccessToken())
            .subscribeOn(
                schedulerProvider.io()
            )
            .observeOn(schedulerProvider.ui()).subscribe(
                { baseData ->
                    if (isViewAttached) {
                        view.hideProgress()
                        val grades: GradingSetting? = baseData.grades
                        // A response without grades only hides progress, and onGradesLoaded is not
                        // called.
                        if (grades != null) {
                            view.onGradesLoaded(grades)
                        }
                    }
                },
                { throwable ->
                    if (isViewAttached) {
                        view.hideProgress()
                        // A throwable that is not a RetrofitException becomes null here, so its
                        // code is null rather than 406, and handleError still runs with a null
                        // exception.
                        val exception = throwable as? RetrofitException
                        // 406 responses are not reported
                        if (exception?.code() != 406) {
                            // An empty Bundle is enough, because a fetch retry needs no arguments.
                            handleError(exception, Bundle(), "API_GET_GRADES")
                        }
                    }
                })

        )
    }


    override fun onRetry(bundle: Bundle?, tag: String?) {
        if (tag == "API_UPDATE_GRADES") {
            // The JSON text read here was stored under this key by the failure path of
            // updateGrades.
            val jsonParam: String? = bundle?.getString("PARAM_JSON_OBJ", "")
            val body = JsonParser().parse(jsonParam)
            val isNotEmpty: Boolean = AmountCalculator.isTextNotEmpty(bundle?.getString("PARAM_JSON_OBJ", ""))
            if (isNotEmpty)
                // The cast assumes the stored text is a JSON object, which holds when it came from
                // updateGrades.
                updateGrades(body as JsonObject)
        } else if (tag == "API_GET_GRADES") {
            fetchGrades()
        }
    }


    /**
     * body must be non-null, because the !! below throws otherwise.
     */
    override fun updateGrades(body: JsonObject?) {
        view.showProgress()
        compositeDisposable.add(
            dataManager.updateTestGradesStats(dataManager.getAccessToken(),body!!)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {baseData->
                        if (isViewAttached) {
                            view.hideProgress()
                            view.onGradesUpdated()
                        }
                    },
                    {throwable ->
                        if (isViewAttached){
                            view.hideProgress()
                            val exception = throwable as? RetrofitException
                            if (exception?.code()!=406){
                                val bundle = Bundle()
                                // Serialising body lets onRetry parse it back and resend the same
                                // update.
                                bundle.putString("PARAM_JSON_OBJ",body.toString())
                                handleError(exception,bundle,"API_UPDATE_GRADES")
                            }
                        }
                    }
                )
        )
    }

    companion object
}
