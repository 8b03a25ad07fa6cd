/*
 * Backs a study-material screen by sending folder, attachment, tag, rename and study-material-URL
 * requests through ApiServiceWrapper with RxJava. Each request reports loading, success or error
 * on its own LiveData. Callers set the resource type, batch id and folder id first, because each
 * request body is built from those fields at the moment the call is made. Folder listing pages
 * through results twenty at a time using the shared offset, hasMore and isLoading fields. On
 * failure each request packs its arguments into a Bundle under an API name and passes them to
 * handleError, and onRetry reads the same keys back to repeat the matching call.
 */
package app.studymaterial2

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.delegate.ApiServiceWrapper
import app.base2.ApiError
import app.util.AppConstants
import app.util.ViewUtils
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.freeresources.MultilevelFolderResponse
import co.valmera.app.data.model.freeresources.TagsListModel
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.data.model.resources.ResourceRenameModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * Implements BaseView by delegating to the injected BaseView2, which supplies isTutor, isAdmin and
 * handleError used below; every subscription is added to the injected CompositeDisposable.
 */
class StudyMaterialViewModel @Inject constructor(
    private val dataManager: ApiServiceWrapper,
    private val compositeDisposable: io.reactivex.disposables.CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    base: BaseView2
) : ViewModel(), BaseView by base {

    /**
     * Selects the endpoint family: the value 1 routes attachment calls to the document endpoints
     * and adds batchId and batchFreeResource to their bodies, while any other value uses the
     * attachment endpoints.
     */
    private var resourceType: Int = 0
    private var batchId: Int = 0
    /**
     * Parent folder for listing and for adding or removing attachments; it is read when each
     * request is built, not when it is set.
     */
    private var folderId: Int = 0

    /**
     * Offset of the next folder page; it advances by 20 only after a full page arrives, and
     * resetPaging sets it back to 0.
     */
    private var offset = 0
    /**
     * True from the start of fetchFolders until its success or error handler runs; only folder
     * listing changes it.
     */
    private var isLoading = false
    /**
     * Stays true until a page shorter than 20 items arrives.
     */
    private var hasMore = true
    /**
     * Stored only for callers through isEditable; nothing else in this class reads it.
     */
    private var editable = true

    /**
     * Success pairs the returned folder, which may be null when the response lacks it, with the
     * isFirst flag of that request.
     */
    private val foldersLiveData =
        MutableLiveData<Resource<Pair<MultilevelFolderResponse.MultilevelFolder, Boolean>>>()
    /**
     * Success carries the posted URL paired with the isEdit flag passed in.
     */
    private val studyMaterialLiveData = MutableLiveData<Resource<Pair<String, Boolean>>>()
    private val addAttachmentLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    private val deleteAttachmentLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    private val folderDeleteLiveData = MutableLiveData<Resource<BaseResponseModel>>()

    init {
        // Registers this ViewModel with the BaseView2 delegate once, at construction.
        base.attachView(this)
    }

    private val tagsLiveData = MutableLiveData<Resource<TagsListModel.TagsList>>()
    private val renameLiveData = MutableLiveData<Resource<ResourceRenameModel>>()

    fun getStudyMaterialLiveData(): LiveData<Resource<Pair<String, Boolean>>> {
        return studyMaterialLiveData
    }

    fun getFoldersLiveData(): LiveData<Resource<Pair<MultilevelFolderResponse.MultilevelFolder, Boolean>>> {
        return foldersLiveData
    }

    fun hasStudyMaterialAccess(): Boolean {
        // True for a user who is both tutor and admin, or for a sub-admin whose
        // free-study-material permission value also passes ViewUtils.isValid; both values come
        // from dataManager.
        return (isTutor() && isAdmin()) || (ViewUtils.isValid(dataManager.getIsSubAdmin()) && ViewUtils.isValid(
            dataManager.getIsFreeStudyMaterialPermission()
        ))
    }

    fun isOwnerId(id: Int): Boolean {
        return id == dataManager.getCurrentUserId()
    }

    fun canManageStudyMaterial(batchItem: BatchList?, coOwnerSettings: BatchCoownerSettings?): Boolean {
        // A missing batch or owner maps to -1 before the comparison with the current user id.
        // Otherwise a tutor qualifies when the co-owner settings exist and their
        // studyMaterialPermission equals the YES flag value.
        return isOwnerId(batchItem?.ownerId ?: -1) || (isTutor() && coOwnerSettings != null && coOwnerSettings.studyMaterialPermission == AppConstants.BooleanFlag.YES.value)
    }

    fun addAttachments(attachments: ArrayList<Attachment>) {
        addAttachmentLiveData.setValue(Resource.loading())
        // With resourceType 1 the list goes to uploadDocuments under the documents key with batch
        // fields; any other value sends it to addAttachments under the attachments key.
        val call = if (resourceType == 1) {
            dataManager.uploadDocuments(
                dataManager.getAccessToken(), UploadFolderQuery.buildAttachmentsBody(
                    folderId,
                    attachments,
                    batchId,
                    resourceType
                )
            )
        } else {
            dataManager.addAttachments(
                dataManager.getAccessToken(), UploadFolderQuery.buildAttachmentsBody(
                    folderId,
                    attachments,
                    batchId,
                    resourceType
                )
            )
        }
        compositeDisposable.add(call.subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response ->
                addAttachmentLiveData.setValue(Resource.success(null))
            }) {
                // A failure that is not a RetrofitException gives null here, and that null is
                // passed to ApiError and handleError.
                val e = it as? RetrofitException
                addAttachmentLiveData.setValue(Resource.error(ApiError(e)))
                // The whole list is saved so that onRetry can resend the same attachments.
                val bundle = Bundle().apply {
                    putParcelableArrayList("PARAM_ATTACHMENT", attachments)
                }
                handleError(e, bundle, "API_ADD_ATTACHMENT")
            })
    }

    fun deleteAttachment(attachment: Attachment) {
        deleteAttachmentLiveData.setValue(Resource.loading())
        // With resourceType 1 the id goes to deleteDocuments under documentsIdColl with batch
        // fields; otherwise it goes to deleteAttachments under attachmentsIdColl with only the
        // folder id.
        val call = if (resourceType == 1) {
            dataManager.deleteDocuments(
                dataManager.getAccessToken(), UploadFolderQuery.buildDeleteAttachmentBody(
                    folderId,
                    attachment,
                    resourceType,
                    batchId
                )
            )
        } else {
            dataManager.deleteAttachments(
                dataManager.getAccessToken(),
                UploadFolderQuery.buildDetachAttachmentBody(folderId, attachment)
            )
        }
        compositeDisposable.add(call.subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response ->
                deleteAttachmentLiveData.setValue(Resource.success(null))
            }) {
                val e = it as? RetrofitException
                deleteAttachmentLiveData.setValue(Resource.error(ApiError(e)))
                val bundle = Bundle().apply {
                    putParcelable("PARAM_ATTACHMENT", attachment)
                }
                handleError(e, bundle, "API_DELETE_ATTACHMENT")
            })
    }

    fun postStudyMaterial(batchCode: String?, studyMaterialUrl: String, isEdit: Boolean) {
        studyMaterialLiveData.setValue(Resource.loading())
        // A null batch code is sent as an empty string, and the URL goes in the
        // batchStudyMaterialUrl field.
        compositeDisposable.add(dataManager
            .addStudyMaterial(
                dataManager.getAccessToken(), batchCode.orEmpty(), UploadFolderQuery.buildStudyMaterialUrlBody(
                    studyMaterialUrl
                )
            )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response ->
                studyMaterialLiveData.setValue(Resource.success(studyMaterialUrl to isEdit))
            }) {
                val e = it as? RetrofitException
                studyMaterialLiveData.setValue(Resource.error(ApiError(e)))
                val bundle = Bundle().apply {
                    putString("PARAM_BATCH_CODE", batchCode)
                    putString("PARAM_STUDY_MATERIAL_URL", studyMaterialUrl)
                    putBoolean("PARAM_IS_EDIT", isEdit)
                }
                handleError(e, bundle, "Post_Study_Material_API")
            })
    }

    fun deleteFolder(id: Int) {
        folderDeleteLiveData.setValue(Resource.loading())
        // The body lists only this id under folderIdColl, with batchId and batchFreeResource taken
        // from the current fields when they apply.
        compositeDisposable.add(dataManager
            .deleteFolders(dataManager.getAccessToken(), UploadFolderQuery.buildDeleteFolderBody(id, batchId, resourceType))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response ->
                folderDeleteLiveData.setValue(Resource.success(null))
            }) {
                val e = it as? RetrofitException
                folderDeleteLiveData.setValue(Resource.error(ApiError(e)))
                val bundle = Bundle().apply {
                    putInt("PARAM_FOLDER_ID", id)
                }
                handleError(e, bundle, "API_DELETE_FOLDER")
            })
    }

    fun getFolderDeleteLiveData(): LiveData<Resource<BaseResponseModel>> {
        return folderDeleteLiveData
    }

    fun getAddAttachmentLiveData(): LiveData<Resource<BaseResponseModel>> {
        return addAttachmentLiveData
    }

    fun getDeleteAttachmentLiveData(): LiveData<Resource<BaseResponseModel>> {
        return deleteAttachmentLiveData
    }

    fun fetchFolders(isFirst: Boolean, tags: String?, search: String?, sortBy: String?) {
        foldersLiveData.setValue(Resource.loading())
        // A first-page request clears paging before the body is built, so it asks for offset 0.
        // setLoading(true) marks the request as in flight until one of the handlers clears it.
        if (isFirst) resetPaging()
        setLoading(true)
        // resourceType is sent as batchFreeResource, and null tags, search and sort values are
        // sent as empty strings, with a page size of 20 at the current offset.
        compositeDisposable.add(dataManager
            .addMultilevelFolder(dataManager.getAccessToken(), folderId, UploadFolderQuery.buildFoldersQuery(resourceType, batchId, tags.orEmpty(), search.orEmpty(), sortBy.orEmpty(), 20, offset))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response ->
                setLoading(false)
                // Folders and attachments count together toward the page size, and a missing
                // folder or list counts as 0.
                val folders = response.multilevelFolder?.folders?.size ?: 0
                val attachments = response.multilevelFolder?.attachments?.size ?: 0
                // A full page of 20 items means more may follow
                if ((folders + attachments) >= 20) {
                    hasMore = true
                    // Example: at offset 0, 12 folders plus 8 attachments make 20, so offset
                    // becomes 20. A following page of 7 items sets hasMore false and leaves offset
                    // at 20.
                    offset += 20
                } else {
                    hasMore = false
                }
                foldersLiveData.setValue(Resource.success(response.multilevelFolder to isFirst))
            }) {
                // On failure offset is unchanged, so a retry asks for the same page.
                setLoading(false)
                val e = it as? RetrofitException
                foldersLiveData.setValue(Resource.error(ApiError(e)))
                val bundle = Bundle().apply {
                    // isFirst is stored as PARAM_TO_CLEAR, and a retry with true resets paging
                    // again.
                    putBoolean("PARAM_TO_CLEAR", isFirst)
                    putString("PARAM_TAGS", tags)
                    putString("PARAM_SEARCH", search)
                    putString("PARAM_SORT_BY", sortBy)
                }
                handleError(e, bundle, "API_GET_FOLDERS")
            })
    }

    /**
     * These setters only affect requests built afterwards; calls already in flight keep the values
     * they were built with.
     */
    fun setResourceType(type: Int) {
        resourceType = type
    }

    fun setBatchId(id: Int) {
        batchId = id
    }

    fun setFolderId(id: Int) {
        folderId = id
    }

    fun setEditable(editable: Boolean) {
        this.editable = editable
    }

    fun isEditable() = editable

    fun setLoading(isLoading: Boolean) {
        this.isLoading = isLoading
    }

    fun isLoading() = isLoading

    /**
     * False once a page shorter than 20 items arrives, until resetPaging or a first-page fetch
     * sets it back.
     */
    fun hasMore() = hasMore

    /**
     * Called by fetchFolders whenever isFirst is true, so the next request starts from offset 0
     * with more pages assumed.
     */
    fun resetPaging() {
        offset = 0
        hasMore = true
    }

    fun getDataManager(): ApiServiceWrapper {
        return dataManager
    }

    fun getRenameLiveData(): LiveData<Resource<ResourceRenameModel>> {
        return renameLiveData
    }

    /**
     * Adds batchFreeResource 1 and the current batchId only when ViewUtils.isValid accepts
     * resourceType; otherwise the body holds just the new name.
     */
    fun buildRenameBody(
        updatedName: String
    ): JsonObject {
        val data = JsonObject()
        data.addProperty("name", updatedName)
        if (ViewUtils.isValid(resourceType)) {
            data.addProperty("batchFreeResource", 1)
            data.addProperty("batchId", batchId)
        }
        return data
    }

    /**
     * Sends the rename through addFileToFolder, targeting videoId. Success returns the new name
     * and the server message, together with itemPosition as passed in.
     */
    fun renameAttachment(videoId: Int, updatedName: String, itemPosition: Int) {
        renameLiveData.setValue(Resource.loading())
        compositeDisposable.add(dataManager
            .addFileToFolder(dataManager.getAccessToken(), videoId, buildRenameBody(updatedName))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response ->
                renameLiveData.setValue(Resource.success(ResourceRenameModel(updatedName, response.message, itemPosition)))
            }) {
                val e = it as? RetrofitException
                val bundle = Bundle().apply {
                    putInt("PARAM_VIDEO_ID", videoId)
                    putInt("PARAM_ITEM_POSITION", itemPosition)
                    putString("PARAM_UPDATED_NAME", updatedName)
                }
                renameLiveData.setValue(Resource.error(ApiError(e)))
                handleError(e, bundle, "API_RENAME_STUDY_MATERIAL_ATTACHMENT")
            })
    }

    fun fetchTags(batchCode: String?) {
        tagsLiveData.setValue(Resource.loading())
        // When ViewUtils.hasText accepts batchCode, the code is sent with 1; otherwise null is
        // sent with 0. The first argument is the YES flag value in both cases.
        compositeDisposable.add(dataManager
            .listTags(dataManager.getAccessToken(), AppConstants.BooleanFlag.YES.value, if (ViewUtils.hasText(batchCode)) batchCode else null, if (ViewUtils.hasText(batchCode)) 1 else 0)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response ->
                tagsLiveData.setValue(Resource.success(response.tagsList))
            }) {
                val e = it as? RetrofitException
                tagsLiveData.setValue(Resource.error(ApiError(e)))
                handleError(e, Bundle().apply {
                    putString("PARAM_BATCH_CODE", batchCode)
                }, "Get_Tags_API")
            })
    }

    fun getTagsLiveData(): LiveData<Resource<TagsListModel.TagsList>> {
        return tagsLiveData
    }

    /**
     * Matches the API name given to handleError and rebuilds the call from the Bundle keys written
     * by that method's error handler. Unknown names do nothing. With a null bundle the tags and
     * add-attachment branches still run with empty values, and the other branches do nothing.
     */
    override fun onRetry(extras: Bundle?, apiName: String?) {
        when (apiName) {
            "Get_Tags_API" -> {
                // A missing batch code becomes an empty string before fetchTags applies its own
                // check.
                fetchTags(extras?.getString("PARAM_BATCH_CODE").orEmpty())
            }
            "API_GET_FOLDERS" -> {
                extras?.run {
                    // A missing PARAM_TO_CLEAR defaults to true, so the retry starts from the
                    // first page, and missing strings default to empty.
                    fetchFolders(getBoolean("PARAM_TO_CLEAR", true), getString(
                        "PARAM_TAGS", ""
                    ), getString(
                        "PARAM_SEARCH", ""
                    ), getString("PARAM_SORT_BY", ""))
                }
            }
            "API_RENAME_STUDY_MATERIAL_ATTACHMENT" -> {
                extras?.run {
                    renameAttachment(getInt("PARAM_VIDEO_ID"), getString(
                        "PARAM_UPDATED_NAME"
                    )!!, getInt("PARAM_ITEM_POSITION"))
                }
            }
            "API_DELETE_FOLDER" -> {
                extras?.run {
                    deleteFolder(getInt("PARAM_FOLDER_ID", 0))
                }
            }
            "API_DELETE_ATTACHMENT" -> {
                extras?.run {
                    // Retries only when a parcelable is actually stored under the key.
                    if (containsKey("PARAM_ATTACHMENT") && getParcelable<Parcelable>(
                            "PARAM_ATTACHMENT"
                        ) != null
                    ) deleteAttachment(
                        getParcelable("PARAM_ATTACHMENT")!!
                    )
                }
            }
            "API_ADD_ATTACHMENT" -> {
                // A null bundle or a missing list retries with an empty list.
                addAttachments(extras?.getParcelableArrayList("PARAM_ATTACHMENT")
                    ?: arrayListOf())
            }
            "Post_Study_Material_API" -> {
                extras?.run {
                    postStudyMaterial(getString("PARAM_BATCH_CODE").orEmpty(), getString(
                        "PARAM_STUDY_MATERIAL_URL"
                    ).orEmpty(), getBoolean("PARAM_IS_EDIT", false))
                }
            }
        }
    }

    // Builders for the request bodies of the folder and attachment APIs
    companion object UploadFolderQuery {
        /**
         * JSON keys shared by the builders: the documents keys are used for resourceType 1 and the
         * attachments keys for other types. Delete bodies are the exception and always use
         * documentsIdColl.
         */
        private const val TAG_DOCUMENTS = "documents"
        private const val TAG_ATTACHMENTS = "attachments"
        private const val TAG_FOLDER_ID = "folderId"
        private const val TAG_ATTACHMENTS_ID = "attachmentsIdColl"
        private const val TAG_DOCUMENTS_ID = "documentsIdColl"
        private const val TAG_FOLDER_ID_COLL = "folderIdColl"

        /**
         * Example: resourceType 1, folder 5 and two attachments give folderId 5, batchId,
         * batchFreeResource 1, and a documents array of two objects, each with fileName, format,
         * public_id and url.
         */
        fun buildAttachmentsBody(
            folderId: Int,
            attachmentArray: ArrayList<Attachment>,
            batchId: Int,
            resourceType: Int
        ): JsonObject {
            val data = JsonObject()
            data.addProperty(TAG_FOLDER_ID, folderId)
            if (resourceType == 1) {
                data.addProperty("batchId", batchId)
                data.addProperty("batchFreeResource", 1)
            }
            val jsonArray = JsonArray()
            for (attachment in attachmentArray) {
                val attachmentBody = JsonObject()
                attachmentBody.addProperty("fileName", attachment.fileName)
                attachmentBody.addProperty("format", attachment.format)
                attachmentBody.addProperty("public_id", attachment.public_id)
                attachmentBody.addProperty("url", attachment.url)
                jsonArray.add(attachmentBody)
            }
            if (resourceType == 1) {
                data.add(TAG_DOCUMENTS, jsonArray)
            } else {
                data.add(TAG_ATTACHMENTS, jsonArray)
            }
            return data
        }

        /**
         * Wraps the single attachment id in a one-element documentsIdColl array. That key is used
         * whatever resourceType is, but the batch fields are added only for type 1.
         */
        fun buildDeleteAttachmentBody(
            folderId: Int,
            attachment: Attachment,
            resourceType: Int,
            batchId: Int
        ): JsonObject {
            val data = JsonObject()
            data.addProperty(TAG_FOLDER_ID, folderId)
            if (resourceType == 1) {
                data.addProperty("batchId", batchId)
                data.addProperty("batchFreeResource", 1)
            }
            val jsonArray = JsonArray()
            jsonArray.add(attachment.id)
            data.add(TAG_DOCUMENTS_ID, jsonArray)
            return data
        }

        /**
         * Attachment-endpoint variant: only folderId and a one-element attachmentsIdColl array,
         * with no batch fields.
         */
        fun buildDetachAttachmentBody(folderId: Int, attachment: Attachment): JsonObject {
            val data = JsonObject()
            data.addProperty(TAG_FOLDER_ID, folderId)
            val jsonArray = JsonArray()
            jsonArray.add(attachment.id)
            data.add(TAG_ATTACHMENTS_ID, jsonArray)
            return data
        }

        /**
         * Writes every field even when it is an empty string; setFolder is stored under
         * batchFreeResource.
         */
        fun buildFoldersQuery(
            setFolder: Int, batchId: Int, selectedTags: String, searchText: String, sortBy: String, limit: Int, offset: Int
        ): JsonObject {
            val data = JsonObject()
            data.addProperty("batchFreeResource", setFolder)
            data.addProperty("batchId", batchId)
            data.addProperty("tags", selectedTags)
            data.addProperty("search", searchText)
            data.addProperty("sortBy", sortBy)
            data.addProperty("limit", limit)
            data.addProperty("offset", offset)
            return data
        }


        /**
         * A batchId of 0 is left out, and batchFreeResource is added only for resourceType 1.
         * Example: id 9, batch 0 and type 1 give batchFreeResource 1 and folderIdColl [9].
         */
        fun buildDeleteFolderBody(id: Int, batchId: Int, resourceType: Int): JsonObject {
            val data = JsonObject()
            if (batchId != 0) data.addProperty("batchId", batchId)
            if (resourceType == 1) data.addProperty("batchFreeResource", 1)
            val jsonArray = JsonArray()
            jsonArray.add(id)
            data.add(TAG_FOLDER_ID_COLL, jsonArray)
            return data
        }

        /**
         * Wraps the URL under batchStudyMaterialUrl; an empty URL is sent as an empty string
         * rather than omitted.
         */
        fun buildStudyMaterialUrlBody(studyMaterialUrl: String): JsonObject {
            val data = JsonObject()
            data.addProperty(
                "batchStudyMaterialUrl",
                if (TextUtils.isEmpty(studyMaterialUrl)) "" else studyMaterialUrl
            )
            return data
        }
    }

}
