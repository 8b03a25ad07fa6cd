/*
 * Manages session state: it reads the login mode and stored access token, exchanges the stored
 * refresh token for a new access token, and loads a batch's test link. Network calls run on the io
 * scheduler, deliver on the ui scheduler and publish through LiveData. All subscriptions go into
 * one CompositeDisposable that is disposed when the ViewModel is cleared.
 */
package app.session

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.delegate.ApiServiceWrapper
import app.util.AppConstants
import app.util.DeeplinkNavigator
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

class SessionViewModel @Inject constructor(val dataManager: ApiServiceWrapper,
                                           private val compositeDisposable: CompositeDisposable,
                                           private val schedulerProvider: SchedulerProvider,
                                           private val base: BaseView2) : ViewModel(), BaseView by base {

    private val token = MutableLiveData<String>()
    private val testLink = MutableLiveData<TestLinkModel>()

    /**
     * Returned as MutableLiveData, so callers can also write to it.
     */
    fun getTokenLiveData(): MutableLiveData<String> {
        return token
    }

    fun getTestLink() = testLink

    fun isLoggedIn() = dataManager.getUserLoggedInMode() == AppConstants.LoggedInMode.MODE_LOGGED_IN.type

    fun getToken() = dataManager.getAccessToken()

    /**
     * On success it saves the new token and expiry, passes the stored access token to
     * DeeplinkNavigator.saveLanguageCode, then posts the token. On any failure it posts an empty
     * string, so observers receive a value either way.
     */
    fun refreshToken(orgId: Int) {
        compositeDisposable.add(dataManager.refreshAccessToken(buildRefreshBody(orgId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // The new auth token is stored through setAccessToken and read back through
                    // getAccessToken, so the value posted to token is the one just saved.
                    dataManager.setAccessToken(it.authToken.token)
                    dataManager.setTokenExpiryTime(it.authToken.tokenExpiryTime)
                    dataManager.getAccessToken()
                            ?.let {
                                DeeplinkNavigator.saveLanguageCode(it)
                            }
                    token.postValue(dataManager.getAccessToken())
                }) {
                    token.postValue("")
                })
    }

    /**
     * Builds a JSON object with refreshToken set to the stored refresh token and orgId set to the
     * given id.
     */
    fun buildRefreshBody(orgId: Int) : JsonObject{
        val session = dataManager.getRefreshToken()
        val jObject = JsonObject()
        jObject.addProperty("refreshToken", session)
        jObject.addProperty("orgId", orgId)
        return jObject
    }

    fun loadTestLink(batchId : Int) {
        compositeDisposable.add(dataManager.getBatchTestAppear(dataManager.getAccessToken(), batchId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // Only successes are posted; a failure is reported to the screen.
                    testLink.postValue(it)
                }) {
                    handleError(it as? RetrofitException, null, "API_GET_BATCH_TEST_LINK")
                })
    }

    override fun onCleared() {
        // Disposing the shared container cancels any request still in flight, so no callback posts
        // after the ViewModel is gone; RxJava disposes anything added after this point at once.
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
        super.onCleared()
    }

}
