package app.api.delegate

import api.ApiService
import co.valmera.app.data.model.antmedia.createSessionRM.CreateOVLiveSessionResponseModel
import co.valmera.app.data.model.antmedia.getExistingSession.GetExistingSessionV3ResponseModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.NameIdModel
import co.valmera.app.data.model.base.NameIdModelV1
import co.valmera.app.data.model.base.SessionResponseModel
import co.valmera.app.data.model.batch.batchtiming.BatchTimingModel
import co.valmera.app.data.model.batch.list.BatchBaseListModel
import co.valmera.app.data.model.batch.list.TotalBatchesModel
import co.valmera.app.data.model.bundlerecommendation.CartResponseModel
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.caretaker.GetCaretakersModel
import co.valmera.app.data.model.caretaker.GetTutorsModel
import co.valmera.app.data.model.chatV2.ConversationModelV2
import co.valmera.app.data.model.chatV2.ReportAbusiveChat
import co.valmera.app.data.model.cms.test.TestInstructionsResponse
import co.valmera.app.data.model.counselling.CounsellingModel
import co.valmera.app.data.model.wellenia.gamesListing.GamesCardResposeModel
import co.valmera.app.data.model.wellenia.inlineVideo.InlineVideoResponseModel
import co.valmera.app.data.model.wellenia.kycVideos.KycVideoCardResposeModel
import co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardResponseModel
import co.valmera.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel
import co.valmera.app.data.model.editProfile.VerifyOtpEmailResponseModel
import co.valmera.app.data.model.enquiry.EnquiryListActivityModel
import co.valmera.app.data.model.hms.responseModel.HmsStreamUrlResponse
import co.valmera.app.data.model.hms.responseModel.JoinHMSSessionResponseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.renleRel.LiveAssigneeResponseModel
import co.valmera.app.data.model.renleRel.LiveSessionCourseDetails
import co.valmera.app.data.model.renleRel.SlotsLiveClassResponseModel
import co.valmera.app.data.model.renleRel.courseList.CourseListResponseModel
import co.valmera.app.data.model.notifications.NotificationResponseModel
import co.valmera.app.data.model.offline.OfflineActivityResponse
import co.valmera.app.data.model.payments.transactions.FeeTransactionModel
import co.valmera.app.data.model.signups.MaskedUserResponseModel
import co.valmera.app.data.model.tabs.BottomTabsResponse
import co.valmera.app.data.model.calsalor.AddFacultyContactsModel
import co.valmera.app.data.model.util.BlockedPackagesResponseModel
import co.valmera.app.ui.common.videostore.batchdetail.overview.AddShipmentAddressModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponListingBaseModel
import ct.m_2
import delegate.ApiDelegate
import ex.l_2
import ex.u_2
import app.filters.CourseFiltersModel
import offline.CachedItem
import offline.OfflineCourseStore
import app.prefs.UserPreferences
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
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
import session.EndSessionBody
import app.course.overview.ShipmentAddressResponse

// Forwards preference, API and offline store calls to the wrapped implementations.
abstract class ApiServiceWrapper(
    val sessionApi: UserPreferences,
    val api: ApiService,
    val cacheStore: OfflineCourseStore
) : UserPreferences by sessionApi,
    ApiService by api,
    OfflineCourseStore by cacheStore,
    ApiDelegate {

    /**
     * The explicit override wins over the member that `ApiService by api` would generate, so this
     * and every override below must keep forwarding to the same wrapped object, or callers get
     * different behaviour depending on which interface they hold.
     */
    @GET("v2/courses/list")
    override fun listCoursesPaged(
        @Header("x-access-token") accessToken: String?,
        @Query("selectedCourses", encoded = true) selectedCourses: String?,
        @Query("sortOrder") sortOrder: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?
    ): l_2<CourseListResponseModel> =
        api.listCoursesPaged(accessToken, selectedCourses, sortOrder, limit, offset, search)

    /**
     * Every argument is passed through in declaration order. Several neighbouring parameters share
     * a type (three Ints, three Longs), so a reordering here would compile but would write values
     * into the wrong columns.
     */
    override fun insertFullRecord(
        id: String,
        courseId: Int,
        batchId: Int,
        fileSize: Long,
        downloadedBytes: Long,
        totalBytes: Long,
        state: Int,
        priority: Int,
        timeStamp: String,
        lastUpdated: Long,
        courseName: String,
        version: Int
    ): Int = cacheStore.insertFullRecord(
        id,
        courseId,
        batchId,
        fileSize,
        downloadedBytes,
        totalBytes,
        state,
        priority,
        timeStamp,
        lastUpdated,
        courseName,
        version
    )

    override fun countByCourse(id: String): Int = cacheStore.countByCourse(id)

    /**
     * The status is passed through unchanged, so it must use the same numeric codes that
     * insertFullRecord stored in state.
     */
    override fun getItemsByCourse(
        courseId: String,
        status: Int
    ): u_2<List<CachedItem>> = cacheStore.getItemsByCourse(courseId, status)

    override fun getItemsByStatus(status: Int): u_2<List<CachedItem>> = cacheStore.getItemsByStatus(status)

    override fun deleteByKey(id: String) {
        cacheStore.deleteByKey(id)
    }

    /**
     * The unnamed Long is forwarded in the same position it arrives in, and the store alone gives
     * it meaning.
     */
    override fun updateStatus(id: String, timeStamp: String, l: Long): Int =
        cacheStore.updateStatus(id, timeStamp, l)

    override fun updateProgress(
        id: String,
        status: Int,
        timeStamp: String,
        l: Long
    ): Int = cacheStore.updateProgress(id, status, timeStamp, l)

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null type or studentId drops
     * that filter instead of sending an empty value.
     */
    @GET("v2/notifications")
    override fun listNotifications(
        @Header("x-access-token") accessToken: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("type") type: String?,
        @Query("studentId") studentId: Int?
    ): l_2<NotificationResponseModel> = api.listNotifications(accessToken, limit, offset, type, studentId)

    /**
     * The JSON content type is fixed here rather than left to whatever the body converter chooses.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batch/subject")
    override fun addBatchSubject(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: m_2?
    ): l_2<NameIdModel> = api.addBatchSubject(accessToken, jsonObject)

    @Headers("Content-Type: application/json")
    @POST("v2/batches/coowners/{batchCode}")
    override fun addBatchCoowners(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?,
        @Body jsonObject: m_2?
    ): l_2<AddFacultyContactsModel?> = api.addBatchCoowners(accessToken, batchCode, jsonObject)

    override fun getCountryCode(): String? = sessionApi.getCountryCode()

    override fun getParentId(): Int  = sessionApi.getParentId()

    @DELETE("v2/batch/class/{classId}")
    @Headers("Content-Type: application/json")
    override fun deleteBatchClass(
        @Header("x-access-token") accessToken: String?,
        @Path("classId") classId: Int
    ): l_2<BaseResponseModel?> = api.deleteBatchClass(accessToken, classId)

    override fun getTutorId(): Int = sessionApi.getTutorId()

    /**
     * The fixed type=1 in the path is sent together with the studentId query parameter. A null
     * studentId leaves only type=1.
     */
    @POST("students/fees/transactions/pay?type=1")
    override fun payStudentTransaction(
        @Header("x-access-token") accessToken: String?,
        @Query("studentId") studentId: Int?,
        @Body jsonObject: m_2?
    ): l_2<BaseResponseModel?> = api.payStudentTransaction(accessToken, studentId, jsonObject)

    @HTTP(method = "DELETE", path = "/mm/v3/session", hasBody = true)
    override fun deleteMmSession(
        @Header("x-access-token") accessToken: String?,
        @Body body: EndSessionBody?
    ):
            l_2<BaseResponseModel> = api.deleteMmSession(accessToken, body)

    /**
     * This has the same body-on-DELETE requirement as deleteMmSession, but the path is relative,
     * so it is appended to the base URL's path.
     */
    @HTTP(method = "DELETE", path = "v2/batches/coowner/{batchId}", hasBody = true)
    @Headers("Content-Type: application/json")
    override fun removeBatchCoowner(
        @Header("x-access-token") accessToken: String?,
        @Path("batchId") batchId: Int,
        @Body body: m_2?
    ): l_2<BaseResponseModel> = api.removeBatchCoowner(accessToken, batchId, body)

    @PUT("v2/live/start/{sessionId}")
    override fun startOvLiveSession(
        @Header("x-access-token") accessToken: String?,
        @Path("sessionId") sessionId: Int,
        @Body requestBody: m_2?
    ): l_2<CreateOVLiveSessionResponseModel> = api.startOvLiveSession(accessToken, sessionId, requestBody)

    @POST("v2/enquiry/{enquiryId}/message")
    override fun sendEnquiryMessageById(
        @Header("x-access-token") authToken: String?,
        @Path("enquiryId") enquiryId: Int,
        @Query("tutorId") tutorId: Int?,
        @Body postBody: m_2?
    ): l_2<BaseResponseModel?> = api.sendEnquiryMessageById(authToken, enquiryId, tutorId, postBody)

    @POST("analytics-api/v1/event/mobile/add")
    override fun captureAnalyticsEvent(
        @Header("x-access-token") accessToken: String?,
        @Body requestBody: m_2?
    ): l_2<BaseResponseModel?> = api.captureAnalyticsEvent(accessToken, requestBody)

    /**
     * The leading slash makes this resolve from the host root, the same as deleteMmSession. All
     * three filters are optional query values, and any that is null is omitted.
     */
    @GET("/mm/v3/session")
    override fun getExistingSessionV3(
        @Header("x-access-token") accessToken: String?,
        @Query("sessionId") sessionId: Int?,
        @Query("entityType") entityType: String?,
        @Query("entityId") entityId: Int?
    ): l_2<GetExistingSessionV3ResponseModel?> =
        api.getExistingSessionV3(accessToken, sessionId, entityType, entityId)

    @PUT("wl/v1/batches/tests")
    override fun updateRennoLix(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: m_2?
    ): l_2<BaseResponseModel> = api.updateRennoLix(accessToken, jsonObject)

    override fun getUserId(): Int = sessionApi.getUserId()

    override fun getDeviceId(): String = sessionApi.getDeviceId()

    override fun getLastSelectedId(): Int = sessionApi.getLastSelectedId()

    override fun getCurrentPage(): Int  = sessionApi.getCurrentPage()

    /**
     * This endpoint authenticates with x-cms-access-token, not the x-access-token used elsewhere,
     * so the caller must pass the matching token.
     */
    @GET("test/{testId}/instructions")
    override fun getTestInstructions(
        @Header("x-cms-access-token") accessToken: String?,
        @Path("testId") testId: String?
    ): l_2<TestInstructionsResponse> = api.getTestInstructions(accessToken, testId)

    @GET("wl/v1/users/{userId}")
    override fun getMaskedUser(
        @Header("x-access-token") accessToken: String?,
        @Path("userId") userId: Int?
    ): l_2<MaskedUserResponseModel?> = api.getMaskedUser(accessToken, userId)

    /**
     * No auth header is sent. Several methods post to this same path and differ only in body and
     * response type, so the body decides what the server returns.
     */
    @POST("/cams/graph-api")
    override fun fetchInlineVideo(
        @Body body: m_2?,
        @Query("cacheKey") cacheKey: String?
    ): l_2<InlineVideoResponseModel?> = api.fetchInlineVideo(body, cacheKey)

    /**
     * The required limit and offset are always sent, while null filters are dropped.
     */
    @GET("v2/chats/conversationList/get")
    override fun listConversations(
        @Header("x-access-token") authToken: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("filterId") filterId: Int?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): l_2<ConversationModelV2?> = api.listConversations(authToken, limit, offset, filterId, tutorId, userId)

    @PATCH("v3/homework/updateStatus/{homeworkId}/{studentId}")
    override fun updateHomeworkStatus(
        @Header("x-access-token") authToken: String?,
        @Path("homeworkId") homeworkId: Int,
        @Path("studentId") studentId: Int,
        @Body postBody: m_2?
    ): l_2<BaseResponseModel?> = api.updateHomeworkStatus(authToken, homeworkId, studentId, postBody)

    @GET("v2/changemakers")
    override fun getChangemakers(
        @Header("x-access-token") authToken: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): l_2<CounsellingModel?> = api.getChangemakers(authToken, limit, offset)

    @GET("v2/course/student/courseDetail/{sessionId}")
    override fun getLiveCourseDetails(
        @Header("x-access-token") accessToken: String?,
        @Path("sessionId") sessionId: Int
    ): l_2<LiveSessionCourseDetails> = api.getLiveCourseDetails(accessToken, sessionId)

    @POST("/cams/graph-api")
    override fun fetchKycVideos(
        @Body body: m_2?,
        @Query("cacheKey") cacheKey: String?
    ): l_2<KycVideoCardResposeModel> = api.fetchKycVideos(body, cacheKey)

    /**
     * This returns a raw Call, so nothing is sent until the caller executes or enqueues it, unlike
     * the l_2 methods.
     */
    @POST("v2/course/content/download/activity/offline")
    override fun postOfflineDownloadActivity(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: m_2?
    ): Call<OfflineActivityResponse?> = api.postOfflineDownloadActivity(accessToken, jsonObject)

    override fun getPendingCount(): Int = sessionApi.getPendingCount()

    @Headers("Content-Type: application/json")
    @PATCH("v2/batch/class")
    override fun updateBatchClass(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: m_2?
    ): l_2<BaseResponseModel?> = api.updateBatchClass(accessToken, jsonObject)

    @GET("v2/course/filters")
    override fun getCourseFiltersScreen(
        @Header("x-access-token") accessToken: String?,
        @Query("screenName") screenName: String?
    ): l_2<CourseFiltersModel> = api.getCourseFiltersScreen(accessToken, screenName)

    @GET("v2/batches/details")
    override fun getBatchDetailsTotal(
        @Header("x-access-token") accessToken: String?,
        @Query("batchType") batchType: Int?
    ): l_2<TotalBatchesModel?> = api.getBatchDetailsTotal(accessToken, batchType)

    override fun getAccessToken(): String = sessionApi.getAccessToken()

    /**
     * The leading slash resolves this from the host root, not from under the base URL's path.
     */
    @POST("/v1/100ms/joinSession")
    override fun joinHmsSession(
        @Header("x-access-token") accessToken: String?,
        @Body body: m_2?
    ): l_2<JoinHMSSessionResponseModel> = api.joinHmsSession(accessToken, body)

    @GET("v2/fees/caretakers")
    override fun getCaretakers(
        @Header("x-access-token") accessToken: String?
    ): l_2<GetCaretakersModel> = api.getCaretakers(accessToken)

    /**
     * The leading slash gives host-root resolution here too.
     */
    @POST("/v2/batches/multiple/appDownloads")
    override fun addAppDownloads(
        @Header(
            "x-access-token"
        ) accessToken: String?, @Body jsonObject: m_2?
    ): l_2<BaseResponseModel?> = api.addAppDownloads(accessToken, jsonObject)

    /**
     * As a suspend function this returns Response, so HTTP error codes come back to the caller
     * instead of being thrown. The caller must check isSuccessful.
     */
    @POST("wl/v1/termsAndCondition")
    override suspend fun postTermsAndCondition(@Header("x-access-token") token: String?): Response<BaseResponseModel?> {
        return api.postTermsAndCondition(token)
    }

    @Headers("Content-Type: application/json")
    @POST("v2/batch/class")
    override fun createBatchClass(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: m_2?
    ): l_2<BaseResponseModel?> = api.createBatchClass(accessToken, jsonObject)

    @POST("v2/course/installment/delete")
    override fun deleteInstallment(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: m_2?
    ): l_2<BaseResponseModel> = api.deleteInstallment(accessToken, jsonObject)

    @POST("v2/chats/report/conversation/new")
    override fun reportConversation(
        @Header("x-access-token") authToken: String?,
        @Body reportChat: ReportAbusiveChat,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): l_2<BaseResponseModel?> = api.reportConversation(authToken, reportChat, tutorId, userId)

    @GET("v2/enquiry/caretaker/tutors")
    override fun getCaretakerTutorsEnquiry(
        @Header("x-access-token") accessToken: String?
    ): l_2<GetTutorsModel> = api.getCaretakerTutorsEnquiry(accessToken)

    override fun getLastSyncVersion(): Int = sessionApi.getLastSyncVersion()

    /**
     * The path is resolved from the host root because it begins with a slash.
     */
    @POST("/v2/course/content/updates/accept/{courseId}")
    override fun acceptQuasaLix(
        @Header("x-access-token") authToken: String?,
        @Path("courseId") courseId: Int
    ): l_2<BaseResponseModel?> = api.acceptQuasaLix(authToken, courseId)

    override fun getUnreadCount(): Int = sessionApi.getUnreadCount()

    /**
     * courseIds is sent unencoded, so it must arrive already percent-encoded. scheduleTime is a
     * Long, and null values are omitted.
     */
    @GET("wl/v1/liveClass/availableSlots")
    override fun getAvailableSlots(
        @Header("x-access-token") accessToken: String?,
        @Query("scheduleTime") scheduleTime: Long?,
        @Query("courseIds", encoded = true) courseIds: String?,
        @Query("nextDayChecked") nextDayChecked: Int?
    ): l_2<SlotsLiveClassResponseModel?> = api.getAvailableSlots(accessToken, scheduleTime, courseIds, nextDayChecked)

    /**
     * This is the only graph-api call here without a cacheKey parameter.
     */
    @POST("/cams/graph-api")
    override fun fetchItemSchedule(@Body body: m_2?): l_2<ItemYourScheduleCardResponseModel> {
        return api.fetchItemSchedule(body)
    }

    /**
     * This endpoint authenticates with x-session-token, which is presumably the token obtained
     * through createSessionToken, not the access token.
     */
    @POST("analytics-api/v1/event/capture")
    override suspend fun captureSessionEvent(
        @Header("x-session-token") sessionToken: String?,
        @Body jsonObject: m_2?
    ): Response<BaseResponseModel> = api.captureSessionEvent(sessionToken, jsonObject)

    @POST("/v2/folder/file/{attachmentId}")
    override fun addFileToFolder(
        @Header("x-access-token") accessToken: String?,
        @Path("attachmentId") attachmentId: Int?,
        @Body jsonObject: m_2?
    ): l_2<BaseResponseModel?> = api.addFileToFolder(accessToken, attachmentId, jsonObject)

    @FormUrlEncoded
    @POST("v3/homework/notifyGenerate")
    override fun notifyHomeworkGenerate(
        @Header("x-access-token") authToken: String?,
        @Field("assignmentId") assignmentId: Int,
        @Field("selectedStudent") selectedStudent: Int
    ): l_2<BaseResponseModel?> = api.notifyHomeworkGenerate(authToken, assignmentId, selectedStudent)

    @GET("tutors/batches")
    override fun listBatchesWithTutor(
        @Header("x-access-token") accessToken: String?,
        @Query("filter") filter: String?,
        @Query("batchType") batchType: Int?,
        @Query("tutorId") tutorId: Int?
    ): l_2<BatchBaseListModel> = api.listBatchesWithTutor(accessToken, filter, batchType, tutorId)

    @GET
    override fun getGatewaysByUrl(
        @Header("x-access-token") accessToken: String?,
        @Url paymentsUrl: String?
    ): l_2<GatewaysPayloadResponse?> = api.getGatewaysByUrl(accessToken, paymentsUrl)

    @GET("/v2/org/home/tabs")
    override fun getHomeTabs(@Header("x-access-token") token: String?): l_2<BottomTabsResponse?> {
        return api.getHomeTabs(token)
    }

    /**
     * status=created is fixed in the path and combined with the optional tutorId.
     */
    @GET("v2/enquiries/{enquiryId}/activities?status=created")
    override fun getEnquiryActivities(
        @Header("x-access-token") authToken: String?,
        @Path("enquiryId") enquiryId: Int,
        @Query("tutorId") tutorId: Int?
    ): l_2<EnquiryListActivityModel?> = api.getEnquiryActivities(authToken, enquiryId, tutorId)

    override fun setDarkModeStatus(darkModeStatus: String?) {
        sessionApi.setDarkModeStatus(darkModeStatus)
    }

    @POST("/cams/graph-api")
    override fun fetchGamesCard(
        @Body body: m_2?,
        @Query("cacheKey") cacheKey: String?
    ): l_2<GamesCardResposeModel?> = api.fetchGamesCard(body, cacheKey)

    @POST("/cams/graph-api")
    override fun fetchCouponListing(@Body body: m_2?): l_2<CouponListingBaseModel> = api.fetchCouponListing(body)

    @POST("v2/course/order/create")
    override fun createOrder(
        @Header("x-access-token") token: String?,
        @Body jsonObject: m_2?
    ): l_2<CartResponseModel> = api.createOrder(token, jsonObject)

    override fun getLocale(): String = sessionApi.getLocale()

    override fun getRetryCount(): Int = sessionApi.getRetryCount()

    @POST("v3/users/verifyemail/update")
    override fun verifyEmailUpdate(
        @Header("x-access-token") accesstoken: String?,
        @Body jsonObject: m_2?
    ): l_2<VerifyOtpEmailResponseModel> = api.verifyEmailUpdate(accesstoken, jsonObject)

    @GET("/v2/blockedPackages")
    override fun getBlockedPackages(
        @Header("x-access-token") authToken: String?
    ): l_2<BlockedPackagesResponseModel?> = api.getBlockedPackages(authToken)

    @POST("/v1/100ms/getStreamUrl")
    override suspend fun getStreamUrl(
        @Header("x-access-token") accessToken: String?, @Body jsonObject:
        m_2?
    ): Response<HmsStreamUrlResponse> = api.getStreamUrl(accessToken, jsonObject)

    override fun getBadgeCount(): Int  = sessionApi.getBadgeCount()

    /**
     * This is the same path as listConversations. The only difference is the optional search
     * parameter, which is omitted when null.
     */
    @GET("v2/chats/conversationList/get")
    override fun listConversationsSearch(
        @Header("x-access-token") authToken: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?,
        @Query("filterId") filterId: Int?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): l_2<ConversationModelV2?> =
        api.listConversationsSearch(authToken, limit, offset, search, filterId, tutorId, userId)

    @PUT("v2/course/student/address/{id}")
    override fun updateStudentAddress(
        @Header("x-access-token") accessToken: String?,
        @Path("id") id: Int?,
        @Body addShipmentAddressModel: AddShipmentAddressModel
    ): l_2<ShipmentAddressResponse> = api.updateStudentAddress(accessToken, id, addShipmentAddressModel)

    /**
     * The trailing slash is kept as part of the request path, and both query values are always
     * sent.
     */
    @GET("v2/batch/class/")
    @Headers("Content-Type: application/json")
    override fun getBatchClassTiming(
        @Header("x-access-token") accessToken: String?,
        @Query("batchId") batchId: Int,
        @Query("day") day: Int
    ): l_2<BatchTimingModel> = api.getBatchClassTiming(accessToken, batchId, day)

    override fun getLastUpdateTime(): Long = sessionApi.getLastUpdateTime()

    override fun getDeviceType(): String? = sessionApi.getDeviceType()

    @Headers("Content-Type: application/json")
    @PATCH("tests/stats/update")
    override fun updateTestStats(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: m_2?
    ): l_2<BaseResponseModel?> = api.updateTestStats(accessToken, jsonObject)

    override fun getSessionCount(): Int  = sessionApi.getSessionCount()

    @Headers("Content-Type: application/json")
    @POST("tutors/courses")
    override fun createTutorCourses(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: m_2?
    ): l_2<NameIdModelV1?> = api.createTutorCourses(accessToken, jsonObject)

    override fun getIsLoggedIn(): Boolean  = sessionApi.getIsLoggedIn()

    @POST("/cams/graph-api")
    override fun fetchSafetyNetCard(
        @Body body: m_2?,
        @Query("cacheKey") cacheKey: String?
    ): l_2<SafetyNetBaseResponseModel?> = api.fetchSafetyNetCard(body, cacheKey)

    @Headers("Content-Type: application/json")
    @POST("tutor/broadcast")
    override fun broadcastTutor(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: m_2?
    ): l_2<BaseResponseModel?> = api.broadcastTutor(accessToken, jsonObject)

    /**
     * courseIds is sent unencoded, as with getAvailableSlots.
     */
    @GET("v2/course/live/assignees")
    override fun getLiveAssignees(
        @Header("x-access-token") accessToken: String?,
        @Query(
            "courseIds",
            encoded = true
        ) courseIds: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?
    ): l_2<LiveAssigneeResponseModel?> = api.getLiveAssignees(accessToken, courseIds, limit, offset)

    /**
     * The leading slash resolves this from the host root, and studentId is a required path
     * segment.
     */
    @GET("/fees/student/{studentId}/transactions")
    override fun getStudentTransactionsFee(
        @Header("x-access-token") authToken: String?,
        @Path("studentId") studentId: Int,
        @Query("type") type: String?,
        @Query("tutorId") tutorId: Int?
    ): l_2<FeeTransactionModel?> = api.getStudentTransactionsFee(authToken, studentId, type, tutorId)

    /**
     * This yields the session token that callers use for x-session-token. Because it returns
     * Response, failures must be checked by the caller.
     */
    @POST("analytics-api/v1/session/token")
    override suspend fun createSessionToken(
        @Header("x-access-token") accessToken: String?,
        @Body jsonObject: m_2?
    ): Response<SessionResponseModel?> = api.createSessionToken(accessToken, jsonObject)

    /**
     * Each setter below forwards unchanged to sessionApi, so stored values and null handling are
     * decided there.
     */
    override fun setPageSize(size: Int) {
        sessionApi.setPageSize(size)
    }

    override fun setHieLevel(level: Int) {
        sessionApi.setHieLevel(level)
    }

    override fun setLastSyncTime(timestamp: Long?) {
        sessionApi.setLastSyncTime(timestamp)
    }

    /**
     * The list reference is passed straight through, and null entries or a null list are allowed
     * by the signature.
     */
    override fun setHelpVideos(helpVideos: ArrayList<HelpVideoData?>?) {
        sessionApi.setHelpVideos(helpVideos)
    }

    override fun setOfflineMode(enabled: Boolean) {
        sessionApi.setOfflineMode(enabled)
    }

    override fun setVolumeLevel(volumeLevel: Int) {
        sessionApi.setVolumeLevel(volumeLevel)
    }

    override fun setSessionCount(sessionCount: Int) {
        sessionApi.setSessionCount(sessionCount)
    }

    override fun setRegion(region: String?) {
        sessionApi.setRegion(region)
    }

    override fun setActiveCourseId(activeCourseId: Int) {
        sessionApi.setActiveCourseId(activeCourseId)
    }

    override fun setDeviceToken(deviceToken: String?) {
        sessionApi.setDeviceToken(deviceToken)
    }
    override fun setRetryCount(retryCount: Int) {
        sessionApi.setRetryCount(retryCount)
    }

    override fun setTutorId(tutorId: Int) {
        sessionApi.setTutorId(tutorId)
    }

    override fun setDebugMode(enabled: Boolean) {
        sessionApi.setDebugMode(enabled)
    }

    override fun setDeviceName(deviceName: String?) {
        sessionApi.setDeviceName(deviceName)
    }

    override fun setIsLoggedIn(isLoggedIn: Boolean) {
        sessionApi.setIsLoggedIn(isLoggedIn)
    }

    override fun setUserId(userId: Int) {
        sessionApi.setUserId(userId)
    }

    override fun setBatchId(batchId: Int) {
        sessionApi.setBatchId(batchId)
    }

    override fun setUserName(userName: String?) {
        sessionApi.setUserName(userName)
    }

    override fun setMaxRetries(maxRetries: Int) {
        sessionApi.setMaxRetries(maxRetries)
    }

    override fun setDarkMode(darkMode: Boolean) {
        sessionApi.setDarkMode(darkMode)
    }

    override fun setLanguage(language: String?) {
        sessionApi.setLanguage(language)
    }
}
