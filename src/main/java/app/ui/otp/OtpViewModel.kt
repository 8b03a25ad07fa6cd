/*
 * Runs the OTP screens: it requests or resends a one-time code by SMS or email, then verifies that
 * code, and publishes each step as a Resource through two LiveData streams. requestOtp and
 * resendOtp share buildOtpRequestBody and write generateOtpResult. verifyMobileOtp and
 * verifyEmailOtp build their own bodies and write verifyOtpResult. Each call sets loading first,
 * runs the ApiServiceWrapper call on the io scheduler and assigns success or error on the ui
 * scheduler. A hash stored by setOtpHash is read by later request and resend calls, and every
 * subscription is held in one CompositeDisposable that onCleared clears.
 */
package app.ui.otp

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.delegate.ApiServiceWrapper
import app.base2.ApiError
import app.util.AppConstants
import app.util.ViewUtils
import scheduler.SchedulerProvider
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.login_signup_otp.GenerateOtpResponse
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * BaseView is delegated to base, and the overrides below forward to that same object, so error,
 * retry, progress and status handling stays in BaseView2.
 */
class OtpViewModel @Inject constructor(
        val dataManager: ApiServiceWrapper,
        val compositeDisposable: CompositeDisposable,
        val schedulerProvider: SchedulerProvider,
        val base: BaseView2
) : ViewModel(), BaseView by base {

    /**
     * Request and resend both write this stream; it keeps only the response's data on success and
     * only a message on error.
     */
    private val generateOtpResult: MutableLiveData<Resource<GenerateOtpResponse>> = MutableLiveData()
    private val verifyOtpResult: MutableLiveData<Resource<BaseResponseModel>> = MutableLiveData()
    /**
     * This stays null until setOtpHash runs. It is read whenever a request body is built, so it
     * must be set before requestOtp or resendOtp for the hash to be sent.
     */
    private var otpHash: String? = null


    fun requestOtp(identifier: String?, orgId: Int?,eventName: String?, countryCode: String?, viaSms: Boolean, requestFor: String?) {
        // Loading is assigned on the caller's thread before the call starts, so observers see it
        // before any result.
        generateOtpResult.value = Resource.loading()
        compositeDisposable.add(dataManager
                .requestIdentificationOtp(buildOtpRequestBody(identifier,orgId,otpHash,eventName,countryCode, viaSms , requestFor))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    generateOtpResult.value = Resource.success(it.data)
                }, {
                    // A failure that is not a RetrofitException reaches ApiError as null, and only
                    // the message of its apiResource is kept, which may itself be null.
                    val apiError = ApiError(it as? RetrofitException).apiResource
                    generateOtpResult.value = Resource.error(Error(apiError?.message))
                })
        )
    }

    private fun buildOtpRequestBody(identifier: String?, orgId: Int?,otpHash: String?,eventName: String?,countryCode: String?, viaSms: Boolean, requestFor: String?) : JsonObject {
        val requestBody = JsonObject()
        if(viaSms) {
            requestBody.addProperty("countryExt", countryCode)
            requestBody.addProperty("mobile", identifier)
            requestBody.addProperty("viaSms",1)
        } else {
            requestBody.addProperty("email", identifier)
            requestBody.addProperty("viaEmail",1)
        }

        // The key is omitted unless ViewUtils.hasText accepts requestFor.
        if(ViewUtils.hasText(requestFor))
              requestBody.addProperty("requestFor",requestFor)

        // Gson stores a null orgId or eventName as JSON null rather than dropping the key.
        requestBody.addProperty("orgId", orgId)
        requestBody.addProperty("eventType", eventName)
        // Unlike orgId, this key is left out entirely when no hash is set.
        if(otpHash != null) requestBody.addProperty("otpHash", otpHash)

        return requestBody
    }

    fun getVerifyOtpResult() = verifyOtpResult as LiveData<Resource<BaseResponseModel>>
    fun getGenerateOtpResult() = generateOtpResult as LiveData<Resource<GenerateOtpResponse>>

    /**
     * bankDetail is optional. When present, it becomes a nested bankDetails object whose values
     * are looked up by AppConstants.BankDetailField keys, and a missing key becomes JSON null.
     */
    private fun buildVerifyEmailOtpBody(sessionId: Long, otp: String, email: String?,bankDetail : HashMap<String,String>?): JsonObject {
        val body = JsonObject()
        body.addProperty("sessionId", sessionId)
        body.addProperty("otp", otp)
        body.addProperty("email", email)
        body.addProperty("fingerprintId", ValmeraApplication.getFingerprintId())
        if(bankDetail != null) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("ifscCode",bankDetail[AppConstants.BankDetailField.IFSC_CODE.value])
            jsonObject.addProperty("beneficiaryName",bankDetail[AppConstants.BankDetailField.BENEFICIARY_NAME.value])
            jsonObject.addProperty("accountNumber", bankDetail[AppConstants.BankDetailField.ACCOUNT_NUMBER.value])
            jsonObject.addProperty("reason",bankDetail[AppConstants.BankDetailField.REASON_OF_CHANGE.value])
            jsonObject.addProperty("relationshipWithBeneficiary",bankDetail[AppConstants.BankDetailField.RELATIONSHIP_WITH_BENEFICIARY.value])
            body.add("bankDetails", jsonObject)
        }
        return body
    }

    fun verifyMobileOtp(sessionId: Long, otp: String, mobile: String?, countryCode: String?) {
        verifyOtpResult.value = Resource.loading()
        // The access token dataManager holds at call time is sent with the request, whereas
        // verifyEmailOtp sends none.
        compositeDisposable.add(dataManager
                .verifyIdentity(dataManager.getAccessToken(), buildVerifyMobileOtpBody(sessionId, otp, mobile,countryCode))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    verifyOtpResult.value = Resource.success(it)
                }, {
                    // Here the whole ApiError goes to Resource.error, not just its message as on
                    // the OTP request path.
                    verifyOtpResult.value = Resource.error(ApiError(it as? RetrofitException))
                })
        )
    }

    private fun buildVerifyMobileOtpBody(sessionId: Long, otp: String, mobile: String?, countryCode: String?): JsonObject {
        val body = JsonObject()
        body.addProperty("sessionId", sessionId)
        body.addProperty("otp", otp)
        body.addProperty("mobile", mobile)
        body.addProperty("countryExt", countryCode)
        return body
    }

    /**
     * This uses the same body and result stream as requestOtp but calls retryIdentificationOtp, so
     * a resend overwrites the earlier request's result.
     */
    fun resendOtp(identifier: String?, orgId: Int?,eventName: String?, countryCode: String?, viaSms: Boolean, requestFor: String?) {
        generateOtpResult.value = Resource.loading()
        compositeDisposable.add(dataManager
                .retryIdentificationOtp(buildOtpRequestBody(identifier,orgId,otpHash,eventName,countryCode, viaSms,requestFor))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    generateOtpResult.value = Resource.success(it.data)
                }, {
                    val apiError = ApiError(it as? RetrofitException).apiResource
                    generateOtpResult.value = Resource.error(Error(apiError?.message))
                })
        )
    }

    fun setOtpHash(hash: String?) {
        this.otpHash = hash
    }

    fun verifyEmailOtp(sessionId: Long, otp: String, email: String?, bankDetail: HashMap<String, String>? = null) {
        verifyOtpResult.value = Resource.loading()
        compositeDisposable.add(dataManager
                .verifyUsers(buildVerifyEmailOtpBody(sessionId, otp, email,bankDetail))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // Email, token and expiry are saved before success is published, so observers
                    // reacting to success can read the new token. If data is null, nulls are
                    // stored.
                    dataManager.setCurrentUserEmail(it.data?.user?.email)
                    dataManager.setAccessToken(it.data?.token)
                    dataManager.setTokenExpiryTime(it.data?.tokenExpiryTime)
                    verifyOtpResult.value = Resource.success(it)
                }, {
                    verifyOtpResult.value = Resource.error(ApiError(it as? RetrofitException))
                })
        )
    }

    override fun onCleared() {
        // clear() disposes pending calls so that no callback writes LiveData after the ViewModel
        // is gone, and it leaves the composite usable.
        compositeDisposable.clear()
        super.onCleared()
    }

    override fun handleError(e: RetrofitException?, bundle: Bundle?, from: String?) {
        base.handleError(e, bundle, from)
    }

    override fun getOrganizationDetails(): OrganizationDetails? {
        return base.getOrganizationDetails()
    }

    override fun onRetry(bundle: Bundle?, message: String?) {
        base.onRetry(bundle, message)
    }

    override fun getOrganizationInfo(): OrganizationDetails? {
        return base.getOrganizationInfo()
    }

    override fun showProgress(loading: Boolean) {
        base.showProgress(loading)
    }

    override fun showStatus(icon: Int?, status_text: Int?) {
        base.showStatus(icon, status_text)
    }
}
