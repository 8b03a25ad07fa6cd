package app.api.delegate

import app.filters.CourseFiltersModel

import co.valmera.app.data.model.antmedia.StudentPollResultsModel
import co.valmera.app.data.model.antmedia.getExistingSession.GetExistingSessionResponseModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.batch.list.BatchBaseListModel
import co.valmera.app.data.model.batch.list.GetBatchesModel
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.batchV2.ArchiveBatchesResponse
import co.valmera.app.data.model.callnhelp.CallbackRequestResponse
import co.valmera.app.data.model.chatV2.ConversationMessagesResponse
import co.valmera.app.data.model.wellenia.Info.InfoBaseResponseModel
import co.valmera.app.data.model.wellenia.courseIn.CategoryDataModel
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackBaseResponseModel
import co.valmera.app.data.model.freeresources.FreeTestResponseModel
import co.valmera.app.data.model.freeresources.MultilevelFolderResponse
import co.valmera.app.data.model.freeresources.NewAddedTagModel
import co.valmera.app.data.model.homework.AssignmentStudentDetailModel
import co.valmera.app.data.model.renleRel.GetLiveSessionDetailsResponse
import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse
import co.valmera.app.data.model.notifications.landing.LandingScreenBaseResponseModel
import co.valmera.app.data.model.payments.zentelix.ZenteLixSchemesResponse
import co.valmera.app.data.model.payments.studentpayments.StudentSummaryModel
import co.valmera.app.data.model.payments.transactions.FeeTransactionModel
import co.valmera.app.data.model.resources.AddBatchVideoResponseModel
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.studentprofile.TabsResponseModel
import co.valmera.app.data.model.tests.practiceTest.CreatedPracticeTestResponse
import co.valmera.app.data.model.tests.stats.BatchStatsModel
import co.valmera.app.data.model.timetable.TimetableEventModel
import co.valmera.app.data.model.videostore.categories.GetCategoriesModel
import co.valmera.app.data.model.videostore.overview.CourseCouponApplyModel
import co.valmera.app.data.model.wallet.WalletOrderStatusModel
import co.valmera.app.data.model.zoomAuth.ZoomAuthAccessResponse
import co.valmera.app.data.model.zoomAuth.ZoomLiveBatchesModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponGraphResponse

import app.prefs.UserPreferences
import api.ApiService
import ct.k_2
import ct.m_2
import ex.l_2
import ex.u_2
import dialog.FeeRecordResponseModel
import y7.ApiDelegate
import offline.ContentItem
import offline.OfflineCourseStore

import java.util.HashSet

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

// Forwards every call to one of the four wrapped services.
abstract class ApiServiceWrapper(
    val sessionApi: UserPreferences,
    val api: ApiService,
    val cacheApi: ApiDelegate,
    val cacheStore: OfflineCourseStore,
) : UserPreferences by sessionApi, ApiService by api, ApiDelegate by cacheApi, OfflineCourseStore by cacheStore {
    /**
     * Each override here is a one-line pass-through to sessionApi. Kotlin's "by" clause already
     * delegates every member of UserPreferences, so these explicit bodies take precedence only
     * where another delegated interface declares the same signature. ApiService, ApiDelegate or
     * OfflineCourseStore may do so, and the class would fail to compile on the conflict without an
     * explicit override.
     */
    override fun getSessionId(): String  = sessionApi.getSessionId()
    override fun getAccessToken(): String  = sessionApi.getAccessToken()
    override fun getOrgId2(): Int  = sessionApi.getOrgId2()
    override fun isSettingsLoaded(): Boolean  = sessionApi.isSettingsLoaded()
    override fun getTutorId2(): Int  = sessionApi.getTutorId2()
    override fun getUserName(): String  = sessionApi.getUserName()
    override fun setSelectedTab(tab: Int)  { sessionApi.setSelectedTab(tab) }
    override fun getPendingCount(): Int  = sessionApi.getPendingCount()
    override fun setPageIndex(index: Int)  { sessionApi.setPageIndex(index) }
    override fun getLocale2(): String  = sessionApi.getLocale2()
    override fun getDeviceToken2(): String  = sessionApi.getDeviceToken2()
    override fun getBaseUrl(): String  = sessionApi.getBaseUrl()
    override fun saveOrgSettings(bootSettings: OrgSettingsResponse?)  { sessionApi.saveOrgSettings(bootSettings) }
    override fun setLanguage2(language: String?)  { sessionApi.setLanguage2(language) }
    override fun getCountryCode2(): String  = sessionApi.getCountryCode2()
    override fun isDarkMode(): Boolean  = sessionApi.isDarkMode()
    override fun setCurrentScreen(screenName: String?)  { sessionApi.setCurrentScreen(screenName) }
    override fun getAppVersion(): String  = sessionApi.getAppVersion()
    override fun getFcmToken2(): String  = sessionApi.getFcmToken2()
    override fun setSelectedBatch(batchId: Int)  { sessionApi.setSelectedBatch(batchId) }
    override fun getPlaybackSpeed(): Float  = sessionApi.getPlaybackSpeed()
    override fun getPendingRequests(): Int  = sessionApi.getPendingRequests()
    override fun setSearchQuery(query: String?)  { sessionApi.setSearchQuery(query) }
    override fun isOfflineMode(): Boolean  = sessionApi.isOfflineMode()
    override fun getSelectedTheme(): String  = sessionApi.getSelectedTheme()
    override fun setFontSize(size: Int)  { sessionApi.setFontSize(size) }
    override fun setVolume(volume: Int)  { sessionApi.setVolume(volume) }
    override fun setLastUpdated(updatedTime: Long)  { sessionApi.setLastUpdated(updatedTime) }
    override fun setPreferredLanguage(lang: String?)  { sessionApi.setPreferredLanguage(lang) }
    override fun setDeviceToken2(value: String?)  { sessionApi.setDeviceToken2(value) }
    override fun getSessionKey(): String  = sessionApi.getSessionKey()
    override fun getUserRole(): String  = sessionApi.getUserRole()
    /**
     * Returns whatever set sessionApi hands back, with no copy made here. Any mutation a caller
     * makes goes to that same instance.
     */
    override fun getSelectedIds(): HashSet<String>  = sessionApi.getSelectedIds()
    override fun getPageCount(): Int  = sessionApi.getPageCount()
    override fun setSearchText(text: String?)  { sessionApi.setSearchText(text) }
    override fun setNotificationsEnabled2(value: Boolean)  { sessionApi.setNotificationsEnabled2(value) }
    override fun getLastSeenTime(): Long  = sessionApi.getLastSeenTime()
    override fun getSchoolName(): String  = sessionApi.getSchoolName()
    override fun getSelectedCount(): Int  = sessionApi.getSelectedCount()
    override fun setSessionToken2(token: String?)  { sessionApi.setSessionToken2(token) }
    override fun setSyncInterval(intervalMs: Int)  { sessionApi.setSyncInterval(intervalMs) }
    override fun getRefreshToken2(): String  = sessionApi.getRefreshToken2()
    override fun setCachedToken3(value: String?)  { sessionApi.setCachedToken3(value) }
    override fun setPollResults(pollResult: StudentPollResultsModel?)  { sessionApi.setPollResults(pollResult) }
    override fun saveSetting(key: String?, value: String?)  { sessionApi.saveSetting(key, value) }
    override fun getThemeMode(): Int  = sessionApi.getThemeMode()
    override fun getLastPosition(): Int  = sessionApi.getLastPosition()

    /**
     * Retrofit reads annotations from the ApiService interface that built the proxy, not from this
     * class. These annotations on the overrides only mirror that interface, so changing a path
     * here leaves the real request unchanged.
     */
    @GET("v2/notifications/landingPages")
    override fun getLandingPages(@Header("x-access-token") accessToken: String?): l_2<LandingScreenBaseResponseModel>  = api.getLandingPages(accessToken)

    /**
     * This path starts with "/", so Retrofit resolves it against the host root and drops any path
     * part of the base URL. Paths with no leading slash, such as the one above, are appended to
     * the base URL's path.
     */
    @PATCH("/fees/structure")
    override fun updateFeeStructure(@Header("x-access-token") accessToken: String?, @Body body: k_2?, @Query("tutorId") tutorId: Int?): l_2<BaseResponseModel>  = api.updateFeeStructure(accessToken, body, tutorId)

    @POST("v2/attendance/feedback")
    override fun postAttendanceFeedback(@Header("x-access-token") accessToken: String?, @Body body: m_2?): l_2<BaseResponseModel>  = api.postAttendanceFeedback(accessToken, body)

    /**
     * The fixed Content-Type header is added on top of the one the body converter sets. The
     * accessToken argument fills x-access-token per call, and a null value leaves that header off.
     */
    @Headers("Content-Type: application/json")
    @PATCH("users/settings")
    override fun updateUserSettings(@Header("x-access-token") accessToken: String?, @Body body: m_2?): l_2<BaseResponseModel>  = api.updateUserSettings(accessToken, body)

    @POST("v3/users/identityVerify")
    override fun verifyIdentity(@Header("x-access-token") accessToken: String?, @Body body: m_2?): l_2<BaseResponseModel>  = api.verifyIdentity(accessToken, body)

    @GET("v3/batches/getLiveSessionBatches")
    override fun getLiveSessionBatches(@Header("x-access-token") accessToken: String?, @Query("sortOrder") sortOrder: Int?, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("search") search: String?): l_2<ZoomLiveBatchesModel>  = api.getLiveSessionBatches(accessToken, sortOrder, limit, offset, search)

    /**
     * This method, getCourseFeedbackGraphData and getCouponGraphData all POST to the same endpoint
     * and differ only in their response type. The body decides which graph comes back, so it must
     * match the model expected.
     */
    @POST("/cams/graph-api")
    override fun getInfoGraphData(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<InfoBaseResponseModel>  = api.getInfoGraphData(body, cacheKey)

    @POST("v2/course/dropcard/redemptionId")
    override fun applyDropCardRedemption(@Header("x-access-token") accessToken: String?, @Body body: m_2?): l_2<CourseCouponApplyModel>  = api.applyDropCardRedemption(accessToken, body)

    @PUT("v2/course/shared/permissions/{courseId}")
    override fun updateSharedCoursePermissions(@Header("x-access-token") accessToken: String?, @Path("courseId") courseId: Int, @Body body: m_2?): l_2<BaseResponseModel>  = api.updateSharedCoursePermissions(accessToken, courseId, body)

    @Headers("Content-Type: application/json")
    @POST("students/batches/{batchCode}/requests")
    override fun requestBatchJoin(@Header("x-access-token") accessToken: String?, @Path("batchCode") batchCode: String?, @Query("studentId") studentId: Int?): l_2<BaseResponseModel>  = api.requestBatchJoin(accessToken, batchCode, studentId)

    @PATCH("v2/batches/archive")
    override fun archiveBatches(@Header("x-access-token") accessToken: String?, @Body body: m_2?): l_2<ArchiveBatchesResponse>  = api.archiveBatches(accessToken, body)

    @POST("/cams/graph-api")
    override fun getCourseFeedbackGraphData(@Body body: m_2?, @Query("cacheKey") cacheKey: String?): l_2<CourseFeedbackBaseResponseModel>  = api.getCourseFeedbackGraphData(body, cacheKey)

    /**
     * Cache-store calls run straight through to cacheStore with no threading of their own.
     * Whatever blocking or threading rules cacheStore has apply unchanged to callers of this
     * class.
     */
    override fun updateDetails(id: String, firstValue: String?, secondValue: String?, thirdValue: String?): Int  = cacheStore.updateDetails(id, firstValue, secondValue, thirdValue)

    @POST("/cams/graph-api")
    override fun getCouponGraphData(@Body body: m_2?): l_2<CouponGraphResponse>  = api.getCouponGraphData(body)

    @DELETE("tutors/events/{id}")
    override fun deleteEvent(@Header("x-access-token") accessToken: String?, @Path("id") id: Int): l_2<BaseResponseModel>  = api.deleteEvent(accessToken, id)

    @POST("v3/receiveCallBack")
    override fun requestCallback(@Header("x-access-token") accessToken: String?, @Body body: m_2?): l_2<CallbackRequestResponse>  = api.requestCallback(accessToken, body)

    @DELETE("/enquiries/{enquiryId}")
    override fun deleteEnquiry(@Header("x-access-token") accessToken: String?, @Path("enquiryId") enquiryId: Int, @Query("tutorId") tutorId: Int?): l_2<BaseResponseModel>  = api.deleteEnquiry(accessToken, enquiryId, tutorId)

    @GET("v2/fees/ezCred/emi/schemes")
    override fun getZenteLixEmiSchemes(@Header("x-access-token") accessToken: String?): l_2<ZenteLixSchemesResponse>  = api.getZenteLixEmiSchemes(accessToken)

    /**
     * limit and offset are non-null Ints, so they are always sent. Other nullable query parameters
     * such as startDate or search are dropped from the URL when null, not sent empty. For example,
     * limit=20 and offset=40 ask for the third page of twenty.
     */
    @GET("students/fees/transactions")
    override fun getStudentFeeTransactions(@Header("x-access-token") accessToken: String?, @Query("type") type: String?, @Query("search") search: String?, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("startDate") startDate: String?, @Query("endDate") endDate: String?, @Query("studentId") studentId: Int?): l_2<FeeTransactionModel>  = api.getStudentFeeTransactions(accessToken, type, search, limit, offset, startDate, endDate, studentId)

    override fun updateTimestampPair(id: String, timeStamp: String, firstValue: Long, secondValue: Long): Int  = cacheStore.updateTimestampPair(id, timeStamp, firstValue, secondValue)

    @PUT("v2/live/demo/sync")
    override fun syncLiveDemo(@Header("x-access-token") accessToken: String?, @Body body: m_2?): l_2<BaseResponseModel>  = api.syncLiveDemo(accessToken, body)

    @GET("v2/course/categoryList/get")
    override fun getCourseCategoryList(@Header("x-access-token") accessToken: String?, @Query("level") level: Int?, @Query("categoryId") categoryId: String?): l_2<GetCategoriesModel>  = api.getCourseCategoryList(accessToken, level, categoryId)

    /**
     * myClasses is a non-null Int, so it is always present in the query string, unlike the
     * nullable filters beside it.
     */
    @GET("v2/events")
    override fun getEvents(@Header("x-access-token") accessToken: String?, @Query("date") date: String?, @Query("studentId") studentId: Int?, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("search") search: String?, @Query("filter") filter: String?, @Query("myClasses") myClasses: Int): l_2<TimetableEventModel>  = api.getEvents(accessToken, date, studentId, limit, offset, search, filter, myClasses)

    @GET("/v2/profiles/users/tabs")
    override fun getProfileTabs(@Header("x-access-token") accessToken: String?, @Query("userId") userId: Int): l_2<TabsResponseModel>  = api.getProfileTabs(accessToken, userId)

    @GET("v2/course/filters")
    override fun getCourseFilters(@Header("x-access-token") accessToken: String?, @Query("typeId") typeId: Int?, @Query("search") search: String?, @Query("offset") offset: Int?, @Query("limit") limit: Int?, @Query("screenName") screenName: String?, @Query("tabCategoryId") tabCategoryId: Int?): l_2<CourseFiltersModel>  = api.getCourseFilters(accessToken, typeId, search, offset, limit, screenName, tabCategoryId)

    @POST("/v2/course/shared/addCourseToLibrary")
    override fun addCourseToLibrary(@Header("x-access-token") accessToken: String?, @Body body: m_2?): l_2<BaseResponseModel>  = api.addCourseToLibrary(accessToken, body)

    @GET("tutors/batches")
    override fun getTutorBatches(@Header("x-access-token") accessToken: String?, @Query("filter") filter: String?, @Query("batchType") batchType: Int?): l_2<BatchBaseListModel>  = api.getTutorBatches(accessToken, filter, batchType)

    @PUT("/v2/course/edit")
    override fun editCourse(@Header("x-access-token") accessToken: String?, @Body body: m_2?): l_2<BaseResponseModel>  = api.editCourse(accessToken, body)

    @POST("v2/live/create/student")
    override fun createStudentLiveSession(@Header("x-access-token") accessToken: String?, @Body body: m_2?): l_2<GetExistingSessionResponseModel>  = api.createStudentLiveSession(accessToken, body)

    @GET
    override fun getCourseCategoryData(@Header("x-access-token") accessToken: String?, @Url url: String?): l_2<CategoryDataModel>  = api.getCourseCategoryData(accessToken, url)

    override fun updateTimestampTriple(id: String, timeStamp: String, firstValue: Long, secondValue: Long, thirdValue: Long): Int  = cacheStore.updateTimestampTriple(id, timeStamp, firstValue, secondValue, thirdValue)

    @Headers("Content-Type: application/json")
    @POST("/v2/profiles/users/details/update")
    override fun updateProfileDetails(@Header("x-access-token") accessToken: String?, @Query("userId") userId: Int, @Body body: m_2?): l_2<BaseResponseModel>  = api.updateProfileDetails(accessToken, userId, body)

    @GET("/v2/chats/conversations/get")
    override fun getConversationMessages(@Header("x-access-token") accessToken: String?, @Query("_conversationId") conversationId: String?, @Query("_lastMessageId") lastMessageId: String?, @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?): l_2<ConversationMessagesResponse>  = api.getConversationMessages(accessToken, conversationId, lastMessageId, tutorId, userId)

    @HTTP(hasBody = true, method = "DELETE", path = "v2/videos")
    @Headers("Content-Type: application/json")
    override fun deleteVideos(@Header("x-access-token") accessToken: String?, @Body body: m_2?): l_2<BaseResponseModel>  = api.deleteVideos(accessToken, body)

    @GET("v2/org/details")
    override fun getOrgDetails(@Header("x-access-token") accessToken: String?): l_2<OrgDetailsResponse>  = api.getOrgDetails(accessToken)

    @POST("v2/students/resources/{batchCode}/{parentFolderId}")
    override fun getStudentResources(@Header("x-access-token") accessToken: String?, @Path("batchCode") batchCode: String?, @Path("parentFolderId") parentFolderId: Int?, @Body body: m_2?): l_2<FreeResourceV2ApiModel>  = api.getStudentResources(accessToken, batchCode, parentFolderId, body)

    @GET("v2/course/courseTabList/{courseId}")
    override fun getCourseTabList(@Header("x-access-token") accessToken: String?, @Path("courseId") courseId: Int?): l_2<BatchTabsOrderSettings>  = api.getCourseTabList(accessToken, courseId)

    /**
     * This endpoint and getSharedTestsInFolder authenticate with x-wl-access-token, not
     * x-access-token. Passing the ordinary access token in its place sends it under the other
     * header name.
     */
    @PATCH("tutor/api/v2/diy/folder")
    override fun updateDiyFolder(@Header("x-wl-access-token") wlAccessToken: String?, @Body body: m_2?): l_2<BaseResponseModel>  = api.updateDiyFolder(wlAccessToken, body)

    @GET("v3/homework/{homeworkId}/{studentId}")
    override fun getAssignmentStudentDetail(@Header("x-access-token") accessToken: String?, @Path("homeworkId") homeworkId: Int, @Path("studentId") studentId: Int): l_2<AssignmentStudentDetailModel>  = api.getAssignmentStudentDetail(accessToken, homeworkId, studentId)

    @Headers("Content-Type: application/json")
    @POST("batches/{batchCode}/resources")
    override fun addBatchResource(@Header("x-access-token") accessToken: String?, @Path("batchCode") batchCode: String?, @Body body: m_2?): l_2<AddBatchVideoResponseModel>  = api.addBatchResource(accessToken, batchCode, body)

    /**
     * This is the only suspend function here, and it returns a raw Response. An HTTP error status
     * comes back as a Response whose isSuccessful is false, not as a thrown exception, so the
     * caller must check it.
     */
    @GET("wallet/v1/status/order")
    override suspend fun getWalletOrderStatus(@Header("x-access-token") accessToken: String?, @Query("orderId") orderId: String?): Response<WalletOrderStatusModel>  = api.getWalletOrderStatus(accessToken, orderId)

    override fun deleteItem(itemId: Int)  { cacheStore.deleteItem(itemId) }

    @GET("v2/tutors/batches")
    override fun getBatches(@Header("x-access-token") accessToken: String?, @Query("tutorId") tutorId: Int?): l_2<GetBatchesModel>  = api.getBatches(accessToken, tutorId)

    @Headers("Content-Type: application/json")
    @POST("tutors/students/{studentId}/parents")
    override fun addStudentParent(@Header("x-access-token") accessToken: String?, @Body body: m_2?, @Path("studentId") studentId: Int): l_2<BaseResponseModel>  = api.addStudentParent(accessToken, body, studentId)

    /**
     * deleteByUrl carries no auth header. Any credential it needs must come from the URL itself or
     * from the client's interceptors.
     */
    @DELETE
    override fun deleteByUrl(@Url url: String?): l_2<BaseResponseModel>  = api.deleteByUrl(url)

    @POST("v3/batches/tests/create")
    override fun createPracticeTest(@Header("x-access-token") accessToken: String?, @Body body: m_2?): l_2<CreatedPracticeTestResponse>  = api.createPracticeTest(accessToken, body)

    @GET("v3/zoom/getTokens")
    override fun getZoomTokens(@Header("x-access-token") accessToken: String?, @Query("code") code: String?): l_2<ZoomAuthAccessResponse>  = api.getZoomTokens(accessToken, code)

    @PATCH("v2/batches/student/changeStatus")
    override fun changeBatchStudentStatus(@Header("x-access-token") accessToken: String?, @Body body: m_2?): l_2<BaseResponseModel>  = api.changeBatchStudentStatus(accessToken, body)

    /**
     * Returns cacheStore's u_2 wrapper as-is, so the list's contents and lifetime depend entirely
     * on cacheStore.
     */
    override fun getAllItems(): u_2<List<ContentItem>>  = cacheStore.getAllItems()

    @PATCH("wl/v1/batches/tests/stats/assignMarks")
    override fun assignTestMarks(@Header("x-access-token") accessToken: String?, @Body body: m_2?): l_2<BaseResponseModel>  = api.assignTestMarks(accessToken, body)

    @GET("v3/batch/tests/stats/{batchTestId}")
    @Headers("Content-Type: application/json")
    override fun getBatchTestStats(@Header("x-access-token") accessToken: String?, @Path("batchTestId") batchTestId: Int?, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("sortBy") sortBy: String?, @Query("sortType") sortType: Boolean?): l_2<BatchStatsModel>  = api.getBatchTestStats(accessToken, batchTestId, limit, offset, sortBy, sortType)

    /**
     * Unlike its neighbours, this returns a plain Retrofit Call. Nothing is sent until execute or
     * enqueue is called, and each Call can run only once; clone it to retry.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "users/devices")
    @Headers("Content-Type: application/json")
    override fun deleteUserDevice(@Header("x-access-token") accessToken: String?, @Body body: m_2?): Call<BaseResponseModel>  = api.deleteUserDevice(accessToken, body)

    @Headers("Content-Type: application/json")
    @PATCH("profiles")
    override fun updateProfile(@Header("x-access-token") accessToken: String?, @Body body: m_2?): l_2<BaseResponseModel>  = api.updateProfile(accessToken, body)

    @Headers("Content-Type: application/json")
    @POST("parents/students")
    override fun addParentStudent(@Header("x-access-token") accessToken: String?, @Body body: m_2?): l_2<BaseResponseModel>  = api.addParentStudent(accessToken, body)

    /**
     * The Content-Type header on this GET matters only if the server reads it, since a GET here
     * carries no body. The response is parsed straight into m_2, not into a dedicated model.
     */
    @GET("batches/{batchCode}/check")
    @Headers("Content-Type: application/json")
    override fun checkBatch(@Header("x-access-token") accessToken: String?, @Path("batchCode") batchCode: String?): l_2<m_2>  = api.checkBatch(accessToken, batchCode)

    @POST("v2/folder/{folderId}")
    override fun getMultilevelFolder(@Header("x-access-token") accessToken: String?, @Path("folderId") folderId: Int, @Body body: m_2?): l_2<MultilevelFolderResponse>  = api.getMultilevelFolder(accessToken, folderId, body)

    /**
     * folderId is a String path segment, while other folder endpoints here take an Int. Retrofit
     * URL-encodes it, so a value containing "/" cannot reach another path.
     */
    @GET("student/api/v2/diy/sharedTest/listwithfolder/{folderId}")
    override fun getSharedTestsInFolder(@Header("x-wl-access-token") wlAccessToken: String?, @Path("folderId") folderId: String?, @Query("studentId") studentId: Int?, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("search") search: String?, @Query("sortBy") sortBy: String?): l_2<FreeTestResponseModel>  = api.getSharedTestsInFolder(wlAccessToken, folderId, studentId, limit, offset, search, sortBy)

    override fun insertItem(contentItem: ContentItem)  { cacheStore.insertItem(contentItem) }

    @GET("/fees/student/{studentId}/summary")
    override fun getStudentFeeSummary(@Header("x-access-token") accessToken: String?, @Path("studentId") studentId: Int, @Query("tutorId") tutorId: Int?): l_2<StudentSummaryModel>  = api.getStudentFeeSummary(accessToken, studentId, tutorId)

    @POST("v2/tags")
    override fun addTag(@Header("x-access-token") accessToken: String?, @Body body: m_2?): l_2<NewAddedTagModel>  = api.addTag(accessToken, body)

    @POST("v2/videos/folders")
    override fun createVideoFolder(@Header("x-access-token") accessToken: String?, @Body body: m_2?): l_2<BaseResponseModel>  = api.createVideoFolder(accessToken, body)

    @POST("/enquiries/{enquiryId}/activities")
    override fun addEnquiryActivity(@Header("x-access-token") accessToken: String?, @Path("enquiryId") enquiryId: Int, @Body body: m_2?, @Query("tutorId") tutorId: Int?): l_2<BaseResponseModel>  = api.addEnquiryActivity(accessToken, enquiryId, body, tutorId)

    @PATCH("v2/notifications/{notificationId}")
    override fun updateNotification(@Header("x-access-token") accessToken: String?, @Path("notificationId") notificationId: String?, @Body body: m_2?): l_2<BaseResponseModel>  = api.updateNotification(accessToken, notificationId, body)

    @POST("/v2/chats/message/update")
    override fun updateChatMessage(@Header("x-access-token") accessToken: String?, @Body body: m_2?, @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?): l_2<BaseResponseModel>  = api.updateChatMessage(accessToken, body, tutorId, userId)

    /**
     * Despite the path name, isActive decides the new state. It is sent as an Int, for example 1
     * or 0, through a GET request, so a call through this method changes server state.
     */
    @GET("/v2/tutors/student/makeInactive")
    override fun setStudentActiveStatus(@Header("x-access-token") accessToken: String?, @Query("studentId") studentId: Int, @Query("isActive") isActive: Int): l_2<BaseResponseModel>  = api.setStudentActiveStatus(accessToken, studentId, isActive)

    @GET("/v2/live/classes/{sessionId}")
    override fun getLiveSessionDetails(@Header("x-access-token") accessToken: String?, @Path("sessionId") sessionId: Int?): l_2<GetLiveSessionDetailsResponse>  = api.getLiveSessionDetails(accessToken, sessionId)

    /**
     * tutorId is optional and appended only when non-null, the same way as in updateFeeStructure
     * and deleteEnquiry.
     */
    @POST("/fees/record")
    override fun recordFee(@Header("x-access-token") accessToken: String?, @Body body: m_2?, @Query("tutorId") tutorId: Int?): l_2<FeeRecordResponseModel>  = api.recordFee(accessToken, body, tutorId)

}
