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
import co.valmera.app.data.model.antmedia.RoomParticipants
import co.valmera.app.data.model.hms.HMSMetaDataValues
import co.valmera.app.data.model.hms.responseModel.JoinHMSSessionData
import extensions.isTrue
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import socket.AppSocketManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider

/**
 * The live class's own state, one per live-class screen and shared with its panels: the course a
 * trial class belongs to, the banner's visibility, picture-in-picture mode and who is moderating;
 * the running poll with its countdown, this student's picks and their totals, synced to the server;
 * the room's settings (chat, private chat, hand raise, blocked peers), its participants and hand
 * raises, and which of the settings and participants panels is open.
 */
class ActivityViewModel(
    private val dataManager: ApiServiceWrapper,
    private val schedulerProvider: SchedulerProvider,
    private val compositeDisposable: CompositeDisposable,
    private val base: BaseView2
) : ViewModel() {

    private val liveSessionCourseDetails = MutableLiveData<LiveSessionCourseDetails>()
    private val courseDetailsClicked = MutableLiveData<LiveCourseDetails?>()
    private val courseViewVisible = MutableLiveData<Boolean>()
    private val inPipMode = MutableLiveData(false)
    private var liveCourseDetails: LiveCourseDetails? = null
    private var eventSource: String? = null

    fun fetchLiveSessionCourseDetails(sessionId: Int) {
        compositeDisposable.add(
            dataManager.getLiveCourseDetails(dataManager.getAccessToken(), sessionId)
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
                dataManager.syncPollResult(dataManager.getAccessToken(), Gson().toJsonTree(stats) as JsonObject)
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

    /** The class as the 100ms join answered it (set once joined). */
    var joinedClass: JoinHMSSessionData? = null

    fun isWhiteboardEnabled(): Boolean = joinedClass?.isWhiteboard.isTrue()

    fun isHybridMode(): Boolean = joinedClass?.isHybrid.isTrue()

    /** The large poll layout is for the full-screen class. */
    fun showBigScreen(): Boolean = isFullScreen.value == true

    /** The room's shared settings as the host last set them. */
    val hmsValues = MutableLiveData(HMSMetaDataValues())
    val metaDataLiveData: LiveData<HMSMetaDataValues> get() = hmsValues
    val settings: HMSMetaDataValues get() = hmsValues.value!!
    /** Set while this user waits in the room's waiting room (told by the room). */
    var isInWaitingRoom = false
    var isNotificationSoundOn = true
        private set
    var cameraType = 1
        private set
    /** Whether the host wants private chat: kept while chat is off, so that chat coming back brings it back. */
    private var privateChatWanted = false
    val settingsExpanded = MutableLiveData(false)
    val roomVisible = MutableLiveData(false)
    val raiseHandRequestVisible = MutableLiveData<Boolean>()
    val participantUpdateLiveData = MutableLiveData<RoomParticipants>()
    private val participantCount = MutableLiveData<Int>()
    val peerCountLiveData: LiveData<Int> get() = participantCount
    private var handRaiseCount = 0
    private var screenTag: String? = null

    val isPrivateChatOn: Boolean get() = settings.pc

    /** The room's participants, as the session's socket holds them. */
    val roomParticipants: CopyOnWriteArrayList<RoomParticipants> get() = AppSocketManager.getInstance().participants
    val sessionParticipants: CopyOnWriteArrayList<RoomParticipants> get() = roomParticipants

    private fun updateSettings(change: HMSMetaDataValues.() -> Unit) {
        hmsValues.value = settings.apply(change)
    }

    fun setCameraType(type: Int) {
        cameraType = type
    }

    fun setPrivateChat(wanted: Boolean) {
        privateChatWanted = wanted
    }

    fun setPrivateChatEnabled(enabled: Boolean) = updateSettings { pc = enabled }

    /** Private chat comes back on with the chat only if the host had it on, and never in the waiting room. */
    fun isPrivateChatTurnOnAllowed(): Boolean = settings.chat && privateChatWanted && !isInWaitingRoom

    fun setChatEnabled(enabled: Boolean) = updateSettings { chat = enabled }

    fun setRaiseHandRequestAllowed(allowed: Boolean) = updateSettings { hr = allowed }

    fun setRaiseHandRequestVisible(visible: Boolean) {
        raiseHandRequestVisible.value = visible
    }

    fun setNotificationSound(on: Boolean) {
        isNotificationSoundOn = on
    }

    fun onSettingsOpened(tag: String) = markViewOpenOrClosed(tag)

    fun setSettingsExpanded(expanded: Boolean) {
        settingsExpanded.value = expanded
    }

    fun setScreenTag(tag: String?) {
        screenTag = tag
    }

    fun setRoomVisibility(visible: Boolean) {
        roomVisible.value = visible
    }

    fun isHost(): Boolean = base.isTutor()

    /** This user joined the class's room as its co-host. */
    fun isCoHost(): Boolean = joinedClass?.role == "co-host"

    /** The room's participants changed (its join and leave events): the count follows. */
    fun onParticipantsChanged(list: List<RoomParticipants>) {
        AppSocketManager.getInstance().updateParticipants(list)
        participantCount.value = list.size
    }

    /** A participant's state changed in the room (a hand raised or withdrawn). */
    fun onParticipantUpdated(participant: RoomParticipants) {
        participantUpdateLiveData.value = participant
    }

    /** Students see only the label; the host sees how many have joined. */
    fun isPeopleLabelOnly(): Boolean = !isHost() && !isCoHost()

    /** Large rooms show a short count (1.2k). */
    fun isCountVisible(): Boolean = (participantCount.value ?: 0) >= 1000

    fun formatCount(count: Int, decimals: Int): String =
        if (count < 1000) count.toString() else String.format(Locale.ROOT, "%.${decimals}fk", count / 1000.0)

    fun isUserBlocked(connectionId: String): Boolean = settings.blocked?.contains(connectionId) == true

    /** BLOCK adds the peer to the room's blocked list, UNBLOCK takes it off. */
    fun updateBlockStatus(status: String, blockedId: String?) {
        if (blockedId == null) return
        updateSettings {
            val list = blocked ?: arrayListOf()
            list.remove(blockedId)
            if (status == BLOCK) list.add(blockedId)
            blocked = list
        }
    }

    /** At most [HAND_RAISE_LIMIT] students speak (hand raise accepted) at once. */
    fun isHandRaiseLimitAvailable(): Boolean = handRaiseCount < HAND_RAISE_LIMIT

    fun updateHandRaise(isIncrement: Boolean) {
        handRaiseCount = if (isIncrement) handRaiseCount + 1 else maxOf(0, handRaiseCount - 1)
    }

    companion object {
        const val HAND_RAISE_LIMIT = 5
        const val BLOCK = "BLOCK"
        const val UNBLOCK = "UNBLOCK"
    }

    override fun onCleared() {
        pollTimer?.cancel()
        super.onCleared()
    }
}
