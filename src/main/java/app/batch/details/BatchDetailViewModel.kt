/*
 * Backs a batch detail screen. It loads tutor and student batch overviews, ends live and Zoom
 * sessions, clears a batch's study material link and archives batches through ApiServiceWrapper,
 * and it formats names, attendance and notice bylines from app string resources. Each network call
 * first sets its own MutableLiveData to loading, subscribes on the io scheduler, posts success or
 * error on the ui scheduler, and adds its Disposable to the shared CompositeDisposable. On
 * failure, most calls pack their arguments into a Bundle under a string key and pass a
 * RetrofitException to handleError; onRetry takes that key and Bundle back and calls the same
 * method again. The batch stored by setBatch is shared state read by the study material and reload
 * paths.
 */
package app.batch.details

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.delegate.ApiServiceWrapper
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.batch.settings.BatchOwner
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.data.model.days.Day
import co.valmera.app.data.model.notices.history.NoticeHistory
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import co.thanos.kftpn.R
import io.reactivex.disposables.CompositeDisposable
import com.google.gson.JsonObject
import scheduler.SchedulerProvider
import app.livesession.EndSessionBody
import app.util.AppConstants
import app.util.DateFormatter
import javax.inject.Inject

/**
 * BaseView members not overridden here are forwarded to base by interface delegation; onRetry and
 * isNetworkAvailable are the two overrides.
 */
class BatchDetailViewModel @Inject constructor(
    val dataManager: ApiServiceWrapper,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView2,
    private val application: Application
) : ViewModel(), BaseView by base {

    private var batch: BatchList? = null

    init {
        // Kotlin runs init blocks and property initializers in declaration order, so this runs
        // before the keys and LiveData fields below are assigned; a callback from base during
        // attachView would see them unset.
        base.attachView(this)
    }

    /**
     * Each key is both the handleError response key and, for the fetch methods, the Bundle key
     * holding the batch code, so onRetry can read the code back under the same string.
     */
    private val batchDetailsKey = "Get_Batch_Details_API"
    private val studentBatchDetailsKey = "Get_Student_Batch_Details_API"
    private val deleteStudyMaterialKey = "DELETE_STUDY_MATERIAL_API"
    private val deleteAgoraSessionKey = "DELETE_AGORA_SESSION"
    /**
     * Bundle-only keys, written by the two session methods and read back in onRetry for
     * deleteAgoraSessionKey.
     */
    private val sessionIdKey = "PARAM_SESSION_ID"
    private val sessionAgoraKey = "PARAM_SESSION_IS_AGORA"
    private val updateSessionStatusKey = "UPDATE_SESSION_STATUS"
    /**
     * Keeps the last ParamList whose updateSessionStatus failed; it is never cleared on success,
     * so a later retry resends this last failed value.
     */
    private var retrySessionParams: ParamList? = null

    private val batchDetailsLiveData = MutableLiveData<Resource<BatchList>>()

    private val studentBatchLiveData = MutableLiveData<Resource<BatchList>>()

    private val sessionStatusLiveData = MutableLiveData<Resource<Boolean>>()

    private val studyMaterialLiveData = MutableLiveData<Resource<Boolean>>()

    /**
     * On success this carries the isArchive flag that was sent, so the observer knows which way
     * the batch moved.
     */
    private val archiveLiveData = MutableLiveData<Resource<Int>>()

    fun getStudentBatchLiveData(): LiveData<Resource<BatchList>> {
        return studentBatchLiveData
    }

    fun getArchiveLiveData(): LiveData<Resource<Int>> {
        return archiveLiveData
    }

    fun setBatch(batch: BatchList?) {
        this.batch = batch
    }

    fun getBatchLiveData(): LiveData<Resource<BatchList>> {
        return batchDetailsLiveData
    }

    fun getSessionStatusLiveData(): LiveData<Resource<Boolean>> {
        return sessionStatusLiveData
    }

    fun getStudyMaterialLiveData(): LiveData<Resource<Boolean>> {
        return studyMaterialLiveData
    }

    /**
     * Gson stores a null isAgora as a JSON null property rather than omitting the key.
     */
    fun buildAgoraBody(isAgora: Int?): JsonObject {
        val body = JsonObject()
        body.addProperty("isAgora", isAgora)
        return body
    }

    /**
     * Clearing is expressed as an update that sets the material URL to an empty string;
     * deleteStudyMaterial sends this through the add endpoint.
     */
    fun buildStudyMaterialBody(): JsonObject {
        val body = JsonObject()
        body.addProperty("batchStudyMaterialUrl", "")
        return body
    }

    /**
     * Day.getDaysList(false) supplies the day list; each timing marks the day with the same number
     * as selected and copies its start and end, e.g. a timing with day 3, 10:00 to 11:00 fills day
     * 3 only. A later timing for the same day overwrites an earlier one, and days with no timing
     * keep their values from the list.
     */
    fun mapTimingsToDays(timingList: ArrayList<Timing>): ArrayList<Day> {
        val daysList = Day.getDaysList(false)
        timingList.forEach { timingEntry: Timing ->
            daysList.forEach { dayEntry: Day ->
                if (timingEntry.day == dayEntry.dayNumber) {
                    dayEntry.dayStartTime = timingEntry.start
                    dayEntry.dayEndTime = timingEntry.end
                    dayEntry.selected = true
                }
            }
        }
        return daysList
    }

    /**
     * The list must agree with count: for 1 to 3 it needs exactly count entries, otherwise the
     * result stays null. Count 1 shows the full name, while 2 and 3 use first words only.
     */
    fun formatStudentNames(studentList: ArrayList<StudentBaseModel>, count: Int): String? {
        var formattedStudentNames: String? = null

        when (count) {
            1 -> {
                if (studentList.size == 1)
                    formattedStudentNames = studentList[0].name

            }

            2 -> {
                if (studentList.size == 2)
                    formattedStudentNames =
                        joinNames(studentList[0].name, studentList[1].name)
            }

            3 -> {
                if (studentList.size == 3)
                    formattedStudentNames =
                        "${studentList[0].name.getFirstWord()}, ${
                            joinNames(
                                studentList[1].name,
                                studentList[2].name
                            )
                        }"
            }

            else -> {
                // Any other count, including 0 or negative, needs more than three entries and
                // shows three first names plus count minus 3; e.g. count 10 with four entries
                // gives the three names, and_space, 7, others_space.
                if (studentList.size > 3) {
                    val moreCount = count - 3
                    formattedStudentNames =
                        "${studentList[0].name.getFirstWord()}, ${studentList[1].name.getFirstWord()}, ${studentList[2].name.getFirstWord()}${application.getString(
                            R.string.and_space
                        )}$moreCount${application.getString(R.string.others_space)}"
                }
            }
        }

        return formattedStudentNames
    }

    /**
     * Same rules as formatStudentNames, applied to owner names: a list size that disagrees with
     * count yields null.
     */
    fun formatFacultyNames(batchOwnerList: ArrayList<BatchOwner>, count: Int): String? {

        var formattedNames: String? = null
        when (count) {
            1 -> {
                if (batchOwnerList.size == 1)
                    formattedNames = batchOwnerList[0].name
            }

            2 -> {
                if (batchOwnerList.size == 2)
                    formattedNames = joinNames(batchOwnerList[0].name, batchOwnerList[1].name)
            }

            3 -> {
                if (batchOwnerList.size == 3)
                    formattedNames =
                        "${batchOwnerList[0].name.getFirstWord()}, ${
                            joinNames(
                                batchOwnerList[1].name,
                                batchOwnerList[2].name
                            )
                        }"
            }

            else -> {
                if (batchOwnerList.size > 3) {
                    val moreCount = count - 3
                    formattedNames = "${batchOwnerList[0].name.getFirstWord()}, " +
                            "${batchOwnerList[1].name.getFirstWord()}, " +
                            "${batchOwnerList[2].name.getFirstWord()}${application.getString(R.string.and_space)}" +
                            "$moreCount${application.getString(R.string.others_space)}"
                }
            }
        }

        return formattedNames
    }

    /**
     * Concatenates the numbers with resource text and no extra spacing, e.g. 12 and 3 give "12" +
     * present_comma + "3" + absent.
     */
    fun buildAttendanceSummary(totalPresent: Int, totalAbsent: Int): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append(totalPresent)
            .append(application.getString(R.string.present_comma))
            .append(totalAbsent)
            .append(application.getString(R.string.absent))

        return stringBuilder.toString()
    }

    fun buildAnnouncementByline(noticeHistory: NoticeHistory): String {

        // Built as by, then tutorName, then on, then the notice time passed to DateFormatter with
        // an ISO-style UTC pattern and its timeZone.
        val stringBuilder = StringBuilder(
            application.getString(R.string.by)
        ).append(noticeHistory.tutorName)
            .append(application.getString(R.string.on))

        stringBuilder.append(
            DateFormatter.formatDate(
                noticeHistory.time,
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                DateFormatter.timeZone
            )
        )

        return stringBuilder.toString()
    }

    private fun String.getFirstWord(): String {
        // Trims, then splits on single spaces, so "  Ana Maria " gives "Ana"; an empty or blank
        // name gives an empty string.
        return this.trim().split(" ")[0]
    }

    /**
     * Both names are shortened to their first words around the and_space resource.
     */
    private fun joinNames(name1: String, name2: String): String {
        val firstWord1 = name1.getFirstWord()
        val andString = application.getString(R.string.and_space)
        val firstWord2 = name2.getFirstWord()
        return "$firstWord1$andString$firstWord2"
    }

    fun updateSessionStatus(paramList: ParamList) {
        // EndSessionBody gets only sessionId and entityName from the ParamList; stackType is used
        // only for the Bundle on failure.
        sessionStatusLiveData.value = Resource.loading()
        val body = EndSessionBody()
        body.sessionId = paramList.sessionId
        body.entityName = paramList.entityName
        compositeDisposable.add(
            dataManager.deleteMmSession(dataManager.getAccessToken(), body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    sessionStatusLiveData.value = Resource.success(true)
                }) {
                    val bundle = Bundle()
                    // The id goes into the Bundle only when present.
                    paramList.sessionId?.let { bundle.putInt(sessionIdKey, it) }
                    // The stack type is flattened to an int: "agora" gives 1, "hms" gives 2,
                    // anything else or null gives 0.
                    bundle.putInt(
                        sessionAgoraKey,
                        when (paramList.stackType) {
                            "agora" -> 1
                            "hms" -> 2
                            else -> 0
                        }
                    )
                    // The retry for updateSessionStatusKey reads this field instead of the Bundle,
                    // so the whole ParamList, entityName included, is sent again.
                    retrySessionParams = paramList
                    // The error state is posted before the type check, so observers leave loading
                    // even when the failure is not a RetrofitException and no retry is offered.
                    sessionStatusLiveData.value = Resource.error(null)
                    if (it is RetrofitException) handleError(it, bundle, updateSessionStatusKey)

                }
        )
    }

    fun endLiveSession(sessionId: Int?, isAgora: Int?) {
        sessionStatusLiveData.value = Resource.loading()

        // Any value other than AGORA's liveClassType uses deleteLiveSession with an isAgora body;
        // only the AGORA value uses deleteLiveClassSession, which takes no body.
        val apiCall = if(isAgora != AppConstants.LiveClassType.AGORA.liveClassType) {
            dataManager.deleteLiveSession(dataManager.getAccessToken(),sessionId,buildAgoraBody(isAgora))
        } else {
            dataManager.deleteLiveClassSession(dataManager.getAccessToken(),sessionId)
        }

        compositeDisposable.add(
            apiCall
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    sessionStatusLiveData.value = Resource.success(true)
                }) {

                    val bundle = Bundle()
                    sessionId?.let { bundle.putInt(sessionIdKey, it) }
                    // A null isAgora is stored as 0, so a retry calls endLiveSession with 0 rather
                    // than null.
                    bundle.putInt(sessionAgoraKey, isAgora ?: 0)
                    sessionStatusLiveData.value = Resource.error(null)
                    if (it is RetrofitException) handleError(it, bundle, deleteAgoraSessionKey)

                }
        )
    }

    /**
     * batchCode must be non-null: the !! throws before any request is built, after loading has
     * already been posted. Reloads via handleLoadZoomToken and checkSession depend on setBatch
     * having stored a batch with a code.
     */
    fun fetchBatchDetails(batchCode: String?) {
        batchDetailsLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getBatchOverview(
                dataManager.getAccessToken(),
                dataManager.getZoomAccess(),
                dataManager.getZoomRefAccess(),
                batchCode!!
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // The response's data is posted as it is, with no null check here.
                    batchDetailsLiveData.value = Resource.success(it.data)
                }) {
                    val bundle = Bundle()
                    bundle.putString(batchDetailsKey, batchCode)
                    batchDetailsLiveData.value = Resource.error(null)
                    if (it is RetrofitException) handleError(it, bundle, batchDetailsKey)

                }
        )
    }

    fun fetchStudentBatchDetails(batchCode: String?) {
        studentBatchLiveData.value = Resource.loading()
        // A stored viewing-student id of -1 means none and is sent as null; any other id is sent
        // so a parent sees that student's view of the batch.
        compositeDisposable.add(
            dataManager.getBatchOverviewStudent(
                dataManager.getAccessToken(),
                batchCode!!, if (dataManager.getCurrentParentViewingStudentId() != -1) dataManager.getCurrentParentViewingStudentId() else null
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    studentBatchLiveData.value = Resource.success(it.data)
                }) {
                    val bundle = Bundle()
                    bundle.putString(studentBatchDetailsKey, batchCode)
                    studentBatchLiveData.value = Resource.error(null)
                    if (it is RetrofitException) handleError(it, bundle, studentBatchDetailsKey)
                }
        )
    }

    fun deleteStudyMaterial(batchCode: String?) {
        studyMaterialLiveData.value = Resource.loading()
        // Uses the add endpoint with an empty URL body, so the server value is overwritten rather
        // than removed; batchCode must be non-null as in fetchBatchDetails.
        compositeDisposable.add(
            dataManager.addStudyMaterial(
                dataManager.getAccessToken(),
                batchCode!!, buildStudyMaterialBody()
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // The stored batch is updated too, so the local copy matches the server; with
                    // no stored batch only the LiveData changes.
                    batch?.batchStudyMaterialUrl = ""
                    studyMaterialLiveData.value = Resource.success(true)
                }) {

                    val bundle = Bundle()
                    // This Bundle key is a literal that differs from deleteStudyMaterialKey, and
                    // onRetry reads the same literal.
                    bundle.putString("param_batch_code", batchCode)
                    studyMaterialLiveData.value = Resource.error(null)
                    if (it is RetrofitException) handleError(it, bundle, deleteStudyMaterialKey)
                }
        )
    }

    override fun onRetry(data: Bundle?, response: String?) {
        // Unknown keys are ignored; the three fetch keys pass a possibly null code, which their !!
        // then rejects.
        when (response) {
            deleteAgoraSessionKey -> {
                data?.let {
                    // Retry after a handled error: reads back the session id and type packed by
                    // endLiveSession. getInt returns 0 when the id key is absent, and the type
                    // falls back to -1 only if its key is missing, which never happens because
                    // the writer always puts it.
                    endLiveSession(it.getInt(sessionIdKey), it.getInt(sessionAgoraKey, -1))
                }
            }

            updateSessionStatusKey -> {
                // No Bundle is needed here because the whole ParamList was kept in
                // retrySessionParams.
                retrySessionParams?.let { updateSessionStatus(it) }
            }

            batchDetailsKey -> {
                fetchBatchDetails(data?.getString(batchDetailsKey))
            }

            studentBatchDetailsKey -> {
                fetchStudentBatchDetails(data?.getString(studentBatchDetailsKey))
            }

            deleteStudyMaterialKey -> {
                deleteStudyMaterial(data?.getString("param_batch_code"))
            }
        }
    }

    /**
     * True only when the given value equals the current user id from dataManager.
     */
    fun isMatchingType(type: Int?): Boolean {
        return type == this.dataManager.getCurrentUserId()
    }

    fun buildArchiveBody(batchCode:String?, isArchive:Int, isForcefully:Int): JsonObject {
        val body = JsonObject()
        // A null batchCode becomes a JSON null property; all three values are sent as given.
        body.addProperty("batchCode", batchCode)
        body.addProperty("isArchive", isArchive)
        body.addProperty("isForcefully", isForcefully)
        return body
    }

    fun archiveBatch(batchCode: String?,isArchive:Int,isForcefully:Int) {
        archiveLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.archiveBatches(
                dataManager.getAccessToken(),
                buildArchiveBody(batchCode, isArchive, isForcefully)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    archiveLiveData.value = Resource.success(isArchive)
                }) {
                    archiveLiveData.value = Resource.error(null)
                    // A non-Retrofit failure is passed to handleError as null, and no Bundle or
                    // key is given, so onRetry has nothing to replay for archiving.
                    handleError(it as? RetrofitException, null)
                }
        )
    }

    /**
     * Exposes the delegate itself to callers that need BaseView2 directly.
     */
    fun getBase(): BaseView2 {
        return base
    }

    // The overview's Zoom calls (tokens for a sign-in code, a session for the batch) and the user
    // and role checks the overview asks for.
    val zoomHelper = renlerel.ZoomDelegate(dataManager, compositeDisposable, schedulerProvider)

    /**
     * Written only by onLiveSessionUpdated, separately from sessionStatusLiveData.
     */
    private val zoomRefreshLiveData = MutableLiveData<Resource<Boolean>>()

    fun getZoomRefreshLiveData(): LiveData<Resource<Boolean>> = zoomRefreshLiveData

    /**
     * A getter, so each read asks the delegate again instead of caching a user.
     */
    val currentUser get() = getUserModel()

    fun getOrganization() = getOrganizationDetails()

    /** A student joins a class (others go live). */
    fun isActivityActive() = isStudent()

    /**
     * Returns exactly base's isParent().
     */
    fun isPremium() = isParent()

    /**
     * True whenever base's isTutor() is false.
     */
    fun isTabletMode() = !isTutor()

    /**
     * Forwards base's isDiyBatch() unchanged.
     */
    fun isPermissionGranted() = isDiyBatch()

    /** The overview's tutor parts (add a course or subjects, edit timings, share, the latest notice for the others). */
    override fun isNetworkAvailable() = isTutor()

    /**
     * Same comparison as isMatchingType but with a non-null id.
     */
    fun isCurrentUser(userId: Int) = userId == dataManager.getCurrentUserId()

    /**
     * Spreads the vararg into getPermissionItems, returning whatever it returns.
     */
    fun requestPermissions(vararg permissions: String) = getPermissionItems(*permissions)

    /**
     * Stores the batch through setBatch, so later reloads and material clearing see it.
     */
    fun saveBatchDetails(batch: BatchList?) = setBatch(batch)

    /**
     * Forwards the entity ids and type to zoomHelper.createZoomSession and returns its result.
     */
    fun sendEntityUpdate(entityIds: com.google.gson.JsonArray, entityType: Int) =
        zoomHelper.createZoomSession(entityIds, entityType)

    /** Trades the Zoom sign-in code for the tutor's Zoom tokens. */
    fun setTitle(code: String) = zoomHelper.fetchZoomTokens(code)

    /** After a joined Zoom meeting the batch is loaded again. */
    fun handleLoadZoomToken() = fetchBatchDetails(batch?.batchCode)

    /** A Zoom meeting that failed to start: the session is looked up again and the batch reloaded with its state. */
    fun checkSession(sessionId: Int) {
        // The response is ignored: success and failure both reload the stored batch, and
        // fetchBatchDetails sets its own loading state.
        compositeDisposable.add(
            dataManager.getLiveSessionDetails(dataManager.getAccessToken(), sessionId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ fetchBatchDetails(batch?.batchCode) }, { fetchBatchDetails(batch?.batchCode) })
        )
    }

    /** Ends a Zoom session (a webinar names its stack type); the screen then reloads. */
    fun onLiveSessionUpdated(sessionId: Int?, stackType: String? = null) {
        zoomRefreshLiveData.value = Resource.loading()
        // A null sessionId or the default null stackType is sent as a JSON null; failures here
        // only post an error and get no handleError or retry.
        val body = JsonObject()
        body.addProperty("sessionId", sessionId)
        body.addProperty("stackType", stackType)
        compositeDisposable.add(
            dataManager.endZoomSession(dataManager.getAccessToken(), dataManager.getZoomAccessToken(), dataManager.getZoomRefreshToken(), body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ zoomRefreshLiveData.value = Resource.success(true) },
                    { zoomRefreshLiveData.value = Resource.error(null) })
        )
    }
}
