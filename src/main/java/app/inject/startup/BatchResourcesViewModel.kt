/*
 * Backs a screen that lists resource folders and videos, either free resources or those of the
 * batch held in `batch`, and lets it page, search, filter by tag, rename, delete and hide items.
 * Each action sets a loading Resource on its LiveData and calls a dataManager endpoint with the
 * access token. The result is posted as success, or as an error wrapped in ApiError that is also
 * passed to handleError with a retry Bundle and a tag, which onRetry maps back to the same method.
 * The three list fetches share offset, pageLimit, hasNextPage, searchQuery, sortBy and
 * selectedTags, and only resetPaging puts offset back to 0. Search text arrives through
 * searchPublisher and batch code changes through the application event bus; both streams are set
 * up in init.
 */
package app.inject.startup

import android.app.Application
import android.os.Bundle
import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.delegate.ApiServiceWrapper
import app.base2.ApiError
import app.util.ViewUtils
import events.BatchCodeEvent
import scheduler.SchedulerProvider
import app.util.AmountCalculator
import app.util.AppConstants
import app.util.CommonUtils
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.freeresources.TagsListModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel
import co.valmera.app.data.model.resources.ResourceRenameModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import co.valmera.app.ui.common.appSharability.data.ElmeRaData
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * BaseView members not overridden here are forwarded to viewDelegate by Kotlin delegation; onRetry
 * is the one member this class overrides.
 */
class BatchResourcesViewModel @Inject constructor(
    val dataManager: ApiServiceWrapper,
    private val subscriptions: io.reactivex.disposables.CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val viewDelegate: BaseView2,
    private val application: Application,
) : ViewModel(), BaseView by viewDelegate {

    companion object

    // ================== PAGINATION ==================
    private var pageLimit = 20
    /**
     * Start index sent with each list query; a fetch adds pageLimit to it only when the page it
     * got back was full.
     */
    private var offset = 0
    /**
     * Set by every list fetch on success; stays false after an error or when the last page was
     * short.
     */
    var hasNextPage = false
    /**
     * Each list fetch clears this on success and on error; it is public so the screen can set and
     * read it.
     */
    var isLoadingMore = false

    // ================== STATE ==================
    var helpVideo: HelpVideoData? = null
        private set

    var isResourceShared = false
    var isSearchActive = false
    /**
     * Folder id passed to every list fetch and written to their retry Bundles under
     * PARAM_PARENT_FOLDER_ID.
     */
    var currentId = 0
    /**
     * Refreshed from shareabilityDialogData by the free and student fetches; fetchBatchResources
     * leaves it as it was.
     */
    var sharingData: ElmeRaData? = null
    var selectedPosition = 0
    /**
     * Raw search text goes in here; only the debounced value from setupSearchDebounce reaches
     * searchQuery.
     */
    val searchPublisher: PublishSubject<String> by lazy { PublishSubject.create<String>() }
    /**
     * Sent as "search" in the list query only when ViewUtils.hasText accepts it.
     */
    var searchQuery: String? = null

    /**
     * Its batchCode is sent to every batch endpoint. fetchTags passes a null code as is, while the
     * other batch calls turn it into empty text with orEmpty(). updateBatchCode may overwrite it
     * at any time.
     */
    var batch: BatchBaseModel? = null
    var coownerSettings: BatchCoownerSettings? = null

    /**
     * Chooses the free or batch branch in deleteResources, renameResource and fetchTags. When
     * false, fetchFreeResources returns at once; when true, updateBatchCode ignores events.
     */
    var isFreeResource = false
    var firstLoad = true
    var sortBy: String? = null
    var isFilterVisible = true
    var sharedVideoId = 0
    // Tag sync

    var selectedTags = ArrayList<NameId>()

    // ================== LIVE DATA ==================
    private val _freeResourcesLiveData = MutableLiveData<Resource<FreeResourceV2ApiModel>>()
    private val _searchLiveData = MutableLiveData<Boolean>()
    private val _renameLiveData = MutableLiveData<Resource<ResourceRenameModel>>()
    private val _deleteResultLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    private val _tagsLiveData = MutableLiveData<Resource<ArrayList<NameId>>>()
    private val _activeInactiveLiveData = MutableLiveData<Resource<Boolean>>()
    private val _deleteFolderLiveData = MutableLiveData<Resource<Boolean>>()

    val freeResourcesLiveData: LiveData<Resource<FreeResourceV2ApiModel>>
        get() = _freeResourcesLiveData
    val searchLiveData: LiveData<Boolean>
        get() = _searchLiveData
    val renameLiveData: LiveData<Resource<ResourceRenameModel>>
        get() = _renameLiveData
    val deleteResultLiveData: LiveData<Resource<BaseResponseModel>>
        get() = _deleteResultLiveData
    val tagsLiveData: LiveData<Resource<ArrayList<NameId>>>
        get() = _tagsLiveData
    val activeInactiveLiveData: LiveData<Resource<Boolean>>
        get() = _activeInactiveLiveData
    val deleteFolderLiveData: LiveData<Resource<Boolean>>
        get() = _deleteFolderLiveData

    init {
        // attachView receives this instance before any subscription is created.
        viewDelegate.attachView(this)
        setupSearchDebounce()
        initHelpVideo()
        observeBatchCodeChanges()

    }

    // region INITIALIZATION
    fun resetPaging() {
        // Only this method puts offset back to 0, since the fetches only add to it; a new search,
        // sort, filter or folder must pass through here to load from the first page.
        offset = 0
        pageLimit = 20
        hasNextPage = false
        isLoadingMore = false
    }

    fun observeBatchCodeChanges() {
        // Every event from the application bus is passed on; updateBatchCode keeps only a
        // BatchCodeEvent, so later batch calls use the new code.
        subscriptions.add((application as ValmeraApplication).getEventBus().toObservable().subscribe { o: Any? ->
            updateBatchCode(
                o
            )
        })
    }

    fun initHelpVideo() {
        val helpVideos = dataManager.getHelpVideos()
        // Picks the first non-null entry whose type is the ADD_BATCH_MATERIAL value; it stays null
        // if the list is null or nothing matches.
        helpVideo = helpVideos?.firstOrNull { data: HelpVideoData? -> data != null && data.type == AppConstants.HelpVideoType.ADD_BATCH_MATERIAL.value }
    }

    // Search queries are debounced before the result is published to the UI
    fun setupSearchDebounce() {
        // debounce emits a query only after 750 ms pass with no newer one, so typing "a", "ab",
        // "abc" inside that window yields only "abc". debounce emits on RxJava's computation
        // scheduler by default, so the observeOn main thread step is what lets setValue run there,
        // as LiveData requires. The LiveData only signals true; observers read the text from
        // searchQuery.
        subscriptions.add(
            searchPublisher.debounce(750, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ query: String? ->
                    searchQuery = query
                    _searchLiveData.value = true
                }) { obj: Throwable -> obj.printStackTrace() })
    }

    //endregion

    // region PUBLIC API CALLS
    fun fetchTags() {
        // The second argument is null for free resources and the YES flag for a batch; batchCode
        // may be null here.
        _tagsLiveData.value = Resource.factory.loading()
        val batchCode = batch?.batchCode
        subscriptions.add(
            dataManager.listTags(
                dataManager.getAccessToken(),
                if (isFreeResource) null else AppConstants.BooleanFlag.YES.value,
                batchCode,
                null
            ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe(
                { tagsListModel: TagsListModel ->
                    applyTags(tagsListModel.tagsList.list)
                    // applyTags has already run, so selectedTags is merged before observers see
                    // success. The posted list holds the same NameId objects, so the restored
                    // selection flags also show in it.
                    _tagsLiveData.value =
                        Resource.factory.success(tagsListModel.tagsList.list)
                }) { throwable: Throwable ->
                val error = throwable as? RetrofitException
                _tagsLiveData.value = Resource.factory.error<ArrayList<NameId>>(
                    ApiError(error)
                )
                // No retry Bundle is passed for this tag.
                handleError(error, null, "GET_TAGS_API")
            }
        )
    }

    /**
     * Replays a failed call by its tag, reading arguments from the Bundle keys that the matching
     * error handler wrote. It does nothing when data or apiTag is null or the tag is unknown. The
     * list tags ignore the Bundle and reload with the current currentId, offset and filters. The
     * !! on PARAM_RESOURCE_NAME holds for Bundles from both rename handlers, because each one puts
     * that key.
     */
    override fun onRetry(data: Bundle?, apiTag: String?) {
        if (data != null && apiTag != null) {
            when (apiTag) {
                "API_DELETE_BATCH_RESOURCE_FOLDER" -> deleteBatchFolder(
                    data.getInt(
                        "PARAM_FOLDER_ID"
                    )
                )

                "GET_TAGS_API" -> fetchTags()
                "API_RENAME_BATCH_RESOURCE" -> renameBatchResource(
                    data.getInt(
                        "PARAM_VIDEO_ID"
                    ), data.getString("PARAM_RESOURCE_NAME")!!,
                    data.getInt(
                        "PARAM_ITEM_POSITION"
                    )
                )

                "API_RENAME_FREE_RESOURCE" -> renameFreeResource(
                    data.getInt(
                        "PARAM_VIDEO_ID"
                    ), data.getString("PARAM_RESOURCE_NAME")!!,
                    data.getInt(
                        "PARAM_ITEM_POSITION"
                    )
                )

                "API_DELETE_FOLDER" -> deleteFolder(
                    data.getInt(
                        "PARAM_FOLDER_ID"
                    ), data.getBoolean("PARAM_IS_VIDEO_RESOURCE")
                )

                "GET_FREE_RESOURCES_API" -> fetchFreeResources()
                "GET_BATCH_RESOURCES_API" -> fetchBatchResources()
                "GET_BATCH_RESOURCES_API_FOR_STUDENT" -> fetchBatchResourcesForStudent()
                "DELETE_RESOURCES_API" -> deleteResources(data.getInt("PARAM_VIDEO_ID"))
                "API_ACTIVE_INACTIVE" -> toggleVisibility(
                    data.getInt("PARAM_VIDEO_ID"),
                    data.getBoolean("PARAM_ACTIVE_INACTIVE")
                )
            }
        }
    }

    /**
     * True only when pageCount equals the current user id, except that both being -1 gives false:
     * (5, 5) → true, (-1, -1) → false, (3, 5) → false.
     */
    fun isSelectedFolder(pageCount: Int): Boolean {
        return if (pageCount == -1 && dataManager.getCurrentUserId() == -1) false
        else dataManager.getCurrentUserId() == pageCount
    }

    /**
     * Any letter marks ISO-8601 style text such as "PT1H5M", which goes to formatIsoDuration.
     * Other input is parsed as HH:mm:ss and rebuilt field by field: a zero field becomes "00" and
     * any other field goes through padTime. For example, "00:00:30" gives "00:" + "00:" +
     * padTime("30"). Text that does not parse yields empty text.
     */
    fun formatDuration(duration: String): String {
        return if (duration.matches(".*[a-zA-Z].*".toRegex())) {
            CommonUtils.getInstance().formatIsoDuration(duration)
        } else {
            val date = AmountCalculator.parseDate(duration, "HH:mm:ss")
            if (date != null) {
                val calendar = Calendar.getInstance()
                calendar.time = date
                var formatted = ""
                formatted += if (calendar[Calendar.HOUR_OF_DAY] != 0) AmountCalculator.padTime(
                    calendar[Calendar.HOUR_OF_DAY].toString()
                ) + ":" else "00:"
                formatted += if (calendar[Calendar.MINUTE] != 0) AmountCalculator.padTime(
                    calendar[Calendar.MINUTE].toString()
                ) + ":" else "00:"
                formatted += if (calendar[Calendar.SECOND] != 0) AmountCalculator.padTime(
                    calendar[Calendar.SECOND].toString()
                ) else "00"
                if (formatted == "00") "00:00" else formatted
            } else {
                ""
            }
        }
    }

    /**
     * Fills the {videoName} and {videoId} placeholders case-sensitively, with null values becoming
     * empty text; a null eventUrl yields an empty result. For example, "/v/{videoId}" with itemId
     * "42" becomes "/v/" followed by sanitizeId("42").
     */
    fun buildLinkUrl(eventUrl: String?, itemName: String?, itemId: String?): String {
        return (eventUrl ?: "")
            .replace("{videoName}", itemName ?: "", false)
            .replace("{videoId}", ViewUtils.sanitizeId(itemId) ?: "", false)
    }

    /**
     * && binds tighter than ||, so this reads as (tutor and admin) or (sub-admin flag valid and
     * free study material permission valid).
     */
    fun canManageResources(): Boolean {
        return isTutor() && isAdmin() || ViewUtils.isValid(dataManager.getIsSubAdmin()) && ViewUtils.isValid(
            dataManager.getIsFreeStudyMaterialPermission()
        )
    }

    /**
     * Rebuilds selectedTags from the fetched list while keeping earlier selections. SparseArray
     * keeps keys sorted, so the new list is ordered by id, and append falls back to put for a
     * repeated id, so the last entry wins. Tags selected before but missing from the fetch are
     * dropped. For example, with id 7 selected and a fetch of 9, 3, 7, the result is 3, 7
     * (selected), 9. A null fetch leaves selectedTags unchanged.
     */
    private fun applyTags(fetchedTags: List<NameId>?) {
        fetchedTags?.let { tags ->
            val tagMap = SparseArray<NameId>().apply {
                tags.forEach { append(it.id, it) }
            }
            selectedTags.forEach { selectedTag ->
                if (selectedTag.isSelected) tagMap[selectedTag.id]?.setIsSelected(true)
            }
            selectedTags = (0 until tagMap.size()).mapNotNullTo(ArrayList()) {
                tagMap.valueAt(it)
            }
        }
    }
    // endregion

    // region API CALLS

    fun fetchBatchResources() {
        // Tutor-side batch listing. The query carries the current tags, page, sort and search,
        // with studentId -1.
        _freeResourcesLiveData.value = Resource.factory.loading()
        val batchCode = batch?.batchCode

        val batchResourceRequest = createFreeResourceQuery(
            buildSelectedTagIds(), pageLimit, offset, sortBy, searchQuery, -1
        )

        subscriptions.add(
            dataManager.uploadFreeResourceV2(
                dataManager.getAccessToken(), batchCode.orEmpty(), currentId, batchResourceRequest
            ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe(
                { domainLayerFreeResourceApiModel: FreeResourceV2ApiModel ->
                    isLoadingMore = false
                    val foldersCount = domainLayerFreeResourceApiModel.data?.folders?.size ?: 0
                    val videosCount = domainLayerFreeResourceApiModel.data?.videos?.size ?: 0
                    // Paging rule shared by the list fetches: fewer rows than pageLimit marks the
                    // last page. With pageLimit 20 and offset 0, 12 folders plus 8 videos make 20,
                    // so hasNextPage becomes true and offset 20; a next page of 5 rows sets it
                    // false and offset stays 20.
                    if (foldersCount + videosCount < pageLimit) {
                        hasNextPage = false
                    } else {
                        hasNextPage = true
                        offset += pageLimit
                    }
                    _freeResourcesLiveData.value =
                        Resource.factory.success(domainLayerFreeResourceApiModel)
                },
                { throwable: Throwable ->
                    isLoadingMore = false
                    val error = throwable as? RetrofitException
                    _freeResourcesLiveData.value = Resource.factory.error(ApiError(error))
                    // The ids are stored as strings here; onRetry for this tag reads none of them.
                    val bundle = Bundle().apply {
                        putString(
                            "PARAM_PARENT_FOLDER_ID", currentId.toString()
                        )
                        putString("PARAM_BATCH_ID", batch?.batchCode)
                    }
                    handleError(error, bundle, "GET_BATCH_RESOURCES_API")
                }
            )
        )
    }


    fun fetchFreeResources() {
        // Returns before touching any LiveData when a batch is listed.
        if (!isFreeResource) return
        _freeResourcesLiveData.value = Resource.factory.loading()
        subscriptions.add(
            dataManager.uploadVideoFolder(
                dataManager.getAccessToken(), currentId, createFreeResourceQuery(
                    buildSelectedTagIds(),
                    pageLimit,
                    offset,
                    sortBy,
                    searchQuery,
                    -1
                )
            ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe(
                { domainLayerFreeResourceApiModel: FreeResourceV2ApiModel ->
                    isLoadingMore = false
                    handleSuccessResponse(domainLayerFreeResourceApiModel)
                }
            ) { throwable: Throwable ->
                isLoadingMore = false
                val error = throwable as? RetrofitException
                _freeResourcesLiveData.value = Resource.factory.error(ApiError(error))
                val bundle = Bundle().apply {
                    // Here the parent id goes in as a Serializable Int, whereas the batch fetches
                    // store a String.
                    putSerializable(
                        "PARAM_PARENT_FOLDER_ID",
                        currentId
                    )
                }
                handleError(error, bundle, "GET_FREE_RESOURCES_API")
            })
    }

    /**
     * Applies the same paging rule as the batch fetches and also refreshes sharingData. If data is
     * null, paging and sharingData keep their old values, but success is still posted.
     */
    private fun handleSuccessResponse(response: FreeResourceV2ApiModel) {
        response.data?.let {
            sharingData = it.shareabilityDialogData
            val count = (it.folders?.size ?: 0) + (it.videos?.size ?: 0)
            hasNextPage = if (count < pageLimit) {
                false
            } else {
                offset += pageLimit
                true
            }
        }
        _freeResourcesLiveData.value = Resource.factory.success(response)
    }



    /**
     * Joins the ids of the selected tags with commas in list order, so 3 and 9 selected gives
     * "3,9". It returns null only when the list is empty; with tags present but none selected, the
     * result is empty text.
     */
    fun buildSelectedTagIds(): String? {
        if (selectedTags.isEmpty()) return null
        val builder = StringBuilder()
        for (tag in selectedTags) {
            if (tag.isSelected) {
                if (builder.isEmpty()) builder.append(tag.id)
                else builder.append(",").append(tag.id)
            }
        }
        return builder.toString()
    }

    fun deleteResources(id: Int) {
        _deleteResultLiveData.value = Resource.factory.loading()
        // Free resources go to deleteVideos with {"videosIdColl":[id]}; otherwise
        // deleteBatchResource gets the batch code and the id directly.
        val call: Observable<out BaseResponseModel?> = if (isFreeResource) dataManager.deleteVideos(
            dataManager.getAccessToken(), createVideoIdsBody(id)
        )
        else dataManager.deleteBatchResource(
            dataManager.getAccessToken(), batch?.batchCode.orEmpty(), id
        )
        subscriptions.add(
            call.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe(
                { base: BaseResponseModel? ->
                    _deleteResultLiveData.value =
                        Resource.factory.success(base)
                }
            ) { throwable: Throwable ->
                val error = throwable as? RetrofitException
                _deleteResultLiveData.value = Resource.factory.error(ApiError(error))
                val bundle = Bundle().apply {
                    putInt(
                        "PARAM_VIDEO_ID",
                        id
                    )
                }
                handleError(error, bundle, "DELETE_RESOURCES_API")
            }
        )
    }

    /**
     * Sends {"title": name} through updateVideo. On success the model carries the new name, the
     * server message and the position the caller passed.
     */
    fun renameFreeResource(videoId: Int, updatedName: String, position: Int) {
        _renameLiveData.value = Resource.factory.loading()
        subscriptions.add(
            dataManager.updateVideo(
                dataManager.getAccessToken(), videoId, createTitleBody(updatedName)
            ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe({ model: BaseResponseModel ->
                    _renameLiveData.value = Resource.factory.success(
                        ResourceRenameModel(updatedName, model.message, position)
                    )
                }) { throwable: Throwable ->
                val error = throwable as? RetrofitException
                val bundle = Bundle().apply {
                    putInt(
                        "PARAM_VIDEO_ID",
                        videoId
                    )
                    putInt("PARAM_ITEM_POSITION", position)
                    putString(
                        "PARAM_RESOURCE_NAME",
                        updatedName
                    )
                }
                _renameLiveData.value = Resource.factory.error(ApiError(error))
                // The retry Bundle built above is passed so onRetry can repeat the rename; errors
                // that are not RetrofitException skip handleError entirely.
                error?.let { handleError(it, bundle, "API_RENAME_FREE_RESOURCE") }
            })
    }

    /**
     * Same flow as renameFreeResource, but it sends {"name": name} through updateResource.
     */
    fun renameBatchResource(resourceId: Int, updatedName: String, position: Int) {
        _renameLiveData.value = Resource.factory.loading()
        subscriptions.add(
            dataManager.updateResource(
                dataManager.getAccessToken(), resourceId, createNameBody(updatedName)
            ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe({ model: BaseResponseModel ->
                    _renameLiveData.value = Resource.factory.success(
                        ResourceRenameModel(updatedName, model.message, position)
                    )
                }) { throwable: Throwable? ->
                val error = throwable as? RetrofitException
                val bundle = Bundle().apply {
                    putInt(
                        "PARAM_VIDEO_ID",
                        resourceId
                    )
                    putInt("PARAM_ITEM_POSITION", position)
                    putString(
                        "PARAM_RESOURCE_NAME",
                        updatedName
                    )
                }
                _renameLiveData.value = Resource.factory.error(ApiError(error))
                // As with the free rename, the Bundle is passed so onRetry can repeat this call.
                error?.let {
                    handleError(
                        it,
                        bundle,
                        "API_RENAME_BATCH_RESOURCE"
                    )
                }
            })
    }

    /** Renames a free resource or a batch's, by the list this screen shows. */
    fun renameResource(resourceId: Int, updatedName: String, position: Int) {
        if (isFreeResource) renameFreeResource(resourceId, updatedName, position) else renameBatchResource(resourceId, updatedName, position)
    }

    fun isTutorView(): Boolean = isTutor()

    fun isStudentView(): Boolean = isStudent()

    /**
     * Re-read from getUserModel on every access; orgDetails below works the same way.
     */
    val student get() = getUserModel()

    val orgDetails get() = getOrganizationDetails()

    fun deleteFolder(folderId: Int, isVideoResource: Boolean) {
        _deleteFolderLiveData.value = Resource.factory.loading()
        // languageCode holds the access token and is passed as the first argument to both
        // endpoints.
        val languageCode = dataManager.getAccessToken()
        // isVideoResource chooses deleteVideoFolders or deleteFolders; both receive
        // {"folderIdColl":[folderId]}.
        val call = if (isVideoResource) dataManager.deleteVideoFolders(
            languageCode, createFolderIdBody(folderId)!!
        )
        else dataManager.deleteFolders(languageCode, createFolderIdBody(folderId)!!)
        // Success posts true whatever the response body holds.
        subscriptions.add(
            call.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe(
                { base: BaseResponseModel? ->
                    _deleteFolderLiveData.value = Resource.factory.success(
                        true
                    )
                }) { throwable: Throwable ->
                val error = throwable as? RetrofitException
                _deleteFolderLiveData.value = Resource.factory.error(ApiError(error))
                val bundle = Bundle().apply {
                    putInt(
                        "PARAM_FOLDER_ID",
                        folderId
                    )
                    putBoolean(
                        "PARAM_IS_VIDEO_RESOURCE",
                        isVideoResource
                    )
                }
                handleError(error, bundle, "API_DELETE_FOLDER")
            })
    }

    /**
     * Success posts the requested activeInactive value, not one read from the response.
     * createHiddenBody inverts it, so active true is sent as isHidden with the NO flag.
     */
    fun toggleVisibility(id: Int, activeInactive: Boolean) {
        _activeInactiveLiveData.value = Resource.factory.loading()
        val batchCode = batch?.batchCode
        subscriptions.add(
            dataManager.updateBatchVideo(
                dataManager.getAccessToken(),
                batchCode.orEmpty(),
                id,
                createHiddenBody(activeInactive)
            ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe(
                { baseResponseModel: BaseResponseModel? ->
                    _activeInactiveLiveData.value =
                        Resource.factory.success(activeInactive)
                }) { throwable: Throwable ->
                val error = throwable as? RetrofitException
                _activeInactiveLiveData.value = Resource.factory.error(ApiError(error))
                val bundle = Bundle().apply {
                    putInt(
                        "PARAM_VIDEO_ID",
                        id
                    )
                    putBoolean(
                        "PARAM_ACTIVE_INACTIVE",
                        activeInactive
                    )
                }
                handleError(error, bundle, "API_ACTIVE_INACTIVE")
            }
        )
    }

    /**
     * Student-side batch listing through postStudentResource. It uses the same query and paging
     * rule as fetchBatchResources and also refreshes sharingData.
     */
    fun fetchBatchResourcesForStudent() {
        _freeResourcesLiveData.value = Resource.factory.loading()
        val batchCode = batch?.batchCode
        subscriptions.add(
            dataManager.postStudentResource(
                dataManager.getAccessToken(), batchCode.orEmpty(), currentId, createFreeResourceQuery(
                    buildSelectedTagIds(),
                    pageLimit,
                    offset,
                    sortBy,
                    searchQuery,
                    -1
                )
            ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe(
                { domainLayerFreeResourceApiModel: FreeResourceV2ApiModel ->
                    isLoadingMore = false
                    val foldersCount = domainLayerFreeResourceApiModel.data?.folders?.size ?: 0
                    val videosCount = domainLayerFreeResourceApiModel.data?.videos?.size ?: 0
                    sharingData = domainLayerFreeResourceApiModel.data?.shareabilityDialogData
                    if (foldersCount + videosCount < pageLimit) {
                        hasNextPage = false

                    } else {
                        hasNextPage = true
                        offset += pageLimit
                    }
                    _freeResourcesLiveData.value =
                        Resource.factory.success(domainLayerFreeResourceApiModel)
                }) { throwable: Throwable ->
                isLoadingMore = false
                val error = throwable as? RetrofitException
                _freeResourcesLiveData.value = Resource.factory.error(ApiError(error))
                val bundle = Bundle().apply {
                    putString(
                        "PARAM_PARENT_FOLDER_ID", currentId.toString()
                    )
                    putString("PARAM_BATCH_ID", batch?.batchCode)
                }
                handleError(
                    error,
                    bundle,
                    "GET_BATCH_RESOURCES_API_FOR_STUDENT"
                )
            })
    }

    /**
     * Removes a batch folder through deleteResources with {"folderIdColl":[folderId]} and the
     * batch code. Results go to the same LiveData as deleteFolder, and the retry Bundle carries
     * only the folder id.
     */
    fun deleteBatchFolder(folderId: Int) {
        _deleteFolderLiveData.value = Resource.factory.loading()
        try {
            val batchCode = batch?.batchCode
            subscriptions.add(
                dataManager.deleteResources(
                    dataManager.getAccessToken(), batchCode.orEmpty(), createFolderIdBody(folderId)!!
                ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe(
                    { base: BaseResponseModel? ->
                        _deleteFolderLiveData.value = Resource.factory.success(
                            true
                        )
                    }) { throwable: Throwable ->
                    _deleteFolderLiveData.value =
                        Resource.factory.error(ApiError(throwable as? RetrofitException))
                    val bundle = Bundle().apply {
                        putInt(
                            "PARAM_FOLDER_ID",
                            folderId
                        )
                    }
                    handleError(
                        throwable as? RetrofitException,
                        bundle,
                        "API_DELETE_BATCH_RESOURCE_FOLDER"
                    )
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // endregion
    // region REQUEST BODY HELPERS

    fun createNameBody(name: String): JsonObject {
        return JsonObject().apply {
            addProperty("name", name)
        }
    }

    /**
     * On failure this returns null.
     */
    fun createFolderIdBody(folderId: Int): JsonObject? {
        return try {
            JsonObject().apply {
                add(
                    "folderIdColl",
                    JsonArray().apply { add(folderId) })
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun createVideoIdsBody(videoId: Int): JsonObject {
        return JsonObject().apply {
            add(
                "videosIdColl",
                JsonArray().apply { add(videoId) })
        }
    }

    fun createTitleBody(title: String): JsonObject {
        return JsonObject().apply {
            addProperty("title", title)
        }
    }

    fun createFreeResourceQuery(
        tags: String?,
        limit: Int,
        offset: Int,
        sortBy: String?,
        search: String?,
        studentId: Int
    ): JsonObject {
        // tags, limit and offset are always present, and Gson stores a null tags value as JSON
        // null. sortBy and search are added only when ViewUtils.hasText accepts them, and
        // studentId only when ViewUtils.isValid does; every caller here passes -1.
        return JsonObject().apply {
            addProperty("tags", tags)
            addProperty("limit", limit)
            addProperty("offset", offset)
            if (ViewUtils.hasText(sortBy)) {
                addProperty("sortBy", sortBy)
            }

            if (ViewUtils.hasText(search)) {
                addProperty("search", search)
            }

            if (ViewUtils.isValid(studentId)) {
                addProperty("studentId", studentId)
            }
        }
    }

    fun createHiddenBody(isActive: Boolean): JsonObject {
        // The mapping is inverted: active true sends the NO flag for isHidden, and false sends
        // YES.
        val flag =
            if (isActive) AppConstants.BooleanFlag.NO.value else AppConstants.BooleanFlag.YES.value
        return JsonObject().apply {
            addProperty("isHidden", flag)
        }
    }

    //endregion

    // region EVENT HANDLERS
    private fun updateBatchCode(code: Any?) {
        // Ignores other event types, every event while free resources are listed, and every event
        // while batch is null.
        if (code is BatchCodeEvent && !isFreeResource) {
            batch?.batchCode = code.code
        }
    }
    //endregion
}
