package app.api.delegate

import api.ApiService
import co.valmera.app.data.model.attendance.StudentAttendanceModel
import co.valmera.app.data.model.base.AuthTokenModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.NameIdModel
import co.valmera.app.data.model.batch.list.TotalBatchesModel
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.chat.CreateConversationResponse
import co.valmera.app.data.model.chatV2.ChatUsersResponseModel
import co.valmera.app.data.model.chatV2.ConversationMessagesResponse
import co.valmera.app.data.model.chatV2.TutorListResponseModel
import co.valmera.app.data.model.wellenia.ContentCarousel.ContentCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.Continue.ContinueBaseResponseModel
import co.valmera.app.data.model.wellenia.FocusContent.FocusContentBaseResponseModel
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.valmera.app.data.model.enquiry.GetTutorResponse
import co.valmera.app.data.model.freeresources.FreeTestResponseModel
import co.valmera.app.data.model.grow.common.PosterFilterTagsResponseModel
import co.valmera.app.data.model.homework.AssignmentStudentModel
import co.valmera.app.data.model.jwplayer.JWSignatureData
import co.valmera.app.data.model.renleRel.CreateLiveSessionResponseModel
import co.valmera.app.data.model.renleRel.EndLiveClassResponseModel
import co.valmera.app.data.model.renleRel.GetLiveSessionV3Response
import co.valmera.app.data.model.renleRel.LiveDataResponseModel
import co.valmera.app.data.model.renleRel.LiveStreamResponseModel
import co.valmera.app.data.model.login_signup_otp.UserDetailsAPIResponse
import co.valmera.app.data.model.login_signup_otp.UsersRegisterVerifyAPIResponse
import co.valmera.app.data.model.notices.history.NoticeHistoryModel
import co.valmera.app.data.model.payments.transactions.PaidSummaryModel
import co.valmera.app.data.model.safetynet.DeviceAttestationResponse
import co.valmera.app.data.model.safetynet.SafetynetData
import co.valmera.app.data.model.sms.SmsCountModel
import co.valmera.app.data.model.studentlist.StudentListModel
import co.valmera.app.data.model.studentprofile.course.CoursesTabResponse
import co.valmera.app.data.model.studentprofile.info.InfoResponseModel
import co.valmera.app.data.model.tests.CreateTestOkModel
import co.valmera.app.data.model.tests.student.StudentTestStatsModelv2
import co.valmera.app.data.model.videostore.categories.GetCategoryResponseModel
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.zoomAuth.ZoomResponse
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponGraphResponse
import ct.m_2
import delegate.ApiDelegate
import ex.l_2
import app.filters.CourseFiltersModel
import renlerel.LiveSessionRequest
import offline.OfflineCourseStore
import org.json.JSONObject
import app.prefs.UserPreferences
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

// Forwards preference accessors to sessionApi and network calls to api.
abstract class ApiServiceWrapper(
    val sessionApi: UserPreferences,
    val api: ApiService
) : UserPreferences, ApiService, ApiDelegate, OfflineCourseStore {
    /**
     * This endpoint is shared by fetchContentCarousel, fetchFocusContent and fetchCouponList. The
     * request body alone selects what comes back, and each caller's return type decides how the
     * JSON is parsed.
     */
    @POST("/cams/graph-api")
    override fun fetchContinueCard(
        @Body model: m_2?,
        @Query("cacheKey") cacheKey: String?
    ): l_2<ContinueBaseResponseModel> {
        // Graph-api calls send no x-access-token header; any credentials must travel in the body
        // or be added outside this class. The query carries cacheKey.
        return api.fetchContinueCard(model, cacheKey)
    }

    @GET("v2/course/payment/gateways")
    override fun getPaymentGateways(
        @Header("x-access-token") accessToken: String?,
        @Query("orgId") orgId: Int?,
        @Query("source") source: String?
    ): l_2<GatewaysPayloadResponse> {
        return api.getPaymentGateways(accessToken, orgId, source)
    }

    override fun getCachedSize2(): Int {
        return sessionApi.getCachedSize2()
    }

    @GET("/v2/enquiries/sources")
    override fun getConnectedCaretaker(@Header("x-access-token") accessToken: String?): l_2<GetTutorResponse> {
        return api.getConnectedCaretaker(accessToken)
    }

    override fun isCachedFlagSet(): Boolean {
        return sessionApi.isCachedFlagSet()
    }

    /**
     * These are suspend functions returning Response, so HTTP error codes come back inside the
     * Response instead of being thrown.
     */
    @GET("v3/getStatus")
    override suspend fun getDeviceStatus(
        @Header("x-access-token") accessToken: String?,
        @Query("fcmId") fcmId: String?
    ): Response<DeviceAttestationResponse> {
        return api.getDeviceStatus(accessToken, fcmId)
    }

    /**
     * The path declares batchCode before studentId, but the parameters come in the reverse order.
     * Retrofit binds them by name, so reordering parameters does not change the URL.
     */
    @DELETE("students/batches/{batchCode}/{studentId}")
    override fun removeStudentFromBatch(
        @Header("x-access-token") accessToken: String?,
        @Path("studentId") userId: Int,
        @Path("batchCode") batchCode: String?
    ): l_2<BaseResponseModel> {
        // userId fills the {studentId} segment.
        return api.removeStudentFromBatch(accessToken, userId, batchCode)
    }

    @POST("/v3/zoom/profile")
    override fun updateZoomProfile(
        @Header("x-access-token") accessToken: String?,
        @Body model: m_2?
    ): l_2<BaseResponseModel> {
        return api.updateZoomProfile(accessToken, model)
    }

    /**
     * getLiveSession and getLiveSessionInfo hit the same endpoint with the same query, but parse
     * the reply into different models. createLiveSession POSTs to that same path.
     */
    @GET("/mm/v3/session")
    override fun getLiveSession(
        @Header("x-access-token") accessToken: String?,
        @Query("sessionId") sessionId: Int?,
        @Query("entityType") entityType: String?,
        @Query("entityId") entityId: Int?
    ): l_2<GetLiveSessionV3Response> {
        return api.getLiveSession(accessToken, sessionId, entityType, entityId)
    }

    /**
     * A null map is passed straight to the preferences. How it is handled is decided there.
     */
    override fun setCachedFlags(flags: Map<String, Boolean>?) {
        return sessionApi.setCachedFlags(flags)
    }

    @GET("/v2/profiles/users/data")
    override fun getUserInfoProfile(
        @Header("x-access-token") accessToken: String?,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int
    ): l_2<InfoResponseModel> {
        return api.getUserInfoProfile(accessToken, userId, tabCategoryId)
    }

    @GET("students/fees/summary?type=paid")
    override fun getStudentPaidSummary(
        @Header("x-access-token") accessToken: String?,
        @Query("search") search: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("studentId") studentId: Int?
    ): l_2<PaidSummaryModel> {
        return api.getStudentPaidSummary(accessToken, search, startDate, endDate, studentId)
    }

    override fun setCachedName2(v: String?) {
        return sessionApi.setCachedName2(v)
    }

    /**
     * This clears only the preference store. No network call is made.
     */
    override fun clearCache() {
        return sessionApi.clearCache()
    }

    /**
     * This returns the body directly, so a non-2xx reply is raised as an exception in the
     * coroutine instead of being returned.
     */
    @POST("v2/users/youtube/subscriberActivity")
    override suspend fun postYoutubeSubscriberActivityAsync(
        @Header("x-access-token") accessToken: String?,
        @Body model: JSONObject?
    ): BaseResponseModel {
        return api.postYoutubeSubscriberActivityAsync(accessToken, model)
    }

    override fun isCachedActive(): Boolean {
        return sessionApi.isCachedActive()
    }

    override fun setCachedString2(v: String?) {
        return sessionApi.setCachedString2(v)
    }

    @DELETE("/v2/enquiry/caretakers/{caretakerTutorId}")
    override fun removeCaretakerFromEnquiry(
        @Header("x-access-token") accessToken: String?,
        @Path("caretakerTutorId") caretakerId: Int
    ): l_2<BaseResponseModel> {
        return api.removeCaretakerFromEnquiry(accessToken, caretakerId)
    }

    @POST("v3/customerFeedback/answer")
    override fun submitFeedback(
        @Header("x-access-token") accessToken: String?,
        @Body model: m_2?
    ): l_2<BaseResponseModel> {
        return api.submitFeedback(accessToken, model)
    }

    /**
     * This is the same endpoint as getUserInfoProfile. Which model is used depends on which method
     * is called, and the server sees both requests as identical.
     */
    @GET("/v2/profiles/users/data")
    override fun getUserProfileDetails(
        @Header("x-access-token") accessToken: String?,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int
    ): l_2<CoursesTabResponse> {
        return api.getUserProfileDetails(accessToken, userId, tabCategoryId)
    }

    override fun getCachedLong(): Long? {
        return sessionApi.getCachedLong()
    }

    @GET("v2/org/details/liveRecharge")
    override fun getLiveRechargeDetails(@Header("x-access-token") accessToken: String?): l_2<LiveStreamResponseModel> {
        return api.getLiveRechargeDetails(accessToken)
    }

    @POST("/cams/graph-api")
    override fun fetchContentCarousel(
        @Body model: m_2?,
        @Query("cacheKey") cacheKey: String?
    ): l_2<ContentCarouselBaseResponseModel> {
        return api.fetchContentCarousel(model, cacheKey)
    }

    /**
     * type=chats is part of the path itself, so callers cannot choose a different list type here.
     */
    @GET("v3/careTaker/tutors?type=chats")
    override fun listTutorsForChats(@Header("x-access-token") accessToken: String?): l_2<TutorListResponseModel> {
        return api.listTutorsForChats(accessToken)
    }

    @POST("v3/verifyDevice")
    override suspend fun verifyDevice(
        @Header("x-access-token") accessToken: String?,
        @Body model: SafetynetData?
    ): Response<DeviceAttestationResponse> {
        return api.verifyDevice(accessToken, model)
    }

    override fun setCachedPage(v: Int) {
        return sessionApi.setCachedPage(v)
    }

    @GET("v2/batches/details")
    override fun getTotalBatches(
        @Header("x-access-token") accessToken: String?,
        @Query("tutorId") tutorId: String?,
        @Query("batchType") batchType: Int?
    ): l_2<TotalBatchesModel> {
        return api.getTotalBatches(accessToken, tutorId, batchType)
    }

    override fun setCachedLimit(v: Int) {
        return sessionApi.setCachedLimit(v)
    }

    /**
     * limit and offset are non-null Ints and are always sent. The other query values are dropped
     * when they are null.
     */
    @GET("v2/attendance/tab/student/{batchId}")
    override fun getAttendance(
        @Header("x-access-token") accessToken: String?,
        @Path("batchId") batchId: Int?,
        @Query("studentId") studentId: Int?,
        @Query("month") month: Int?,
        @Query("year") year: Int?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): l_2<StudentAttendanceModel> {
        return api.getAttendance(accessToken, batchId, studentId, month, year, limit, offset)
    }

    override fun setCachedIndex2(v: Int) {
        return sessionApi.setCachedIndex2(v)
    }

    override fun getCachedCounter(): Int {
        return sessionApi.getCachedCounter()
    }

    @GET("v2/batch/subjects")
    @Headers("Content-Type: application/json")
    override fun getBatchSubjects(
        @Header("x-access-token") accessToken: String?,
        @Query("courseId") courseId: Int?,
        @Query("batchId") batchId: Int
    ): l_2<NameIdModel> {
        return api.getBatchSubjects(accessToken, courseId, batchId)
    }

    @DELETE("v2/live/classes/{id}")
    override fun deleteLiveClass(
        @Header("x-access-token") accessToken: String?,
        @Path("id") id: Int
    ): l_2<BaseResponseModel> {
        return api.deleteLiveClass(accessToken, id)
    }

    @Headers("Content-Type: application/json")
    @POST("tutors/events")
    override fun logTutorEvent(
        @Header("x-access-token") accessToken: String?,
        @Body model: m_2?
    ): l_2<BaseResponseModel> {
        return api.logTutorEvent(accessToken, model)
    }

    @PATCH("v2/resources/{batchCode}/{folderId}")
    override fun updateResourceFolder(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?,
        @Path("folderId") folderId: Int,
        @Body model: m_2?
    ): l_2<BaseResponseModel> {
        return api.updateResourceFolder(accessToken, batchCode, folderId, model)
    }

    @GET
    override fun getCourseList(
        @Header("x-access-token") accessToken: String?,
        @Url url: String?
    ): l_2<CourseListModel> {
        // If url is null, Retrofit rejects the call, because a bare @GET has no other path.
        return api.getCourseList(accessToken, url)
    }

    @GET("v3/posterTemplateCategories")
    override fun getPosterCategories(@Header("x-access-token") accessToken: String?): l_2<PosterFilterTagsResponseModel> {
        return api.getPosterCategories(accessToken)
    }

    @HTTP(hasBody = true, method = "DELETE", path = "v2/videos/folders")
    @Headers("Content-Type: application/json")
    override fun deleteVideoFolders(
        @Header("x-access-token") accessToken: String?,
        @Body folder: m_2?
    ): l_2<BaseResponseModel> {
        return api.deleteVideoFolders(accessToken, folder)
    }

    /**
     * This call authenticates with x-wl-access-token and not x-access-token. Passing the user
     * access token here would send it under the wrong header name.
     */
    @GET("tutor/api/v2/diy/shared-test/shareable-list/{parentFolderId}")
    override fun listShareableTests(
        @Header("x-wl-access-token") orgToken: String?,
        @Path("parentFolderId") parentFolderId: String,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?
    ): l_2<FreeTestResponseModel> {
        return api.listShareableTests(orgToken, parentFolderId, limit, offset, search)
    }

    override fun hasCachedSession(): Boolean {
        return sessionApi.hasCachedSession()
    }

    /**
     * Unlike deleteVideoFolders, this sends no body. The ids go in the userIds query string
     * exactly as passed, so the caller must already have joined them into one string.
     */
    @HTTP(method = "DELETE", path = "v2/users")
    override fun deleteUsers(
        @Header("x-access-token") accessToken: String?,
        @Query("userIds") selectedUsers: String?
    ): l_2<BaseResponseModel> {
        return api.deleteUsers(accessToken, selectedUsers)
    }

    @POST("v2/folders/{batchId}")
    override fun createFolder(
        @Header("x-access-token") accessToken: String?,
        @Path("batchId") batchId: String?,
        @Body model: m_2?
    ): l_2<BaseResponseModel> {
        return api.createFolder(accessToken, batchId, model)
    }

    override fun setCachedLevel(v: Int) {
        return sessionApi.setCachedLevel(v)
    }

    override fun setCachedAnswer(v: String?) {
        return sessionApi.setCachedAnswer(v)
    }

    /**
     * The Zoom tokens go in their own zAccessToken and zRefreshToken headers, next to the app's
     * x-access-token. A null Zoom token leaves its header out.
     */
    @POST("v3/zoom/endSession")
    override fun endZoomSession(
        @Header("x-access-token") accessToken: String?,
        @Header("zAccessToken") zoomAccessToken: String?,
        @Header("zRefreshToken") zoomRefreshToken: String?,
        @Body model: m_2?
    ): l_2<ZoomResponse> {
        return api.endZoomSession(accessToken, zoomAccessToken, zoomRefreshToken, model)
    }

    override fun setCachedLabel2(v: String?) {
        return sessionApi.setCachedLabel2(v)
    }

    @PATCH("v2/homeworks/complete/{homeworkId}")
    override fun completeHomework(
        @Header("x-access-token") accessToken: String?,
        @Path("homeworkId") testId: Int,
        @Body params: m_2?
    ): l_2<BaseResponseModel> {
        // testId fills the {homeworkId} segment. The parameter name does not match the path name,
        // and only the annotation matters.
        return api.completeHomework(accessToken, testId, params)
    }

    @POST("/v3/utilities/sms_length")
    override fun smsLength(
        @Header("x-access-token") accessToken: String?,
        @Body model: m_2?
    ): l_2<SmsCountModel> {
        return api.smsLength(accessToken, model)
    }

    override fun setCachedIndex1(v: Int) {
        return sessionApi.setCachedIndex1(v)
    }

    @GET("v2/course/content/testStats/{courseId}/{testId}/{contentId}")
    @Headers("Content-Type: application/json")
    override fun getTestAttemptStatus(
        @Header("x-access-token") accessToken: String?,
        @Path("courseId") courseId: Int,
        @Path("testId") testId: String?,
        @Path("contentId") contentId: Int,
        @Query("studentId") studentId: Int?
    ): l_2<StudentTestStatsModelv2> {
        return api.getTestAttemptStatus(accessToken, courseId, testId, contentId, studentId)
    }

    @GET("v2/batch/coowner/{batchCode}")
    @Headers("Content-Type: application/json")
    override fun getBatchCoownerInfo(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?,
        @Query("ownerType") type: Int?
    ): l_2<NameIdModel> {
        return api.getBatchCoownerInfo(accessToken, batchCode, type)
    }

    override fun setCachedOffset(v: Int) {
        return sessionApi.setCachedOffset(v)
    }

    override fun setCachedSize1(v: Int) {
        return sessionApi.setCachedSize1(v)
    }

    /**
     * verifyUsersCall and refreshAccessToken return a raw Call with no x-access-token, so they can
     * run before a session token exists. The caller must execute or enqueue the Call.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/users/verify")
    override fun verifyUsersCall(@Body model: m_2?): Call<UsersRegisterVerifyAPIResponse> {
        return api.verifyUsersCall(model)
    }

    @POST("/cams/graph-api")
    override fun fetchCouponList(@Body query: m_2?): l_2<CouponGraphResponse> {
        return api.fetchCouponList(query)
    }

    /**
     * conversationType=1 is fixed in the path, and the query parameters are appended after it. A
     * null tutorId or userId is left out of the URL entirely.
     */
    @GET("/v2/chats/conversations/check?conversationType=1")
    override fun checkConversation(
        @Header("x-access-token") accessToken: String?,
        @Query("participantUserId") participantUserId: Int,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): l_2<CreateConversationResponse> {
        return api.checkConversation(accessToken, participantUserId, tutorId, userId)
    }

    @Headers("Content-Type: application/json")
    @POST("users/devices")
    override fun saveFcmToken(
        @Header("x-access-token") accessToken: String?,
        @Body request: m_2?
    ): l_2<BaseResponseModel> {
        return api.saveFcmToken(accessToken, request)
    }

    override fun getCachedString2(): String {
        return sessionApi.getCachedString2()
    }

    override fun getCachedName2(): String {
        return sessionApi.getCachedName2()
    }

    @GET("v2/batch/courses")
    @Headers("Content-Type: application/json")
    override fun getBatchCourses(
        @Header("x-access-token") accessToken: String?,
        @Query("categoryId") categoryId: Int
    ): l_2<NameIdModel> {
        return api.getBatchCourses(accessToken, categoryId)
    }

    override fun getCachedLabel2(): String {
        return sessionApi.getCachedLabel2()
    }

    @POST("v3/captureTemplateExport")
    override fun captureTemplateExport(
        @Header("x-access-token") accessToken: String?,
        @Body posterTemplateModel: m_2?
    ): l_2<BaseResponseModel> {
        return api.captureTemplateExport(accessToken, posterTemplateModel)
    }

    @GET("/v2/chats/conversations/get")
    override fun getConversationMessages(
        @Header("x-access-token") accessToken: String?,
        @Query("_conversationId") conversationId: String?,
        @Query("_parentMessageId") parentMessageId: String?,
        @Query("_childMessageId") childMessageId: String?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): l_2<ConversationMessagesResponse> {
        return api.getConversationMessages(accessToken, conversationId, parentMessageId, childMessageId, tutorId, userId)
    }

    override fun getCachedState(): GetOverviewModel.States {
        return sessionApi.getCachedState()
    }

    @PATCH("/v2/live/classes/createSession")
    override fun createLiveClassSession(
        @Header("x-access-token") accessToken: String?,
        @Body model: m_2?
    ): l_2<CreateLiveSessionResponseModel> {
        return api.createLiveClassSession(accessToken, model)
    }

    override fun setCachedCode(v: Int) {
        return sessionApi.setCachedCode(v)
    }

    @GET("v2/users/details")
    @Headers("Content-Type: application/json")
    override fun getUserDetails(@Header("x-access-token") accessToken: String?): l_2<UserDetailsAPIResponse> {
        return api.getUserDetails(accessToken)
    }

    @POST("/v2/enquiries/caretaker/multiple")
    override fun createCaretakerEnquiries(
        @Header("x-access-token") accessToken: String?,
        @Body model: m_2?
    ): l_2<BaseResponseModel> {
        return api.createCaretakerEnquiries(accessToken, model)
    }

    /**
     * This sends no x-access-token, so the body has to carry whatever proves the session. The
     * result is a plain Call that is run by the caller.
     */
    @POST("users/refreshAccessToken")
    override fun refreshAccessToken(@Body model: m_2?): Call<AuthTokenModel> {
        return api.refreshAccessToken(model)
    }

    @GET("/mm/v3/session")
    override fun getLiveSessionInfo(
        @Header("x-access-token") accessToken: String?,
        @Query("sessionId") sessionId: Int?,
        @Query("entityType") entityType: String?,
        @Query("entityId") entityId: Int?
    ): l_2<LiveDataResponseModel> {
        return api.getLiveSessionInfo(accessToken, sessionId, entityType, entityId)
    }

    /**
     * This stores the whole session in one call, so the tokens, user, phone and organisation stay
     * together. orgType is a non-null Int.
     */
    override fun saveCachedSession(
        token: String?,
        refreshToken: String?,
        userId: String?,
        phoneNumber: String?,
        organizationId: String?,
        orgType: Int
    ) {
        return sessionApi.saveCachedSession(token, refreshToken, userId, phoneNumber, organizationId, orgType)
    }

    @GET("v2/course/filters")
    override fun getCourseFilters(
        @Header("x-access-token") accessToken: String?,
        @Query("screenName") screenName: String?,
        @Query("tabCategoryId") tabCategoryId: Int?
    ): l_2<CourseFiltersModel> {
        return api.getCourseFilters(accessToken, screenName, tabCategoryId)
    }

    override fun setCachedOnline(v: Boolean) {
        return sessionApi.setCachedOnline(v)
    }

    override fun getCachedMode(): Int {
        return sessionApi.getCachedMode()
    }

    override fun setCachedAnswer2(v: String?) {
        return sessionApi.setCachedAnswer2(v)
    }

    override fun isCachedReady(): Boolean {
        return sessionApi.isCachedReady()
    }

    /**
     * catFormat=deeplink is always sent, and tabCategoryId is added only when it is non-null.
     */
    @GET("v2/course/category/get?catFormat=deeplink")
    override fun getCategoryDetails(
        @Header("x-access-token") accessToken: String?,
        @Query("tabCategoryId") tabCategoryId: Int?
    ): l_2<GetCategoryResponseModel> {
        return api.getCategoryDetails(accessToken, tabCategoryId)
    }

    /**
     * offlineDownload is non-null and is always sent as true or false.
     */
    @GET("cams/uploader/video/jw-signed-url")
    override fun getJwSignedUrl(
        @Header("x-access-token") accessToken: String?,
        @Query("url") url: String?,
        @Query("contentId") contentId: String?,
        @Query("offlineDownload") offlineDownload: Boolean
    ): l_2<JWSignatureData> {
        return api.getJwSignedUrl(accessToken, url, contentId, offlineDownload)
    }

    @GET("v3/homework/{homeworkId}/students")
    override fun getHomeworkStudents(
        @Header("x-access-token") accessToken: String?,
        @Path("homeworkId") hwId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?,
        @Query("status") status: String?
    ): l_2<AssignmentStudentModel> {
        return api.getHomeworkStudents(accessToken, hwId, limit, offset, search, status)
    }

    /**
     * This header has no space after the colon, unlike the others. Retrofit trims the value, so
     * the header it sends is the same.
     */
    @Headers("Content-Type:application/json")
    @PUT("v2/live/end/{sessionId}")
    override fun endLiveClass(
        @Header("x-access-token") accessToken: String?,
        @Path("sessionId") sessionId: Int,
        @Query("tutorOffline") tutorOffline: Int?,
        @Body endSessionRequest: m_2?
    ): l_2<EndLiveClassResponseModel> {
        // A null tutorOffline leaves that query parameter out of the request rather than sending
        // an empty value.
        return api.endLiveClass(accessToken, sessionId, tutorOffline, endSessionRequest)
    }

    override fun setCachedCards(model: FetchCardsResponseModel?) {
        return sessionApi.setCachedCards(model)
    }

    @GET("v2/batch/tabs/{batchCode}")
    override fun getBatchTabs(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?
    ): l_2<BatchTabsOrderSettings> {
        return api.getBatchTabs(accessToken, batchCode)
    }

    /**
     * batchId and courseId each take one String, so several ids must be pre-joined by the caller.
     * limit, offset and filterNonAddedUser are always sent.
     */
    @GET("/v2/chats/users/get")
    override fun listChatUsers(
        @Header("x-access-token") accessToken: String?,
        @Query("_idleConversationId") idleConversationId: String?,
        @Query("search") search: String?,
        @Query("batchId") batchIds: String?,
        @Query("courseId") courseIds: String?,
        @Query("appDownloads") appDownloads: String?,
        @Query("userType") userType: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("filterNonAddedUser") filterNonAddedUser: Int,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): l_2<ChatUsersResponseModel> {
        return api.listChatUsers(accessToken, idleConversationId, search, batchIds, courseIds, appDownloads, userType, limit, offset, filterNonAddedUser, tutorId, userId)
    }

    @GET("v1/announcement/get")
    override fun getNoticeHistory(
        @Header("x-access-token") accessToken: String?,
        @Query("entityId") entityId: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?,
        @Query("type") type: Int?
    ): l_2<NoticeHistoryModel> {
        return api.getNoticeHistory(accessToken, entityId, limit, offset, search, type)
    }

    override fun setCachedMessage(v: String?) {
        return sessionApi.setCachedMessage(v)
    }

    @POST("wl/v1/batches/tests")
    override fun createTestWl(
        @Header("x-access-token") accessToken: String?,
        @Body model: m_2?
    ): l_2<CreateTestOkModel> {
        return api.createTestWl(accessToken, model)
    }

    @POST("/mm/v3/session")
    override fun createLiveSession(
        @Header("x-access-token") authToken: String?,
        @Body request: LiveSessionRequest?
    ): l_2<CreateLiveSessionResponseModel> {
        return api.createLiveSession(authToken, request)
    }

    override fun setCachedEnabled(v: Boolean) {
        return sessionApi.setCachedEnabled(v)
    }

    @POST("v2/org/liveVideoRecharge")
    override fun orgLiveVideoRecharge(
        @Header("x-access-token") accessToken: String?,
        @Body request: m_2?
    ): l_2<BaseResponseModel> {
        return api.orgLiveVideoRecharge(accessToken, request)
    }

    override fun getCachedId2(): Int {
        return sessionApi.getCachedId2()
    }

    @GET("v2/batches/{batchCode}/students")
    @Headers("Content-Type: application/json")
    override fun listStudents(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?,
        @Query("isActive") isActive: Int?,
        @Query("type") statusType: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?
    ): l_2<StudentListModel> {
        return api.listStudents(accessToken, batchCode, isActive, statusType, limit, offset, search)
    }

    @POST("/cams/graph-api")
    override fun fetchFocusContent(
        @Body model: m_2?,
        @Query("cacheKey") cacheKey: String?
    ): l_2<FocusContentBaseResponseModel> {
        return api.fetchFocusContent(model, cacheKey)
    }

    @Headers("Content-Type: application/json")
    @PATCH("batches/{batchCode}/permissions")
    override fun updateBatchPermissions(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?,
        @Body body: m_2?
    ): l_2<BaseResponseModel> {
        return api.updateBatchPermissions(accessToken, batchCode, body)
    }

    override fun setCachedTotal(v: Int) {
        return sessionApi.setCachedTotal(v)
    }

    @GET("/v2/live/classes/before")
    override fun getRenleRelBefore(
        @Header("x-access-token") accessToken: String?,
        @Query("type") type: Int?,
        @Query("entityId") entityId: Int?
    ): l_2<LiveDataResponseModel> {
        return api.getRenleRelBefore(accessToken, type, entityId)
    }

    @DELETE("mm/v3/video")
    override fun deleteLiveVideo(
        @Header("x-access-token") accessToken: String?,
        @Query("sessionId") sessionId: Int
    ): l_2<BaseResponseModel> {
        return api.deleteLiveVideo(accessToken, sessionId)
    }
}
