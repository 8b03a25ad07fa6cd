/*
 * Loads the user's bank details and submits profile updates, publishing each as a Resource on its
 * own LiveData. Both requests subscribe on io, deliver on ui and are held in the
 * CompositeDisposable. A failure that is a RetrofitException goes to the BaseView2 delegate with a
 * tag, and the update also sends a Bundle of all six arguments that onRetry reads to resend it.
 * Any other throwable only sets the error state. After a successful update, the name, bio and
 * image URL are stored through the data manager, and the getStored getters read them back.
 */
package app.zenrevex

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.delegate.ApiServiceWrapper
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.payments.ZenreVexDetailsModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

class ZenreVexViewModel @Inject constructor(
    val dataManager: ApiServiceWrapper,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val baseView: BaseView2
) : ViewModel(), BaseView by baseView {

    init {
        // Gives this instance to the delegate at construction, before any request can fail and
        // reach the delegate.
        baseView.attachView(this)
    }

    /**
     * Besides its observers, getStoredAccountNo reads the current value of this state.
     */
    private val bankDetailsState = MutableLiveData<Resource<ZenreVexDetailsModel.ZenreVexDetails>>()
    private val updateState = MutableLiveData<Resource<BaseResponseModel>>()

    val bankDetailsLiveData: LiveData<Resource<ZenreVexDetailsModel.ZenreVexDetails>>
        get() = bankDetailsState

    val updateStateLiveData: LiveData<Resource<BaseResponseModel>>
        get() = updateState

    fun fetchBankDetails() {
        bankDetailsState.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getBankDetails(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ zenreVexDetailsModel: ZenreVexDetailsModel ->
                    bankDetailsState.value = Resource.success(zenreVexDetailsModel.zenreVexDetails)
                }, { throwable ->
                    val retrofitException = throwable as? RetrofitException
                    // Only a RetrofitException reaches handleError and the retry path. Any other
                    // throwable is cast to null, so it only sets an error whose message is null.
                    retrofitException?.let {
                        baseView.handleError(it, null, "TUTOR_BANK_DETAILS_API")
                    }
                    bankDetailsState.value =
                        Resource.error(
                            Error(retrofitException?.errorMessage)
                        )
                })
        )
    }

    /**
     * The state moves to loading before the body is built, and all six arguments are kept in the
     * closures in case a retry is needed.
     */
    fun updateProfile(
        name: String,
        bio: String,
        dpUrl: String,
        beneficiaryName: String,
        accountNo: String,
        ifscCode: String
    ) {
        updateState.value = Resource.loading()
        val jsonObject = buildProfileBody(name, bio, dpUrl, beneficiaryName, accountNo, ifscCode)
        compositeDisposable.add(
            dataManager.updateProfiles(dataManager.getAccessToken(), jsonObject)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ model ->
                    updateState.value = Resource.success(model)
                    // Runs only on success, so a failed update leaves the stored name, bio and
                    // image URL unchanged.
                    cacheProfile(name, bio, dpUrl)
                }, { throwable ->
                    val retrofitException = throwable as? RetrofitException
                    retrofitException?.let {
                        // These keys must match the ones onRetry reads. All six values are
                        // non-null here, so a Bundle made here always lets the retry go through.
                        baseView.handleError(it, Bundle().apply {
                            putString("PARAM_NAME", name)
                            putString("PARAM_BIO", bio)
                            putString("PARAM_DP_URL", dpUrl)
                            putString("PARAM_BENEFICIARY_NAME", beneficiaryName)
                            putString("PARAM_ACCOUNT_NO", accountNo)
                            putString("PARAM_IFSC_CODE", ifscCode)
                        }, "UPDATE_PROFILE_API")
                    }
                    updateState.value =
                        Resource.error(
                            Error(retrofitException?.errorMessage)
                        )
                })
        )
    }

    /**
     * The name is always overwritten, even when blank, while bio and image URL are written only
     * when usable.
     */
    private fun cacheProfile(name: String, bio: String, dpUrl: String?) {
        dataManager.setCurrentUserName(name)
        // A blank bio does not overwrite the value already stored as the bio.
        if (!bio.isBlank()) {
            dataManager.setCurrentUserBio(bio)
        }
        // With a null dpUrl, the stored image URL keeps the value it had before.
        dpUrl?.let { dataManager.setCurrentUserImgUrl(it) }
    }

    /**
     * Name and bio are always sent, even when blank, and imageUrl only when dpUrl is non-null.
     * Bank fields are added only if the delegate's shouldAddBankDetails returns true, and then
     * only the non-blank ones. Example: "A", "" and " " give bankDetails {beneficiaryName: "A"}.
     */
    fun buildProfileBody(
        name: String,
        bio: String,
        dpUrl: String?,
        beneficiaryName: String,
        accountNo: String,
        ifscCode: String
    ): JsonObject {
        val body = JsonObject()
        body.addProperty("name", name)
        body.addProperty("bio", bio)
        dpUrl?.let { body.addProperty("imageUrl", it) }
        if (baseView.shouldAddBankDetails()) {
            val bankDetails = JsonObject()
            if (!beneficiaryName.isBlank()) {
                bankDetails.addProperty("beneficiaryName", beneficiaryName)
            }
            if (!accountNo.isBlank()) {
                bankDetails.addProperty("accountNumber", accountNo)
            }
            if (!ifscCode.isBlank()) {
                bankDetails.addProperty("ifscCode", ifscCode)
            }
            // If all three bank fields are blank, the empty bankDetails object is left out instead
            // of being sent as {}.
            if (bankDetails.size() > 0) {
                body.add("bankDetails", bankDetails)
            }
        }
        return body
    }

    fun getStoredName(): String? = dataManager.getCurrentUserName()

    fun getStoredBio(): String? = dataManager.getCurrentUserBio()

    fun getStoredImageUrl(): String? = dataManager.getCurrentUserImgUrl()

    /**
     * Reads whatever Resource the bank-details state holds now, so it is null if no state has been
     * set or that state carries no data.
     */
    fun getStoredAccountNo(): String? = bankDetailsState.value?.data?.accountNumber

    fun getSessionToken(): String? = dataManager.getSessionToken()

    override fun handleError(e: RetrofitException?, bundle: Bundle?, tag: String?) {
        baseView.handleError(e, bundle, tag)
    }

    /**
     * An unknown tag does nothing. For an update, a null Bundle or any missing key stops the retry
     * through the ?: return, and updateProfile is not called.
     */
    override fun onRetry(bundle: Bundle?, tag: String?) {
        when (tag) {
            "TUTOR_BANK_DETAILS_API" -> fetchBankDetails()
            "UPDATE_PROFILE_API" -> {
                val name = bundle?.getString("PARAM_NAME") ?: return
                val bio = bundle.getString("PARAM_BIO") ?: return
                val dpUrl = bundle.getString("PARAM_DP_URL") ?: return
                val beneficiaryName = bundle.getString("PARAM_BENEFICIARY_NAME") ?: return
                val accountNo = bundle.getString("PARAM_ACCOUNT_NO") ?: return
                val ifscCode = bundle.getString("PARAM_IFSC_CODE") ?: return
                updateProfile(name, bio, dpUrl, beneficiaryName, accountNo, ifscCode)
            }
        }
    }

    override fun showProgress(isLoading: Boolean) {
        baseView.showProgress(isLoading)
    }

    override fun showStatus(first: Int?, second: Int?) {
        baseView.showStatus(first, second)
    }

    companion object
}
