package app.ui.dashboard

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import co.valmera.app.data.model.antmedia.TrialClassDeeplinkResponseModel
import co.valmera.app.data.model.antmedia.TrialLiveClassData
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseViewModel
import co.valmera.app.ui.base.Resource
import com.google.gson.reflect.TypeToken
import app.api.delegate.ApiServiceWrapper
import scheduler.SchedulerProvider
import state.StateEvent
import util.GsonUtil

class HomeScreensViewModel(dataManager: ApiServiceWrapper?, schedulerProvider: SchedulerProvider?) :
    BaseViewModel(dataManager, schedulerProvider) {
    private val forceUpdateState: MutableLiveData<StateEvent<Any?>> = MutableLiveData<StateEvent<Any?>>()

    /**
     * Parses the stored JSON on every read; each access returns a new list, so changes to it are
     * not saved.
     */
    val studentList: ArrayList<StudentBaseModel?>
        get() {
            val studentsJsonString = dataManager.studentsList
            // The TypeToken keeps the generic element type, which a plain class literal would lose
            // under erasure.
            val studentsType = object : TypeToken<ArrayList<StudentBaseModel?>?>() {}.type
            val sudents =
                GsonUtil.getDefaultGson().fromJson<ArrayList<StudentBaseModel?>>(studentsJsonString, studentsType)
            return sudents
        }

    val userList: ArrayList<UserBaseModel?>
        get() {
            val usersJsonString = dataManager.usersList
            val userType = object : TypeToken<ArrayList<UserBaseModel?>?>() {}.type
            val users: ArrayList<UserBaseModel?> = GsonUtil.getDefaultGson().fromJson(usersJsonString, userType)
            return users
        }

    private val trialClassState: MutableLiveData<Resource<TrialLiveClassData?>?> =
        MutableLiveData<Resource<TrialLiveClassData?>?>()

    // Error handler of the force update check; keeps the request parameters for retrying
    fun onForceUpdateError(orgCode: String?, versionName: String?, throwable: Throwable) {
        val bundle = Bundle()
        bundle.putString("PARAM_ORG_CODE", orgCode)
        bundle.putString("PARAM_VERSION_NAME", versionName)
        // A non-Retrofit throwable becomes null here, and handleError gets null instead of the
        // original error.
        val exception = throwable as? RetrofitException
        // Signals the failed check before handling the error, so observers leave the loading state
        // even if a retry follows.
        forceUpdateState.value = StateEvent(false, null)
        handleError(exception, bundle, "API_FORCE_UPDATE")
    }

    fun onTrialClassDeeplink(trialData: TrialLiveClassData, model: TrialClassDeeplinkResponseModel) {
        // Changes the response model in place, copying the course id from the trial data before it
        // is published.
        model.data.courseId = trialData.courseId
        // postValue delivers on the main thread later, and only the latest value is kept when
        // several posts happen first.
        trialClassState.postValue(Resource.success(model.data))
    }
}
