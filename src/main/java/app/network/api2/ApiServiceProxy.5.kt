/*
 * Implements four interfaces at once by holding one instance of each and passing every overridden
 * call to exactly one of them, with the same arguments in the same order. Settings reads and
 * writes go to prefs, remote endpoints go to api, clearPendingEvents and forwardMessage go to
 * cacheApi, and cached-item lookups and streams go to checksumProvider. The class keeps no state
 * beyond these four delegates and adds no caching, retry or error handling, so results, nulls and
 * exceptions reach the caller exactly as the delegate produced them. Because the class is
 * abstract, a subclass supplies any interface member not overridden here, and it can override a
 * forwarded member to change a single call.
 */
package app.network.api2

import api.ApiService
import bq.j_2
import cache.CachedCourse
import cache.CachedItem
import cache.ChecksumProvider
import cams.CamsResponseModel
import client.ApiClient
import co.valmera.app.data.model.antmedia.createSessionRM.CreateOVLiveSessionResponseModel
import co.valmera.app.data.model.antmedia.getExistingSession.GetExistingSessionV3ResponseModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.TaxGstResponseModel
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadResponse
import co.valmera.app.data.model.caretaker.GetTutorsModel
import co.valmera.app.data.model.chatV2.ReportAbusiveChat
import co.valmera.app.data.model.cms.solutions.TestSolutionResponse
import co.valmera.app.data.model.counselling.CounsellingModel
import co.valmera.app.data.model.wellenia.StaggeredText.StaggeredTextBaseResponseModel
import co.valmera.app.data.model.wellenia.TextList.TextListBaseResponseModel
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardResponseModel
import co.valmera.app.data.model.freeresources.MultilevelFolderResponse
import co.valmera.app.data.model.freeresources.NewAddedTagModel
import co.valmera.app.data.model.homework.HomeworkListModel
import co.valmera.app.data.model.renleRel.GlobalFolderListResponseModel
import co.valmera.app.data.model.renleRel.courseList.CourseListResponseModel
import co.valmera.app.data.model.notices.history.NoticeHistoryModel
import co.valmera.app.data.model.payments.settings.FeeSettingsModel
import co.valmera.app.data.model.payments.transactions.UpcomingSummaryModel
import co.valmera.app.data.model.s3Upload.UploadResponseModel
import co.valmera.app.data.model.sms.SmsDetailsModel
import co.valmera.app.data.model.student.AddStudentErrorModel
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.model.studentlist.StudentListModel
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.TabListResponseDataModel
import co.valmera.app.data.model.studentprofile.TabsResponseModel
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.data.model.calsalor.AddFacultyContactsModel
import co.valmera.app.data.model.util.BlockedPackagesResponseModel
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.model.videostore.overview.LikeResponseModel
import co.valmera.app.data.model.videostore.overview.PublishUnpublishResponseModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingListResponseModel
import fees.FeeRecordResponse
import okhttp3.RequestBody
import okhttp3.ResponseBody
import prefs.LocalCacheStore
import retrofit2.Call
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
import vt.l_2
import vt.u_2

// Forwards each call to the wrapped preference store, API service, client or item cache.
abstract class ApiServiceProxy(
    prefs: LocalCacheStore,
    api: ApiService,
    cacheApi: ApiClient,
    checksumProvider: ChecksumProvider
) : LocalCacheStore, ApiService, ApiClient, ChecksumProvider {

    /**
     * Backs every override that reads or writes a stored setting, such as tokens, versions, paging
     * values and flags. A constructor parameter that is not a property is visible only in
     * initializers, so the method bodies reach the store through this property.
     */
    val prefs = prefs

    /**
     * Target of every override that carries an HTTP annotation. Each one returns exactly what this
     * object returns for the same arguments, so the request that is actually sent is built by
     * api's implementation.
     */
    val api = api

    /**
     * Only clearPendingEvents and forwardMessage use this client. It is a val, so a proxy stays
     * bound to one client for its whole life, and replacing the client means building a new proxy.
     */
    val cacheApi = cacheApi

    /**
     * Receives evictById, getRequestStatus and the four observe methods. The observe methods hand
     * back the provider's u_2 object unchanged, with no filtering or mapping applied here.
     */
    val checksumProvider = checksumProvider

    @PUT("v2/course/status")
    override fun updateCourseStatus(
        @Header("x-access-token") token: String?,
        @Body request: j_2?
    ): l_2<PublishUnpublishResponseModel> {
        return api.updateCourseStatus(
            token,
            request
        )
    }
    /**
     * This path has no leading slash, so under Retrofit URL resolution it is appended to the base
     * URL's path. A path that starts with / replaces that path instead. For example, with a base
     * path of /api/, this call resolves to /api/v2/course/cart/signedPayload, while
     * getExistingSessionV3 resolves to /mm/v3/session.
     */
    @POST("v2/course/cart/signedPayload")
    override fun signedCartPayload(
        @Header("x-access-token") accessToken: String?,
        @Body request: j_2?
    ): l_2<SignedPayloadResponse> {
        return api.signedCartPayload(
            accessToken,
            request
        )
    }


    @GET("/mm/v3/session")
    override fun getExistingSessionV3(
        @Header("x-access-token") token: String?,
        @Query("sessionId") sessionId: Int?,
        @Query("entityType") entityType: String?
    ): l_2<GetExistingSessionV3ResponseModel> {
        return api.getExistingSessionV3(
            token,
            sessionId,
            entityType
        )
    }

    /**
     * Only checksumProvider is asked to evict. prefs and cacheApi are not called, so anything they
     * hold for the same id is left as it is.
     */
    override fun evictById(id: Int) {
        checksumProvider.evictById(id)
    }

    override fun observeItems(): u_2<List<CachedItem>> {
        return checksumProvider.observeItems()
    }

    /**
     * setLimit and setOffset only store values. The paged HTTP methods below take limit and offset
     * as explicit arguments and never read these stored values.
     */
    override fun setLimit(limit: Int) {
        return prefs.setLimit(limit)
    }

    override fun setOffset(offset: Int) {
        return prefs.setOffset(offset)
    }

    /**
     * The result is nullable, while getRefreshToken2 and getDeviceId4 are declared non-null. A
     * caller that passes this result straight into a token parameter can therefore send a request
     * without the header.
     */
    override fun getSessionToken(): String? {
        return prefs.getSessionToken()
    }

    @POST("v2/storeDeeplink")
    override fun postStoreDeeplink(
        @Header("x-access-token") token: String?,
        @Body request: j_2?
    ): l_2<BaseResponseModel> {
        return api.postStoreDeeplink(token, request)
    }

    /**
     * The path starts with /, so it resolves from the host root and skips any base path. The same
     * holds for every other /-prefixed path in this class.
     */
    @PATCH("/v2/batches/tests/grades/update/stats")
    override fun updateGradeStats(
        @Header("x-access-token") token: String?,
        @Body request: j_2?
    ): l_2<BaseResponseModel> {
        return api.updateGradeStats(token, request)
    }

    /**
     * All three arguments are non-null, and the Int comes straight from checksumProvider. No
     * default or fallback is applied, so an exception thrown by the provider reaches the caller.
     */
    override fun getRequestStatus(id: String,
                                  timeStamp: String, status: Int): Int {
        return checksumProvider.getRequestStatus(id, timeStamp, status)
    }

    /**
     * The only argument is the token; the endpoint takes no query parameters.
     */
    @GET("v2/org/details/smsRecharge")
    override fun getSmsDetails(
        @Header("x-access-token") token: String?
    ): l_2<SmsDetailsModel> {
        return api.getSmsDetails(token)
    }

    /**
     * The path "." resolves to the base URL itself, so the only addition is the format query. The
     * value comes from the parameter named json, so passing "json" produces ?format=json on the
     * base. No token header is declared.
     */
    @GET(".")
    override fun getFormatUrl(
        @Query("format") json: String
    ): l_2<j_2> {
        return api.getFormatUrl(json)
    }

    /**
     * limit and offset are non-null Ints, so both always appear in the query. For example, the
     * third page of 20 is limit=20&offset=40.
     */
    @GET("v2/changemakers")
    override fun getCounsellingData(
        @Header("x-access-token") token: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
    ): l_2<CounsellingModel> {
        return api.getCounsellingData(token, limit, offset)
    }

    /**
     * Unlike most bodies in this class, this one is a typed, non-null ReportAbusiveChat, so the
     * caller must build it before calling.
     */
    @POST("v2/chats/report/conversation/new")
    override fun reportConversation(
        @Header("x-access-token") accessToken: String?,
        @Body reportChat: ReportAbusiveChat
    ): l_2<BaseResponseModel> {
        return api.reportConversation(
            accessToken,
            reportChat
        )
    }@POST("v2/tags")
    /**
     * The declared response type is NewAddedTagModel, not the BaseResponseModel that most write
     * calls here return.
     */
    override fun addTags(
        @Header("x-access-token") accessToken: String?,
        @Body request: j_2?
    ): l_2<NewAddedTagModel> {
        return api.addTags(
            accessToken,
            request
        )
    }



    @GET("wl/v1/{batchCode}/batchTest/students")
    override fun getStudentsBatchTest(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Query("batchTestId") batchTestId: Int?,
        @Query("hideTestDetail") resultContent: Int?
    ): l_2<StudentListModel> {
        return api.getStudentsBatchTest(
            token,
            batchCode,
            batchTestId,
            resultContent
        )
    }

    /**
     * This setter accepts null, but getDeviceId4 returns a non-null String. What a stored null
     * reads back as is decided by prefs.
     */
    override fun setDeviceId4(dId: String?) {
        prefs.setDeviceId4(dId)
    }

    override fun getDeviceId4(): String {
        return prefs.getDeviceId4()
    }

    /**
     * structureId fills the path and tutorId is optional. For example, 7 with a null tutorId gives
     * DELETE /fees/structure/7 with no query string.
     */
    @DELETE("/fees/structure/{structureId}")
    override fun deleteFeeStructure(
        @Header("x-access-token") token: String?,
        @Path("structureId") structureId: Int,
        @Query("tutorId") tutorId: Int?
    ): l_2<BaseResponseModel> {
        return api.deleteFeeStructure(
            token,
            structureId,
            tutorId
        )
    }

    /**
     * getRetryCount, getMaxRetries2, getBackoff and getTimeout are all plain reads from prefs.
     * This class never consults them when it forwards the HTTP calls.
     */
    override fun getRetryCount(): Int {
        return prefs.getRetryCount()
    }

    /**
     * batchTestId is a non-null Int, so the path is always complete. For example, 31 gives
     * v2/batches/tests/31, sent with a fixed JSON Content-Type header.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/tests/{batchTestId}")
    override fun updateBatchTest2(
        @Header("x-access-token") token: String?,
        @Path("batchTestId") batchTestId: Int,
        @Body request: j_2?
    ): l_2<BaseResponseModel> {
        return api.updateBatchTest2(
            token,
            batchTestId,
            request
        )
    }

    /**
     * Both values go to prefs in a single call, so the store receives the UTM data and the mode
     * together, and either one may be null.
     */
    override fun saveUtmParams(
        utm: UtmModel?,
        mode: String?
    ) {
        prefs.saveUtmParams(utm, mode)
    }

    override fun isOnboardingComplete2(): Boolean {
        return prefs.isOnboardingComplete2()
    }

    override fun setVersion(version: Int) {
        prefs.setVersion(version)
    }

    /**
     * Only cacheApi is called. prefs and checksumProvider are not touched.
     */
    override fun clearPendingEvents() {
        cacheApi.clearPendingEvents()
    }

    /**
     * The path already carries type=upcoming, and Retrofit appends the declared queries after it.
     * For example, tutorId=5 with every other value null gives
     * /fees/summary?type=upcoming&tutorId=5. batchIds is a single String, so the caller must join
     * several ids before the call.
     */
    @GET("/fees/summary?type=upcoming")
    override fun getUpcomingFeeSummary(
        @Header("x-access-token") token: String?,
        @Query("search") search: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("tutorId") tutorId: Int?,
        @Query("batchIds") batchIds: String?
    ): l_2<UpcomingSummaryModel> {
        return api.getUpcomingFeeSummary(
                token, search, startDate,
                endDate, tutorId, batchIds
        )
    }

    /**
     * Four methods post to /cams/graph-api: this one, fetchItemSchedule, fetchTextList and
     * fetchCamsGraph. They differ only in whether they add a cacheKey query and in the type the
     * response is read into. None of them declares a token header.
     */
    @POST("/cams/graph-api")
    override fun fetchStaggeredText(
        @Body requestBody: j_2?,
        @Query("cacheKey") cacheKey: String?
    ): l_2<StaggeredTextBaseResponseModel> {
        return api.fetchStaggeredText(requestBody, cacheKey)
    }

    /**
     * This call is a PUT, and its declared response type is the same
     * CreateOVLiveSessionResponseModel type imported for live session creation.
     */
    @PUT("v2/live/schedule/update")
    override fun updateOvSchedule(
        @Header("x-access-token") accessToken: String?,
        @Body request: j_2?
    ): l_2<CreateOVLiveSessionResponseModel> {
        return api.updateOvSchedule(
            accessToken,
            request
        )
    }

    /**
     * getAssignmentsTab, getAssignments, getPaymentsTab and getPerformanceTabs share this path.
     * They differ only in the queries they declare and the response type. tabCategoryId is always
     * sent, and the optional filters drop out when null.
     */
    @GET("/v2/profiles/users/data")
    override fun getAssignmentsTab(
        @Header("x-access-token") token: String?,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int,
        @Query("batchIdColl") batchIds: String?,
        @Query("courses") courseIds: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("testType") testType: String?
    ): l_2<TabListResponseDataModel<AssignmentModel>> {
        return api.getAssignmentsTab(
                token, userId, tabCategoryId, batchIds,
                courseIds, startDate, endDate, testType
        )
    }



    /**
     * Unlike getBatchHomeworks, this call puts batchId after the homeworks segment and adds an
     * optional studentId query. For example, batch 8 with studentId 3 gives
     * v3/student/homeworks/8?...&studentId=3.
     */
    @GET("v3/student/homeworks/{batchId}")
    override fun getHomeworkList(
        @Header("x-access-token") token: String?,
        @Path("batchId") batchId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?,
        @Query("studentId") studentId: Int?
    ): l_2<HomeworkListModel> {
        return api.getHomeworkList(token, batchId, limit, offset, search, studentId)
    }

    /**
     * This path is relative, so it resolves under the base path. batchCode and videoId both fill
     * path segments.
     */
    @PATCH("batches/{batchCode}/resources/{videoId}")
    override fun updateResourceVideo(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Path("videoId") videoId: Int,
        @Body body: j_2?
    ): l_2<BaseResponseModel> {
        return api.updateResourceVideo(
                token, batchCode, videoId, body)
    }

    @GET("v2/enquiry/caretaker/tutors")
    override fun getEnquiryCaretakerTutors(
        @Header("x-access-token") token: String?
    ): l_2<GetTutorsModel> {
        return api.getEnquiryCaretakerTutors(token)
    }

    override fun getUserType4(): Int {
        return prefs.getUserType4()
    }

    /**
     * This is the only graph-api call here that takes neither a cacheKey nor any other query.
     */
    @POST("/cams/graph-api")
    override fun fetchItemSchedule(@Body requestBody: j_2?): l_2<ItemYourScheduleCardResponseModel> {
        return api.fetchItemSchedule(requestBody)
    }

    /**
     * In the signature the body comes before the path value, and it is forwarded to api in that
     * same order.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/students/{studentId}/parents")
    override fun addParentsToStudent(
        @Header("x-access-token") accessToken: String?,
        @Body request: j_2?,
        @Path("studentId") studentId: Int
    ): l_2<BaseResponseModel> {
        return api.addParentsToStudent(
            accessToken,
            request, studentId
        )
    }

    @DELETE("batches/{batchCode}")
    @Headers("Content-Type: application/json")
    override fun deleteBatch(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?
    ): l_2<BaseResponseModel> {
        return api.deleteBatch(token, batchCode)
    }

    /**
     * A whole response model is written into prefs. How it is stored is up to prefs.
     */
    override fun setCards(cards: FetchCardsResponseModel?) {
        prefs.setCards(cards)
    }



    /**
     * facultyClasses is the only nullable query, so courseId, limit and offset always appear in
     * the URL.
     */
    @GET("v2/course/live/upcoming")
    override fun getUpcomingLive(
        @Header("x-access-token") token: String?,
        @Query("courseId") courseId: Int,
        @Query("facultyClasses") facultyClasses: Int?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
    ): l_2<UpcomingListResponseModel> {
        return api.getUpcomingLive(
                token, courseId, facultyClasses, limit, offset
        )
    }

    /**
     * The declared response type is AddStudentErrorModel rather than BaseResponseModel.
     */
    @POST("/v3/update/parentToStudent/{batchCode}")
    override fun updateParentToStudent(
        @Header("x-access-token") authToken: String?,
        @Path("batchCode") batchCode: String?,
        @Body request: j_2?
    ): l_2<AddStudentErrorModel> {
        return api.updateParentToStudent(
                authToken, batchCode, request
        )
    }
    /**
     * This is answered by prefs alone, with no network call.
     */
    override fun isLoggedIn(): Boolean {
        return prefs.isLoggedIn()
    }



    /**
     * The body and the cacheKey query have the same form as in fetchStaggeredText. Only the type
     * the response is read into differs.
     */
    @POST("/cams/graph-api")
    override fun fetchTextList(
        @Body requestBody: j_2?,
        @Query("cacheKey") cacheKey: String?
    ): l_2<TextListBaseResponseModel> {
        return api.fetchTextList(requestBody, cacheKey)
    }

    /**
     * This path uses the plural v2/folders, while postFolder uses the singular v2/folder. Each
     * path must stay exactly as written.
     */
    @PATCH("v2/folders/{folderId}")
    override fun updateFolderSettings(
        @Header("x-access-token") token: String?,
        @Path("folderId") folderId: Int,
        @Body request: j_2?
    ): l_2<BaseResponseModel> {
        return api.updateFolderSettings(
                token, folderId, request
        )
    }

    /**
     * A fixed JSON Content-Type header is declared on this GET, even though the GET sends no body.
     */
    @GET("v2/course/config/get")
    @Headers("Content-Type: application/json")
    override fun getGstConfig(
        @Header("x-access-token") token: String?
    ): l_2<TaxGstResponseModel> {
        return api.getGstConfig(token)
    }

    override fun getRefreshToken2(): String {
        return prefs.getRefreshToken2()
    }

    /**
     * Paging is done through limit and offset. A null search or studentId is left out of the
     * query.
     */
    @GET("students/{batchCode}/announcements")
    override fun getStudentAnnouncements(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?,
        @Query("studentId") studentId: Int?
    ): l_2<NoticeHistoryModel> {
        return api.getStudentAnnouncements(
                token, batchCode, limit, offset, search, studentId
        )
    }

    /**
     * courseId is nullable here and is passed through as is. observeCourseBatches requires a
     * non-null courseId plus a batchId.
     */
    override fun observeByCourse(courseId: String?): u_2<List<CachedItem>> {
        return checksumProvider.observeByCourse(courseId)
    }

    /**
     * getAppVersion3 and getAppVersion2 are separate reads from prefs, and neither one is derived
     * from the other here.
     */
    override fun getAppVersion3(): Int {
        return prefs.getAppVersion3()
    }

    override fun setDebugMode2(debugMode: Boolean) {
        prefs.setDebugMode2(debugMode)
    }

    /**
     * Both ids fill the path. For example, courseId 4 and announcementId 9 give
     * v2/course/announcement/delete/4/9.
     */
    @DELETE("v2/course/announcement/delete/{courseId}/{announcementId}")
    override fun deleteCourseAnnouncement(
        @Header("x-access-token") token: String?,
        @Path("courseId") courseId: Int,
        @Path("announcementId") announcementId: Int
    ): l_2<BaseResponseModel> {
        return api.deleteCourseAnnouncement(token, courseId, announcementId);
    }

    /**
     * The body precedes the path value in the signature, and batchCode fills the last path
     * segment.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batches/create/{batchCode}")
    override fun createBatch(
        @Header("x-access-token") authToken: String?,
        @Body request: j_2?,
        @Path("batchCode") batchCode: String?
    ): l_2<BaseResponseModel> {
        return api.createBatch(authToken, request, batchCode)
    }

    /**
     * tutorId is optional. When it is null the request is plain /fees/settings.
     */
    @GET("/fees/settings")
    override fun getFeeSettings(
        @Header("x-access-token") token: String?,
        @Query("tutorId") tutorId: Int?
    ): l_2<FeeSettingsModel> {
        return api.getFeeSettings(token, tutorId)
    }

    /**
     * This is a POST to the singular v2/folder path. The folder id comes from the path and the
     * request from the body.
     */
    @POST("v2/folder/{folderId}")
    override fun postFolder(
        @Header("x-access-token") token: String?,
        @Path("folderId") folderId: Int,
        @Body request: j_2?
    ): l_2<MultilevelFolderResponse> {
        return api.postFolder(token, folderId, request)
    }

    /**
     * The body parameter is named body here and request in postSmsRecharge, but both are forwarded
     * unchanged.
     */
    @POST("v2/org/liveVideoRecharge")
    override fun postLiveRecharge(
        @Header("x-access-token") token: String?,
        @Body body: j_2?
    ): l_2<BaseResponseModel> {
        return api.postLiveRecharge(token, body)
    }

    @GET("/v2/blockedPackages")
    override fun getBlockedPackages(
        @Header("x-access-token") authToken: String?
    ): l_2<BlockedPackagesResponseModel> {
        return api.getBlockedPackages(authToken)
    }

    /**
     * This is a read-only value from prefs, and nothing in this class uses it to limit attempts.
     */
    override fun getMaxRetries2(): Int {
        return prefs.getMaxRetries2()
    }

    /**
     * batchId sits before the homeworks segment. For example, 8 gives v3/8/homeworks, and this
     * call has no studentId filter.
     */
    @GET("v3/{batchId}/homeworks")
    override fun getBatchHomeworks(
        @Header("x-access-token") token: String?,
        @Path("batchId") batchId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?
    ): l_2<HomeworkListModel> {
        return api.getBatchHomeworks(
                token, batchId, limit, offset, search
        )
    }

    /**
     * Both strings are non-null and the call returns nothing. Any result or error handling belongs
     * to cacheApi.
     */
    override fun forwardMessage(messageId: String, path: String) {
        cacheApi.forwardMessage(messageId, path)
    }

    @POST("/v2/course/like/update")
    override fun likeCourse(
        @Header("x-access-token") token: String?,
        @Body body: j_2?
    ): l_2<LikeResponseModel> {
        return api.likeCourse(token, body)
    }

    @GET("/v2/profiles/users/tabs")
    override fun getProfileTabs(
        @Header("x-access-token") accessToken: String?,
        @Query("userId") userId: Int
    ): l_2<TabsResponseModel> {
        return api.getProfileTabs(accessToken, userId)
    }

    /**
     * This is one of two calls here that send a token under a different header name, in this case
     * x-cms-access-token. The Kotlin attemptId fills the studentTestId path segment.
     */
    @GET("test/{testId}/student/{studentTestId}/solutions")
    override fun getSolutions(
        @Header("x-cms-access-token") token: String?,
        @Path("testId") testId: String?,
        @Path("studentTestId") attemptId: String?
    ): l_2<TestSolutionResponse> {
        return api.getSolutions(token, testId, attemptId)
    }

    /**
     * This stream carries CachedCourse values, while the other observe methods carry CachedItem
     * values.
     */
    override fun observeCourses(): u_2<List<CachedCourse>> {
        return checksumProvider.observeCourses()
    }

    @POST("v2/org/smsRecharge")
    override fun postSmsRecharge(
        @Header("x-access-token") token: String?,
        @Body request: j_2?
    ): l_2<BaseResponseModel> {
        return api.postSmsRecharge(token, request)
    }

    /**
     * Both values go to prefs in one call, and neither one is checked for range here.
     */
    override fun setPageWindow(size: Int, ttlMs: Int) {
        prefs.setPageWindow(size, ttlMs)
    }


    /**
     * Although this is a DELETE, sessionId is sent as a query rather than a path value. For
     * example, 12 gives mm/v3/video?sessionId=12.
     */
    @DELETE("mm/v3/video")
    override fun deleteVideoMm(
        @Header("x-access-token") token: String?,
        @Query("sessionId") sessionId: Int
    ): l_2<BaseResponseModel> {
        return api.deleteVideoMm(
                token, sessionId
        )
    }


    /**
     * The body comes before the optional tutorId query, and the response is read as
     * FeeRecordResponse.
     */
    @POST("/fees/record")
    override fun updateFeeRecordPost(
        @Header("x-access-token") token: String?,
        @Body body: j_2?,
        @Query("tutorId") tutorId: Int?
    ): l_2<FeeRecordResponse> {
        return api.updateFeeRecordPost(token,body,tutorId)
    }

    /**
     * This takes an x-access-token and a numeric batchTestId. getSharedTestAppearLink uses a
     * different header and a string id.
     */
    @GET("students/tests/{batchTestId}/appear")
    override fun getTestAppearLink(
        @Header("x-access-token") token: String?,
        @Path("batchTestId") batchTestId: Int
    ): l_2<TestLinkModel> {
        return api.getTestAppearLink(token, batchTestId)
    }

    @GET("/v2/profiles/users/data")
    override fun getPaymentsTab(
        @Header("x-access-token") accessToken: String?,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int
    ): l_2<PaymentsResponseModel> {
        return api.getPaymentsTab(accessToken, userId, tabCategoryId)
    }

    override fun setForcedUpdate(forcedUpdate: Boolean) {
        prefs.setForcedUpdate(forcedUpdate)
    }

    /**
     * This is the plainest graph-api call: it has only a body, with no cacheKey and no token.
     */
    @POST("/cams/graph-api")
    override fun fetchCamsGraph(
        @Body body: j_2?
    ): l_2<CamsResponseModel> {
        return api.fetchCamsGraph(body)
    }

    /**
     * Neither guestLogin nor verifyUserBody declares a token header, and both return l_2 of j_2.
     */
    @POST("v3/guest/login")
    override fun guestLogin(@Body body: j_2?): l_2<j_2> {
        return api.guestLogin(body)
    }

    @Headers("Content-Type: application/json")
    @POST("v2/users/verify")
    override fun verifyUserBody(@Body authenticationRequest: j_2?): l_2<j_2> {
        return api.verifyUserBody(authenticationRequest)
    }

    /**
     * youtubeKey is nullable but fills a path segment. batchCode is a non-null query, so it always
     * appears in the URL.
     */
    @GET("v3/resource/video/status/{youtubeKey}")
    override fun getResourceStatusBatch(
        @Header("x-access-token") token: String?,
        @Path("youtubeKey") youtubeKey: String?,
        @Query("batchCode") batchCode: String
    ): l_2<ResourceStatusResponseModel> {
        return api.getResourceStatusBatch(
                token, youtubeKey, batchCode
        )
    }

    /**
     * This call adds subTabId to the queries of getAssignmentsTab. All nine arguments are
     * forwarded in their declared order.
     */
    @GET("/v2/profiles/users/data")
    override fun getPerformanceTabs(
        @Header("x-access-token") accessToken: String?,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int,
        @Query("subTabId") subTabId: Int,
        @Query("batchIdColl") batchIds: String?,
        @Query("courses") courseIds: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("testType") testType: String?
    ): l_2<PerformanceResponseModel> {
        return api.getPerformanceTabs(
                accessToken, userId, tabCategoryId, subTabId,
                batchIds, courseIds, startDate, endDate, testType
        )
    }

    @Headers("Content-Type: application/json")
    @POST("v2/batches/coowners/{batchCode}")
    override fun addBatchCoowners(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode")batchCode: String?,
        @Body requestBody: j_2?
    ): l_2<AddFacultyContactsModel> {
        return api.addBatchCoowners(
            accessToken,
            batchCode,
            requestBody
        )
    }

    /**
     * The attempt number is passed through unchanged, and the Int result is whatever prefs
     * computes for it.
     */
    override fun getBackoff(attempt: Int): Int {
        return prefs.getBackoff(attempt)
    }

    /**
     * Because encoded = true, selectedCourses is placed in the URL without percent-encoding. The
     * caller must supply an already encoded value; for example, "1,2" stays as 1,2.
     */
    @GET("v2/courses/list")
    override fun getCourseListSelected(
        @Header("x-access-token") token: String?,
        @Query(value = "selectedCourses", encoded = true) selectedCourse: String?,
        @Query("sortOrder") courseSort: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?
    ): l_2<CourseListResponseModel> {
        return api.getCourseListSelected(
                token, selectedCourse, courseSort, limit,
                offset, search
        )
    }



    /**
     * Both arguments are non-null and are passed through as given.
     */
    override fun observeCourseBatches(
        courseId: String,
        batchId: Int
    ): u_2<List<CachedItem>> {
        return checksumProvider.observeCourseBatches(courseId, batchId)
    }



    /**
     * getS3SignedUrl and putUrlBody are the only two members here that return a retrofit2 Call
     * instead of l_2.
     */
    @POST("v2/users/getS3SignedUrl")
    override fun getS3SignedUrl(
        @Header("x-access-token") token: String?,
        @Body request: j_2?
    ): Call<UploadResponseModel> {
        return api.getS3SignedUrl(token, request)
    }

    @Headers("Content-Type: application/json")
    @PATCH("v2/batch/class")
    override fun updateLiveClassPatch(
        @Header("x-access-token") token: String?,
        @Body body: j_2?
    ): l_2<BaseResponseModel> {
        return api.updateLiveClassPatch(
                token, body
        )
    }

    override fun getTimeout(): Int {
        return prefs.getTimeout()
    }

    @PUT
    override fun putUrlBody(
        @Url url: String?,
        @Body body: RequestBody?,
        @Header("Content-Type") contentType: String?
    ): Call<ResponseBody> {
        return api.putUrlBody(url, body, contentType)
    }

    /**
     * courseIds is also declared with encoded = true, so the caller must pre-encode it.
     * parentFolderId, search and the paging values are all optional.
     */
    @GET("v3/course/globalFolder/live/folder/list")
    override fun getGlobalFolderList(
        @Header("x-access-token") token: String?,
        @Query(value = "courseIds", encoded = true) courseId: String?,
        @Query("parentFolderId") folderId: Int?,
        @Query("search") search: String?,
            @Query("limit") limit: Int?,
            @Query("offset") offset: Int?
    ): l_2<GlobalFolderListResponseModel> {
        return api.getGlobalFolderList(
                token, courseId, folderId, search, limit, offset
        )
    }

    override fun setPhone(v: String?) {
        prefs.setPhone(v)
    }

    @GET("student/api/v2/diy/shared-test/appear/{sharedTestid}")
    override fun getSharedTestAppearLink(
        @Header("x-wl-access-token") token: String?,
        @Path("sharedTestid") sharedTestId: String?,
        @Query("studentId") studentId: Int?
    ): l_2<TestLinkModel> {
        return api.getSharedTestAppearLink(token, sharedTestId, studentId)
    }

    /**
     * This path starts with /, so it resolves from the host root.
     */
    @POST("/v2/chats/conversations/update")
    override fun updateConversations(
        @Header("x-access-token") token: String?,
        @Body request: j_2?
    ): l_2<BaseResponseModel> {
        return api.updateConversations(token, request)
    }

    override fun isNightModeEnabled(): Boolean {
        return prefs.isNightModeEnabled()
    }

    /**
     * This call uses the same path as getAssignmentsTab but sends only userId and tabCategoryId.
     */
    @GET("/v2/profiles/users/data")
    override fun getAssignments(
        @Header("x-access-token") token: String?,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int
    ): l_2<TabListResponseDataModel<AssignmentModel>> {
        return api.getAssignments(token, userId, tabCategoryId)
    }

    @HTTP(hasBody = true, method = "DELETE", path = "v2/resources/{batchCode}")
    @Headers("Content-Type: application/json")
    override fun deleteResources(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Body request: j_2?
    ): l_2<BaseResponseModel> {
        return api.deleteResources(token, batchCode, request)
    }

    override fun getAppVersion2(): Int {
        return prefs.getAppVersion2()
    }

    /**
     * The lower version is stored as a nullable String, while setVersion stores an Int.
     */
    override fun setLowerVersion(lowerVersion: String?) {
        prefs.setLowerVersion(lowerVersion)
    }
}
