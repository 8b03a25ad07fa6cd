/*
 * Bundles a preference store, an API service and a checksum provider behind one object, and
 * implements all their interfaces by plain delegation. Each override passes its arguments
 * unchanged to one of the three constructor properties and returns that result as is. The proxy
 * adds no caching, retry or transformation of its own. The Retrofit annotations repeat each route,
 * header and parameter binding, but the request is built by whatever object is passed as api. The
 * class keeps no state beyond the three references and imposes no call order, and being abstract
 * it is only used through a subclass.
 */
package app.network.api2

import androidx.lifecycle.LiveData
import json.ApiRequestBody
import json.FeeStructureBody
import resource.LiveDataWrapper
import co.valmera.app.data.model.antmedia.createSessionRM.CreateOVLiveSessionResponseModel
import co.valmera.app.data.model.base.AddCoownerResponseV2
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.NameIdModel
import co.valmera.app.data.model.batch.list.BatchBaseListModel
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.bundlerecommendation.BaseBundleModel
import co.valmera.app.data.model.caretaker.GetCaretakersModel
import co.valmera.app.data.model.chatV2.ConversationMessagesResponse
import co.valmera.app.data.model.chatV2.ConversationModelV2
import co.valmera.app.data.model.wellenia.ActionCarousel.ActionCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.ContentCarousel.ContentCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.Info.InfoBaseResponseModel
import co.valmera.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel
import co.valmera.app.data.model.feedback.CustomerFeedbackResponseModel
import co.valmera.app.data.model.jwplayer.JWSignatureData
import co.valmera.app.data.model.renleRel.EndLiveClassResponseModel
import co.valmera.app.data.model.renleRel.LiveSessionCourseDetails
import co.valmera.app.data.model.login_signup_otp.GenerateOtp
import co.valmera.app.data.model.payments.studentpayments.StudentSummaryModel
import co.valmera.app.data.model.resources.AddBatchVideoResponseModel
import co.valmera.app.data.model.safetynet.DeviceAttestationResponse
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.student.dashboard.StudentDashboardModel
import co.valmera.app.data.model.studentlist.StudentsArrayModel
import co.valmera.app.data.model.studentprofile.TabListResponseDataModel
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.tabs.BottomTabsResponse
import co.valmera.app.data.model.tutorStudentdetails.StudentDetailsModel
import co.valmera.app.data.model.user.WebEngageUserDataResponseModel
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.model.videostore.categories.GetCategoryResponseModel
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.ui.common.videostore.batchdetail.overview.AddShipmentAddressModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponListingBaseModel
import preferences.LocalCacheStore
import app.network.api.ValmeraApiService
import filters.CourseFilterResponse
import cams.CamsResponseModel
import graph.GraphQueryResponse
import client.ApiClient
import address.StudentAddressResponse
import checksum.ChecksumEntry
import checksum.ChecksumProvider
import app.network.ApiCall
import reactive.ApiResult
import liveclass.LiveSessionEndBody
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

// Forwards each call to the wrapped preference store, API service or checksum store.
abstract class ApiServiceProxy(
    val prefs: LocalCacheStore,
    val api: ValmeraApiService,
    val checksumProvider: ChecksumProvider,
) : LocalCacheStore, ValmeraApiService, ApiClient, ChecksumProvider {
    /**
     * Reads straight from prefs on every call rather than holding a copy, so it always reflects
     * what the store returns at that moment.
     */
    override fun getUnreadCount(): Int = prefs.getUnreadCount()
    /**
     * The route starts with a slash, which Retrofit resolves from the host root and not below the
     * base URL's path. With a base path of a/b/, this goes to /mm/v3/session/end, while a route
     * without the slash, such as v2/live/classes, would land under /a/b/.
     */
    @POST("/mm/v3/session/end") override fun endMmSession(@Header("x-access-token") token: String?, @Body body: LiveSessionEndBody?): ApiCall<EndLiveClassResponseModel> = api.endMmSession(token, body)
    /**
     * Setters here use expression bodies, so each returns exactly the type and value of the
     * delegated prefs call, with nothing added.
     */
    override fun setSessionTimeout2(timeout: Int) = prefs.setSessionTimeout2(timeout)
    override fun setLanguage2(language: String?) = prefs.setLanguage2(language)
    /**
     * Retrofit's plain DELETE annotation does not allow a request body, so the generic HTTP form
     * with hasBody = true declares a DELETE that also carries the JSON body.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "v2/batches/coowner/{batchId}") @Headers("Content-Type: application/json") override fun deleteCoownerBatch(@Header("x-access-token") token: String?, @Path("batchId") batchId: Int, @Body body: ApiRequestBody?): ApiCall<BaseResponseModel> = api.deleteCoownerBatch(token, batchId, body)
    /**
     * Unlike the coowner delete above, this one sends no body. The id is only substituted into the
     * path segment.
     */
    @DELETE("v2/live/classes/{id}") override fun deleteLiveClass(@Header("x-access-token") token: String?, @Path("id") id: Int): ApiCall<BaseResponseModel> = api.deleteLiveClass(token, id)
    override fun getCoownerCount(): Int = prefs.getCoownerCount()
    /**
     * Goes to checksumProvider rather than prefs, so removing an item by id touches the checksum
     * store and not the preferences.
     */
    override fun removeItem(id: String) = checksumProvider.removeItem(id)
    /**
     * Several methods below share this same graph-api route and differ only in the response type
     * they decode into. The query itself travels in the body, and cacheKey is sent as a separate
     * query parameter.
     */
    @POST("/cams/graph-api") override fun fetchActionCarousel(@Body body: ApiRequestBody?, @Query("cacheKey") cacheKey: String?): ApiCall<ActionCarouselBaseResponseModel> = api.fetchActionCarousel(body, cacheKey)
    /**
     * studentId fills the path and tutorId is a query parameter, so one route serves a summary
     * scoped by an optional tutor.
     */
    @GET("/fees/student/{studentId}/summary") override fun getStudentFeeSummary(@Header("x-access-token") token: String?, @Path("studentId") studentId: Int, @Query("tutorId") tutorId: Int?): ApiCall<StudentSummaryModel> = api.getStudentFeeSummary(token, studentId, tutorId)
    /**
     * Returns LiveData wrapping the response instead of an ApiCall, so callers observe the result
     * rather than executing a call. All four query values are non-null Kotlin types.
     */
    @GET("v2/org/settings/login") @Headers("Content-Type: application/json") override fun getOrgSettingsLiveData(@Query("appCountryCode") appCountryCode: String, @Query("appTimeZone") appTimeZone: String, @Query("orgId") orgId: Int, @Query("orgCode") orgCode: String): LiveData<LiveDataWrapper<OrgSettingsResponse>> = api.getOrgSettingsLiveData(appCountryCode, appTimeZone, orgId, orgCode)
    @GET override fun getCourseListByUrl(@Header("x-access-token") token: String?, @Url url: String?): ApiCall<CourseListModel> = api.getCourseListByUrl(token, url)
    /**
     * Returns a plain Retrofit Call rather than ApiCall, so callers here use Retrofit's own
     * enqueue or execute. This is also a DELETE with a body, declared through the HTTP annotation.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "users/devices") @Headers("Content-Type: application/json") override fun deleteDevicesCall(@Header("x-access-token") token: String?, @Body body: ApiRequestBody?): Call<BaseResponseModel> = api.deleteDevicesCall(token, body)
    override fun setRetryCount4(count: Int) = prefs.setRetryCount4(count)
    override fun getLastSyncTime2(): Long? = prefs.getLastSyncTime2()
    override fun setAuthToken(token: String?) = prefs.setAuthToken(token)
    /**
     * Query names are bound exactly as written, leading underscores included, so _conversationId
     * and _lastMessageId are the literal parameter names declared for this route.
     */
    @GET("/v2/chats/conversations/get") override fun getConversationMessagesLast(@Header("x-access-token") token: String?, @Query("_conversationId") conversationId: String?, @Query("_lastMessageId") lastMessageId: String?): ApiCall<ConversationMessagesResponse> = api.getConversationMessagesLast(token, conversationId, lastMessageId)
    @POST("/cams/graph-api") override fun fetchInfoCards(@Body body: ApiRequestBody?, @Query("cacheKey") cacheKey: String?): ApiCall<InfoBaseResponseModel> = api.fetchInfoCards(body, cacheKey)
    /**
     * Same graph-api route with no cacheKey parameter, unlike the carousel and info-card fetches.
     */
    @POST("/cams/graph-api") override fun fetchCouponListing(@Body body: ApiRequestBody?): ApiCall<CouponListingBaseModel> = api.fetchCouponListing(body)
    /**
     * offlineDownload is a non-null Boolean, so the declared query always has a value, whereas url
     * and contentId are nullable.
     */
    @GET("cams/uploader/video/jw-signed-url") override fun getJwSignature(@Header("x-access-token") token: String?, @Query("url") url: String?, @Query("contentId") contentId: String?, @Query("offlineDownload") offlineDownload: Boolean): ApiCall<JWSignatureData> = api.getJwSignature(token, url, contentId, offlineDownload)
    @GET("/v2/enquiry/caretakers") override fun getEnquiryCaretakers(@Header("x-access-token") token: String?): ApiCall<GetCaretakersModel> = api.getEnquiryCaretakers(token)
    override fun getRetryLimit(): Int = prefs.getRetryLimit()
    @GET("v2/course/filters") override fun getFiltersTab(@Header("x-access-token") token: String?, @Query("screenName") screenName: String?, @Query("tabCategoryId") tabCategoryId: Int?): ApiCall<CourseFilterResponse> = api.getFiltersTab(token, screenName, tabCategoryId)
    override fun getDeviceId3(): String = prefs.getDeviceId3()
    /**
     * Shares the graph-api route as well and decodes into CamsResponseModel. The next graph call
     * uses GraphQueryResponse for the same path.
     */
    @POST("/cams/graph-api") override fun fetchGraphDataJd(@Body body: ApiRequestBody?): ApiCall<CamsResponseModel> = api.fetchGraphDataJd(body)
    @POST("v2/event/{courseId}") override fun postEvent(@Header("x-access-token") token: String?, @Path("courseId") courseId: Int?, @Body body: ApiRequestBody?): ApiCall<BaseResponseModel> = api.postEvent(token, courseId, body)
    @POST("/cams/graph-api") override fun fetchGraphNd(@Body body: ApiRequestBody?): ApiCall<GraphQueryResponse> = api.fetchGraphNd(body)
    @POST("v2/fees/caretakers") override fun createFeeCaretakers(@Header("x-access-token") token: String?, @Body body: ApiRequestBody?): ApiCall<BaseResponseModel> = api.createFeeCaretakers(token, body)
    @GET("/v2/org/home/tabs") override fun getBottomTabs(@Header("x-access-token") token: String?): ApiCall<BottomTabsResponse> = api.getBottomTabs(token)
    /**
     * The retry route and the generate route further down take the same body type and both return
     * GenerateOtp. Only the path differs.
     */
    @POST("v2/otp/retry/identification") override fun generateIdentificationOtp(@Body body: ApiRequestBody?): ApiCall<GenerateOtp> = api.generateIdentificationOtp(body)
    @GET("students/{studentId}/batches/{batchCode}/details") override fun getStudentBatchDetails(@Header("x-access-token") token: String?, @Path("studentId") studentId: Int, @Path("batchCode") batchCode: String?): ApiCall<StudentDetailsModel> = api.getStudentBatchDetails(token, studentId, batchCode)
    /**
     * The path already carries catFormat=deeplink as a fixed query, and tabCategoryId is appended
     * to it. A call with id 3 declares catFormat=deeplink&tabCategoryId=3.
     */
    @GET("v2/course/category/get?catFormat=deeplink") override fun getCategoryDeeplink(@Header("x-access-token") token: String?, @Query("tabCategoryId") tabCategoryId: Int?): ApiCall<GetCategoryResponseModel> = api.getCategoryDeeplink(token, tabCategoryId)
    @HTTP(hasBody = true, method = "DELETE", path = "v2/live/delete/{sessionId}") override fun deleteLiveSessionBody(@Header("x-access-token") token: String?, @Path("sessionId") sessionId: Int?, @Body body: ApiRequestBody?): ApiCall<BaseResponseModel> = api.deleteLiveSessionBody(token, sessionId, body)
    /**
     * recordId is a non-null Int in the path, while tutorId is an optional query parameter,
     * following the same pattern as the fee summary.
     */
    @DELETE("/fees/record/{recordId}") override fun deleteFeeRecord(@Header("x-access-token") token: String?, @Path("recordId") recordId: Int, @Query("tutorId") tutorId: Int?): ApiCall<BaseResponseModel> = api.deleteFeeRecord(token, recordId, tutorId)
    @POST("v2/enquiries/message") override fun postEnquiryMessages(@Header("x-access-token") token: String?, @Body body: ApiRequestBody?): ApiCall<BaseResponseModel> = api.postEnquiryMessages(token, body)
    /**
     * Hands all five values to checksumProvider in the same order and returns its Int unchanged.
     * The proxy neither computes nor checks the signature.
     */
    override fun signRequest(id: String, timeStamp: String, firstValue: Long, secondValue: Long, thirdValue: Long): Int = checksumProvider.signRequest(id, timeStamp, firstValue, secondValue, thirdValue)
    /**
     * A suspend function returning Response, so it must be called from a coroutine. The caller
     * then reads the status and body from the Response rather than from an ApiCall.
     */
    @GET("v2/course/tb/subscribed-test/tb-access") override suspend fun checkTbAccess(@Header("x-access-token") token: String?, @Query("testId") testId: String?, @Query("courseId") courseId: Int?, @Query("contentId") contentId: Int?): Response<BaseResponseModel> = api.checkTbAccess(token, testId, courseId, contentId)
    @DELETE("v2/batch/class/{classId}") @Headers("Content-Type: application/json") override fun deleteBatchClass(@Header("x-access-token") token: String?, @Path("classId") classId: Int): ApiCall<BaseResponseModel> = api.deleteBatchClass(token, classId)
    @POST("/cams/graph-api") override fun fetchContentCarousel(@Body body: ApiRequestBody?, @Query("cacheKey") cacheKey: String?): ApiCall<ContentCarouselBaseResponseModel> = api.fetchContentCarousel(body, cacheKey)
    /**
     * Combines a path id, a JSON body and a tutorId query parameter in one PATCH.
     */
    @PATCH("/enquiries/{enquiryId}") override fun updateEnquiryPatch(@Header("x-access-token") token: String?, @Path("enquiryId") enquiryId: Int, @Body body: ApiRequestBody?, @Query("tutorId") tutorId: Int?): ApiCall<BaseResponseModel> = api.updateEnquiryPatch(token, enquiryId, body, tutorId)
    /**
     * The only method here whose body is typed FeeStructureBody rather than ApiRequestBody.
     */
    @PATCH("/fees/structure") override fun updateFeeStructure(@Header("x-access-token") token: String?, @Body body: FeeStructureBody?, @Query("tutorId") tutorId: Int?): ApiCall<BaseResponseModel> = api.updateFeeStructure(token, body, tutorId)
    /**
     * The response is decoded into ApiRequestBody, the same type other methods send as request
     * bodies.
     */
    @GET("v2/users/details") @Headers("Content-Type: application/json") override fun getUserDetails(@Header("x-access-token") token: String?): ApiCall<ApiRequestBody> = api.getUserDetails(token)
    @POST("/cams/graph-api") override fun fetchShareCardGraph(@Body body: ApiRequestBody?, @Query("cacheKey") cacheKey: String?): ApiCall<ShareCardBaseResponseModel> = api.fetchShareCardGraph(body, cacheKey)
    @GET("v2/course/recommended/courses") override fun getRecommendedCourses(@Header("x-access-token") token: String?, @Query("courseId") courseId: String?): ApiCall<BaseBundleModel> = api.getRecommendedCourses(token, courseId)
    @GET("v2/batches/tests/students/{batchCode}/{batchTestId}") override fun getSharedTestStudents(@Header("x-access-token") token: String?, @Path("batchCode") batchCode: String?, @Path("batchTestId") batchTestId: Int?): ApiCall<StudentsArrayModel> = api.getSharedTestStudents(token, batchCode, batchTestId)
    @GET("v2/course/student/courseDetail/{sessionId}") override fun getCourseStudentDetail(@Header("x-access-token") token: String?, @Path("sessionId") sessionId: Int): ApiCall<LiveSessionCourseDetails> = api.getCourseStudentDetail(token, sessionId)
    override fun getTotalCount(): Int = prefs.getTotalCount()
    @POST("v2/batches/tests/stats") override fun createTestStats(@Header("x-access-token") token: String?, @Body body: ApiRequestBody?): ApiCall<BaseResponseModel> = api.createTestStats(token, body)
    override fun setSelectedTab2(index: Int) = prefs.setSelectedTab2(index)
    override fun getVersionCode(): Int = prefs.getVersionCode()
    @PUT("v2/notifications") override fun subscribeNotifications(@Header("x-access-token") token: String?): ApiCall<BaseResponseModel> = api.subscribeNotifications(token)
    @POST("v2/otp/generate/identification") override fun generateIdentificationOtpAlt(@Body body: ApiRequestBody?): ApiCall<GenerateOtp> = api.generateIdentificationOtpAlt(body)
    @GET("v3/customerFeedback/question/{childQuestionId}") override fun getCustomerFeedbackQuestion(@Header("x-access-token") token: String?, @Path("childQuestionId") childQuestionId: String?): ApiCall<CustomerFeedbackResponseModel> = api.getCustomerFeedbackQuestion(token, childQuestionId)
    /**
     * ownerType is a nullable query parameter next to the batchCode path segment, and the result
     * is a NameIdModel.
     */
    @GET("v2/batch/coowner/{batchCode}") @Headers("Content-Type: application/json") override fun getBatchCoowner(@Header("x-access-token") token: String?, @Path("batchCode") batchCode: String?, @Query("ownerType") ownerType: Int?): ApiCall<NameIdModel> = api.getBatchCoowner(token, batchCode, ownerType)
    override fun getOrgId2(): Int = prefs.getOrgId2()
    @GET("v2/batch/tabs/{batchCode}") override fun getBatchTabs(@Header("x-access-token") token: String?, @Path("batchCode") batchCode: String?): ApiCall<BatchTabsOrderSettings> = api.getBatchTabs(token, batchCode)
    /**
     * Unlike most methods here, the body parameter is non-null, so a caller must always supply an
     * AddShipmentAddressModel.
     */
    @PUT("v2/course/student/address/{id}") override fun updateStudentAddress(@Header("x-access-token") token: String?, @Path("id") id: Int?, @Body addShipmentAddressModel: AddShipmentAddressModel): ApiCall<StudentAddressResponse> = api.updateStudentAddress(token, id, addShipmentAddressModel)
    /**
     * The order of annotations has no effect. The Headers annotation placed before POST declares
     * the same thing it would after it.
     */
    @Headers("Content-Type: application/json") @POST("batches/{batchCode}/resources") override fun createBatchResources(@Header("x-access-token") token: String?, @Path("batchCode") batchCode: String?, @Body postData: ApiRequestBody?): ApiCall<AddBatchVideoResponseModel> = api.createBatchResources(token, batchCode, postData)
    @POST("/survey/{surveyId}/submit") override fun submitSurvey(@Header("x-access-token") token: String?, @Path("surveyId") surveyId: String?, @Body body: ApiRequestBody?): ApiCall<BaseResponseModel> = api.submitSurvey(token, surveyId, body)
    /**
     * Like deleteDevicesCall, this returns a plain Call rather than ApiCall.
     */
    @POST("v2/notifications") override fun postNotificationCall(@Header("x-access-token") token: String?, @Body body: ApiRequestBody?): Call<BaseResponseModel> = api.postNotificationCall(token, body)
    override fun setFeatureFlags(flags: Map<String, Boolean>?) = prefs.setFeatureFlags(flags)
    @GET("/v3/organisation/webengage") override fun getWebEngageData(@Header("x-access-token") token: String?, @Query("event") event: String?): ApiCall<WebEngageUserDataResponseModel> = api.getWebEngageData(token, event)
    override fun getLastUpdateTime(): Long = prefs.getLastUpdateTime()
    override fun getLanguageId(): Int = prefs.getLanguageId()
    @POST("/v2/course/recommend/notify") override fun notifyRecommend(@Header("x-access-token") token: String?, @Body body: ApiRequestBody?): ApiCall<BaseResponseModel> = api.notifyRecommend(token, body)
    /**
     * Form-encoded, so the two Int fields are declared as form pairs rather than JSON. With 5 and
     * 2 the body reads assignmentId=5&selectedStudent=2.
     */
    @FormUrlEncoded @POST("v3/homework/notifyGenerate") override fun generateHomeworkNotify(@Header("x-access-token") token: String?, @Field("assignmentId") assignmentId: Int, @Field("selectedStudent") selectedStudent: Int): ApiCall<BaseResponseModel> = api.generateHomeworkNotify(token, assignmentId, selectedStudent)
    @POST("/v2/course/content/updates/accept/{courseId}") override fun acceptContentUpdates(@Header("x-access-token") token: String?, @Path("courseId") courseId: Int): ApiCall<BaseResponseModel> = api.acceptContentUpdates(token, courseId)
    /**
     * Also a suspend function returning Response, sending fcmId as a query parameter alongside the
     * token header.
     */
    @GET("v3/getStatus") override suspend fun getDeviceStatus(@Header("x-access-token") token: String?, @Query("fcmId") fcmId: String?): Response<DeviceAttestationResponse> = api.getDeviceStatus(token, fcmId)
    override fun getSessionToken3(): String = prefs.getSessionToken3()
    /**
     * limit and offset are non-null paging values. With limit 20 and offset 40, the declared
     * request asks for the third page of 20 conversations.
     */
    @GET("v2/chats/conversationList/get") override fun getConversationList(@Header("x-access-token") token: String?, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("filterId") filterId: Int?): ApiCall<ConversationModelV2> = api.getConversationList(token, limit, offset, filterId)
    @PUT("v2/live/start/{sessionId}") override fun startOvLive(@Header("x-access-token") token: String?, @Path("sessionId") sessionId: Int, @Body body: ApiRequestBody?): ApiCall<CreateOVLiveSessionResponseModel> = api.startOvLive(token, sessionId, body)
    @POST("v2/course/content/device/offline") override fun postDeviceOffline(@Header("x-access-token") token: String?, @Body body: ApiRequestBody?): ApiCall<BaseResponseModel> = api.postDeviceOffline(token, body)
    override fun getUtmData(): UtmModel = prefs.getUtmData()
    /**
     * Looked up per video through the videoId key, so each video has its own stored position.
     */
    override fun getVideoPosition(videoId: String): Int = prefs.getVideoPosition(videoId)
    @Headers("Content-Type: application/json") @POST("users/leads") override fun createLeads(@Body body: ApiRequestBody?): ApiCall<BaseResponseModel> = api.createLeads(body)
    @DELETE("/v2/live/classes/createSession/{sessionId}") override fun deleteCreatedSession(@Header("x-access-token") token: String?, @Path("sessionId") sessionId: Int?): ApiCall<BaseResponseModel> = api.deleteCreatedSession(token, sessionId)
    @GET("students/dashboard") override fun getStudentDashboard(@Header("x-access-token") token: String?, @Query("studentId") studentId: Int?): ApiCall<StudentDashboardModel> = api.getStudentDashboard(token, studentId)
    /**
     * Delegates to checksumProvider and returns its ApiResult wrapping a list of ChecksumEntry as
     * is.
     */
    override fun getTagList(value: Int): ApiResult<List<ChecksumEntry>> = checksumProvider.getTagList(value)
    @PATCH("v2/course/announcement/update/{courseId}/{announcementId}") override fun updateCourseAnnouncement(@Header("x-access-token") token: String?, @Path("courseId") courseId: Int, @Path("announcementId") announcementId: Int, @Body body: ApiRequestBody?): ApiCall<BaseResponseModel> = api.updateCourseAnnouncement(token, courseId, announcementId, body)
    @PATCH("/fees/settings") override fun updateFeeSettings(@Header("x-access-token") token: String?, @Body body: ApiRequestBody?, @Query("tutorId") tutorId: Int?): ApiCall<BaseResponseModel> = api.updateFeeSettings(token, body, tutorId)
    @GET("tutors/batches") override fun getTutorBatches(@Header("x-access-token") token: String?, @Query("filter") filter: String?, @Query("batchType") batchType: Int?, @Query("tutorId") tutorId: Int?): ApiCall<BatchBaseListModel> = api.getTutorBatches(token, filter, batchType, tutorId)
    /**
     * userId is a non-null Int query parameter, so every declared profile update carries one.
     */
    @Headers("Content-Type: application/json") @PATCH("profiles") override fun updateProfile(@Header("x-access-token") token: String?, @Body body: ApiRequestBody?, @Query("userId") userId: Int): ApiCall<BaseResponseModel> = api.updateProfile(token, body, userId)
    /**
     * Takes only a URL, with no token header and no body, and posts to whatever address the caller
     * supplies.
     */
    @POST override fun postToUrl(@Url url: String?): ApiCall<BaseResponseModel> = api.postToUrl(url)
    override fun setPreferenceValue(value: String?) = prefs.setPreferenceValue(value)
    override fun setPreferenceEntry(value: String?) = prefs.setPreferenceEntry(value)
    /**
     * The response type is generic: TabListResponseDataModel parameterised with
     * BatchProgressModel.
     */
    @GET("/v2/profiles/users/data") override fun getUserBatchProgress(@Header("x-access-token") token: String?, @Query("userId") userId: Int, @Query("tabCategoryId") tabCategoryId: Int): ApiCall<TabListResponseDataModel<BatchProgressModel>> = api.getUserBatchProgress(token, userId, tabCategoryId)
    /**
     * The getter and setter pair both go to prefs, so a value written through setStoredInt is read
     * back by getStoredInt from the same store.
     */
    override fun getStoredInt(): Int = prefs.getStoredInt()
    override fun setStoredInt(value: Int) = prefs.setStoredInt(value)
    @Headers("Content-Type: application/json") @POST("batches/{batchCode}/coowners") override fun addBatchCoowners(@Header("x-access-token") token: String?, @Path("batchCode") batchCode: String?, @Body body: ApiRequestBody?): ApiCall<AddCoownerResponseV2> = api.addBatchCoowners(token, batchCode, body)
    /**
     * The path uses the wl/v1 prefix rather than v2, and like the other body-carrying deletes it
     * is declared through the HTTP annotation.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "wl/v1/batches/tests/{batchTestId}") @Headers("Content-Type: application/json") override fun deleteBatchTest(@Header("x-access-token") token: String?, @Path("batchTestId") batchTestId: Int?, @Body body: ApiRequestBody?): ApiCall<BaseResponseModel> = api.deleteBatchTest(token, batchTestId, body)
}
