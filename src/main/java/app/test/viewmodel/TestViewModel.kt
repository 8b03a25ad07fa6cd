/*
 * Sends test-assignment, practice-test, subject-list and batch-settings requests through
 * ApiServiceWrapper and publishes each result as a Resource in its own LiveData. Every request
 * method first posts loading, runs the call on the io scheduler, observes on ui, then posts
 * success or error. A RetrofitException failure is also passed to handleError with a Bundle and an
 * action key, and onRetry reads that Bundle back to rerun assignTest or fetchSubjects with the
 * same arguments. Request bodies are Gson objects built by buildAssignTestParams and
 * buildCreateTestParams, whose fields depend on test type and on isDiyBatch from the delegated
 * BaseView2, and all subscriptions share one CompositeDisposable.
 */
package app.test.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.delegate.ApiServiceWrapper
import app.util.AppConstants
import app.util.DateFormatter
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.batch.settings.BatchSettingsModel
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.data.model.tests.TestSections
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import co.valmera.app.ui.common.appSharability.data.ElmeRaData
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import java.util.Locale
import javax.inject.Inject

/**
 * Implements BaseView by delegating to base, and also overrides several BaseView members below to
 * forward to base explicitly, including onRetry, which handles the bundles this class saves.
 */
class TestViewModel @Inject constructor(
    private val dataManager: ApiServiceWrapper,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView2,
) : ViewModel(), BaseView by base {

    init {
        // Kotlin runs init blocks and property initializers in declaration order, so attachView is
        // called before the LiveData and user fields below are set.
        base.attachView(this)
    }

    private val assignTestLiveData = MutableLiveData<Resource<Pair<TestBaseModel, ElmeRaData?>>>()
    private val testUrlLiveData = MutableLiveData<Resource<String>>()
    private val subjectsLiveData = MutableLiveData<Resource<ArrayList<NameId>>>()
    private val batchSettingsLiveData = MutableLiveData<Resource<BatchSettingsModel.BatchSettings>>()
    /**
     * Read once at construction from getCurrentUserId and never refreshed; getItemcount returns
     * this cached value.
     */
    private val itemcount = dataManager.getCurrentUserId()
    /**
     * Cached once from getCurrentUserName; getSignupMobile returns it.
     */
    private val signupMobile = dataManager.getCurrentUserName()

    fun getDataManager(): ApiServiceWrapper {
        return dataManager
    }

    fun assignTest(
        model: TestBaseModel?,
        sections: ArrayList<TestSections>?,
        maxMarks: Int,
    ) {
        assignTestLiveData.value = Resource.loading()
        // A DIY batch with a null model or a non-Practice test uses createTestWl and sends
        // sections and maxMarks. Every other case uses createBatchTest with null sections and -1,
        // so buildAssignTestParams omits both "sections" and "totalMarks" and sends
        // isSectionEnabled as NO.
        val callApi = if (isDiyBatch() && (model == null || model.testType != AppConstants.TestType.Practice.value)) {
            dataManager.createTestWl(dataManager.getAccessToken(), buildAssignTestParams(model, sections, maxMarks))
        } else {
            dataManager.createBatchTest(dataManager.getAccessToken(), buildAssignTestParams(model, null, -1))
        }
        compositeDisposable.add(
            callApi.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response ->
                        val assignTestModel = model?.clone() as? TestBaseModel
                        // A null model, or a clone that is not a TestBaseModel, ends in an error
                        // with a null message even though the request succeeded.
                        if (assignTestModel == null) {
                            assignTestLiveData.value = Resource.error(Error(null as String?))
                            return@subscribe
                        }
                        // The returned batchTestId is set on the cloned object, not on model; if
                        // createTest is null, the clone keeps its old id.
                        response.createTest?.let { assignTestModel.batchTestId = it.batchTestId }
                        assignTestLiveData.value = Resource.success(Pair(assignTestModel, response.createTest?.appShareabilityData))
                    },
                    { throwable ->
                        val error = throwable as? RetrofitException
                        val bundle = Bundle()
                        // Saved so onRetry can resend the same test, sections and marks if the error is retried.
                        bundle.putParcelable("param_test", model)
                        bundle.putSerializable("param_sections", sections)
                        bundle.putInt("param_max_marks", maxMarks)
                        // Only a RetrofitException reaches handleError; any other throwable still
                        // posts an error, with a null message because the cast above gives null.
                        if (throwable is RetrofitException)
                            handleError(throwable, bundle, "Assign_Test_API")
                        assignTestLiveData.value = Resource.error(Error(error?.errorMessage))
                    }
                )
        )
    }

    fun updatePracticeTest(
        attachments: ArrayList<Attachment>?,
        model: TestBaseModel?,
        correctMarks: Double?,
        incorrectMarks: Double?,
        maxMarks: Double?,
        totalQuestions: Int,
    ) {
        // A successful response with no data posts success holding a null URL.
        testUrlLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.createPracticeTest(
                dataManager.getAccessToken(),
                buildCreateTestParams(attachments, model, correctMarks, incorrectMarks, maxMarks, totalQuestions)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> testUrlLiveData.value = Resource.success(response.data?.webViewUrl) },
                    { throwable ->
                        val error = throwable as? RetrofitException
                        // The bundle stays empty, and onRetry has no branch for
                        // "UPDATE_PRACTICE_TEST_API", so a retry with this action does nothing.
                        val bundle = Bundle()
                        if (throwable is RetrofitException)
                            handleError(throwable, bundle, "UPDATE_PRACTICE_TEST_API")
                        testUrlLiveData.value = Resource.error(Error(error?.errorMessage))
                    }
                )
        )
    }

    /**
     * getBatchSubjects takes subjectId before batchId, the reverse of this method's parameters.
     */
    fun fetchSubjects(batchId: Int, subjectId: Int) {
        subjectsLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getBatchSubjects(dataManager.getAccessToken(), subjectId, batchId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> subjectsLiveData.value = Resource.success(response.data.list) },
                    { throwable ->
                        val error = throwable as? RetrofitException
                        val bundle = Bundle()
                        // These keys are the ones onRetry reads back for "FETCH_SUBJECTS_API".
                        bundle.putInt("PARAM_BATCH_ID", batchId)
                        bundle.putInt("PARAM_SUBJECT_ID", subjectId)
                        if (throwable is RetrofitException)
                            handleError(throwable, bundle, "FETCH_SUBJECTS_API")
                        subjectsLiveData.value = Resource.error(Error(error?.errorMessage))
                    }
                )
        )
    }

    fun fetchBatchSettings(batchId: String) {
        batchSettingsLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getBatchSettings(dataManager.getAccessToken(), batchId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> batchSettingsLiveData.value = Resource.success(response.batchSettings) },
                    { throwable ->
                        val error = throwable as? RetrofitException
                        if (throwable is RetrofitException)
                            // The bundle is null and the action is empty, so onRetry returns
                            // immediately and batch settings are never re-fetched that way.
                            handleError(throwable, null, "")
                        batchSettingsLiveData.value = Resource.error(Error(error?.errorMessage))
                    }
                )
        )
    }

    /**
     * The observe methods expose the mutable LiveData only through the read-only LiveData type.
     */
    fun observeBatchSettings(): LiveData<Resource<BatchSettingsModel.BatchSettings>> = batchSettingsLiveData

    fun observeAssignTest(): LiveData<Resource<Pair<TestBaseModel, ElmeRaData?>>> = assignTestLiveData

    fun observeTestUrl(): LiveData<Resource<String>> = testUrlLiveData

    fun observeSubjects(): LiveData<Resource<ArrayList<NameId>>> = subjectsLiveData

    fun getSignupMobile() = signupMobile

    fun getItemcount() = itemcount

    override fun onCleared() {
        // Disposes the pending subscriptions so their callbacks no longer post to LiveData after
        // the ViewModel is cleared; clear leaves the container open for reuse.
        compositeDisposable.clear()
        super.onCleared()
    }

    companion object

    private fun formatDateTime(date: String): String {
        // Formats the date in DateFormatter.timeZone() with the pattern "yyyy-MM-dd HH:mm:ss".
        return DateFormatter.format(date, DateFormatter.timeZone(), "yyyy-MM-dd HH:mm:ss")
    }

    /**
     * A null list gives an empty array. Each id is added as a string, so [3, 7] becomes ["3","7"];
     * map is used here only for its side effect.
     */
    private fun fromIds(ids: List<Int>?): JsonArray {
        return JsonArray().apply {
            ids?.map {
                add(it.toString())
            }
        }
    }

    // Returns null when there are no ids or the array could not be built
    private fun fromIdsSafe(ids: List<Int>?): JsonArray? {
        // An empty list is not treated like null: it returns an empty array, which the caller
        // still adds.
        if (ids == null)
            return null
        return try {
            JsonArray().apply {
                ids.map {
                    add(it.toString())
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    override fun onRetry(data: Bundle?, action: String?) {
        // A null bundle, which fetchBatchSettings passes, means no retry.
        if (data == null)
            return
        // Only the assign-test and fetch-subjects actions are rerun; any other action is ignored.
        when (action) {
            "Assign_Test_API" -> {
                // If the saved test cannot be read back, assignTest is not called.
                data.getParcelable<TestBaseModel>("param_test")?.apply {
                    // A missing max-marks entry reads as -1, which makes buildAssignTestParams
                    // leave out "totalMarks".
                    assignTest(this, data.getSerializable("param_sections") as? ArrayList<TestSections>, data.getInt("param_max_marks", -1))
                }
            }
            "FETCH_SUBJECTS_API" -> {
                val batchId = data.getInt("PARAM_BATCH_ID", -1)
                val subjectId = data.getInt("PARAM_SUBJECT_ID", -1)
                // The retry passes the saved subject id; a missing batch or subject id reads back
                // as -1.
                fetchSubjects(batchId, subjectId)
            }
        }
    }

    /**
     * Builds the practice-test body. Gson's addProperty stores a null argument as JsonNull, so a
     * null model still yields "batchId" and "isAllSelected" keys with null values.
     */
    fun buildCreateTestParams(
        attachments: List<Attachment>?,
        model: TestBaseModel?,
        correctMarks: Double?,
        incorrectMarks: Double?,
        maxMarks: Double?,
        totalQuestions: Int?
    ): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("batchId", model?.batchId)
        jsonObject.addProperty("isAllSelected", model?.isAllSelected)
        jsonObject.addProperty("totalQuestions", totalQuestions)
        jsonObject.addProperty("correctMarks", correctMarks)
        jsonObject.addProperty("incorrectMarks", incorrectMarks)
        jsonObject.addProperty("maxMarks", maxMarks)
        // The isDiyBatch flag is only added for DIY batches; otherwise the key is absent.
        if (isDiyBatch()) {
            jsonObject.addProperty("isDiyBatch", AppConstants.BooleanFlag.YES.value)
        }
        // The id arrays are added only when the model and its lists are non-null.
        val selectedIdArray = fromIdsSafe(model?.selectedIds)
        if (selectedIdArray != null)
            jsonObject.add("selectedIdArray", selectedIdArray)
        val unselectedIdsArray = fromIdsSafe(model?.unselectedIds)
        if (unselectedIdsArray != null)
            jsonObject.add("unselectedIdArray", unselectedIdsArray)
        // "attachments" is always sent, and a null list gives an empty array. Each entry maps url
        // to "attachment", fileName to "fileName" and format to "type".
        val attachmentArray = JsonArray()
        attachments?.map {
            val attachment = JsonObject()
            attachment.addProperty("attachment", it.url)
            attachment.addProperty("fileName", it.fileName)
            attachment.addProperty("type", it.format)
            attachmentArray.add(attachment)
        }
        jsonObject.add("attachments", attachmentArray)
        return jsonObject
    }

    fun buildAssignTestParams(model: TestBaseModel?, sections: ArrayList<TestSections>?, maxMarks: Int): JsonObject {
        val jsonObject = JsonObject()
        // Any test type other than Online, including a null model or a Practice test, is sent as
        // the lowercased Offline name.
        val type = if (model?.testType == AppConstants.TestType.Online.value) {
            AppConstants.TestType.Online.toString().lowercase(Locale.getDefault())
        } else {
            AppConstants.TestType.Offline.toString().lowercase(Locale.getDefault())
        }
        jsonObject.addProperty("testType", type)

        // A DIY batch with a non-empty cmsTestId sends that id with the DIY flag. Otherwise an
        // online test sends its batchTestId as "testId", and an offline non-DIY test sends neither
        // id.
        if (isDiyBatch() && !model?.cmsTestId.isNullOrEmpty()) {
            jsonObject.addProperty("cmsTestId", model?.cmsTestId)
            jsonObject.addProperty("isDiyBatch", AppConstants.BooleanFlag.YES.value)
        } else if (model?.testType == AppConstants.TestType.Online.value)
            jsonObject.addProperty("testId", model.batchTestId)

        jsonObject.addProperty("batchCode", model?.batchCode)

        // An offline test sends its name. An online test whose onlineTestType is CLP_CMS or TB_CMS
        // instead sends a formatted start time, the attempt count and a formatted
        // result-visibility time.
        if (model?.testType == AppConstants.TestType.Offline.value)
            jsonObject.addProperty("testName", model.testName)
        else if (model?.onlineTestType in arrayOf(
                AppConstants.OnlineTestType.CLP_CMS.value,
                AppConstants.OnlineTestType.TB_CMS.value
            )
        ) {
            jsonObject.addProperty("startTestTime", model?.startTime?.let { formatDateTime(it) })
            jsonObject.addProperty("numberOfAttempts", model?.numberOfAttempts)
            jsonObject.addProperty("resultVisibilityTime", model?.resultTime?.let { formatDateTime(it) })
        }
        jsonObject.addProperty("isResultVisible", model?.resultCheck)
        jsonObject.addProperty("isAllSelected", model?.isAllSelected)
        // Unlike buildCreateTestParams, these arrays are always present, and they are empty when
        // the model or its lists are null.
        runCatching { jsonObject.add("selectedIdArray", fromIds(model?.selectedIds)) }
            .onFailure { it.printStackTrace() }
        runCatching { jsonObject.add("unselectedIdArray", fromIds(model?.unselectedIds)) }
            .onFailure { it.printStackTrace() }
        // An online test sends its formatted endTime as "testTime". Any other type sends the
        // formatted startTime, or null if there is none.
        jsonObject.addProperty(
            "testTime",
            if (model?.testType == AppConstants.TestType.Online.value) model.endTime.let { formatDateTime(it) } else {
                model?.startTime?.let { formatDateTime(it) }
            }
        )
        // Only an explicit true gives 1; false or a null model gives 0.
        jsonObject.addProperty("sendSMS", if (model?.sendSMS == true) 1 else 0)
        jsonObject.addProperty("isResultViaSms", model?.resultSMS)
        // "sections" is only sent for a non-empty list, with each section's maxMarks as "marks"
        // and sectionName as "name".
        if (!sections.isNullOrEmpty()) {
            val sectionArray = JsonArray()
            sections.map {
                val section = JsonObject()
                section.addProperty("marks", it.maxMarks)
                section.addProperty("name", it.sectionName)
                sectionArray.add(section)
            }
            jsonObject.add("sections", sectionArray)
        }
        // The section flag only checks for a non-null list, so an offline test with an empty list
        // sends isSectionEnabled YES but no "sections" key.
        val sectionEnabled = if (sections != null && model?.testType == AppConstants.TestType.Offline.value)
            AppConstants.BooleanFlag.YES else AppConstants.BooleanFlag.NO
        jsonObject.addProperty("isSectionEnabled", sectionEnabled.value)
        // -1 is the value that means "no total": it is passed on the createBatchTest path and is
        // the retry default.
        if (maxMarks != -1) {
            jsonObject.addProperty("totalMarks", maxMarks)
        }
        return jsonObject
    }

    /**
     * These overrides forward straight to base; isLoading is a plain method, not an override.
     */
    override fun showStatus(progress: Int?, totalProgress: Int?) = base.showStatus(progress, totalProgress)

    fun isLoading() = base.isLoading()

    override fun showProgress(loading: Boolean) = base.showProgress(loading)

    override fun getOrganizationDetails() = base.getOrganizationDetails()

    override fun handleError(throwable: RetrofitException?, bundle: Bundle?, action: String?) {
        base.handleError(throwable, bundle, action)
    }

    override fun isDiyBatch() = base.isDiyBatch()
}
