/*
 * Drives a recharge screen for three credit kinds keyed by the strings "sms", "email" and "live".
 * Each request method sets its own MutableLiveData to loading, then runs an ApiServiceWrapper call
 * on the io scheduler and observes it on the ui scheduler. It then posts either the response or a
 * generic error, and adds the subscription to the injected compositeDisposable. Recharge bodies
 * are built from the mutable fields rechargeCredits, userId and validity at call time, so those
 * fields must be set before rechargeByType runs. Screen-level concerns such as errors, progress
 * and user data are handed to base.
 */
package app.inject.structure

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.delegate.ApiServiceWrapper
import app.util.ViewUtils
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.credit.RechargeEmailData
import co.valmera.app.data.model.credit.RechargeHeaderData
import co.valmera.app.data.model.credit.RechargeLiveHoursData
import co.valmera.app.data.model.credit.RechargeSmsData
import co.valmera.app.data.model.renleRel.FetchLiveStreamData
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.sms.SmsDetailsModel
import co.valmera.app.data.model.tabs.StudyMaterialTabModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import com.google.gson.Gson
import com.google.gson.JsonObject
import javax.inject.Inject
import scheduler.SchedulerProvider

/**
 * Implements BaseView by delegating to base, and the explicit overrides below also forward to
 * base, so error and status handling happens in whatever base is, not here.
 */
class RechargeViewModel @Inject constructor(val dataManager: ApiServiceWrapper, val compositeDisposable: io.reactivex.disposables.CompositeDisposable, val schedulerProvider: SchedulerProvider, val base: BaseView2): ViewModel(), BaseView by base {

    var studyMaterialTab : StudyMaterialTabModel? = null
    var studyMaterialTabTwo : StudyMaterialTabModel? = null
    var studyMaterialTabThree : StudyMaterialTabModel? = null
    /**
     * Sent unchanged in every recharge body; the default of 0 is sent as-is if the screen never
     * sets it.
     */
    var rechargeCredits: Long = 0
    var selectedType = "sms"
    var selectedTab: String? = "sms"
    /**
     * Goes into every recharge body; stays an empty string unless assigned.
     */
    var userId: String? = ""
    /**
     * Nullable. Gson leaves null fields out of its output by default, so a null validity is
     * omitted from the request body rather than sent as null.
     */
    var validity : Long? = 0

    private val rechargeHeaderLiveData = MutableLiveData<Resource<RechargeHeaderData>>()
    fun getRechargeHeaderLiveData(): LiveData<Resource<RechargeHeaderData>> {
        return rechargeHeaderLiveData
    }

    private val smsDetailsLiveData = MutableLiveData<Resource<SmsDetailsModel.SmsDetailsData>>()
    fun getSmsDetailsData(): LiveData<Resource<SmsDetailsModel.SmsDetailsData>> {
        return smsDetailsLiveData
    }

    /**
     * Holds email details but uses the SMS details model. It is exposed through
     * getSmsDetailsLiveDataView, while getSmsDetailsData returns the SMS details.
     */
    private val emailDetailsLiveData = MutableLiveData<Resource<SmsDetailsModel.SmsDetailsData>>()
    fun getSmsDetailsLiveDataView() : LiveData<Resource<SmsDetailsModel.SmsDetailsData>> {
        return emailDetailsLiveData
    }

    private val liveStreamLiveData = MutableLiveData<Resource<FetchLiveStreamData>>()
    fun getLiveStreamData(): LiveData<Resource<FetchLiveStreamData>> {
        return liveStreamLiveData
    }

    private val smsRechargeLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    fun getSmsRechargeLiveDataView(): LiveData<Resource<BaseResponseModel>> {
        return smsRechargeLiveData
    }

    private val emailRechargeLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    fun getEmailRechargeLiveDataView(): LiveData<Resource<BaseResponseModel>> {
        return emailRechargeLiveData
    }

    private val liveRechargeLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    fun getLiveRechargeLiveDataView(): LiveData<Resource<BaseResponseModel>> {
        return liveRechargeLiveData
    }

    /**
     * Admins pass without the sub-admin flags being read. Otherwise both the sub-admin flag and
     * the sub-admin settings flag must pass ViewUtils.isValid.
     */
    fun canRecharge():Boolean {
        return isAdmin() || (ViewUtils.isValid(dataManager.getIsSubAdmin()) && ViewUtils.isValid(dataManager.getIsSubAdminSettingsEnabled()))
    }

    /**
     * A null or unrecognised type matches no branch, so no request is made and no LiveData
     * changes.
     */
    fun rechargeByType(type: String?) {
        when (type) {
            "sms" -> rechargeSms()
            "email" -> rechargeEmail()
            "live" -> rechargeLive()
        }
    }

    fun rechargeSms() {
        // Loading is set synchronously before subscribing, so observers see it before any result.
        // MutableLiveData.setValue must run on the main thread, so this method must be called from
        // there.
        smsRechargeLiveData.value = Resource.loading()
        compositeDisposable.add(dataManager.rechargeSms(dataManager.getAccessToken(), buildSmsRechargeRequest())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                smsRechargeLiveData.value = Resource.success(it)
            }, {
                // The throwable reaches handleError only if it is a RetrofitException, otherwise
                // null is passed. The posted error always carries the same fixed message whatever
                // the cause.
                handleError(it as? RetrofitException)
                smsRechargeLiveData.value = Resource.error(java.lang.Exception("Error Occurred"))
            })
        )
    }

    fun rechargeEmail() {
        // Same loading, success and error sequence as rechargeSms, but against the email coins
        // endpoint and its own LiveData.
        emailRechargeLiveData.value = Resource.loading()
        compositeDisposable.add(dataManager.addOrgEmailCoins(dataManager.getAccessToken(), buildEmailRechargeRequest())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                emailRechargeLiveData.value = Resource.success(it)
            }, {
                handleError(it as? RetrofitException)
                emailRechargeLiveData.value = Resource.error(java.lang.Exception("Error Occurred"))
            })
        )
    }

    fun rechargeLive() {
        // Same sequence again for live recharge; the body comes from buildLiveRechargeRequest.
        liveRechargeLiveData.value = Resource.loading()
        compositeDisposable.add(dataManager.orgLiveVideoRecharge(dataManager.getAccessToken(), buildLiveRechargeRequest())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                liveRechargeLiveData.value = Resource.success(it)
            }, {
                handleError(it as? RetrofitException)
                liveRechargeLiveData.value = Resource.error(java.lang.Exception("Error Occurred"))
            })
        )
    }

    /**
     * Dispatches on the same type strings as rechargeByType; any other value does nothing.
     */
    fun fetchDetailsByType(type: String?) {
       when (type) {
           "sms" -> fetchSmsDetails()
           "email" -> fetchEmailDetails()
           "live" -> fetchLiveStream()
       }
    }

    /**
     * Not reached through fetchDetailsByType, so the header has to be requested separately.
     */
    fun fetchRechargeHeader() {
        rechargeHeaderLiveData.value = Resource.loading()
        compositeDisposable.add(dataManager.getRechargeHeader(dataManager.getAccessToken())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                rechargeHeaderLiveData.value = Resource.success(it)
            }, {
                handleError(it as? RetrofitException)
                rechargeHeaderLiveData.value = Resource.error(java.lang.Exception("Error Occurred"))
            })
        )
    }

    fun fetchLiveStream() {
        liveStreamLiveData.value = Resource.loading()
        compositeDisposable.add(dataManager.getLiveRechargeDetails(dataManager.getAccessToken())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                // Only the response's data field is published, so observers get a success that may
                // hold null if that field is absent.
                liveStreamLiveData.value = Resource.success(it.data)
            }, {
                handleError(it as? RetrofitException)
                liveStreamLiveData.value = Resource.error(java.lang.Exception("Error Occurred"))
            })
        )
    }

    fun fetchSmsDetails()  {
        smsDetailsLiveData.value = Resource.loading()
        compositeDisposable.add(dataManager.getSmsRechargeDetails(dataManager.getAccessToken())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                // Publishes the nested smsDetailsData rather than the whole response.
                smsDetailsLiveData.value = Resource.success(it.smsDetailsData)
            }, {
                handleError(it as? RetrofitException)
                smsDetailsLiveData.value = Resource.error(java.lang.Exception("Error Occurred"))
            })
        )
    }

    fun fetchEmailDetails() {
        emailDetailsLiveData.value = Resource.loading()
        compositeDisposable.add(dataManager.getEmailRechargeDetails(dataManager.getAccessToken())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                // The email details response is also read through its smsDetailsData field.
                emailDetailsLiveData.value = Resource.success(it.smsDetailsData)
            }, {
                handleError(it as? RetrofitException)
                emailDetailsLiveData.value = Resource.error(java.lang.Exception("Error Occurred"))
            })
        )
    }

    /**
     * Reads the current field values, for example validity 30, userId "u1" and rechargeCredits
     * 500, and turns the RechargeSmsData into a JsonObject for the request body. A fresh Gson is
     * created per call.
     */
    fun buildSmsRechargeRequest(): JsonObject {
        val data = RechargeSmsData(validity, userId, rechargeCredits)
        return Gson().toJsonTree(data).asJsonObject
    }

    fun buildEmailRechargeRequest(): JsonObject {
        val data = RechargeEmailData(validity, userId, rechargeCredits)
        return Gson().toJsonTree(data).asJsonObject
    }

    fun buildLiveRechargeRequest(): JsonObject {
        // The constructor takes arguments in a different order than the SMS and email models
        // (userId, rechargeCredits, validity). These are positional, so reordering them would put
        // values in the wrong fields.
        val data = RechargeLiveHoursData(userId, rechargeCredits, validity)
        return Gson().toJsonTree(data).asJsonObject
    }

    /**
     * Called by each failure handler above with a RetrofitException or null; forwards all three
     * arguments to base.
     */
    override fun handleError(e1: RetrofitException?, args: Bundle?, e2: String?) {
        base.handleError(e1, args, e2)
    }

    override fun showProgress(show: Boolean) {
        base.showProgress(show)
    }

    override fun showStatus(message: Int?, duration: Int?) {
        base.showStatus(message, duration)
    }

    override fun onRetry(savedInstanceState: Bundle?, defaults: String?) {
        base.onRetry(savedInstanceState, defaults)
    }

    /**
     * Not an override; a plain pass-through to base.
     */
    fun isLoggedIn(): Boolean {
       return base.isLoggedIn()
    }

    override fun getUserModel(): UserBaseModel {
        return base.getUserModel()
    }

    override fun getOrganizationDetails(): OrganizationDetails? {
       return base.getOrganizationDetails()
    }

    /**
     * Used by canRecharge as the first check.
     */
    override fun isAdmin(): Boolean {
        return base.isAdmin()
    }

}
