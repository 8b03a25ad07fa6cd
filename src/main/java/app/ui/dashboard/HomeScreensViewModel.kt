/*
 * Backs the dashboard screens. Most fetch methods set Resource.loading on their own
 * MutableLiveData, run an Rx call on the io scheduler or a coroutine on Dispatchers.IO, and write
 * the success or error result back; the screen observes it through the matching read-only getter.
 * Every Rx subscription goes into the injected CompositeDisposable, which onCleared clears.
 * dataManager supplies the access token and stores preferences. BaseView calls go to baseView, and
 * error handlers pass a tag that onRetry or onPopupRetry map back to the fetch that failed. User
 * and organization responses pass through filter methods that persist data before the LiveData is
 * updated.
 */
package app.ui.dashboard

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.antmedia.TrialClassDeeplinkDataModel
import co.valmera.app.data.model.antmedia.TrialLiveClassData
import co.valmera.app.data.model.base.ActiveSurveyData
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.ForceUpdateModel
import co.valmera.app.data.model.base.SessionResponseModel
import co.valmera.app.data.model.base.ToolbarItem
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadData
import co.valmera.app.data.model.common.InAppRoadblockResponseModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonResponseModel
import co.valmera.app.data.model.feedback.CustomerFeedbackResponseModel
import co.valmera.app.data.model.jwplayer.SubscriberData
import co.valmera.app.data.model.login_signup_otp.AllUserData
import co.valmera.app.data.model.login_signup_otp.GuestLoginDetails
import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.login_signup_otp.ParentLoginDetails
import co.valmera.app.data.model.login_signup_otp.StudentLoginDetails
import co.valmera.app.data.model.login_signup_otp.TermsAndConditionsDataModel
import co.valmera.app.data.model.login_signup_otp.TermsAndConditionsMeta
import co.valmera.app.data.model.login_signup_otp.TutorLoginDetails
import co.valmera.app.data.model.tabs.BottomTabsResponse
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.model.videostore.overview.CourseCouponApplyModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.Resource
import co.valmera.app.ui.common.appSharability.data.ElmeRaData
import co.valmera.app.ui.common.offline.manager.OfflineManager
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import config.ConfigStore
import dashboard.OnDashboardChangeListener
import app.api.delegate.ApiServiceWrapper
import app.base2.ApiError
import events.Event
import app.util.ViewUtils
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import permissions.Permission
import scheduler.SchedulerProvider
import app.prefs.UserPreferences
import app.util.AppConstants
import app.util.AppLogger
import utils.ContentStream
import app.util.DeeplinkNavigator
import app.util.SafetyNetUtil
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import javax.inject.Inject
import co.valmera.app.data.model.antmedia.TrialClassDeeplinkResponseModel
import co.valmera.app.data.model.base.StudentBaseModel
import state.StateEvent
import util.GsonUtil

/**
 * Implements BaseView by delegating to baseView and also overrides many of its members explicitly,
 * each forwarding to the same baseView, so both paths reach one object.
 */
class HomeScreensViewModel @Inject constructor(
    val dataManager: ApiServiceWrapper,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    val baseView: BaseView2,
    private val application: Application
) : ViewModel(), BaseView by baseView {

    private var offlineMode: Boolean = false

    private var listener: OnDashboardChangeListener? = null

    private var termsAccepted: Boolean = false

    init {
        // Runs at construction, before any fetch can start, so baseView holds this instance from
        // the start.
        baseView.attachView(this)
    }

    // LiveData for various states
    private var initialized = MutableLiveData<Boolean>()
    private var orgDetails = MutableLiveData<Resource<OrgDetailsResponse>>()
    private var showCategorySelectionLiveData = MutableLiveData<Boolean>()
    /**
     * Wrapped in Event, like allUser, elmeRaLiveData and forceUpdateData, while the other holders
     * carry a Resource or a plain Boolean.
     */
    private var toolbarItems = MutableLiveData<Event<ArrayList<ToolbarItem>>>()
    private var orgLoaded = MutableLiveData<Boolean>()
    private var allUser = MutableLiveData<Event<AllUserData>>()
    private var elmeRaLiveData = MutableLiveData<Event<ElmeRaData>>()
    private var forceUpdateData = MutableLiveData<Event<ForceUpdateModel.ForceUpdate>>()
    private var batchCode = MutableLiveData<Resource<String>>()

    private var batchCodeById = MutableLiveData<Resource<String>>()

    private var tab = MutableLiveData<Resource<BottomTabsResponse>>()

    private var roadBlock = MutableLiveData<Resource<InAppRoadblockResponseModel>>()

    private var feedback = MutableLiveData<Resource<CustomerFeedbackResponseModel>>()

    private var welleNia = MutableLiveData<Resource<DynamicCardCommonResponseModel>>()

    private var baseResponse = MutableLiveData<Resource<BaseResponseModel>>()

    private var couponApply = MutableLiveData<Resource<CourseCouponApplyModel>>()

    private var gateways = MutableLiveData<Resource<GatewaysPayloadData>>()

    private var actionResult = MutableLiveData<Resource<BaseResponseModel>>()

    private var cart = MutableLiveData<Resource<DataCart>>()

    private var deeplink = MutableLiveData<Resource<DeeplinkModel>>()

    private var activeSurveys = MutableLiveData<Resource<ActiveSurveyData>>()

    private var userDetails = MutableLiveData<Resource<AllUserData>>()

    private var trialClass = MutableLiveData<Resource<TrialClassDeeplinkDataModel>>()

    private val conversation = MutableLiveData<Resource<String>>()

    private var terms = MutableLiveData<Resource<TermsAndConditionsMeta>>()

    private val forceUpdateState: MutableLiveData<StateEvent<Any?>> = MutableLiveData<StateEvent<Any?>>()

    /**
     * Re-parses the stored JSON on every access, so changes made to the returned list are not
     * saved back.
     */
    val studentList: ArrayList<StudentBaseModel?>
        get() {
            val studentsJsonString = dataManager.getCurrentParentChildren()
            // The anonymous TypeToken subclass keeps the generic element type at runtime, which
            // Gson needs to build StudentBaseModel items instead of untyped values.
            val studentsType = object : TypeToken<ArrayList<StudentBaseModel?>?>() {}.type
            val sudents =
                GsonUtil.getDefaultGson().fromJson<ArrayList<StudentBaseModel?>>(studentsJsonString, studentsType)
            return sudents
        }

    val userList: ArrayList<UserBaseModel?>
        get() {
            val usersJsonString = dataManager.getCurrentStudentParents()
            val userType = object : TypeToken<ArrayList<UserBaseModel?>?>() {}.type
            val users: ArrayList<UserBaseModel?> = GsonUtil.getDefaultGson().fromJson(usersJsonString, userType)
            return users
        }

    /**
     * Written only by onTrialClassDeeplink, with postValue, so the caller may be on any thread.
     */
    private val trialClassState: MutableLiveData<Resource<TrialLiveClassData?>?> =
        MutableLiveData<Resource<TrialLiveClassData?>?>()

    // Error handler of the force update check; keeps the request parameters for retrying
    fun onForceUpdateError(orgCode: String?, versionName: String?, throwable: Throwable) {
        // Stores the request arguments under the same keys that onRetry reads for the
        // "API_FORCE_UPDATE" tag, so a retry repeats checkForceUpdate with the same values.
        val bundle = Bundle()
        bundle.putString("PARAM_ORG_CODE", orgCode)
        bundle.putString("PARAM_VERSION_NAME", versionName)
        // A throwable that is not a RetrofitException reaches the handler as null, but the payload
        // and tag are still passed.
        val exception = throwable as? RetrofitException
        forceUpdateState.value = StateEvent(false, null)
        handleError(exception, bundle, "API_FORCE_UPDATE")
    }

    fun onTrialClassDeeplink(trialData: TrialLiveClassData, model: TrialClassDeeplinkResponseModel) {
        // Copies courseId from trialData into the response model in place before posting, so
        // observers get the model with the course attached.
        model.data.courseId = trialData.courseId
        trialClassState.postValue(Resource.success(model.data))
    }

    fun getImageUrl() = dataManager.getImageUrl()

    /**
     * Unlike most fetches, posts no loading state first; observers of couponApply see only the
     * final success or error.
     */
    fun applyCoupon(couponCode: String?, courseList: ArrayList<String>?) {
        compositeDisposable.add(
            dataManager.applyCoupon(
                dataManager.getAccessToken(),
                buildCouponBody(courseList, couponCode)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response ->
                        couponApply.value = Resource.success(response) },
                    { throwable ->
                        couponApply.value =
                            Resource.error(ApiError(throwable as? RetrofitException), null) }
                )
        )
    }

    /**
     * For example, courseList ["12","15"] and couponCode "SAVE" give
     * {"courseList":["12","15"],"couponCode":"SAVE"}; a null list gives an empty array, and a null
     * code becomes a JSON null member.
     */
    fun buildCouponBody(courseList: ArrayList<String>?, couponCode: String?): JsonObject {
        val body = JsonObject()
        val array = JsonArray()
        courseList?.let {
            for (course in it) {
                array.add(course)
            }
        }
        body.add("courseList", array)
        body.addProperty("couponCode", couponCode)
        return body
    }

    fun getAllUser(): LiveData<Event<AllUserData>> {
        return allUser
    }

    /**
     * Does nothing if the application is not the app class or has no socket manager; otherwise
     * connect is called before the count is sent with the socket manager's own access token.
     */
    fun setUnreadCount(unreadCount: Int) {
        val app = application as? ValmeraApplication
        app?.getSocketManager()?.let {
            it.connect()
            it.updateUnreadCount(it.dataManager.getAccessToken(), unreadCount)
        }
    }

    fun setListener(listener: OnDashboardChangeListener?) {
        this.listener = listener
    }

    /**
     * No loading state is posted. The success path persists the user through filterUserDetails
     * before userDetails is updated, and failures end in Resource.error.
     */
    fun fetchUserDetails() {
        compositeDisposable.add(
            dataManager.getUserDetails(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response ->
                        if (response.data == null) {
                            // A response whose data is null counts as a failure, and the return
                            // skips the retry-counter and refresh-flag resets below.
                            userDetails.value = Resource.error(Exception("Error Occurred"))
                            return@subscribe
                        }
                        // filterUserDetails runs first and emits allUser, so observers of allUser
                        // are notified before observers of userDetails.
                        filterUserDetails(response.data?.responseData)
                        userDetails.value = Resource.success(response.data?.responseData)
                        // Resets the application-wide retry counter only after a successful load.
                        if (ValmeraApplication.apiRetryCount > 0)
                            ValmeraApplication.apiRetryCount = 0
                        // Clears the shared refresh flag only if it is true, so no needless
                        // LiveData update is sent when it is already false or unset.
                        if (UserPreferences.getUserRefreshFlag().value == true)
                            UserPreferences.getUserRefreshFlag().value = false
                    },
                    { throwable ->
                        if (throwable is RetrofitException) {
                            // Only Retrofit failures go to the handler; the "API_USER_DETAILS" tag
                            // makes onRetry and onPopupRetry call fetchUserDetails again.
                            handleApiError(throwable, null, "API_USER_DETAILS")
                        }
                        // Set after the handler and for every throwable type, so observers always
                        // see the failure.
                        userDetails.value = Resource.error(Exception("Error Occurred"))
                    }
                )
        )
    }

    /**
     * Wipes cached local state when the account changed, saves the common and the type-specific
     * user details, records a timestamp for logged-in students, and finally emits allUser.
     */
    fun filterUserDetails(data: AllUserData?) {
        val userId = dataManager.getUserId()
        val lastUserId = dataManager.getLastUserId()
        // A different user logged in since last time: drop the cached state
        if (ViewUtils.isValid(lastUserId) && lastUserId != userId) {
            dataManager.setLocalDataMap(HashMap())
            dataManager.clearLocalData()
            baseView.postEvent(BaseDelegate.ViewEvent.Session.UserChanged())
            // Resets the free study material permission to -1 together with the other cleared user
            // data.
            dataManager.setIsFreeStudyMaterialPermission(-1)
        }
        saveUserDetails(data)
        // A user type matching none of the four constants saves only the common details from
        // saveUserDetails.
        when (data?.user?.type) {
            AppConstants.UserType.TUTOR.value -> saveTutorDetails(data)
            AppConstants.UserType.STUDENT.value -> saveStudentDetails(data)
            AppConstants.UserType.PARENT.value -> saveParentDetails(data)
            AppConstants.UserType.GUEST.value -> saveGuestDetails(data)
        }
        // Checked after the save calls above, so isLoggedIn and isStudent run once the new details
        // have been handed to baseView.
        if (isLoggedIn() && isStudent()) {
            dataManager.setOfflineDeletionStartTime(System.currentTimeMillis())
            println("offlineDeletionStartTime: " + dataManager.getOfflineDeletionStartTime())
        }
        // Emitted even when data is null, after all the saves.
        allUser.value = Event(true, data)
    }

    fun setOfflineMode(offlineMode: Boolean) {
        this.offlineMode = offlineMode
    }

    fun isOfflineMode(): Boolean {
        return offlineMode
    }

    fun setOrgId(id: Int) {
        dataManager.setOrgId(id)
    }

    /**
     * Marks UTM data as available; buildSessionBody sends it only while isUtmSent is false, and
     * fetchSessionToken sets that flag after a successful send.
     */
    fun saveUtm(utmModel: UtmModel?, code: String?) {
        dataManager.setUtmAvailable(true)
        dataManager.saveUtm(utmModel, code)
    }

    fun resetUnread() {
        dataManager.setUnreadCount(0)
    }

    fun getDeeplink(): LiveData<Resource<DeeplinkModel>> {
        return deeplink
    }

    /**
     * The request is sent with the user and organization ids, but on success the LiveData receives
     * the deeplinkModel argument, not anything taken from the response.
     */
    fun fetchDeeplink(deeplinkModel: DeeplinkModel?) {
        deeplink.value = Resource.loading()
        compositeDisposable.add(
            dataManager.submitDeeplinkRequest(
                dataManager.getAccessToken(),
                dataManager.getUserUniqueId(),
                dataManager.getOrgUniqueId()
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response ->
                        deeplink.value = Resource.success(deeplinkModel)
                    },
                    { throwable ->
                        deeplink.value =
                            Resource.error(ApiError(throwable as? RetrofitException), null)
                    }
                )
        )
    }

    /**
     * If the response has no conversationId, nothing is posted, so observers stay on the loading
     * state; errors go to the handler with no tag and no change to conversation.
     */
    fun fetchConversation() {
        conversation.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getConversation(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response ->
                        response.data?.conversationId?.let {
                            // postValue is used here even though the callback already runs on the
                            // ui scheduler.
                            conversation.postValue(Resource.success(it))
                        }
                    },
                    { throwable ->
                        handleError(throwable as? RetrofitException)
                    }
                )
        )
    }

    /**
     * Takes one of three branches: already synced or an update pending calls saveSubscriberData
     * with the same arguments as after a successful upload (the pending branch also clears its
     * flag); otherwise the stored JSON is parsed and uploaded. Parse and setup exceptions are
     * caught and ignored, and upload errors are ignored too.
     */
    fun syncSubscriber() {
        try {
            if (dataManager.isSubscriberSynced())
                dataManager.saveSubscriberData("", true)
            else if (dataManager.isSubscriberUpdatePending()) {
                dataManager.setSubscriberUpdatePending(false)
                dataManager.saveSubscriberData("", true)
            } else {
                // Parses the stored subscriber JSON. If parsing throws, the catch below ends the
                // method and no request is made.
                val data: SubscriberData = Gson().fromJson(
                    dataManager.getSubscriberData(),
                    SubscriberData::class.java
                )
                compositeDisposable.add(
                    dataManager.updateSubscriber(
                        dataManager.getAccessToken(),
                        buildSubscriberBody(data)
                    )
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe(
                            { response ->
                                dataManager.saveSubscriberData("", true)
                            },
                            {}
                        )
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * With a null sessionId nothing is posted and no request starts.
     */
    fun fetchTrialClass(trialLiveClassData: TrialLiveClassData) {
        trialLiveClassData.sessionId?.let { sessionId ->
            trialClass.postValue(Resource.loading())
            compositeDisposable.add(
                dataManager.getTrialClassDetails(
                    dataManager.getAccessToken(),
                    sessionId.toInt()
                )
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(
                        { response ->
                            trialClass.postValue(Resource.success(response))
                        },
                        { throwable ->
                            trialClass.postValue(Resource.error(throwable as? RetrofitException))
                            // A failure reaches observers both through trialClass and through the
                            // shared error handler, which gets no tag.
                            handleError(throwable as? RetrofitException)
                        }
                    )
            )
        }
    }

    /**
     * Builds the body on the calling thread, then sends it from a viewModelScope coroutine on
     * Dispatchers.IO; a failed response or any exception leaves the token and flags unchanged.
     */
    fun fetchSessionToken() {
        val body = buildSessionBody()
        // Computed before the request so the UTM sent flag is set only if UTM fields were part of
        // this request; has is true even when the value is a JSON null, because addProperty with
        // null still adds the member.
        val utmIncluded = body.has("utm_source")
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = dataManager.getSessionToken(dataManager.getAccessToken(), body)
                if (response.isSuccessful) {
                    val session = response.body() as SessionResponseModel?
                    val token = session?.data?.token
                    dataManager.setSessionToken(token)
                    // Set only after the token has been stored, so code reading this static flag
                    // can expect a token.
                    ValmeraApplication.isSessionTokenReady = true
                    if (utmIncluded) dataManager.setUtmSent(true)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Required fields are always added (null values become JSON null members); user_type,
     * premium_status and source_user_id are added only when ViewUtils.isValid accepts them, and
     * the UTM fields only under the condition below.
     */
    fun buildSessionBody(): JsonObject {
        val body = JsonObject()
        body.addProperty("token", dataManager.getToken())
        body.addProperty("name", dataManager.getName())
        body.addProperty("org_code", ConfigStore.getOrgCode())
        body.addProperty("org_id", ConfigStore.getOrgId().toInt())
        body.addProperty("phone", dataManager.getMobile())
        body.addProperty("email", dataManager.getEmail())
        body.addProperty("org_created_date", dataManager.getOrgCreatedDate())
        // Milliseconds since the epoch, taken when the body is built, not when it is sent.
        body.addProperty("datetime", System.currentTimeMillis())
        body.addProperty("is_renewed", ViewUtils.isTrue(dataManager.getIsRenewed()))
        body.addProperty("is_store", dataManager.getIsStore())
        body.addProperty("premium_expiry", dataManager.getPremiumExpiry())
        if (ViewUtils.isValid(dataManager.getUserType()))
            body.addProperty("user_type", dataManager.getUserType())
        if (ViewUtils.isValid(dataManager.getPremiumStatus()))
            body.addProperty("premium_status", dataManager.getPremiumStatus())
        if (ViewUtils.isValid(dataManager.getUserId()))
            body.addProperty("source_user_id", dataManager.getUserId().toString())
        if (dataManager.getUtmModel() != null) {
            // Sends the UTM fields only while they are marked available and not yet sent;
            // fetchSessionToken sets the sent flag after a successful reply.
            if (dataManager.isUtmAvailable() && !dataManager.isUtmSent()) {
                body.addProperty("utm_source", dataManager.getUtmModel()?.utm_source)
                body.addProperty("utm_medium", dataManager.getUtmModel()?.utm_medium)
                body.addProperty("utm_campaign", dataManager.getUtmModel()?.utm_campaign)
            }
        }
        return body
    }

    /**
     * Example: activityType "count" yields only the five identifying fields; any other value,
     * including null, also adds duration and lastSeek.
     */
    fun buildSubscriberBody(body: SubscriberData): JsonObject {
        val finalBody = JsonObject()
        finalBody.addProperty("courseId", body.courseId)
        finalBody.addProperty("contentId", body.contentId)
        finalBody.addProperty("contentType", body.contentType)
        finalBody.addProperty("activityType", body.activityType)
        finalBody.addProperty("sourceType", body.sourceType)
        if (body.activityType != "count") {
            finalBody.addProperty("duration", body.duration)
            finalBody.addProperty("lastSeek", body.lastSeek)
        }
        return finalBody
    }

    fun getListenerValue(): OnDashboardChangeListener? {
        return listener
    }

    fun setTermsAccepted(termsAccepted: Boolean) {
        this.termsAccepted = termsAccepted
    }

    fun isTermsAccepted() = termsAccepted

    fun getCourseDetailsDummy(): String {
        return dataManager.getCourseDetailsDummy()
    }

    /**
     * Only ever sets true; a flag other than YES leaves the previous value, so a true value is
     * never reset here.
     */
    fun markCategorySelection(organizationDetails: OrganizationDetails) {
        if (organizationDetails.toShowCategorySelection == AppConstants.BooleanFlag.YES.value)
            showCategorySelectionLiveData.value = true
    }

    /**
     * Returns the same instance as getInitializedLiveData but typed as mutable, so callers can
     * write to it.
     */
    fun getInitializedData(): MutableLiveData<Boolean> {
        return initialized
    }

    fun getInitializedLiveData(): LiveData<Boolean> {
        return initialized
    }

    fun getShowCategorySelectionLiveData(): LiveData<Boolean> {
        return showCategorySelectionLiveData
    }

    fun clearAppData() {
        SafetyNetUtil.clearAppData(dataManager)
    }

    fun getVisitCount(): Int {
        return dataManager.getVisitCount()
    }

    fun getSessionCount(): Int {
        return dataManager.getCurrentTutorId()
    }

    fun setFeatureEnabled(enabled: Boolean) {
        dataManager.setFeatureEnabled(enabled)
    }

    fun isFeatureFlagEnabled(): Boolean {
        return ViewUtils.isTrue(dataManager.getFeatureFlag())
    }

    fun isSettingEnabled(): Boolean {
        return dataManager.isSettingEnabled()
    }

    fun isOptionEnabled(): Boolean {
        return dataManager.isOptionEnabled()
    }

    /**
     * Compares the stored login mode with the MODE_LOGGED_IN type; any other mode counts as logged
     * out.
     */
    fun isLoggedIn(): Boolean {
        return dataManager.getLoginMode() == AppConstants.LoggedInMode.MODE_LOGGED_IN.type
    }

    fun getSelectedBatchId(): Int {
        return dataManager.getCurrentParentViewingStudentId()
    }

    /**
     * On success posts the response code as a String, so a null code becomes the text "null".
     */
    fun fetchBatch(batchCodeParam: String?) {
        batchCode.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getBatchByCode(
                dataManager.getAccessToken(),
                dataManager.getUserUniqueId(),
                dataManager.getOrgUniqueId(),
                batchCodeParam
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response ->
                        batchCode.value = Resource.success(response.code.toString())
                    },
                    { throwable ->
                        batchCode.value =
                            Resource.error(ApiError(throwable as? RetrofitException), null)
                    }
                )
        )
    }

    fun fetchBatchById(batchId: String?) {
        batchCodeById.value = Resource.loading()
        // -1 marks "no student selected" and is sent as null; any other id is sent as the batch
        // argument.
        val batch = if (dataManager.getCurrentParentViewingStudentId() != -1) dataManager.getCurrentParentViewingStudentId() else null
        compositeDisposable.add(
            dataManager.getBatchById(
                dataManager.getAccessToken(),
                batchId,
                batch
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response ->
                        batchCodeById.value = Resource.success(response.code.toString())
                    },
                    { throwable ->
                        batchCodeById.value =
                            Resource.error(
                                ApiError(throwable as? RetrofitException),
                                batchId
                            )
                    }
                )
        )
    }

    /**
     * Shows progress, then hides it in both callbacks; only success shows a toast, and the same -1
     * to null mapping as fetchBatchById applies to the student id.
     */
    fun joinBatch(code: String?) {
        baseView.showProgress(true)
        compositeDisposable.add(
            dataManager.joinBatch(
                dataManager.getAccessToken(),
                code,
                if (dataManager.getCurrentParentViewingStudentId() == -1) null else dataManager.getCurrentParentViewingStudentId()
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        baseView.showProgress(false)
                        baseView.showToast(it.message)
                    },
                    {
                        baseView.showProgress(false)
                    }
                )
        )
    }

    fun fetchBaseResponse() {
        baseResponse.value = Resource.loading()
        compositeDisposable.add(
            dataManager.fetchBaseResponse(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> baseResponse.value = Resource.success(response) },
                    { throwable ->
                        baseResponse.value =
                            Resource.error(ApiError(throwable as? RetrofitException), null)
                    }
                )
        )
    }

    /**
     * Posts no loading state, so actionResult goes straight from its last value to the result of
     * this call.
     */
    fun postAction(value: String?) {
        compositeDisposable.add(
            dataManager.postAction(dataManager.getAccessToken(), value)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> actionResult.value = Resource.success(response) },
                    { throwable ->
                        actionResult.value =
                            Resource.error(ApiError(throwable as? RetrofitException), null)
                    }
                )
        )
    }

    /**
     * Success does not set orgDetails directly; filterOrgDetails does, after saving the
     * organization settings.
     */
    fun fetchOrgDetails() {
        orgDetails.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getOrgDetails(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response ->
                        if (ValmeraApplication.apiRetryCount > 0)
                            ValmeraApplication.apiRetryCount = 0
                        // Runs after the retry counter is reset, so an empty organization body
                        // still resets the counter even though filterOrgDetails then posts an
                        // error.
                        filterOrgDetails(response)
                        if (UserPreferences.getOrgRefreshFlag().value == true)
                            UserPreferences.getOrgRefreshFlag().value = false
                    },
                    { throwable ->
                        val retrofitException = throwable is RetrofitException
                        orgDetails.value =
                            Resource.error(ApiError(throwable as? RetrofitException), null)
                        if (retrofitException)
                            // Only Retrofit failures are routed with the "API_ORG_DETAILS" tag,
                            // which both retry paths map back to fetchOrgDetails.
                            handleApiError(throwable as? RetrofitException, null, "API_ORG_DETAILS")
                    }
                )
        )
    }

    /**
     * Sends the user id, the configured org id, the current user type and an international flag
     * taken from the stored organization settings.
     */
    fun fetchRoadblocks() {
        roadBlock.value = Resource.loading()
        val orgId = ConfigStore.getOrgId().toInt()
        val isInternational = dataManager.getOrgSettings()?.data?.isInternational()
        compositeDisposable.add(
            dataManager.getInAppRoadblocks(
                dataManager.getAccessToken(),
                dataManager.getUserId(),
                orgId,
                getUserModel().type.toString(),
                ViewUtils.isTrue(isInternational)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response ->
                        roadBlock.value = Resource.success(response)
                    },
                    { throwable ->
                        roadBlock.value =
                            Resource.error(ApiError(throwable as? RetrofitException), null)
                        // The "FETCH_ROADBLOCKS" tag is handled only by onPopupRetry; onRetry has
                        // no branch for it.
                        handleApiError(throwable as? RetrofitException, null, "FETCH_ROADBLOCKS")
                    }
                )
        )
    }

    /**
     * Runs the request on Dispatchers.IO, so results are posted with postValue; a successful
     * response without the meta part posts success with null data.
     */
    fun fetchTermsAndConditions() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = dataManager.getTermsAndConditions(dataManager.getAccessToken())
                if (response.isSuccessful) {
                    val model =
                        response.body() as TermsAndConditionsDataModel?
                    val termsData =
                        model?.termsAndConditionsData?.termsAndConditionsMeta
                    terms.postValue(Resource.success(termsData))
                } else {
                    // A non-successful response and an exception both post the same error with no
                    // ApiError and no data.
                    terms.postValue(Resource.error(null, null))
                }
            } catch (e: Exception) {
                terms.postValue(Resource.error(null, null))
            }
        }
    }

    fun getTerms(): LiveData<Resource<TermsAndConditionsMeta>> {
        return terms
    }

    fun fetchWelleNia() {
        welleNia.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getWelleNia(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> welleNia.value = Resource.success(response) },
                    { throwable ->
                        welleNia.value =
                            Resource.error(ApiError(throwable as? RetrofitException), null)
                    }
                )
        )
    }

    /**
     * A response without feedback options is treated as an error even when the request succeeded.
     */
    fun fetchFeedback(from: String? = "") {
        feedback.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getCustomerFeedback(dataManager.getAccessToken(), from)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response ->
                        if (response.customerFeedbackModel?.options == null) {
                            feedback.value = Resource.error(null, null)
                        } else
                            feedback.value = Resource.success(response)
                    },
                    { throwable ->
                        feedback.value =
                            Resource.error(ApiError(throwable as? RetrofitException), null)
                    }
                )
        )
    }

    fun fetchBottomTabs() {
        tab.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getBottomTabs(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response ->
                        dataManager.setIsReviewer(response.data?.isReviewer() ?: -1)
                        // setIsReviewer above runs before tabs are posted, with -1 stored when the
                        // reviewer value is missing, so observers read the updated reviewer flag.
                        tab.value = Resource.success(response)
                        if (ValmeraApplication.apiRetryCount > 0)
                            ValmeraApplication.apiRetryCount = 0
                    },
                    { throwable ->
                        val retrofitException = throwable as? RetrofitException
                        tab.value = Resource.error(ApiError(retrofitException), null)
                        // The "FETCH_BOTTOM_TABS" tag is handled by both onRetry and onPopupRetry,
                        // which call fetchBottomTabs again.
                        handleApiError(retrofitException, null, "FETCH_BOTTOM_TABS")
                    }
                )
        )
    }

    /**
     * cartId goes in the request path argument and every other argument is passed on to
     * buildCartBody, whose parameters are in a different order than this method's.
     */
    fun fetchCart(
        cartId: String?,
        gatewayCode: String?,
        courseList: ArrayList<Int>?,
        redemptionId: String?,
        currentAmount: Int?,
        couponCode: String?,
        isCouponApplied: Int?,
        deliveryAddressId: Int?,
        returnUrl: String?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?,
        paymentMethod: String?,
        colorType: String?
    ) {
        cart.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getCartDetails(
                dataManager.getAccessToken(),
                cartId,
                buildCartBody(
                    courseList,
                    redemptionId,
                    currentAmount,
                    couponCode,
                    isCouponApplied,
                    deliveryAddressId,
                    installmentId,
                    installmentNumbers,
                    gatewayCode,
                    returnUrl,
                    paymentMethod,
                    colorType
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        // Only the data part of the response is published; a null data posts
                        // success with null.
                        cart.value = Resource.success(it.data)
                    },
                    {
                        cart.value = Resource.error(
                            ApiError(it as? RetrofitException),
                            null
                        )
                    }
                )
        )
    }

    /**
     * Observes on the io scheduler too, so syncOfflineContent runs off the main thread; a null
     * response and every error are ignored.
     */
    fun fetchOfflineSync(offlineManager: OfflineManager) {
        compositeDisposable.add(
            dataManager.getOfflineSyncItems()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.io())
                .subscribe(
                    { response ->
                        if (response != null) {
                            println("Response Offline Sync")
                            ContentStream.syncOfflineContent(dataManager, offlineManager, response, false, null)
                        }
                    },
                    {}
                )
        )
    }

    fun fetchActiveSurveys() {
        activeSurveys.value = Resource.loading()
        // The try catches exceptions thrown while building the Rx chain; errors from the request
        // itself go to the onError lambda instead.
        try {
            compositeDisposable.add(
                dataManager.getActiveSurveys(dataManager.getAccessToken())
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(
                        {
                            activeSurveys.value = Resource.success(it.data)
                        },
                        { throwable ->
                            activeSurveys.value =
                                Resource.error(ApiError(throwable as? RetrofitException), null)
                        }
                    )
            )
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    fun getActiveSurveys(): LiveData<Resource<ActiveSurveyData>> {
        return activeSurveys
    }

    /**
     * Publishes an organization response from elsewhere without the saves filterOrgDetails does
     * (category flag, voice notes, notification panel, DIY flag and saveOrgDetails).
     */
    fun postOrgDetails(response: OrgDetailsResponse?) {
        val organizationDetails = response?.orgDetailsData?.organizationDetails
        if (organizationDetails == null) {
            orgDetails.value = Resource.error(Exception("Error Occurred"))
            return
        }
        toolbarItems.value = Event(true, organizationDetails.toolbarItems)
        orgLoaded.value = true
        orgDetails.value = Resource.success(response)
    }

    /**
     * Publishes already loaded user data on both LiveData holders without the persistence done by
     * filterUserDetails.
     */
    fun postUserDetailsResponse(response: AllUserData) {
        allUser.value = Event(true, response)
        userDetails.value = Resource.success(response)
    }

    val orgDetailsData: LiveData<Resource<OrgDetailsResponse>>
        get() = orgDetails

    fun getUserType(): Int {
        return dataManager.getUserType()
    }

    /**
     * On a non-successful response or an exception, terms are fetched again, so observers of terms
     * get the current state from the server.
     */
    fun acceptTermsAndConditions() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                if (!dataManager.acceptTermsAndConditions(dataManager.getAccessToken()).isSuccessful)
                    fetchTermsAndConditions()
            } catch (e: Exception) {
                AppLogger.logException(e)
                fetchTermsAndConditions()
            }
        }
    }

    /**
     * A success posts the forceUpdate part as an Event; a failure bundles the arguments under the
     * keys that onRetry reads for "API_FORCE_UPDATE".
     */
    fun checkForceUpdate(organizationCode: String?, versionName: String?) {
        compositeDisposable.add(
            dataManager.checkForceUpdate(organizationCode, versionName)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response ->
                        try {
                            // Catches exceptions from building or posting the Event so they do not
                            // reach the error callback.
                            forceUpdateData.value = (Event(true, response.forceUpdate))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    },
                    { throwable ->
                        val bundle = Bundle()
                        bundle.putString("PARAM_ORG_CODE", organizationCode)
                        bundle.putString("PARAM_VERSION_NAME", versionName)
                        handleApiError(throwable as? RetrofitException, bundle, "API_FORCE_UPDATE")
                    }
                )
        )
    }

    fun getOrgLoaded(): LiveData<Boolean> {
        return orgLoaded
    }

    fun getToolbarItems(): LiveData<Event<ArrayList<ToolbarItem>>> {
        return toolbarItems
    }

    fun getElmeRa(): LiveData<Event<ElmeRaData>> {
        return elmeRaLiveData
    }

    /**
     * The order matters: settings are stored and toolbarItems and orgLoaded are set before
     * orgDetails succeeds, so observers of orgDetails find the saved organization state.
     */
    private fun filterOrgDetails(response: OrgDetailsResponse?) {
        val organizationDetails = response?.orgDetailsData?.organizationDetails
        if (organizationDetails == null) {
            orgDetails.value = Resource.error(Exception("Error Occurred"))
            return
        }
        markCategorySelection(organizationDetails)
        dataManager.setVoiceNotesEnabled(organizationDetails.isVoiceNotes)
        dataManager.setNotificationPanelEnabled(organizationDetails.isNotificationPanel)
        // The DIY flag is written only when present; a missing value keeps the previously stored
        // one.
        organizationDetails.isDiy?.let { dataManager.setIsDiy(it) }
        toolbarItems.value = Event(true, organizationDetails.toolbarItems)
        saveOrgDetails(organizationDetails)
        orgLoaded.value = true
        orgDetails.value = Resource.success(response)
    }

    /**
     * Picks at most one entry to publish. With a stored feature set, it chooses the first entry
     * whose featureKey is not yet in the set and saves the key; with no stored set, it chooses the
     * first entry and starts a set with its key. Example: keys ["x","y"] and stored {"x"} emit "y"
     * and store {"x","y"}, and a later call emits nothing.
     */
    fun filterElmeRa(organizationDetails: OrganizationDetails) {
        if (organizationDetails.elmeRaDataList == null) return
        var elmeRaData: ElmeRaData? = null
        val featureSet = dataManager.getSharedAppFeatures()

        // Drop null entries from the list
        val filteredElmeRaSlidingFeatureList: ArrayList<ElmeRaData> =
            ArrayList<ElmeRaData>()
        // Null entries are dropped and the filtered list replaces the original, so the loops below
        // never see a null item.
        for (item in organizationDetails.elmeRaDataList) if (item != null) filteredElmeRaSlidingFeatureList.add(
            item
        )
        organizationDetails.elmeRaDataList = filteredElmeRaSlidingFeatureList
        if (featureSet != null) {
            for (sharingOptionData in organizationDetails.elmeRaDataList) {
                if (sharingOptionData == null || featureSet.contains(
                        sharingOptionData.featureKey
                    )
                ) continue
                // An entry with a null featureKey is not recorded, so it can be chosen again on a
                // later call.
                sharingOptionData.featureKey?.let { featureSet.add(it) }
                dataManager.setSharedAppFeatures(featureSet)
                elmeRaData = sharingOptionData
                break
            }
        } else if (organizationDetails.elmeRaDataList.size > 0) {
            // Reached only when no feature set is stored yet and the list is not empty.
            elmeRaData = organizationDetails.elmeRaDataList[0]
            if (elmeRaData != null) {
                val featuresSet = HashSet<String>()
                elmeRaData.featureKey?.let { featuresSet.add(it) }
                dataManager.setSharedAppFeatures(featuresSet)
            }
        }
        // Nothing is posted when every key is already recorded or the list was empty.
        if (elmeRaData != null) elmeRaLiveData.value = Event(true, elmeRaData)
    }

    /**
     * Always sends courseList, the coupon fields, checkoutPayload 1, returnUrl, color and
     * isInternationalPayment; the gateway, payment method, delivery address, installment id and
     * installment list are added only when present.
     */
    fun buildCartBody(
        courseList: ArrayList<Int>?,
        redemptionId: String?,
        currentAmount: Int?,
        couponCode: String?,
        isCouponApplied: Int?,
        deliveryAddressId: Int?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?,
        gatewayCode: String?,
        returnUrl: String?,
        paymentMethod: String?,
        colorType: String?
    ): JsonObject {

        val body = JsonObject()
        body.add("courseList", toJsonArray(courseList))
        body.addProperty("redemptionId", redemptionId)
        body.addProperty("currentAmount", currentAmount)
        body.addProperty("couponCode", couponCode)
        body.addProperty("isCouponApplied", isCouponApplied)
        // ViewUtils.hasText decides whether the gateway and payment method are sent at all.
        if (ViewUtils.hasText(gatewayCode)) body.addProperty(
            "gatewayCode",
            gatewayCode
        )
        if (ViewUtils.hasText(paymentMethod)) body.addProperty("paymentMethod", paymentMethod)
        if (ViewUtils.isValid(deliveryAddressId)) body.addProperty("deliveryAddressId", deliveryAddressId)
        if (ViewUtils.isValid(installmentId)) body.addProperty("installmentId", installmentId)
        // A non-null but empty list still sends an empty installmentNumbers array.
        if (installmentNumbers != null) {
            val installments = JsonArray()
            for (i in installmentNumbers) installments.add(i)
            body.add("installmentNumbers", installments)
        }
        body.addProperty("checkoutPayload", 1)
        body.addProperty("returnUrl", returnUrl)
        body.addProperty("color", colorType)
        // Sent as a string: true gives "true", and missing organization details give "null"
        // because Kotlin's toString on a null value returns "null".
        body.addProperty(
            "isInternationalPayment",
            getOrganizationDetails()?.isInternational.toString()
        )
        return body
    }

    /**
     * Sends the deeplink's paramOne as the request argument; a null deeplink sends null.
     */
    fun fetchGateways(deeplinkModel: DeeplinkModel?) {
        gateways.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getGatewaysPayload(
                dataManager.getAccessToken(),
                deeplinkModel?.paramOne
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        gateways.value = Resource.success(it.data)
                    },
                    {
                        gateways.value = Resource.error(
                            ApiError(it as? RetrofitException),
                            null
                        )
                    }
                )
        )
    }

    /**
     * A null list gives an empty array, so courseList is always present in the cart body.
     */
    fun toJsonArray(courseGroup: ArrayList<Int>?): JsonArray {
        val array = JsonArray()
        if (courseGroup != null) {
            for (courseId in courseGroup) {
                array.add(courseId)
            }
        }
        return array
    }

    val forceUpdate: LiveData<Event<ForceUpdateModel.ForceUpdate>>
        get() = forceUpdateData


    val roadblock: LiveData<Resource<InAppRoadblockResponseModel>>
        get() = roadBlock


    val actionResultFlow: LiveData<Resource<BaseResponseModel>>
        get() = actionResult

    /**
     * paramOne picks the request kind and paramTwo is passed to it. Each handled branch starts its
     * request and returns, and its callbacks hide the progress; only a null or unrecognized
     * paramOne reaches the final hide. For example, "PATCH" shows and then hides progress without
     * sending anything.
     */
    fun handleDeeplink(data: DeeplinkModel?, context: Context) {
        baseView.showProgress(true)
        if (data?.paramOne != null) {
            when (data.paramOne) {
                "GET" -> {
                    compositeDisposable.add(
                        dataManager.getRequest(data.paramTwo)
                            .subscribeOn(schedulerProvider.io())
                            .observeOn(schedulerProvider.ui())
                            .subscribe(
                                {
                                    baseView.showProgress(false)
                                    baseView.showToast(it.message)
                                },
                                {
                                    baseView.showProgress(false)
                                }
                            )
                    )
                    return
                }

                "PUT" -> {
                    compositeDisposable.add(
                        dataManager.putRequest(data.paramTwo)
                            .subscribeOn(schedulerProvider.io())
                            .observeOn(schedulerProvider.ui())
                            .subscribe(
                                {
                                    baseView.showProgress(false)
                                    baseView.showToast(it.message)
                                },
                                {
                                    baseView.showProgress(false)
                                }
                            )
                    )
                    return
                }

                "POST" -> {
                    compositeDisposable.add(
                        dataManager.postRequest(data.paramTwo)
                            .subscribeOn(schedulerProvider.io())
                            .observeOn(schedulerProvider.ui())
                            .subscribe(
                                {
                                    baseView.showProgress(false)
                                    baseView.showToast(it.message)
                                },
                                {
                                    baseView.showProgress(false)
                                }
                            )
                    )
                    return
                }

                "GRAPH" -> {
                    // Builds {"query": paramTwo, "variables": {..., "token": accessToken}}; the
                    // token is added to any variables the deeplink already carries.
                    val body = JsonObject()
                    body.addProperty("query", data.paramTwo)
                    // When the deeplink has variables, the same object is changed, so the token is
                    // also added to data.variables.
                    val variable = data.variables ?: JsonObject()
                    variable.addProperty(
                        "token", dataManager.getAccessToken()
                    )
                    body.add("variables", variable)

                    compositeDisposable.add(
                        dataManager.queryGraph(body)
                            .subscribeOn(schedulerProvider.io())
                            .observeOn(schedulerProvider.ui())
                            .subscribe(
                                {
                                    it.data?.deeplink?.let {
                                        // Opens the deeplink returned by the query only if the
                                        // response contains one; progress is hidden in either
                                        // case.
                                        DeeplinkNavigator.openDeeplink(context, it)
                                    }
                                    baseView.showProgress(false)
                                },
                                {
                                    baseView.showProgress(false)
                                }
                            )
                    )

                    return
                }

                "DELETE" -> {
                    compositeDisposable.add(
                        dataManager.deleteRequest(data.paramTwo)
                            .subscribeOn(schedulerProvider.io())
                            .observeOn(schedulerProvider.ui())
                            .subscribe(
                                {
                                    baseView.showProgress(false)
                                    baseView.showToast(it.message)
                                },
                                {
                                    baseView.showProgress(false)
                                }
                            )
                    )
                    return
                }
            }
        }
        baseView.showProgress(false)
    }


    /**
     * Rebuilds the user from values stored in dataManager, not from a network response; the four
     * login-detail builders below all start from it.
     */
    fun buildUserBaseModel(): UserBaseModel {
        val userBaseModel = UserBaseModel()
        userBaseModel.bio = dataManager.getBio()
        userBaseModel.dob = dataManager.getDob()
        userBaseModel.email = dataManager.getEmail()
        userBaseModel.id = dataManager.getUserId()
        userBaseModel.imageUrl = dataManager.getImageUrl()
        userBaseModel.mobile = dataManager.getMobile()
        userBaseModel.name = dataManager.getName()
        userBaseModel.type = dataManager.getUserType()
        userBaseModel.isSubAdmin = dataManager.getIsSubAdmin()
        return userBaseModel
    }

    fun buildGuestLoginDetails(): GuestLoginDetails {
        val guestLoginDetails = GuestLoginDetails(dataManager.getGuestId())
        guestLoginDetails.user = buildUserBaseModel()
        return guestLoginDetails
    }

    fun buildParentLoginDetails(): ParentLoginDetails {
        val parentLoginDetails = ParentLoginDetails()
        parentLoginDetails.user = buildUserBaseModel()
        parentLoginDetails.parentId = dataManager.getParentId()
        // Parsed with a wildcard element type, so Gson does not map the entries to a specific
        // model class.
        parentLoginDetails.children =
            Gson().fromJson(
                dataManager.getChildrenJson(), object : TypeToken<ArrayList<*>>() {

                }.type
            )
        return parentLoginDetails
    }

    fun buildStudentLoginDetails(): StudentLoginDetails {
        val studentLoginDetails = StudentLoginDetails()
        studentLoginDetails.user = buildUserBaseModel()
        studentLoginDetails.studentId = dataManager.getStudentId()
        studentLoginDetails.parents = Gson().fromJson(
            dataManager.getParentsJson(), object : TypeToken<ArrayList<*>>() {

            }.type
        )
        return studentLoginDetails
    }

    /**
     * Unlike the other builders, no JSON is parsed; the premium fields are copied directly from
     * stored values.
     */
    fun buildTutorLoginDetails(): TutorLoginDetails {
        val tutorLoginDetails = TutorLoginDetails()
        tutorLoginDetails.user = buildUserBaseModel()
        tutorLoginDetails.tutorId = dataManager.getTutorId()
        tutorLoginDetails.premiumType = dataManager.getPremiumType()
        tutorLoginDetails.premiumExpiry = dataManager.getPremiumExpiry()
        tutorLoginDetails.premiumStatus = dataManager.getPremiumStatus()
        return tutorLoginDetails
    }

    fun getTrialClassValue(): LiveData<Resource<TrialClassDeeplinkDataModel>> {
        return trialClass
    }

    fun getWelleNiaValue(): LiveData<Resource<DynamicCardCommonResponseModel>> {
        return welleNia
    }

    fun getBatchCode(): LiveData<Resource<String>> {
        return batchCode
    }

    fun getBatchCodeById(): LiveData<Resource<String>> {
        return batchCodeById
    }

    fun getTab(): LiveData<Resource<BottomTabsResponse>> {
        return tab
    }

    fun getFeedback(): LiveData<Resource<CustomerFeedbackResponseModel>> {
        return feedback
    }

    fun getCouponApply(): LiveData<Resource<CourseCouponApplyModel>> {
        return couponApply
    }

    fun getGateways(): LiveData<Resource<GatewaysPayloadData>> {
        return gateways
    }

    fun getCart(): LiveData<Resource<DataCart>> {
        return cart
    }

    fun getUserDetails(): LiveData<Resource<AllUserData>> {
        return userDetails
    }

    fun getConversation(): LiveData<Resource<String>> {
        return conversation
    }

    fun isSyncDue(): Boolean {
        val lastSync = dataManager.getLastSyncTime()
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; for example, a last sync 25 hours ago
        // makes this true.
        return System.currentTimeMillis() - lastSync >= 24 * 60 * 60 * 1000
    }

    /**
     * Writes to the same preferences file and key that isPermissionPopupDue reads.
     */
    fun savePermissionPopupTime() {
        val sharedPreferences = ValmeraApplication.context.getSharedPreferences(
            "SETTING_PERMISSION_POPUP_TIME",
            Context.MODE_PRIVATE
        )
        sharedPreferences.edit()
            .putLong(
                "SETTING_PERMISSION_POPUP_LAST_TIME",
                System.currentTimeMillis()
            ).apply()
    }

    fun isPermissionPopupDue(): Boolean {
        val sharedPreferences = ValmeraApplication.context.getSharedPreferences(
            "SETTING_PERMISSION_POPUP_TIME",
            Context.MODE_PRIVATE
        )
        val lastPopupTime = sharedPreferences.getLong(
            "SETTING_PERMISSION_POPUP_LAST_TIME",
            0
        )
        // 24 * 2 * 60 * 60 * 1000 = 172,800,000 ms, two days; with no saved time the default 0
        // makes this true on the first check.
        return System.currentTimeMillis() - lastPopupTime >= 24 * 2 * 60 * 60 * 1000
    }

    fun getBaseResponse(): LiveData<Resource<BaseResponseModel>> {
        return baseResponse
    }

    /**
     * This override and the ones below forward to baseView, the same target the class-level
     * delegation would use.
     */
    override fun showSnackbar(message: String?) {
        baseView.showSnackbar(message)
    }

    fun logMessage(message: String?) {
        baseView.logMessage(message)
    }

    override fun showProgress(enable: Boolean) {
        baseView.showProgress(enable)
    }

    override fun showStatus(requestCode: Int?, resultCode: Int?) {
        baseView.showStatus(requestCode, resultCode)
    }

    override fun handleError(throwable: RetrofitException?, payload: Bundle?, tag: String?) {
        baseView.handleError(throwable, payload, tag)
    }

    override fun showErrorPopup(
        errCode: Int?,
        errMsg: String?,
        errBtnTxt: String?,
        errTitle: String?,
        url: String?
    ) {
        baseView.showErrorPopup(errCode, errMsg, errBtnTxt, errTitle, url)
    }

    fun saveOrgDetails(organizationDetails: OrganizationDetails?) {
        baseView.handleOrgDetails(organizationDetails)
    }

    override fun isGuest(): Boolean {
        return baseView.isGuest()
    }

    override fun isNetworkAvailable(): Boolean {
        return baseView.isNetworkAvailable()
    }

    override fun showMessage(requestCode: Int?) {
        baseView.showMessage(requestCode)
    }

    override fun isTutor(): Boolean {
        return baseView.isTutor()
    }

    override fun isSubAdmin(): Boolean {
        return baseView.isSubAdmin()
    }

    override fun getUserModel(): UserBaseModel {
        return baseView.getUserModel()
    }

    override fun isParent(): Boolean {
        return baseView.isParent()
    }

    fun saveGuestDetails(response: AllUserData?) {
        baseView.handleGuestDetails(response)
    }

    override fun isStudent(): Boolean {
        return baseView.isStudent()
    }

    /**
     * Maps error tags back to their fetch: "API_FORCE_UPDATE" runs again only when a payload with
     * the saved arguments is present; unknown tags, including "FETCH_ROADBLOCKS", do nothing.
     */
    override fun onRetry(payload: Bundle?, tag: String?) {
        when (tag) {
            "API_USER_DETAILS" -> fetchUserDetails()
            "API_FORCE_UPDATE" -> if (payload != null) checkForceUpdate(
                payload.getString("PARAM_ORG_CODE"),
                payload.getString("PARAM_VERSION_NAME")
            )
            "API_ORG_DETAILS" -> {
                fetchOrgDetails()
            }
            "FETCH_BOTTOM_TABS" -> {
                fetchBottomTabs()
            }
        }
    }

    override fun getOrganizationDetails(): OrganizationDetails? {
        return baseView.getOrganizationDetails()
    }

    override fun getOrganizationInfo(): OrganizationDetails? {
        return baseView.getOrganizationInfo()
    }

    fun saveParentDetails(userData: AllUserData?) {
        baseView.handleParentDetails(userData)
    }

    fun saveStudentDetails(userData: AllUserData?) {
        baseView.handleStudentDetails(userData)
    }

    fun saveTutorDetails(userData: AllUserData?) {
        baseView.handleTutorDetails(userData)
    }

    fun saveUserDetails(userData: AllUserData?) {
        baseView.handleUserDetails(userData)
    }

    /**
     * Has the same body as handleApiException and the handleError override; all three forward to
     * baseView.handleError.
     */
    fun handleApiError(throwable: RetrofitException?, payload: Bundle?, tag: String?) {
        baseView.handleError(throwable, payload, tag)
    }

    fun handleApiException(throwable: RetrofitException?, payload: Bundle?, tag: String?) {
        baseView.handleError(throwable, payload, tag)
    }

    override fun getPermissionResults(vararg permissions: String): List<Permission?>? {
        return baseView.getPermissionResults(*permissions)
    }

    override fun isAdmin(): Boolean {
        return baseView.isAdmin()
    }

    override fun checkPermissions(vararg permissions: String): Array<Permission?>? {
        return baseView.checkPermissions(*permissions)
    }

    override fun handleTokenExpiry(workLocal: Boolean) {
        baseView.handleTokenExpiry(workLocal)
    }

    /**
     * Covers roadblocks, unlike onRetry, but has no force update branch, so popup retries for
     * "API_FORCE_UPDATE" do nothing.
     */
    override fun onPopupRetry(payload: Bundle?, tag: String?) {
        when (tag) {
            "API_USER_DETAILS" ->
                fetchUserDetails()
            "API_ORG_DETAILS" -> {
                fetchOrgDetails()
            }
            "FETCH_ROADBLOCKS" -> fetchRoadblocks()
            "FETCH_BOTTOM_TABS" -> {
                fetchBottomTabs()
            }
        }
    }

    fun resetViewState() {
        baseView.resetState()
    }

    fun clearSession() {
        baseView.clearSession()
    }

    /**
     * clear cancels pending Rx calls so their callbacks no longer write to this ViewModel; the
     * coroutines in viewModelScope are cancelled by the framework.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    companion object
}
