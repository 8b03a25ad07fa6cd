/*
 * Backs an offline-download screen, publishing download lists, live progress and refreshed tokens
 * as JSON through three LiveData fields. init takes the download manager and tracker from the
 * application and forwards each offline progress socket event to progress. loadCourseContent
 * merges stored course items with active and queued downloads into downloads. refreshAuthToken
 * saves a new token and emits it through tokenText. Every Rx subscription goes into one
 * CompositeDisposable, which onCleared clears, and BaseView calls go to base.
 */
package viewmodel.offline

import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.media3.exoplayer.offline.DownloadManager
import app.api.delegate.ApiServiceWrapper
import app.util.AppConstants
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.chatV2.events.OfflineDownloadProgressSocketEvent
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.common.offline.manager.DownloadTracker
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import download.DownloadMapper
import io.reactivex.disposables.CompositeDisposable
import java.util.Queue
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import offline.CachedItem
import scheduler.SchedulerProvider

class OfflineViewModel @Inject constructor(
    val dataManager: ApiServiceWrapper,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView2,
) : ViewModel(), BaseView by base {

    /**
     * Subscribers running on the IO scheduler write here with postValue, so observers receive
     * values later on the main thread.
     */
    private val mutableProgress = MutableLiveData<JsonObject?>(null)
    val progress: LiveData<JsonObject?> = mutableProgress

    private val mutableDownloads = MutableLiveData<JsonArray?>(null)
    val downloads: LiveData<JsonArray?> = mutableDownloads

    private val mutableToken = MutableLiveData<String?>(null)
    val tokenText: LiveData<String?> = mutableToken

    private val downloadManager: DownloadManager
    private val downloadTracker: DownloadTracker
    private var job: Job = SupervisorJob()
    private var scope = CoroutineScope(Dispatchers.IO + job)

    var refreshing: Boolean = false

    /**
     * The application must be a ValmeraApplication, otherwise these casts throw during
     * construction.
     */
    init {
        downloadManager = (base.application as ValmeraApplication).downloadManager
        downloadTracker = (base.application as ValmeraApplication).downloadTracker
        // Subscribing and observing both run on IO, which is why postValue is used. Events of
        // other types are ignored, and errors are only printed.
        val disposable =
            (base.application as ValmeraApplication).socketEventBus.toObservable()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.io())
                .subscribe({ value -> if (value is OfflineDownloadProgressSocketEvent) mutableProgress.postValue(value.response) },
                { it.printStackTrace() })

        compositeDisposable.add(disposable)
    }

    /**
     * Clearing disposes every subscription this class added, so no callback writes to LiveData
     * after the ViewModel ends.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    companion object


    /**
     * Marks each fetched course item as already downloaded with progress 100.0. The success and
     * error handlers both then append the manager's current downloads and the tracker's queue, so
     * a failed fetch still publishes the in-progress list. The !! throws if getItemsByCourse
     * returns null.
     */
    fun loadCourseContent(courseId: String) {
        // Declared var because the result of appendDownloads is assigned back, though that method
        // returns the same array it received.
        var jsonArray = JsonArray()
        val ob = dataManager.getItemsByCourse(courseId, 3)!!
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
        val disposable = ob.subscribe({ results ->
                results?.forEach { item ->
                    val obj = JsonObject()
                    obj.addProperty("id", item?.id)
                    obj.addProperty("url", item?.url)
                    obj.addProperty("state", AppConstants.DownloadState.FILE_ALREADY_DOWNLOADED.state)
                    obj.addProperty("contentType", item?.contentType)
                    obj.addProperty("progress", 100.0)
                    jsonArray.add(obj)
                }
                val downloadQueue = downloadTracker.queue
                jsonArray = appendDownloads(jsonArray, downloadQueue)
                mutableDownloads.postValue(jsonArray)

            }) {
                val downloadQueue = downloadTracker.queue
                jsonArray = appendDownloads(jsonArray, downloadQueue)
                mutableDownloads.postValue(jsonArray)
            }
        compositeDisposable.add(disposable)
    }

    /**
     * For example, id 5, state 2 and progress 40 give
     * {"progress":{"url":...,"state":2,"progress":40.0,"id":5}}. Progress is stored as a double,
     * the same numeric form loadCourseContent uses.
     */
    fun buildProgressJson(
        id: Int,
        url: String?,
        state: Int,
        progress: Int,
    ): JsonObject {
        val root = JsonObject()
        val obj = JsonObject()
        obj.addProperty("url", url)
        obj.addProperty("state", state)
        obj.addProperty("progress", progress.toDouble())
        obj.addProperty("id", id)
        root.add("progress", obj)
        return root
    }

    /**
     * Produces a one-key JSON string, {"accessToken":...}, filled from getAccessToken.
     */
    fun buildTokenJson(): String {
        val obj = JsonObject()
        obj.addProperty("accessToken", dataManager.getAccessToken())
        return obj.toString()
    }

    /**
     * Body sent to refreshAccessToken: the stored refresh token plus the org id from base.
     */
    fun buildRefreshJson(): JsonObject {
        val obj = JsonObject()
        obj.addProperty("refreshToken", dataManager.getRefreshToken())
        obj.addProperty("orgId", base.getOrgId())
        return obj
    }

    /**
     * Adds entries in order: first every download the manager currently tracks, then each queued
     * triple, both converted by DownloadMapper. The passed array is changed in place and returned.
     */
    fun appendDownloads(
        jsonArray: JsonArray,
        downloadQueue: Queue<Triple<String, Uri, String>>,
    ): JsonArray {
        downloadManager.currentDownloads.forEach { download ->
            jsonArray.add(DownloadMapper.fromDownload(download))
        }

        downloadQueue.forEach { t -> jsonArray.add(DownloadMapper.fromQueueItem(t)) }
        return jsonArray
    }

    /**
     * On success the new token and its expiry are saved before tokenText is posted, so
     * buildTokenJson reads the new token. Any failure goes to handleTokenExpiry(true).
     */
    fun refreshAuthToken() {
        val disposable =
            dataManager.refreshAccessToken(buildRefreshJson())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ authToken ->
                dataManager.setAccessToken(authToken.authToken.token)
                dataManager.setTokenExpiryTime(authToken.authToken.tokenExpiryTime)
                mutableToken.postValue(buildTokenJson())
            }, {
                handleTokenExpiry(true)
            })

        compositeDisposable.add(disposable)
    }

    /**
     * A null text gives "". Every "{hash}" occurrence is replaced, and getAccessToken must then
     * be non-null or !! throws.
     */
    fun replaceHash(text: String?): String {
        if (text == null) return ""
        var processed = text
        if (processed.contains("{hash}")) {
            processed = processed.replace("{hash}", dataManager.getAccessToken()!!)
        }
        return processed
    }

    fun deleteDownload(id: String) {
        dataManager.deleteByKey(id)
    }

    /**
     * The state is the count from countByCourse for this id, passed through unchanged.
     */
    fun getDownloadState(id: String) : Int {
        return dataManager.countByCourse(id)
    }

    /**
     * Sends the course, the content, the content type and the device model to the server. Both the
     * result and any error are ignored, and the subscription only starts the request.
     */
    fun reportProgress(courseId: Int, contentId: Int, contentType: Int) {
        val obj: JsonObject = JsonObject()
        obj.addProperty("courseId", courseId)
        obj.addProperty("contentId", contentId)
        obj.addProperty("deviceName", Build.MODEL)
        obj.addProperty("contentType", contentType)
        val disposable =
            dataManager.addOfflineCourseContent(dataManager.getAccessToken(), obj)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({}) {}
        compositeDisposable.add(disposable)
    }

    /**
     * Maps the content to a CachedItem and saves it. A fileName marks the item as a document and
     * copies the PDF flags. Without one, the content type and flags stay as toCachedItem set them.
     */
    fun downloadContent(contentBaseModel: ContentBaseModel, fileName: String? = null) {
        val item: CachedItem = DownloadMapper.toCachedItem(contentBaseModel)
        if(fileName!=null) {
            item.fileName = fileName
            item.contentType = AppConstants.ContentType.DOCUMENT.value.toString()
            item.allowOutSideAppPdfDownload = contentBaseModel.isAllowOutSideAppPdfDownload()
            item.pdfEncrypted = contentBaseModel.isPDFEncrypted()
        }
        dataManager.saveItem(item)
    }

    /**
     * This and the overrides below forward to base, as the by-base delegation would.
     */
    override fun handleTokenExpiry(tokenExpired: Boolean) {
        base.handleTokenExpiry(tokenExpired)
    }

    override fun handleError(error: RetrofitException?, data: Bundle?, requestCode: String?) {
        base.handleError(error, data, requestCode)
    }

    fun isLoggedIn(): Boolean = base.isLoggedIn()

    override fun isNetworkAvailable(): Boolean = base.isNetworkAvailable()

    override fun onRetry(data: Bundle?, requestCode: String?) {
        base.onRetry(data, requestCode)
    }

    override fun getOrganizationDetails(): OrganizationDetails? = base.getOrganizationDetails()

    override fun showProgress(success: Boolean) {
        base.showProgress(success)
    }

    override fun getUserModel(): UserBaseModel = base.getUserModel()

    override fun showStatus(start: Int?, total: Int?) {
        base.showStatus(start, total)
    }


}
