/*
 * Presenter for creating and editing a batch's classes: it loads the faculty and subject choices,
 * holds the user's picks and time range, and turns them into Gson JSON request bodies for the
 * create and update calls. Each network call runs on the io scheduler, reports back on the ui
 * scheduler, and is added to the shared CompositeDisposable. Results are dropped once the view has
 * detached. Failures go to handleError with a Bundle of the call's arguments and an API tag, and
 * onRetry later uses that tag to repeat the call with the saved arguments.
 */
package app.batch.classes

import android.os.Bundle
import app.api.delegate.ApiServiceWrapper
import app.util.AppConstants.BooleanFlag
import app.util.DateFormatter
import app.util.ViewUtils
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.days.DayV2
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

class BatchClassPresenter<V : BatchClassView> @Inject constructor(
    dataManager: ApiServiceWrapper,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BatchClassPresenterContract<V> {

    /**
     * Choices offered for selection. fetchSubjects and fetchFaculties replace these lists whole on
     * success and empty them on failure.
     */
    override var subjectList: ArrayList<NameId> = arrayListOf()
    override var facultyList: ArrayList<NameId> = arrayListOf()

    /**
     * Current picks. A load that returns exactly one entry fills the matching pick only while it
     * is still null, so an existing choice is kept.
     */
    override var subject: NameId? = null

    override var faculty: NameId? = null

    /**
     * Time range of the class being edited. buildUpdateClassRequest and the range checks read
     * these fields, so they must be set before those calls.
     */
    override var startTime: String = ""
    override var endTime: String = ""

    /**
     * Sends a create request built from the current picks and either the given days or a one-time
     * timing. On failure the day list and batch id are saved so that onRetry can resend the
     * request under API_ADD_CLASS_TIMINGS.
     */
    override fun addClass(dayList: ArrayList<DayV2>?, batchId: Int, timing: Timing?) {

        // Returns before progress is shown, so an invalid batch id produces no request and no view
        // callback.
        if (ViewUtils.isInvalid(batchId))
            return

        view.showProgress()

        compositeDisposable.add(
            dataManager.createBatchClass(dataManager.getAccessToken(), buildClassTimingsRequest(batchId, dayList, timing))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // Skips every view call once the view has detached.
                    if (!isViewAttached()) return@subscribe
                    view.hideProgress()

                    view.onClassAdded()

                }, {
                    if (!isViewAttached()) return@subscribe

                    // These are the saved arguments for onRetry, and the keys must match the ones
                    // it reads.
                    val bundle = Bundle().apply {
                        putSerializable(PARAM_TIMINGS, dayList)
                        putInt(PARAM_BATCH, batchId)
                    }
                    handleError(it as? RetrofitException, bundle, API_ADD_CLASS_TIMINGS)
                    view.hideProgress()

                })
        )

    }

    /**
     * Sends an update for one class. The start and end times come from the startTime and endTime
     * fields, not from parameters.
     */
    override fun updateClass(
        classId: Int, batchId: Int,
        className: String?, classDate: String?, isOneTimeClass: Int
    ) {

        // If either id is invalid, the call ends before any progress is shown.
        if (ViewUtils.isInvalid(classId)
            || ViewUtils.isInvalid(batchId)
        )
            return

        view.showProgress()

        val apiRequest = buildUpdateClassRequest(classId, batchId, className, classDate, isOneTimeClass)
        compositeDisposable.add(
            dataManager.updateBatchClass(dataManager.getAccessToken(), apiRequest)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached()) return@subscribe
                    view.hideProgress()

                    view.onClassUpdated()

                }, {
                    if (!isViewAttached()) return@subscribe

                    val bundle = Bundle().apply {
                        putInt(PARAM_CLASS, classId)
                        putInt(PARAM_BATCH, batchId)
                    }
                    handleError(it as? RetrofitException, bundle, API_UPDATE_CLASS)
                    view.hideProgress()

                })
        )

    }

    /**
     * True only when the two strings differ, both parse, and end is strictly after start. For
     * example, a start that parses to 10:30 with an end of 10:00 gives end <= start, so the result
     * is false.
     */
    override fun isTimeRangeValid(): Boolean {
        return startTime != endTime && !isTimeRangeInvalid()
    }

    /**
     * A one-time timing yields a timings array with one day object holding one start/end pair, and
     * subjectId is set to the NO flag. Otherwise each DayV2 becomes {day, classTimings[]} with one
     * entry per slot, so two days with one slot each give two day objects. A null dayList gives an
     * empty timings array. Gson writes null faculty or subject ids as JSON null.
     */
    fun buildClassTimingsRequest(
        batchId: Int,
        dayList: ArrayList<DayV2>?,
        timing: Timing?
    ): JsonObject {

        val requestObj = JsonObject().apply {

            addProperty("batchId", batchId)
            addProperty("facultyId", faculty?.id)

            // A one-time class sends its single timing instead of the weekly day list
            if (ViewUtils.isTrue(timing?.isOneTimeClass)) {

                addProperty("isOneTimeClass", BooleanFlag.YES.value)
                addProperty("classDate", timing?.date)
                addProperty("className", timing?.className)
                addProperty("subjectId", BooleanFlag.NO.value)

                val timingArray = JsonArray().apply {

                    val timingObj = JsonObject().apply {
                        addProperty("start", timing?.start)
                        addProperty("end", timing?.end)
                    }
                    add(timingObj)

                }
                val dayArray = JsonArray().apply {
                    val dayObj = JsonObject().apply {
                        addProperty("day", timing?.day)
                        add("classTimings", timingArray)
                    }
                    add(dayObj)
                }

                add("timings", dayArray)

            } else {
                addProperty("subjectId", subject?.id)

                val timingsArray = JsonArray().apply {
                    dayList?.forEach { day ->
                        val classTimingsArray = JsonArray()
                        // This lambda's timing shadows the parameter: here it is a slot of the
                        // day, not the one-time Timing.
                        day.timingList.forEach { timing ->
                            val timingObj = JsonObject().apply {
                                addProperty("start", timing.dayStartTime)
                                addProperty("end", timing.dayEndTime)
                            }
                            classTimingsArray.add(timingObj)
                        }
                        val dayObj = JsonObject().apply {
                            addProperty("day", day.dayNumber)
                            add("classTimings", classTimingsArray)
                        }
                        add(dayObj)
                    }
                }

                add("timings", timingsArray)
            }

        }

        return requestObj

    }

    /**
     * For a one-time class, the body carries the name and the date converted from DATE_FORMAT_DB
     * to yyyy-MM-dd, with subjectId set to the NO flag. Otherwise it carries only the selected
     * subject id. The day field is always derived from classDate, parsed with DATE_FORMAT_DB.
     */
    fun buildUpdateClassRequest(
        classId: Int, batchId: Int,
        className: String?, classDate: String?, isOneTimeClass: Int
    ): JsonObject {
        val requestObj = JsonObject().apply {
            addProperty("classId", classId)

            if (ViewUtils.isTrue(isOneTimeClass)) {
                addProperty("className", className)
                addProperty("classDate", DateFormatter.convertDate(classDate, DateFormatter.DATE_FORMAT_DB, "yyyy-MM-dd"))
                addProperty("subjectId", BooleanFlag.NO.value)
            } else
                addProperty("subjectId", subject?.id)

            addProperty("isOneTimeClass", isOneTimeClass)

            addProperty("batchId", batchId)
            addProperty("facultyId", faculty?.id)
            addProperty("startTime", startTime)
            addProperty("endTime", endTime)
            addProperty("day", DateFormatter.getDay(classDate, DateFormatter.DATE_FORMAT_DB))
        }

        return requestObj
    }

    /**
     * This is also true when either time fails to parse, so input that cannot be parsed never
     * counts as a valid range.
     */
    fun isTimeRangeInvalid(): Boolean {
        val start = DateFormatter.parseTime(startTime)
        val end = DateFormatter.parseTime(endTime)

        return start == null || end == null || end <= start
    }

    /**
     * Loads faculty choices for the batch identified by sourceId and ignores a null id. Unlike
     * fetchSubjects, it shows no progress indicator.
     */
    override fun fetchFaculties(sourceId: String?, sourceType: Int, batchOwnerName: String) {

        if (sourceId == null)
            return

        compositeDisposable.add(
            dataManager.getBatchCoownerInfo(dataManager.getAccessToken(), sourceId, 0)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached()) return@subscribe

                    // A fresh list is built each time, so earlier results are not merged with the
                    // new ones.
                    facultyList = arrayListOf()
                    facultyList.addAll(it.data.list)
                    if (faculty == null && facultyList.size == 1)
                        faculty = facultyList[0]

                    view.onFacultiesLoaded()

                }, {
                    if (!isViewAttached()) return@subscribe

                    val bundle = Bundle().apply {
                        putString(PARAM_BATCH, sourceId)
                    }
                    handleError(it as? RetrofitException, bundle, API_GET_BATCH_FACULTIES)
                    // Emptying the list on failure stops stale entries from an earlier load from
                    // being offered.
                    facultyList = arrayListOf()
                    view.onLoadError()
                })
        )
    }

    /**
     * Loads subject choices for a course. On failure the course id is saved under PARAM_BATCH,
     * which the retry branch reads back.
     */
    override fun fetchSubjects(courseId: Int) {

        if (ViewUtils.isInvalid(courseId))
            return

        view.showProgress()
        compositeDisposable.add(
            dataManager.getBatchSubjects(dataManager.getAccessToken(), 0, courseId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached()) return@subscribe
                    view.hideProgress()

                    subjectList = it.data.list

                    if (subjectList.size == 1 && subject == null)
                        subject = subjectList[0]

                    view.onSubjectsLoaded()

                }, {
                    if (!isViewAttached()) return@subscribe

                    val bundle = Bundle().apply {
                        putInt(PARAM_BATCH, courseId)
                    }
                    handleError(it as? RetrofitException, bundle, API_GET_SUBJECTS)
                    subjectList = arrayListOf()
                    view.onLoadError()
                    view.hideProgress()
                })
        )
    }

    // Re-runs the call named by apiTag with the arguments saved in the bundle
    override fun onRetry(bundle: Bundle?, apiTag: String?) {

        // Bundle.getInt returns 0 for a missing key, so the INVALID fallbacks below apply only
        // when the bundle itself is null.
        when (apiTag) {

            API_GET_SUBJECTS -> {
                fetchSubjects(bundle?.getInt(PARAM_BATCH) ?: BooleanFlag.INVALID.value)
            }

            API_GET_BATCH_FACULTIES -> {
                fetchFaculties(bundle?.getString(PARAM_BATCH), -1, "")
            }

            API_ADD_CLASS_TIMINGS -> {
                // Because generics are erased, as? checks only for ArrayList. A missing entry
                // becomes an empty day list, and with a null timing the weekly request shape is
                // built.
                val timings = bundle?.getSerializable(PARAM_TIMINGS) as? ArrayList<DayV2>
                val batchId = bundle?.getInt(PARAM_BATCH) ?: BooleanFlag.INVALID.value
                addClass(timings ?: arrayListOf(), batchId, null)
            }

            API_UPDATE_CLASS -> {
                val classId = bundle?.getInt(PARAM_CLASS) ?: BooleanFlag.INVALID.value
                val batchId = bundle?.getInt(PARAM_BATCH) ?: BooleanFlag.INVALID.value
                // Name and date are null and the flag is NO, so the retried body takes the
                // non-one-time branch with the current subject.
                updateClass(classId, batchId, null, null, BooleanFlag.NO.value)
            }
        }
    }

    /**
     * Keys and tags shared by the error bundles and onRetry. A tag passed to handleError must
     * match a when branch for a retry to run.
     */
    companion object {
        private const val PARAM_TIMINGS = "PARAM_TIMINGS"
        private const val PARAM_BATCH = "PARAM_BATCH"
        private const val PARAM_CLASS = "PARAM_CLASS"
        private const val API_ADD_CLASS_TIMINGS = "ADD_CLASS_API"
        private const val API_UPDATE_CLASS = "UPDATE_CLASS_API"
        private const val API_GET_BATCH_FACULTIES = "GET_BATCH_FACULTIES_API"
        private const val API_GET_SUBJECTS = "Get_Subjects_API"
    }

}
