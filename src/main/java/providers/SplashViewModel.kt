/*
 * Backs a splash screen by loading organisation login settings and home bottom tabs through
 * ApiServiceWrapper and publishing each result as a Resource in LiveData for the screen to
 * observe. The RxJava requests subscribe on the io scheduler and deliver on the ui scheduler, and
 * their subscriptions go into the injected CompositeDisposable. The reviewer flag is fetched with
 * a coroutine instead; it writes a static on ValmeraApplication and then runs a caller callback on
 * the main thread. Failures are forwarded to the delegated BaseView2, whose retry hook re-runs the
 * tabs fetch.
 */
package providers

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.tabs.BottomTabsResponse
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import config.ConfigStore
import app.api.delegate.ApiServiceWrapper
import app.base2.ApiError
import extensions.hasText
import extensions.isTrue
import extensions.orFalse
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.TimeZone
import javax.inject.Inject
import scheduler.SchedulerProvider
import app.util.AppConstants
import app.util.AppLogger
import versioning.VersionChecker

/**
 * BaseView calls are delegated to base, and the overrides below also forward to it.
 */
class SplashViewModel @Inject constructor(
    val dataManager: ApiServiceWrapper,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView2,
    private val application: Application,
) : ViewModel(), BaseView by base {

    private val orgSettingsLiveData = MutableLiveData<Resource<OrgSettingsResponse.OrgSettings>>()
    private val bottomTabsLiveData = MutableLiveData<Resource<BottomTabsResponse>>()

    val observeBottomTabs: LiveData<Resource<BottomTabsResponse>>
        get() = bottomTabsLiveData

    val observeOrgSettings: LiveData<Resource<OrgSettingsResponse.OrgSettings>>
        get() = orgSettingsLiveData

    companion object {
        const val MAX_LIMIT: Int = 8
        private const val FETCH_BOTTOM_TABS = "FETCH_BOTTOM_TABS"
    }

    fun fetchBottomTabs() {
        // Loading is posted before the request starts, so observers see it before any result.
        bottomTabsLiveData.postValue(Resource.loading())
        dataManager.getHomeTabs(dataManager.getAccessToken())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { response ->
                    dataManager.setIsAppReviewer(response.data?.isReviewer ?: -1)
                    // The reviewer flag is saved with -1 when the response has no data, and this
                    // happens before success is posted.
                    bottomTabsLiveData.postValue(Resource.success<BottomTabsResponse>(response))
                    // A successful load clears the app-wide tabs refresh counter.
                    if (ValmeraApplication.bottomTabsRefreshCount > 0)
                        ValmeraApplication.bottomTabsRefreshCount = 0
                },
                { throwable ->
                    val error: RetrofitException? = throwable as? RetrofitException
                    // Failures that are not RetrofitException become null here, and that null is
                    // passed both to ApiError and to handleApiError.
                    bottomTabsLiveData.postValue(Resource.error(ApiError(error)))
                    // This tag is what onRetry matches to decide whether to re-run this fetch.
                    handleApiError(error, null, FETCH_BOTTOM_TABS)
                })
            .run { compositeDisposable.add(this) }
    }


    /**
     * With no catch block in getReviewer, a failing request is logged here after the finally block
     * has run the callback.
     */
    class ReviewerExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.d("API_REVIEWER", exception.message)
        }
    }

    fun getReviewer(function: () -> Unit) {
        val coroutineExceptionHandler = ReviewerExceptionHandler()
        viewModelScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            try {
                val orgReviewerResponse = dataManager.getOrgReviewer(ConfigStore.getOrgId())

                // An unsuccessful response leaves reviewerStatus unchanged, but a successful one
                // with no body or data sets it to NO.
                if (orgReviewerResponse.isSuccessful) {
                    val response = orgReviewerResponse.body()
                    ValmeraApplication.reviewerStatus =
                        response?.data?.isReviewerOn ?: AppConstants.BooleanFlag.NO.value
                }
            } finally {
                // The callback runs on the main thread whether or not the request succeeded
                withContext(Dispatchers.Main) {
                    function()
                }
            }
        }
    }


    /**
     * The sync flag is set before the parameters are stored.
     */
    fun saveUtmData(utm: UtmModel?, url: String?) {
        dataManager.setIsUtmDataSync(true)
        dataManager.saveUtmParams(utm, url)
    }

    fun isLoggedIn() =
        dataManager.getUserLoggedInMode() == AppConstants.LoggedInMode.MODE_LOGGED_IN.type

    fun getCountryCode(context: Context): String {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var countryIso: String
        // Lookup order is network ISO, then SIM ISO, then "IN"; for example an empty network value
        // with SIM "de" returns "de".
        countryIso = if (TextUtils.isEmpty(manager.networkCountryIso)) {
            if (TextUtils.isEmpty(manager.simCountryIso)) {
                "IN"
            } else
                manager.simCountryIso
        } else {
            manager.networkCountryIso
        }
        return countryIso
    }

    fun fetchOrgSettings(context: Context, size: Int, orgCode: String) {
        // size and orgCode are passed unchanged to the request, together with the device country
        // and time zone.
        dataManager.getOrgLoginSettings(
            getCountryCode(context),
            getTimeZoneId(), size, orgCode
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .run {
                compositeDisposable.add(subscribe(
                    { response ->
                        response.data?.dateTimeStamp?.run(dataManager::setAppDateFormat)
                        // Date and time formats are stored only when the response carries them, so
                        // earlier saved formats are otherwise kept.
                        response.data?.timeFormat?.run(dataManager::setAppTimeFormat)

                        dataManager.saveOrgSettings(response)
                        dataManager.setCountryCode(response.data?.countryCode)
                        dataManager.setDefaultLanguage(response.data?.defaultLanguage)
                        // When credits are exhausted, the access and device tokens are blanked,
                        // and success is still published.
                        if (response.data?.creditsExhausted.isTrue()) {
                            dataManager.setAccessToken("")
                            dataManager.setDeviceToken("")
                        }
                        // Setting value directly works because observeOn delivers this callback on
                        // the ui scheduler.
                        orgSettingsLiveData.value = Resource.success(response.data)
                    },
                    { throwable ->
                        if (isLoggedIn()) {
                            // Logged-in users get an error Resource, while logged-out users go to
                            // handleApiError and the LiveData is not updated.
                            orgSettingsLiveData.value =
                                Resource.error(Exception("Error Occurred"))
                        } else {
                            val error: RetrofitException? = throwable as? RetrofitException
                            handleApiError(error, null, "ORG_SETTINGS")
                        }
                    }
                ))
            }
    }

    fun getTimeZoneId(): String {
        // This is the device default zone id, such as "Asia/Kolkata".
        val tzId = TimeZone.getDefault().id
        return tzId
    }

    @Throws(NoSuchAlgorithmException::class)
    fun hashBytes(input: ByteArray?, hashType: String): String? {
        // An unknown algorithm name throws NoSuchAlgorithmException, and a null input produces the
        // digest of no bytes.
        val md: MessageDigest = MessageDigest.getInstance(hashType)
        if (input != null) {
            md.update(input)
        }
        val digest: ByteArray = md.digest()
        return toHexString(digest)
    }

    private fun toHexString(bytes: ByteArray): String? {
        val hexArray =
            charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')
        // Each byte becomes two uppercase hex characters, so a 32-byte digest gives 64 characters.
        val hexChars = CharArray(bytes.size * 2)
        run {
            var j = 0
            var v: Int
            while (j < bytes.size) {
                // Masking turns the signed byte into 0..255, so byte -1 becomes 255 and gives
                // "FF", and 0x3C gives "3" then "C".
                v = bytes[j].toInt() and 0xFF
                hexChars[j * 2] = hexArray[v ushr 4]
                hexChars[j * 2 + 1] = hexArray[v and 0x0F]
                j++
            }
        }
        return String(hexChars)
    }

    fun saveLatestVersion(latestVersion: String) {
        // The version is kept in the session token slot, and isUpdateRequired reads it back from
        // there.
        dataManager.setSessionToken(latestVersion)
    }

    // Function to check if an update is required
    fun isUpdateRequired(latestVersion: String): Boolean {
        // With no stored version an update is always required; otherwise a null result from the
        // version comparison counts as false.
        return if (dataManager.getSessionToken().hasText()) {
            VersionChecker.isVersionHigher(latestVersion, dataManager.getSessionToken()).orFalse()
        } else true
    }

    override fun handleError(error: RetrofitException?, bundle: Bundle?, tag: String?) {
        base.handleError(error, bundle, tag)
    }

    fun resetState() {
        base.resetState()
    }

    fun handleApiError(error: RetrofitException?, bundle: Bundle?, tag: String?) {
        // Same forwarding as handleError, under a name that is not an override.
        base.handleError(error, bundle, tag)
    }

    override fun onRetry(bundle: Bundle?, tag: String?) {
        // Only the bottom-tabs tag with a non-null bundle triggers a refetch, and any other retry
        // is ignored.
        if (tag == FETCH_BOTTOM_TABS && bundle != null)
            fetchBottomTabs()
    }
}
