/*
 * Drives a live-class list screen by fetching pages of live classes or one class's info, deleting
 * classes, and saving or removing download records through ApiServiceWrapper. Each request runs on
 * the io scheduler, delivers on the ui scheduler and is held in compositeDisposable, and results
 * reach the view only while it is attached. Paging state and the last page's credits message, live
 * card and agora flag sit in fields that each successful listing response updates. Failed list and
 * delete calls pack their arguments into a Bundle with a tag, which onRetry reads back to repeat
 * the same call.
 */
package valtevex

import android.os.Bundle
import app.api.delegate.ApiServiceWrapper
import app.util.AppConstants
import app.util.AppLogger
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.renleRel.CreditsExhaustedMessage
import co.valmera.app.data.model.renleRel.LiveClassListingResponseModel
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import app.network.ApiCall
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import offline.CachedItem
import javax.inject.Inject

class LiveClassListPresenter<V: LiveClassListView>
@Inject constructor(
    dataManager: ApiServiceWrapper,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), LiveClassListContract<V> {

    companion object

    /**
     * Number of items already fetched; it grows by pageSize only after a full page arrives and
     * returns to 0 when a load runs with clear.
     */
    private var offset = 0
    private var pageSize = 20
    /**
     * Becomes false once a page comes back shorter than pageSize; isHasMore reports it.
     */
    private var hasMore = true
    private var loading = false

    /**
     * Replaced on each successful listing response by that page's rechargePrompt, which may be
     * null.
     */
    private var creditsExhaustedMessage: CreditsExhaustedMessage? = null

    private var liveCard: BatchList.LiveCard? = null

    private var agora = false

    fun resetPagination() {
        offset = 0
        setHasMore(true)
    }

    fun buildVideoItem(model: ContentBaseModel, position: Int): CachedItem {
        // If the duration text cannot be parsed, any exception falls back to the model's
        // millisecond duration.
        val durationMillis = try {
            AppLogger.parseDuration(model.duration)
        } catch (e: Exception) {
            model.durationInMiliSecond
        }

        val item = CachedItem(
            model.id.toString(),
            model.name,
            model.description,
            model.status ?: -1,
            AppConstants.ContentType.VIDEO.value.toString(),
            model.url,
            position,
            model.vidKey,
            durationMillis,
            model.courseName,
            model.expiryDate,
            0,
            0L,
            model.originalCourseId

        )

        item.host = model.host

        item.lastSeek = model.lastSeek

        item.videoCountAvailable = model.videoCountAvailable ?: -1

        item.videoDurationAvailable = model.videoDurationAvailable

        item.videoMaxDuration = model.videoMaxDuration

        item.videoMaxCount = model.videoMaxCount

        // A count of -1 gives an enabled flag of 0 and any other count, e.g. 5, gives 1; the
        // duration flag below applies the same test to -1L.
        item.maxCountEnabled = if (model.videoMaxCount == -1) 0 else 1

        item.maxDurationEnabled = if (model.videoMaxDuration == -1L) 0 else 1

        item.securedDownloads = model.securedDownloads

        item.progress = -1

        item.lastUpdated = -1

        item.encryptedKey = "-1"

        item.iv = "-1"

        item.keyId = "-1"

        item.checksum = "-1"

        return item
    }

    /**
     * Does nothing until a listing response has stored a rechargePrompt.
     */
    override fun openCreditsExhaustedDialog() {
        if (creditsExhaustedMessage != null) {
            getView().showCreditsExhaustedMessage(creditsExhaustedMessage!!)
        }
    }

    /**
     * Gson stores a null isAgora as a JSON null under the key rather than leaving the key out.
     */
    fun buildRequestParams(isAgora: Int?): JsonObject {
        val params = JsonObject()
        params.addProperty("isAgora", isAgora)
        return params
    }

    fun getLiveCard() = liveCard

    fun setAgora(agora: Boolean) {
        this.agora = agora
    }


    /**
     * Shows progress, then picks the endpoint: the new service deletes by sessionId, an AGORA
     * class deletes by id, and any other class deletes by id with isAgora sent in the body.
     */
    override fun deleteLiveClass(id: Int, isAgora: Int?, isNewService: Int, sessionId: Int) {
        getView().showProgress()
        val apiCall =
            if (isNewService == AppConstants.BooleanFlag.YES.value) {
                dataManager.deleteMmVideo(dataManager.getAccessToken(), sessionId)
            }
            else {
                if (isAgora != null && isAgora == AppConstants.LiveClassType.AGORA.liveClassType) {
                    dataManager.deleteLiveClass(
                        dataManager.getAccessToken(),
                        id
                    )
                } else {
                    dataManager.deleteLiveVideo(
                        dataManager.getAccessToken(),
                        id,
                        buildRequestParams(isAgora)
                    )
                }
            }
        compositeDisposable.add(apiCall.subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { baseResponseModel ->
                    if (!isViewAttached()) return@subscribe
                    getView().hideProgress()
                    getView().onLiveClassDeleted()
                }
            ) { t: Throwable? ->
                if (!isViewAttached()) return@subscribe
                getView().hideProgress()
                val retrofitException = t as? RetrofitException

                // A 406 response ends silently once progress is hidden, with no retry bundle;
                // errors that are not RetrofitException reach handleError as null.
                if (retrofitException?.code == 406) return@subscribe
                val bundle = Bundle().apply {
                    putInt("PARAM_ID", id)
                    // A Bundle cannot hold a null int, so a missing isAgora is stored as -1.
                    putInt("PARAM_IS_AGORA", isAgora ?: -1)
                    putInt("PARAM_IS_NEW_SERVICE", isNewService)
                    putInt("PARAM_SESSION_ID", sessionId)
                }

                // The tag matches the delete branch of onRetry, which reads these keys back.
                handleError(retrofitException, bundle, "PARAM_API_LIVE_DELETE")
            })
    }

    override fun isHasMore(): Boolean {
        return hasMore
    }

    override fun isLoading(): Boolean {
        return loading
    }

    override fun getCreditsExhaustedMessage(): CreditsExhaustedMessage? {
        return creditsExhaustedMessage
    }

    override fun addToDownloads(model: ContentBaseModel, position: Int) {
        dataManager.saveItem(buildVideoItem(model, position))
    }

    override fun removeDownload(id: String) {
        dataManager.deleteByKey(id)
    }

    /**
     * Replays a failed call from the bundle its error handler wrote, chosen by tag; unknown tags
     * are ignored.
     */
    override fun onRetry(bundle: Bundle?, tag: String?) {
        when (tag) {
            "PARAM_API_LIVE" -> {
                // The fallbacks apply only when the bundle itself is null; a present bundle
                // missing a key gives Android's defaults, 0 for getInt and null for getString.
                loadRenleRel(
                    bundle?.getBoolean("PARAM_TO_CLEAR", true) ?: true,
                    bundle?.getString("PARAM_SEARCH") ?: "",
                    bundle?.getInt("PARAM_ID") ?: -1,
                    bundle?.getInt("PARAM_TYPE") ?: -1
                )
            }

            "PARAM_API_LIVE_DELETE" -> {
                // Without a bundle there are no arguments to repeat, so the retry is dropped.
                if (bundle == null) return
                deleteLiveClass(bundle.getInt("PARAM_ID"),
                    bundle.getInt("PARAM_IS_AGORA", -1),
                    bundle.getInt("PARAM_IS_NEW_SERVICE", -1),
                    bundle.getInt("PARAM_SESSION_ID", -1)
                    )
            }

        }
    }

    override fun getDownloadStatus(id: String): Int {
        // Reports 1 when a saved record exists for the id and 0 otherwise.
        return if (dataManager.getItem(id) != null) 1 else 0
    }

    /**
     * Loads a page of live classes
     */
    override fun loadRenleRel(clear: Boolean, search: String, id: Int, type: Int) {
        // Progress and the loading flag are set first; with clear, pagination resets so the
        // request asks for the first page at offset 0.
        getView().showProgress()
        setLoading(true)
        if (clear) {
            resetPagination()
        }

        // A MULTIPLE_COURSE source type uses the course listing endpoint; every other type uses
        // the live-class endpoint, with the same arguments.
        val apiCall: ApiCall<LiveClassListingResponseModel> = if (type == AppConstants.SourceType.MULTIPLE_COURSE.value) {
            dataManager.listCourseLiveVideos(dataManager.getAccessToken(),
                type,
                id,
                search,
                pageSize,
                offset)
        } else {
            dataManager.listLiveClassVideos(dataManager.getAccessToken(),
                type,
                id,
                search,
                pageSize,
                offset)
        }
        compositeDisposable.add(
            apiCall.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response ->
                        if (!isViewAttached()) return@subscribe

                        // A short page means the end: with pageSize 20, a page of 20 moves offset
                        // from 0 to 20 and keeps hasMore true, while a page of 7 sets hasMore
                        // false and leaves offset unchanged.
                        if (response.data!!.list!!.size < pageSize) {
                            setHasMore(false)
                        } else {
                            setHasMore(true)
                            offset += pageSize
                        }
                        getView().hideProgress()
                        setAgora(response.data?.isAgora == 1)
                        // The credits message and live card are replaced from every page, and the
                        // view receives the data with the same clear flag.
                        response.data?.let { data ->
                            creditsExhaustedMessage = data.rechargePrompt
                            liveCard = data.liveCard
                            getView().showLiveClassList(data, clear)
                        }
                    },
                    { t: Throwable? ->
                        if (!isViewAttached()) return@subscribe
                        getView().hideProgress()
                        val retrofitException = t as? RetrofitException

                        if (retrofitException?.code == 406) return@subscribe
                        // Only errors carrying a message show a toast; handleError still runs with
                        // the retry bundle.
                        retrofitException?.errorMessage?.let { msg ->
                            getView().showToast(msg)
                        }

                        val bundle = Bundle().apply {
                            putBoolean("PARAM_TO_CLEAR", clear)
                            putString("PARAM_SEARCH", search)
                            putInt("PARAM_ID", id)
                            putInt("PARAM_TYPE", type)
                        }
                        handleError(retrofitException, bundle, "PARAM_API_LIVE")
                    }
                )
        )
    }

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun loadLiveClassInfo(clear: Boolean, id: Int?, type: Int?) {
        getView().showProgress()
        setLoading(true)
        if (clear) {
            resetPagination()
        }
        // Fetches one class's info in a single request; id and type may be null and are passed
        // through unchanged.
        val apiCall = dataManager.getLiveCourseVideos(dataManager.getAccessToken(),
            id,
            type)
        compositeDisposable.add(
            apiCall.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response ->
                        if (!isViewAttached()) return@subscribe
                        getView().hideProgress()
                        response.liveClassInfoDataModel?.let { liveClassInfoDataModel ->
                            getView().showLiveClassInfo(liveClassInfoDataModel, clear)
                        }
                    },
                    { t: Throwable? ->
                        if (!isViewAttached()) return@subscribe
                        getView().hideProgress()
                        val retrofitException = t as? RetrofitException
                        // Errors here show at most a toast; no retry bundle is built, and onRetry
                        // has no branch for this call.
                        if (retrofitException?.code == 406) return@subscribe
                        retrofitException?.errorMessage?.let { msg ->
                            getView().showToast(msg)
                        }

                    }
                )
        )
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

}
