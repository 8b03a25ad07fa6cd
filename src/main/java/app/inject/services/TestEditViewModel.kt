/*
 * Builds one JSON body from stored form state and a selected item, and sends it through either of
 * two data-manager calls, publishing each call's state through its own LiveData. Callers store the
 * parent folder, epoch times and attempts text through the setters first. editFolder and
 * saveFolder then read that state through buildRequest when called. Each call posts loading, runs
 * on the io scheduler and posts success or error on the ui scheduler, passing failures to
 * handleError with its own tag.
 */
package app.inject.services

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.api.delegate.ApiServiceWrapper as DataManager
import app.util.AppConstants
import javax.inject.Inject
import scheduler.SchedulerProvider
import app.util.ViewUtils

class TestEditViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: io.reactivex.disposables.CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView2,
    private val application: Application
) : ViewModel(), BaseView by base {

    init {
        // handleError, called in both error paths, comes from the BaseView delegation to base.
        base.attachView(this)
    }

    /**
     * Kept only through setLoading; neither network call reads or changes it.
     */
    private var loading: Boolean = false


    // Test dates
    private var epochStartTime: Long? = -1
    /**
     * -1 marks a time as unset, and buildRequest then leaves that property out; the setters take
     * only non-null values.
     */
    private var epochEndTime: Long? = -1

    // Attempts text
    private var attemptsText: String = ""

    /**
     * Each goes from loading to success with the response, or to error with no data.
     */
    private val saveResult: MutableLiveData<Resource<BaseResponseModel>> = MutableLiveData()
    private val editResult: MutableLiveData<Resource<BaseResponseModel>> = MutableLiveData()

    companion object

    private var parentFolder: String? = null

    /**
     * The item's id is passed both as a separate argument and inside the body's id array.
     */
    fun editFolder(testFolderListItem: TestFolderListItem) {
        editResult.value = Resource.loading()
        compositeDisposable.add(
            dataManager.updateSharedTest(
                dataManager.getAccessToken(),
                testFolderListItem.id,
                buildRequest(testFolderListItem)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    editResult.value = Resource.success(it)
                }, { err ->
                    editResult.value = Resource.error(null)
                    // An error that is not a RetrofitException is passed on as null.
                    handleError(
                        err as? RetrofitException,
                        null,
                        "EDIT_FREE_TEST_API"
                    )
                })
        )
    }

    /**
     * Example: a non-TB_CMS test with attemptsText "3", start 1000, end -1 and id "t1" gives
     * noOfAttempts 3, epochStartTime 1000, no epochEndTime, testIds ["t1"] and parentFolderId.
     */
    private fun buildRequest(testFolderListItem: TestFolderListItem): JsonObject {
        return JsonObject().apply {
            // Gson writes a null parentFolder as JSON null rather than omitting it.
            addProperty("parentFolderId", parentFolder)
            addProperty(
                "noOfAttempts",
                if (testFolderListItem.typeOfTest == AppConstants.TestType.TB_CMS.value) {
                    // For TB_CMS tests the attempts text is ignored and the YES flag value is
                    // sent.
                    AppConstants.BooleanFlag.YES.value
                } else {
                    if (attemptsText.equals(
                            "unlimited",
                            ignoreCase = true
                        ) || attemptsText.isEmpty()
                    ) {
                        -1
                    } else {
                        // Text other than "unlimited" in any case or empty must parse as an Int,
                        // or toInt throws; this runs before subscribe, after loading is posted, so
                        // the exception reaches the caller.
                        attemptsText.toInt()
                    }
                }
            )
            if (epochStartTime != -1L) {
                addProperty("epochStartTime", epochStartTime)
            }
            if (epochEndTime != -1L) {
                addProperty("epochEndTime", epochEndTime)
            }
            val arrayItemIds = JsonArray()
            // The array stays empty when ViewUtils.hasText rejects the id.
            if (ViewUtils.hasText(testFolderListItem.id)) {
                arrayItemIds.add(testFolderListItem.id)
            }
            // Type "folder" in any case puts the id under folderIds; any other type uses testIds.
            if (testFolderListItem.type.equals("folder", ignoreCase = true)) {
                add("folderIds", arrayItemIds)
            } else {
                add("testIds", arrayItemIds)
            }

        }
    }

    /**
     * Unlike editFolder, no separate id is passed; the item is named only by the array in the
     * body.
     */
    fun saveFolder(testFolderListItem: TestFolderListItem) {
        saveResult.value = Resource.loading()
        compositeDisposable.add(
            dataManager.moveSharedTests(dataManager.getAccessToken(), buildRequest(testFolderListItem))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    saveResult.value = Resource.success(it)
                }, { err ->
                    saveResult.value = Resource.error(null)
                    handleError(
                        err as? RetrofitException,
                        null,
                        "SAVE_FREE_TEST_API"
                    )
                })
        )
    }

    fun getEditResult(): LiveData<Resource<BaseResponseModel>> {
        return editResult
    }

    fun getSaveResult(): LiveData<Resource<BaseResponseModel>> {
        return saveResult
    }

    fun getEpochStartTime(): Long? {
        return epochStartTime
    }

    fun setEpochStartTime(epochStartTime: Long) {
        this.epochStartTime = epochStartTime
    }

    fun getEpochEndTime(): Long? {
        return epochEndTime
    }

    fun setEpochEndTime(epochEndTime: Long) {
        this.epochEndTime = epochEndTime
    }

    fun getAttemptsText(): String {
        return attemptsText
    }

    fun setAttemptsText(attemptsText: String) {
        this.attemptsText = attemptsText
    }

    fun getLoading(): Boolean {
        return loading
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * A null id is sent as a JSON null parentFolderId.
     */
    fun setParentFolderId(folderId: String?) {
        parentFolder = folderId
    }
}
