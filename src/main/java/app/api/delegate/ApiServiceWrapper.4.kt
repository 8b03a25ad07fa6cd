package app.api.delegate

import api.ApiService
import app.prefs.UserPreferences
import co.valmera.app.data.model.base.ActiveSurveysResponseModel
import co.valmera.app.data.model.base.AddCoownerResponseV2
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.NameIdModel
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel
import co.valmera.app.data.model.batch.settings.BatchSettingsModel
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadResponse
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel
import co.valmera.app.data.model.credit.RechargeHeaderData
import co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextBaseResponseModel
import co.valmera.app.data.model.wellenia.Feedback.FeedbackBaseResponseModel
import co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNewResponse
import co.valmera.app.data.model.wellenia.ezcred.EzCredCardResposeModel
import co.valmera.app.data.model.wellenia.renleRel.RenleRelNewResponseModel
import co.valmera.app.data.model.wellenia.onboarding.OnboardingProcessModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonResponseModel
import co.valmera.app.data.model.wellenia.webview.WebViewBaseResponseModel
import co.valmera.app.data.model.enquiry.GetTutorResponse
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.leaderboard.LeaderboardResponse
import co.valmera.app.data.model.renleRel.CreateLiveSessionResponseModel
import co.valmera.app.data.model.renleRel.EndLiveClassResponseModel
import co.valmera.app.data.model.login_signup_otp.UsersRegisterVerifyAPIResponse
import co.valmera.app.data.model.offline.OfflineActivityResponse
import co.valmera.app.data.model.payments.SendReminderModel
import co.valmera.app.data.model.payments.feerecord.FeeRecordModel
import co.valmera.app.data.model.payments.structure.FeeStructurePostModel
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel
import co.valmera.app.data.model.resources.YoutubeItemModel
import co.valmera.app.data.model.s3Upload.UploadResponseModel
import co.valmera.app.data.model.s3Upload.UploadResponseModelProfile
import co.valmera.app.data.model.signups.AllStudentsResponse
import co.valmera.app.data.model.sms.SmsDetailsModel
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.TabListResponseDataModel
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.data.model.tests.TopicsModel
import co.valmera.app.data.model.tests.stats.BatchStatsModel
import co.valmera.app.data.model.calsalor.AddFacultyContactsModel
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.valmera.app.data.model.videostore.overview.faculty.AllFacultiesResponseModel
import co.valmera.app.data.model.wallet.WalletTransactionsResponseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponRedemptionBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponAltResponse
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponGraphResponse

import ct.FeeStructureBody
import ct.JsonObject

import ex.ApiCall
import ex.ContentStream

import offline.CachedItem
import offline.OfflineCourseItem
import offline.OfflineCourseStore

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
import retrofit2.http.Path
import retrofit2.http.Query

import xd.EndSessionBody

import y7.ApiDelegate

/**
 * Implements the preferences, remote API, delegate and offline store interfaces
 * by forwarding every call to the matching wrapped instance.
 */
abstract class ApiServiceWrapper(
    @JvmField val sessionApi: UserPreferences,
    @JvmField val api: ApiService,
    @JvmField val cacheApi: ApiDelegate,
    @JvmField val cacheStore: OfflineCourseStore
) : UserPreferences, ApiService, ApiDelegate, OfflineCourseStore {

    /**
     * A leading slash resolves the path against the host root and drops any path in the base URL.
     * Paths without one, like "v2/org/details/emailRecharge", are appended to the base URL's path,
     * so the two forms reach different URLs when the base URL has a path.
     */
    @POST("/v2/course/subcategory")
    override fun addCourseSubcategory(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): ApiCall<NameIdModel> {
        // A null access token makes Retrofit leave out the x-access-token header rather than send
        // an empty value.
        return api.addCourseSubcategory(accessToken, body)
    }

    override fun setSyncInterval(interval: Int) {
        sessionApi.setSyncInterval(interval)
    }

    override fun setRetryLimit(limit: Int) {
        sessionApi.setRetryLimit(limit)
    }

    override fun getSyncInterval(): Int {
        return sessionApi.getSyncInterval()
    }

    override fun getBatchNames(): Map<Long, String>? {
        return sessionApi.getBatchNames()
    }

    @GET("v2/org/details/emailRecharge")
    override fun getEmailRechargeDetails(
        @Header("x-access-token") accessToken: String?
    ): ApiCall<SmsDetailsModel> {
        return api.getEmailRechargeDetails(accessToken)
    }

    override fun getRetryLimit(): Int {
        return sessionApi.getRetryLimit()
    }

    /**
     * Several methods post to "/cams/graph-api" and differ only in the declared response type. The
     * body decides which data comes back, so the body has to match the model the caller expects
     * here.
     */
    @POST("/cams/graph-api")
    override fun getDynamicCardData(
        @Body body: JsonObject?,
        @Query("cacheKey") cacheKey: String?
    ): ApiCall<DynamicCardCommonResponseModel> {
        return api.getDynamicCardData(body, cacheKey)
    }

    @POST("/mm/v3/session/end")
    override fun endLiveSession(
        @Header("x-access-token") accessToken: String?,
        @Body body: EndSessionBody?
    ): ApiCall<EndLiveClassResponseModel> {
        return api.endLiveSession(accessToken, body)
    }

    override fun getBaseUrl(): String? {
        return sessionApi.getBaseUrl()
    }

    /**
     * All four flags are nullable query values, and only the non-null ones are sent. For example,
     * getSms = 1 with the others null gives "...?getSms=1".
     */
    @GET("v2/org/details/rechargeSmsEmail/diy")
    override fun getRechargeHeaderData(
        @Header("x-access-token") accessToken: String?,
        @Query("orgId") orgId: Int?,
        @Query("getEmail") getEmail: Int?,
        @Query("getSms") getSms: Int?,
        @Query("getLiveCredits") getLiveCredits: Int?
    ): ApiCall<RechargeHeaderData> {
        return api.getRechargeHeaderData(accessToken, orgId, getEmail, getSms, getLiveCredits)
    }

    override fun getItemsByName(itemName: String?): ContentStream<List<CachedItem>> {
        return cacheStore.getItemsByName(itemName)
    }

    /**
     * This goes to the same graph endpoint as the card methods but takes no cacheKey, so its URL
     * carries no query string.
     */
    @POST("/cams/graph-api")
    override fun getCouponList(@Body body: JsonObject?): ApiCall<CouponGraphResponse> {
        return api.getCouponList(body)
    }

    /**
     * batchCode fills a path segment. Retrofit rejects a null path value with an
     * IllegalArgumentException when the request is built, so passing null fails before any network
     * call.
     */
    @DELETE("batches/{batchCode}")
    @Headers("Content-Type: application/json")
    override fun deleteBatch(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?
    ): ApiCall<BaseResponseModel> {
        return api.deleteBatch(accessToken, batchCode)
    }

    override fun getRefreshToken(): String? {
        return sessionApi.getRefreshToken()
    }

    @POST("messageRecharge/order")
    override fun createMessageRechargeOrder(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): ApiCall<BaseResponseModel> {
        return api.createMessageRechargeOrder(accessToken, body)
    }

    /**
     * recordId is a non-null Int, so the path is always filled. tutorId is optional and is dropped
     * from the query when null.
     */
    @GET("/fees/record/{recordId}")
    override fun getFeeRecord(
        @Header("x-access-token") accessToken: String?,
        @Path("recordId") recordId: Int,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<FeeRecordModel> {
        return api.getFeeRecord(accessToken, recordId, tutorId)
    }

    @POST("v3/guest/login")
    override fun guestLogin(@Body body: JsonObject?): ApiCall<UsersRegisterVerifyAPIResponse> {
        return api.guestLogin(body)
    }

    /**
     * type=1 is fixed in the path template, and Retrofit adds the other non-null query values
     * after it. For example, limit 20 and offset 40 give "v2/users?type=1&limit=20&offset=40".
     */
    @GET("v2/users?type=1")
    override fun getAllStudents(
        @Header("x-access-token") accessToken: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?,
        @Query("batchIdColl") batchIdColl: String?
    ): ApiCall<AllStudentsResponse> {
        return api.getAllStudents(accessToken, limit, offset, search, batchIdColl)
    }

    override fun isNotificationsEnabled(): Boolean {
        return sessionApi.isNotificationsEnabled()
    }

    /**
     * This method is a suspend function that returns Response instead of ApiCall. Callers have to
     * call it from a coroutine and check the HTTP status themselves.
     */
    @POST("v1/100ms/syncPollResult")
    override suspend fun syncPollResult(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Response<BaseResponseModel> {
        return api.syncPollResult(accessToken, body)
    }

    override fun setMaxRetries(retries: Int) {
        sessionApi.setMaxRetries(retries)
    }

    override fun getAppType(): String? {
        return sessionApi.getAppType()
    }

    override fun setRetentionDays(days: Int) {
        sessionApi.setRetentionDays(days)
    }

    /**
     * This endpoint is shared with getStudentPerformance and getStudentPerformanceFiltered.
     * tabCategoryId and the other query values select the data, and the result is parsed as
     * assignments.
     */
    @GET("/v2/profiles/users/data")
    override fun getStudentAssignments(
        @Header("x-access-token") accessToken: String?,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int,
        @Query("batchIdColl") batchIdColl: String?,
        @Query("courses") courses: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("testType") testType: String?
    ): ApiCall<TabListResponseDataModel<AssignmentModel>> {
        return api.getStudentAssignments(
            accessToken,
            userId,
            tabCategoryId,
            batchIdColl,
            courses,
            startDate,
            endDate,
            testType
        )
    }

    /**
     * This method returns a plain retrofit2 Call rather than ApiCall, so callers enqueue or
     * execute it directly.
     */
    @POST("v2/folders")
    override fun createFolder(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Call<BaseResponseModel> {
        return api.createFolder(accessToken, body)
    }

    override fun getMaxRetries(): Int {
        return sessionApi.getMaxRetries()
    }

    override fun updateSize(id: String, timeStamp: String, newSize: Int): Int {
        return cacheStore.updateSize(id, timeStamp, newSize)
    }

    @GET("wallet/v1/transactions")
    override fun getWalletTransactions(
        @Header("x-access-token") accessToken: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?
    ): ApiCall<WalletTransactionsResponseModel> {
        return api.getWalletTransactions(accessToken, limit, offset, startDate, endDate)
    }

    override fun setAuthToken(token: String?) {
        sessionApi.setAuthToken(token)
    }

    @PATCH("tutors/events")
    override fun updateTutorEvents(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): ApiCall<BaseResponseModel> {
        return api.updateTutorEvents(accessToken, body)
    }

    /**
     * "." resolves to the base URL itself, so this fetches the base URL's document with the given
     * format query.
     */
    @GET(".")
    override fun getBaseJson(@Query("format") json: String): ApiCall<JsonObject> {
        return api.getBaseJson(json)
    }

    @POST("/cams/graph-api")
    override fun getCouponDetails(@Body body: JsonObject?): ApiCall<CouponAltResponse> {
        return api.getCouponDetails(body)
    }

    @POST("/fees/structure")
    override fun createFeeStructure(
        @Header("x-access-token") accessToken: String?,
        @Body body: FeeStructureBody?,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<FeeStructurePostModel> {
        return api.createFeeStructure(accessToken, body, tutorId)
    }

    @GET("v2/course/coowner/{courseId}")
    override fun getCourseCoowners(
        @Header("x-access-token") accessToken: String?,
        @Path("courseId") courseId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?
    ): ApiCall<AllFacultiesResponseModel> {
        return api.getCourseCoowners(accessToken, courseId, limit, offset, search)
    }

    @GET("/v2/leaderboard/batches/tests/stats/{testId}")
    override fun getTestLeaderboard(
        @Header("x-access-token") accessToken: String?,
        @Path("testId") testId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("batchTestId") batchTestId: String?,
        @Query("batchIdArray") batchIdArray: String?
    ): ApiCall<LeaderboardResponse> {
        return api.getTestLeaderboard(accessToken, testId, limit, offset, batchTestId, batchIdArray)
    }

    @HTTP(hasBody = true, method = "DELETE", path = "v2/resources/{batchCode}")
    @Headers("Content-Type: application/json")
    override fun deleteResources(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?,
        @Body body: JsonObject?
    ): ApiCall<BaseResponseModel> {
        return api.deleteResources(accessToken, batchCode, body)
    }

    @GET("/survey/active")
    override fun getActiveSurveys(
        @Header("x-access-token") accessToken: String?
    ): ApiCall<ActiveSurveysResponseModel> {
        return api.getActiveSurveys(accessToken)
    }

    /**
     * This uses the same path as getStudentAssignments. subTabId is the added query value, and the
     * response is read as PerformanceResponseModel.
     */
    @GET("/v2/profiles/users/data")
    override fun getStudentPerformance(
        @Header("x-access-token") accessToken: String?,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int,
        @Query("subTabId") subTabId: Int
    ): ApiCall<PerformanceResponseModel> {
        return api.getStudentPerformance(accessToken, userId, tabCategoryId, subTabId)
    }

    @GET("tests/chapters/{chapterId}/batchId/{batchId}")
    @Headers("Content-Type: application/json")
    override fun getChapterTopics(
        @Header("x-access-token") accessToken: String?,
        @Path("chapterId") chapterId: Int,
        @Path("batchId") batchId: Int
    ): ApiCall<TopicsModel> {
        return api.getChapterTopics(accessToken, chapterId, batchId)
    }

    /**
     * youtubeKey is a nullable path value and fails request building when null. batchCode is a
     * required non-null query value.
     */
    @GET("v3/resource/video/status/{youtubeKey}")
    override fun getVideoStatus(
        @Header("x-access-token") accessToken: String?,
        @Path("youtubeKey") youtubeKey: String?,
        @Query("batchCode") batchCode: String
    ): ApiCall<ResourceStatusResponseModel> {
        return api.getVideoStatus(accessToken, youtubeKey, batchCode)
    }

    override fun setCachedFlag(key: String?, value: Boolean) {
        sessionApi.setCachedFlag(key, value)
    }

    override fun getCachedFlags(): Map<String, Boolean>? {
        return sessionApi.getCachedFlags()
    }

    override fun updateVersion(id: String, timeStamp: String, version: Int): Int {
        return cacheStore.updateVersion(id, timeStamp, version)
    }

    @POST("/v2/course/feature/status/update")
    override fun updateCourseFeatureStatus(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): ApiCall<BaseResponseModel> {
        return api.updateCourseFeatureStatus(accessToken, body)
    }

    override fun setRefreshToken(token: String?) {
        sessionApi.setRefreshToken(token)
    }

    @POST("/cams/graph-api")
    override fun getCouponRedemptions(@Body body: JsonObject?): ApiCall<CouponRedemptionBaseModel> {
        return api.getCouponRedemptions(body)
    }

    @POST("v2/attachments")
    override fun addAttachments(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): ApiCall<BaseResponseModel> {
        return api.addAttachments(accessToken, body)
    }

    @POST("v2/youtubeCheck")
    override fun checkYoutubeUrl(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): ApiCall<YoutubeItemModel> {
        return api.checkYoutubeUrl(accessToken, body)
    }

    override fun getDeviceId(): String? {
        return sessionApi.getDeviceId()
    }

    /**
     * This is a DELETE with a body, like deleteResources. A null sessionId fails when the request
     * is built, because it fills a path segment.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "v2/live/delete/{sessionId}")
    override fun deleteLiveSession(
        @Header("x-access-token") accessToken: String?,
        @Path("sessionId") sessionId: Int?,
        @Body body: JsonObject?
    ): ApiCall<BaseResponseModel> {
        return api.deleteLiveSession(accessToken, sessionId, body)
    }

    @POST("/v2/fees/caretakers")
    override fun addFeeCaretakers(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): ApiCall<AddFacultyContactsModel> {
        return api.addFeeCaretakers(accessToken, body)
    }

    override fun saveUtmParams(utmModel: UtmModel?, extras: String?) {
        sessionApi.saveUtmParams(utmModel, extras)
    }

    @POST("/cams/graph-api")
    override fun getCourseMaxDiscountCoupon(@Body body: JsonObject?): ApiCall<CourseMaxDiscountCouponModel> {
        return api.getCourseMaxDiscountCoupon(body)
    }

    override fun setNotificationsEnabled(enabled: Boolean) {
        sessionApi.setNotificationsEnabled(enabled)
    }

    /**
     * This is a GET that carries both ids in the path. Both are non-null Ints, so the path is
     * always complete.
     */
    @GET("/fees/record/{recordId}/instalment/{instalmentId}/reminder")
    override fun sendInstalmentReminder(
        @Header("x-access-token") accessToken: String?,
        @Path("recordId") recordId: Int,
        @Path("instalmentId") instalmentId: Int,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<SendReminderModel> {
        return api.sendInstalmentReminder(accessToken, recordId, instalmentId, tutorId)
    }

    /**
     * This has the same path and response model as getStudentPerformance. The extra filter values
     * are left out of the query when they are null.
     */
    @GET("/v2/profiles/users/data")
    override fun getStudentPerformanceFiltered(
        @Header("x-access-token") accessToken: String?,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int,
        @Query("subTabId") subTabId: Int,
        @Query("batchIdColl") batchIdColl: String?,
        @Query("courses") courses: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("testType") testType: String?
    ): ApiCall<PerformanceResponseModel> {
        return api.getStudentPerformanceFiltered(
            accessToken,
            userId,
            tabCategoryId,
            subTabId,
            batchIdColl,
            courses,
            startDate,
            endDate,
            testType
        )
    }

    @POST("/cams/graph-api")
    override fun getCarouselCardsWithText(
        @Body body: JsonObject?,
        @Query("cacheKey") cacheKey: String?
    ): ApiCall<CarouselCardsWithTextBaseResponseModel> {
        return api.getCarouselCardsWithText(body, cacheKey)
    }

    @POST("/cams/graph-api")
    override fun getFeedbackCards(
        @Body body: JsonObject?,
        @Query("cacheKey") cacheKey: String?
    ): ApiCall<FeedbackBaseResponseModel> {
        return api.getFeedbackCards(body, cacheKey)
    }

    override fun getItem(id: String): CachedItem? {
        return cacheStore.getItem(id)
    }

    override fun getRetentionDays(): Int {
        return sessionApi.getRetentionDays()
    }

    /**
     * sortType is a Boolean query value, so Retrofit sends it as the text "true" or "false".
     */
    @GET("wl/v1/batches/tests/stats/{batchTestId}")
    override fun getBatchTestStats(
        @Header("x-access-token") accessToken: String?,
        @Path("batchTestId") batchTestId: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("sortByName") sortByName: String?,
        @Query("sortType") sortType: Boolean?
    ): ApiCall<BatchStatsModel> {
        return api.getBatchTestStats(accessToken, batchTestId, limit, offset, sortByName, sortType)
    }

    @GET("/v2/tutors/get")
    override fun getTutor(@Header("x-access-token") accessToken: String?): ApiCall<GetTutorResponse> {
        return api.getTutor(accessToken)
    }

    /**
     * Like createFolder, this returns a raw Call rather than ApiCall.
     */
    @POST("/v2/course/content/activity/offline")
    override fun syncOfflineActivity(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Call<OfflineActivityResponse> {
        return api.syncOfflineActivity(accessToken, body)
    }

    @POST("v2/course/cart/signedPayload")
    override fun getSignedPayload(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): ApiCall<SignedPayloadResponse> {
        return api.getSignedPayload(accessToken, body)
    }

    @POST("v2/users/getS3SignedUrl")
    override fun getS3SignedUrl(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Call<UploadResponseModel> {
        return api.getS3SignedUrl(accessToken, body)
    }

    @POST("/cams/graph-api")
    override fun getEzCredCard(
        @Body body: JsonObject?,
        @Query("cacheKey") cacheKey: String?
    ): ApiCall<EzCredCardResposeModel> {
        return api.getEzCredCard(body, cacheKey)
    }

    @PATCH("v3/batches/tests/stats/update")
    override fun updateBatchTestStats(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): ApiCall<BaseResponseModel> {
        return api.updateBatchTestStats(accessToken, body)
    }

    /**
     * This only forwards to the preferences instance. Any ordering rule between start and end
     * belongs to that implementation.
     */
    override fun setRange(start: Int, end: Int) {
        sessionApi.setRange(start, end)
    }

    override fun getUserId(): String? {
        return sessionApi.getUserId()
    }

    /**
     * The annotation order makes no difference to Retrofit, because it reads all method
     * annotations together.
     */
    @Headers("Content-Type: application/json")
    @PATCH("profiles")
    override fun updateProfile(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?,
        @Query("userId") userId: Int
    ): ApiCall<BaseResponseModel> {
        return api.updateProfile(accessToken, body, userId)
    }

    @POST("/fees/record/payment")
    override fun recordFeePayment(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<BaseResponseModel> {
        return api.recordFeePayment(accessToken, body, tutorId)
    }

    override fun setCacheLimit(limit: Int) {
        sessionApi.setCacheLimit(limit)
    }

    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/attendance/remarks")
    override fun updateAttendanceRemarks(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): ApiCall<BaseResponseModel> {
        return api.updateAttendanceRemarks(accessToken, body)
    }

    override fun getCacheLimit(): Int {
        return sessionApi.getCacheLimit()
    }

    override fun deleteByCourse(id: String, size: Int): Int {
        return cacheStore.deleteByCourse(id, size)
    }

    override fun getCourseSummaries(): ContentStream<List<OfflineCourseItem>> {
        return cacheStore.getCourseSummaries()
    }

    override fun setAppType(appType: String?) {
        sessionApi.setAppType(appType)
    }

    override fun getAppVersion(): String? {
        return sessionApi.getAppVersion()
    }

    override fun setPageSize(size: Int) {
        sessionApi.setPageSize(size)
    }

    /**
     * The query key is "_conversationId" with a leading underscore, while the Kotlin parameter
     * name has none.
     */
    @GET("/v2/chats/participants/get")
    override fun getChatParticipants(
        @Header("x-access-token") accessToken: String?,
        @Query("_conversationId") conversationId: String?,
        @Query("search") search: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): ApiCall<ParticipantsResponseModel> {
        return api.getChatParticipants(accessToken, conversationId, search, limit, offset, tutorId, userId)
    }

    override fun setDebugMode(enabled: Boolean) {
        sessionApi.setDebugMode(enabled)
    }

    @PATCH("v2/homeworks/edit")
    override fun editHomework(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Call<BaseResponseModel> {
        return api.editHomework(accessToken, body)
    }

    override fun setLastOpenedId(id: Int) {
        sessionApi.setLastOpenedId(id)
    }

    override fun setUserId(userId: String?) {
        sessionApi.setUserId(userId)
    }

    @GET("batches/{batchCode}/settings")
    @Headers("Content-Type: application/json")
    override fun getBatchSettings(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?
    ): ApiCall<BatchSettingsModel> {
        return api.getBatchSettings(accessToken, batchCode)
    }

    @POST("v2/course/cart/subscribe")
    override fun subscribeCart(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): ApiCall<SubscribeCartResponseModel> {
        return api.subscribeCart(accessToken, body)
    }

    @PATCH("v2/folders/{folderId}")
    override fun updateFolder(
        @Header("x-access-token") accessToken: String?,
        @Path("folderId") folderId: Int,
        @Body body: JsonObject?
    ): ApiCall<BaseResponseModel> {
        return api.updateFolder(accessToken, folderId, body)
    }

    override fun getHelpVideos(): ArrayList<HelpVideoData>? {
        return sessionApi.getHelpVideos()
    }

    override fun setActiveTab(tabId: Int) {
        sessionApi.setActiveTab(tabId)
    }

    @POST("/cams/graph-api")
    override fun getRenleRelCard(
        @Body body: JsonObject?,
        @Query("cacheKey") cacheKey: String?
    ): ApiCall<RenleRelNewResponseModel> {
        return api.getRenleRelCard(body, cacheKey)
    }

    /**
     * reset is the only method forwarded to cacheApi. Every other delegate call here goes to
     * sessionApi, api or cacheStore.
     */
    override fun reset() {
        cacheApi.reset()
    }

    @Headers("Content-Type: application/json")
    @POST("batches/{batchCode}/coowners")
    override fun addBatchCoowners(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?,
        @Body body: JsonObject?
    ): ApiCall<AddCoownerResponseV2> {
        return api.addBatchCoowners(accessToken, batchCode, body)
    }

    @POST("/cams/graph-api")
    override fun getFeaturedCarouselCards(
        @Body body: JsonObject?,
        @Query("cacheKey") cacheKey: String?
    ): ApiCall<CarouselCardNewResponse> {
        return api.getFeaturedCarouselCards(body, cacheKey)
    }

    @POST("/v2/live/classes/createSession")
    override fun createLiveSession(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): ApiCall<CreateLiveSessionResponseModel> {
        return api.createLiveSession(accessToken, body)
    }

    @POST("/cams/graph-api")
    override fun getWebViewCard(
        @Body body: JsonObject?,
        @Query("cacheKey") cacheKey: String?
    ): ApiCall<WebViewBaseResponseModel> {
        return api.getWebViewCard(body, cacheKey)
    }

    override fun getPageSize(): Int {
        return sessionApi.getPageSize()
    }

    @POST("v2/videos/folder/{parentFolderId}")
    override fun getFreeResourceFolder(
        @Header("x-access-token") accessToken: String?,
        @Path("parentFolderId") parentFolderId: Int?,
        @Body body: JsonObject?
    ): ApiCall<FreeResourceV2ApiModel> {
        return api.getFreeResourceFolder(accessToken, parentFolderId, body)
    }

    override fun getLastOpenedId(): Int {
        return sessionApi.getLastOpenedId()
    }

    override fun getPlatform(): String? {
        return sessionApi.getPlatform()
    }

    @POST("v2/org/emailRecharge/coins/diy")
    override fun rechargeEmailWithCoins(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): ApiCall<BaseResponseModel> {
        return api.rechargeEmailWithCoins(accessToken, body)
    }

    @POST("/cams/graph-api")
    override fun getOnboardingCard(
        @Body body: JsonObject?,
        @Query("cacheKey") cacheKey: String?
    ): ApiCall<OnboardingProcessModel> {
        return api.getOnboardingCard(body, cacheKey)
    }

    /**
     * Unlike getS3SignedUrl, this call takes no access token header.
     */
    @POST("v2/users/getS3SignedProfileUrl")
    override fun getS3SignedProfileUrl(@Body body: JsonObject?): Call<UploadResponseModelProfile> {
        return api.getS3SignedProfileUrl(body)
    }
}
