package app.hms.session

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.os.CountDownTimer
import app.api.delegate.ApiServiceWrapper
import co.valmera.app.data.model.antmedia.CreatedPollData
import co.valmera.app.data.model.antmedia.OptionData
import co.valmera.app.data.model.antmedia.PollSyncOptionData
import co.valmera.app.data.model.antmedia.SelectedPollOption
import co.valmera.app.data.model.antmedia.StudentPollResultsModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import controls.ControlPanel
import kotlinx.coroutines.launch
import timer.PollTimerState
import co.valmera.app.data.model.renleRel.LiveCourseDetails
import co.valmera.app.data.model.renleRel.LiveSessionCourseDetails
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView2
import hx.a_2
import scheduler.SchedulerProvider

/**
 * The live class's own state, one per live-class screen and shared with its panels: the course a
 * trial class belongs to, the banner's visibility, picture-in-picture mode and who is moderating;
 * the running poll with its countdown, this student's picks and their totals, synced to the server.
 */
class ActivityViewModel(
    private val dataManager: ApiServiceWrapper,
    private val schedulerProvider: SchedulerProvider,
    private val compositeDisposable: a_2,
    private val base: BaseView2
) : ViewModel() {

    private val liveSessionCourseDetails = MutableLiveData<LiveSessionCourseDetails>()
    private val courseDetailsClicked = MutableLiveData<LiveCourseDetails?>()
    private val courseViewVisible = MutableLiveData<Boolean>()
    private val inPipMode = MutableLiveData(false)
    private var liveCourseDetails: LiveCourseDetails? = null
    private var eventSource: String? = null

    fun fetchLiveSessionCourseDetails(sessionId: Int) {
        compositeDisposable.a(
            dataManager.getLiveCourseDetails(dataManager.getLanguageCode(), sessionId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ liveSessionCourseDetails.value = it }, { base.handleError(it as? RetrofitException) })
        )
    }

    fun getLiveSessionCourseDetails(): LiveData<LiveSessionCourseDetails> = liveSessionCourseDetails

    fun setLiveCourseDetails(details: LiveCourseDetails?) {
        liveCourseDetails = details
    }

    fun getLiveCourseDetails(): LiveCourseDetails? = liveCourseDetails

    /** The course whose details the user asked to see from the banner. */
    fun getCourseDetailsClicked(): MutableLiveData<LiveCourseDetails?> = courseDetailsClicked

    fun setEventSource(source: String?) {
        eventSource = source
    }

    fun getEventSource(): String? = eventSource

    fun setCourseViewVisible(visible: Boolean) {
        courseViewVisible.value = visible
    }

    fun getCourseViewVisible(): LiveData<Boolean> = courseViewVisible

    fun isInPipMode(): LiveData<Boolean> = inPipMode

    /** The tutor moderates the class. */
    fun isModerator(): Boolean = base.isTutor()

    val createdPollData = MutableLiveData<CreatedPollData?>()
    val isFullScreen = MutableLiveData(false)
    val timerLiveData = MutableLiveData<PollTimerState>()
    /** The option a student tapped, for the room to pass on to the tutor. */
    val pollOptionSelect = MutableLiveData<OptionData>()
    val pollUiOpen = MutableLiveData<Boolean>()
    var isOlderPoll = false
    private var controlPanel: ControlPanel? = null
    private val pollResults = StudentPollResultsModel().apply { pollOptionsList = arrayListOf() }
    private var pollTimer: CountDownTimer? = null
    private var pollClosed = false
    private var pollVisible = false
    private var pollResultData = false
    private var openView: String? = null

    /** A poll the tutor started (OPEN, with its countdown) or closed (CLOSED, its result). */
    fun onPollCreated(data: CreatedPollData) {
        pollClosed = data.kind == "CLOSED"
        pollTimer?.cancel()
        if (!pollClosed) {
            timerLiveData.value = PollTimerState.Tick((data.durationInSeconds ?: 0) * 1000L)
            pollTimer = object : CountDownTimer((data.durationInSeconds ?: 0) * 1000L, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    timerLiveData.value = PollTimerState.Tick(millisUntilFinished)
                }

                override fun onFinish() {
                    timerLiveData.value = PollTimerState.Finished
                }
            }.start()
        }
        // the same poll again (closed) keeps this student's pick
        createdPollData.value?.takeIf { it.pollId == data.pollId }?.optionList?.forEach { old ->
            data.optionList?.find { it.index == old.index }?.isSelected = old.isSelected
        }
        createdPollData.value = data
    }

    fun getStudentPollResultStats(): StudentPollResultsModel? = pollResults

    /** Keeps one pick per poll: a new pick for a poll replaces the earlier one. */
    fun markPollOptionSelected(option: SelectedPollOption) {
        pollResults.pollOptionsList?.removeAll { it.pollId == option.pollId }
        pollResults.pollOptionsList?.add(option)
    }

    fun sendPollOptionSelect(option: OptionData) {
        pollOptionSelect.value = option
    }

    /** Picks are locked once the poll's time is over or it is closed. */
    fun isSelectionLocked(): Boolean = pollClosed || timerLiveData.value is PollTimerState.Finished

    fun confirmPollStats(stats: PollSyncOptionData) {
        viewModelScope.launch {
            try {
                dataManager.syncPollResult(dataManager.getLanguageCode(), Gson().toJsonTree(stats) as JsonObject)
            } catch (e: Exception) {
                base.handleError(e as? RetrofitException)
            }
        }
    }

    fun markViewOpenOrClosed(tag: String?) {
        openView = if (openView == tag) null else tag
    }

    fun closeOrOpenPollUI(open: Boolean) {
        pollUiOpen.value = open
    }

    fun setIsPollVisible(visible: Boolean) {
        pollVisible = visible
    }

    fun getIsOwner(): Boolean? = base.isTutor()

    fun getControlPanel(): ControlPanel? = controlPanel

    /** The tutor's controls, set by the screen that shows them. */
    fun setControlPanel(panel: ControlPanel?) {
        controlPanel = panel
    }

    fun getIsPollClosed(): Boolean = pollClosed

    fun hasPollResultData(has: Boolean) {
        pollResultData = has
    }

    fun isWhiteboardEnabled(): Boolean = false

    /** The large poll layout is for the full-screen class. */
    fun showBigScreen(): Boolean = isFullScreen.value == true

    override fun onCleared() {
        pollTimer?.cancel()
        super.onCleared()
    }
}
