/*
 * Holds the email-verification result stream and forwards the BaseView calls for errors, retry,
 * progress and status to the injected BaseView2. The class starts no network call itself.
 */
package app.ui.otp

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.delegate.ApiServiceWrapper
import scheduler.SchedulerProvider
import co.valmera.app.data.model.editProfile.VerifyEmailResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class VerifyEmailViewModel @Inject constructor(
    private val dataManager: ApiServiceWrapper,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView2
) : ViewModel(), BaseView by base {

    /**
     * The stream is public and mutable, so code outside this ViewModel assigns its value. It wraps
     * a VerifyEmailResponseModel in a Resource.
     */
    val verifyEmailResult = MutableLiveData<Resource<VerifyEmailResponseModel>>()

    /**
     * This and the overrides below forward to base, exactly as the delegation in the class header
     * would.
     */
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
