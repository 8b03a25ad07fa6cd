/*
 * Fetches the bank terms and conditions and publishes them as a Resource through termsResult. It
 * sets loading first, runs the call on the io scheduler and assigns success or error on the ui
 * scheduler. Error, retry, progress and status calls are forwarded to the injected BaseView2.
 */
package app.ui.otp

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.delegate.ApiServiceWrapper
import app.base2.ApiError
import scheduler.SchedulerProvider
import co.valmera.app.data.model.editProfile.TermsAndConditionResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class TermsViewModel @Inject constructor (
        private val dataManager : ApiServiceWrapper,
        private val compositeDisposable : CompositeDisposable,
        private val schedulerProvider: SchedulerProvider,
        private val base: BaseView2
) : ViewModel(), BaseView by base {

    /**
     * Only requestTermsAndConditions writes this stream, and getTermsResult exposes it read-only.
     */
    private val termsResult : MutableLiveData<Resource<TermsAndConditionResponseModel>> = MutableLiveData()

    fun requestTermsAndConditions() {
        termsResult.value = Resource.loading()
        // The access token stored in dataManager is read at call time and sent with the request,
        // and the subscription is kept in compositeDisposable.
        compositeDisposable.add(dataManager
                .getBankTnc(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    termsResult.value = Resource.success(it)
                },{
                    // Errors keep only the message from ApiError's apiResource, and a failure that
                    // is not a RetrofitException reaches ApiError as null.
                    val apiError = ApiError(it as? RetrofitException).apiResource
                    termsResult.value = Resource.error(Error(apiError?.message))
                })
        )
    }

    fun getTermsResult() = termsResult as LiveData<Resource<TermsAndConditionResponseModel>>

    override fun handleError(e: RetrofitException?, bundle: Bundle?, from: String?) {
        base.handleError(e, bundle, from)
    }

    override fun onRetry(bundle: Bundle?, message: String?) {
        base.onRetry(bundle, message)
    }

    override fun showProgress(loading: Boolean) {
        base.showProgress(loading)
    }

    override fun showStatus(icon: Int?, status_text: Int?) {
        base.showStatus(icon, status_text)
    }
}
