package app.hms.session

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.delegate.ApiServiceWrapper
import co.valmera.app.data.model.renleRel.LiveCourseDetails
import co.valmera.app.data.model.renleRel.LiveSessionCourseDetails
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView2
import hx.a_2
import scheduler.SchedulerProvider

/**
 * The live class's own state, one per live-class screen and shared with its panels: the course a
 * trial class belongs to, the banner's visibility, picture-in-picture mode and who is moderating.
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
}
