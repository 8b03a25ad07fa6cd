/*
 * Sends YouTube watch-activity analytics in the background, exposes two values read from
 * ApiServiceWrapper, and starts a device integrity check when the application holds a SafetyNet
 * response and the org settings allow a retry. BaseView calls made on this ViewModel are forwarded
 * to the injected base through Kotlin delegation. Rx subscriptions held in compositeDisposable are
 * released in onCleared.
 */
package meltarel

import androidx.lifecycle.ViewModel
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import app.api.delegate.ApiServiceWrapper
import app.util.ViewUtils
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import scheduler.SchedulerProvider
import app.util.AppLogger
import app.util.SafetyNetUtil

class YTPlayerViewModel @Inject constructor(
    val dataManager: ApiServiceWrapper,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView2
) : ViewModel(), BaseView by base {

    fun sendYoutubeAnalyticsData(duration: Long, videoId: String?, source: String?, sourceId: String?) {
        // Non-positive durations are dropped before any background work starts: 0 or -1 sends
        // nothing, while 4500 goes on to be posted.
        if (duration <= 0L) return

        // The work runs on Dispatchers.IO. An exception from reading the token, building the JSON
        // or posting is caught and logged with AppLogger.w, so the caller never sees a failure and
        // nothing is retried.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // languageCode holds the value of getAccessToken and is sent as the first argument
                // of the post.
                val languageCode = dataManager.getAccessToken()
                val positionMillis = duration
                val jsonObject = buildYoutubeAnalyticsJson(positionMillis, videoId, source, sourceId)
                dataManager.postYoutubeSubscriberActivityAsync(languageCode, jsonObject)
            } catch (e: Exception) {
                AppLogger.w(e)
            }
        }
    }

    private fun buildYoutubeAnalyticsJson(
        duration: Long,
        videoId: String?,
        source: String?,
        sourceId: String?
    ): JSONObject {
        val positionMillis = duration
        // org.json's put removes the key when the value is null, so a null videoId, source or
        // sourceId is left out of the body. The duration is sent as a string, for example 4500L
        // becomes "4500".
        val jsonObject = JSONObject().apply {
            put("source", source)
            put("sourceId", sourceId)
            put("videoId", videoId)
            put("duration", positionMillis.toString())
        }
        return jsonObject
    }

    fun hasValidCache(): Boolean = ViewUtils.isValid(dataManager.getCurrentUserWatermarkActive())

    fun getCachedLabel(): String? = dataManager.getTokenExpiryTime()

    fun verifySafetyNet() {
        // The Elvis return means no integrity check happens until ValmeraApplication has stored a
        // safetyNetResponse.
        val safetyNetData = ValmeraApplication.getInstance().safetyNetResponse ?: return

        // The safe-call chain yields null when the org settings or their data are missing, and
        // that null is what ViewUtils.isTrue receives.
        val isSafetyNetRetryEnabled = dataManager.getOrgSettings()?.data?.safetyNetRetryEnabled
        if (ViewUtils.isTrue(isSafetyNetRetryEnabled)) {
            // Nullable fields of the stored response are turned into empty strings before they go
            // to SafetyNetUtil together with dataManager; isPlayIntegrityOn is passed unchanged.
            val apiKey = safetyNetData.apiKey ?: ""
            val nonce = safetyNetData.nonce ?: ""
            val isPlayIntegrityOn = safetyNetData.isPlayIntegrityOn
            val projectId = safetyNetData.projectId ?: ""

            SafetyNetUtil.checkForDeviceIntegrity(
                dataManager, apiKey, nonce, isPlayIntegrityOn, projectId
            )
        }
    }

    override fun onCleared() {
        // clear disposes every subscription currently held while leaving the container usable, and
        // it runs before super.onCleared.
        compositeDisposable.clear()
        super.onCleared()
    }
}
