/*
 * Collects three collaborators behind one object. Each endpoint method returns the call built by
 * the injected ApiService. The preference and session accessors read or write the LocalCacheStore,
 * and getCountById and clearSession go to the ChecksumProvider. No method keeps state of its own:
 * each passes its arguments on unchanged and returns the delegate's result, so the object behaves
 * exactly like the three objects it is given. The Retrofit annotations on each override record the
 * endpoint's method, path, headers and query names, but the request itself comes from the api
 * object. Most endpoints return ApiCall, while three return a plain retrofit2 Call, so callers
 * must handle both types.
 */
package app.network.api2

import app.network.request.ApiRequestBody
import co.valmera.app.data.model.antmedia.getExistingSession.GetExistingSessionResponseModel
import co.valmera.app.data.model.attendance.GetAttendanceModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.NameIdModel
import co.valmera.app.data.model.callnhelp.CallbackRequestResponse
import co.valmera.app.data.model.caretaker.GetTutorsModel
import co.valmera.app.data.model.chatV2.ConversationModelV2
import co.valmera.app.data.model.chatV2.filters.FiltersData
import co.valmera.app.data.model.cms.submit.SubmitTestResponse
import co.valmera.app.data.model.cms.test.TestInstructionsResponse
import co.valmera.app.data.model.credit.CreditsModel
import co.valmera.app.data.model.wellenia.EmptyResource.EmptyResourceBaseResponseModel
import co.valmera.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterBaseResponseModel
import co.valmera.app.data.model.wellenia.ezcred.EzCredCardResposeModel
import co.valmera.app.data.model.wellenia.inlineVideo.InlineVideoResponseModel
import co.valmera.app.data.model.wellenia.kycVideos.KycVideoCardResposeModel
import co.valmera.app.data.model.enquiry.EnquiryHistoryList
import co.valmera.app.data.model.freeresources.FreeTestResponseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.jwplayer.SubscriberUpdateResponse
import co.valmera.app.data.model.leaderboard.LeaderboardResponse
import co.valmera.app.data.model.renleRel.GetLiveSessionV3Response
import co.valmera.app.data.model.renleRel.LiveClassInfoResponseModel
import co.valmera.app.data.model.renleRel.LiveDataResponseModel
import co.valmera.app.data.model.notices.history.NoticeHistoryModel
import co.valmera.app.data.model.notifications.NotificationResponseModel
import co.valmera.app.data.model.payments.SendReminderModel
import co.valmera.app.data.model.payments.structure.FeeStructureModel
import co.valmera.app.data.model.payments.transactions.UnpaidSummaryModel
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel
import co.valmera.app.data.model.s3Upload.UploadResponseModelProfile
import co.valmera.app.data.model.signups.AllStudentsResponse
import co.valmera.app.data.model.studentlist.StudentListModel
import co.valmera.app.data.model.tests.CreateTestOkModel
import co.valmera.app.data.model.tests.practiceTest.CreatedPracticeTestResponse
import co.valmera.app.data.model.timetable.TimetableEventModel
import co.valmera.app.data.model.videostore.contentupdates.GetQuasaLixModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import co.valmera.app.utils.AppConstants.DisplayMode

import java.util.ArrayList

import retrofit2.Call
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

import app.network.api.ApiService

import app.network.client.ApiClient

import app.network.ApiCall

import app.data.prefs.LocalCacheStore

import app.data.checksum.ChecksumProvider

// Forwards the endpoint methods to the API service, and the accessors to the local cache store
// and the checksum provider.
abstract class ApiServiceProxy(
    val prefs: LocalCacheStore,
    val api: ApiService,
    val checksumProvider: ChecksumProvider
) : LocalCacheStore by prefs, ApiService by api, ChecksumProvider by checksumProvider, ApiClient {

    /**
     * Returns a plain retrofit2 Call rather than ApiCall, as getProfileUploadUrl and
     * createBatchAnnouncement also do, so callers use Retrofit's own execute or enqueue here. The
     * path has no leading slash, so Retrofit resolves it under the base URL's path. A
     * notificationId of 42 gives v2/notifications/42 after that path.
     */
    @PATCH("v2/notifications/{notificationId}")
    override fun updateNotification(
        @Header("x-access-token") accessToken: String?,
        @Path("notificationId") notificationId: String?,
        @Body body: ApiRequestBody?
    ): Call<BaseResponseModel> = api.updateNotification(accessToken, notificationId, body)

    /**
     * Sends no access-token header at all, unlike most endpoints here. The body alone goes to api,
     * and the reply is typed as UploadResponseModelProfile.
     */
    @POST("v2/users/getS3SignedProfileUrl")
    override fun getProfileUploadUrl(
        @Body body: ApiRequestBody?
    ): Call<UploadResponseModelProfile> = api.getProfileUploadUrl(body)

    @GET("/fees/summary?type=unpaid")
    override fun getUnpaidSummary(
        @Header("x-access-token") accessToken: String?,
        @Query("search") search: String?, @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?, @Query("tutorId") tutorId: Int?,
        @Query("batchIds") batchIds: String?
    ): ApiCall<UnpaidSummaryModel> =
        api.getUnpaidSummary(accessToken, search, startDate, endDate, tutorId, batchIds)

    /**
     * recordId and instalmentId are non-null Int, so both path segments are always filled. Record
     * 7 and instalment 2 give fees/record/7/instalment/2/reminder. Only tutorId can be left out of
     * the URL, by passing null.
     */
    @GET("/fees/record/{recordId}/instalment/{instalmentId}/reminder")
    override fun getFeeReminder(
        @Header("x-access-token") accessToken: String?,
        @Path("recordId") recordId: Int,
        @Path("instalmentId") instalmentId: Int,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<SendReminderModel> =
        api.getFeeReminder(accessToken, recordId, instalmentId, tutorId)

    /**
     * Sends a body and a tutorId query together. The query disappears when tutorId is null. The
     * nullable body reaches api unchanged, so api decides what a null body does.
     */
    @POST("/fees/record/payment")
    override fun recordFeePayment(
        @Header("x-access-token") accessToken: String?,
        @Body body: ApiRequestBody?, @Query("tutorId") tutorId: Int?
    ): ApiCall<BaseResponseModel> =
        api.recordFeePayment(accessToken, body, tutorId)

    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/{batchCode}/edit")
    override fun updateBatchEdit(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<BaseResponseModel> = api.updateBatchEdit(accessToken, batchCode, body)

    @HTTP(hasBody = true, method = "DELETE", path = "v2/videos/folders")
    @Headers("Content-Type: application/json")
    override fun deleteVideoFolders(
        @Header("x-access-token") accessToken: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<BaseResponseModel> = api.deleteVideoFolders(accessToken, body)

    @Headers("Content-Type: application/json")
    @POST("tutor/broadcast")
    override fun broadcastTutor(
        @Header("x-access-token") accessToken: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<BaseResponseModel> = api.broadcastTutor(accessToken, body)

    /**
     * The leading slash resolves this path from the host root. getChatConversation below uses a
     * relative v2/chats path and so resolves under the base URL's path, even though both are chat
     * endpoints.
     */
    @POST("/v2/chats/message/update")
    override fun updateChatMessage(
        @Header("x-access-token") accessToken: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<BaseResponseModel> = api.updateChatMessage(accessToken, body)

    /**
     * Arguments are passed by name, so the forward stays correct whatever order ApiService
     * declares them in. The Kotlin parameter conversationId is sent under the query key
     * _conversationId.
     */
    @GET("v2/chats/conversationList/get")
    override fun getChatConversation(
        @Header("x-access-token") accessToken: String?,
        @Query("_conversationId") conversationId: String?
    ): ApiCall<ConversationModelV2> = api.getChatConversation(accessToken = accessToken, conversationId = conversationId)

    @POST("/v2/chats/conversations/leave")
    override fun leaveConversation(
        @Header("x-access-token") accessToken: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<BaseResponseModel> = api.leaveConversation(accessToken, body)

    /**
     * The body parameter is named analyticsData but is sent as the request body like any other.
     * The reply is CallbackRequestResponse, not BaseResponseModel.
     */
    @POST("v3/receiveCallBack")
    override fun receiveCallback(
        @Header("x-access-token") accessToken: String?,
        @Body analyticsData: ApiRequestBody?
    ): ApiCall<CallbackRequestResponse> =
        api.receiveCallback(accessToken, analyticsData)

    /**
     * A DELETE with no body: both ids travel in the path, student first. Student 12 and parent 30
     * give v2/tutors/remove/parent/12/30. Both are Int, so swapping them at a call site compiles
     * but targets a different pair.
     */
    @DELETE("v2/tutors/remove/parent/{studentId}/{parentId}")
    override fun removeParent(
        @Header("x-access-token") accessToken: String?,
        @Path("studentId") studentId: Int,
        @Path("parentId") parentId: Int
    ): ApiCall<BaseResponseModel> =
        api.removeParent(accessToken, studentId, parentId)

    /**
     * Returns only BaseResponseModel, while createBatchSubject under the same v2/batch prefix
     * returns a NameIdModel.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batch/class")
    override fun createBatchClass(
        @Header("x-access-token") accessToken: String?,
        @Body createClassRequest: ApiRequestBody?
    ): ApiCall<BaseResponseModel> =
        api.createBatchClass(accessToken, createClassRequest)

    /**
     * Writes through prefs, not the API. The by prefs delegation would already generate this same
     * forward, so the explicit body changes nothing. Editing it, however, changes the behaviour
     * for every caller of this proxy.
     */
    override fun setCurrentUserId(userId: String?) = prefs.setCurrentUserId(userId)

    /**
     * limit and offset are non-null Int, so both always appear in the URL. Limit 20 and offset 40
     * give credits?limit=20&offset=40. Swapping the two at a call site still compiles.
     */
    @GET("credits")
    override fun getCredits(
        @Header("x-access-token") accessToken: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): ApiCall<CreditsModel> =
        api.getCredits(accessToken, limit, offset)

    /**
     * Unlike getCredits, limit and offset here are nullable, so passing null leaves them out of
     * the query.
     */
    @GET("/fees/structure")
    override fun getFeeStructures(
        @Header("x-access-token") accessToken: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<FeeStructureModel> =
        api.getFeeStructures(accessToken, limit, offset, tutorId)

    /**
     * Uses the same fixed type=unpaid as getUnpaidSummary, but filters by studentId instead of
     * tutorId and batchIds. It has no leading slash, so it resolves under the base URL's path
     * rather than from the host root.
     */
    @GET("students/fees/summary?type=unpaid")
    override fun getUnpaidStudentSummary(
        @Header("x-access-token") accessToken: String?,
        @Query("search") search: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("studentId") studentId: Int?
    ): ApiCall<UnpaidSummaryModel> =
        api.getUnpaidStudentSummary(accessToken, search, startDate, endDate, studentId)

    /**
     * Authenticates with the x-wl-access-token header instead of x-access-token, so the token
     * passed must be the one that header expects. isDiyBatch is sent as a query value (1 gives
     * isDiyBatch=1) and is dropped when null. The reply is FreeTestResponseModel.
     */
    @GET("tutor/api/v2/folder/diy/childrens/{folderId}")
    override fun getDiyChildFolders(
        @Header("x-wl-access-token") accessToken: String?,
        @Path("folderId") folderId: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?,
        @Query("isDiyBatch") isDiyBatch: Int?
    ): ApiCall<FreeTestResponseModel> =
        api.getDiyChildFolders(accessToken, folderId, limit, offset, search, isDiyBatch)

    /**
     * The Kotlin parameter searchQuery is sent under the key search. All seven arguments are
     * forwarded by position, and isActive, limit and offset share the type Int?. If they were
     * reordered, the code would compile but send values under the wrong keys.
     */
    @GET("v2/batches/{batchCode}/students")
    @Headers("Content-Type: application/json")
    override fun getEldeDex(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?,
        @Query("isActive") isActive: Int?,
        @Query("type") type: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") searchQuery: String?
    ): ApiCall<StudentListModel> =
        api.getEldeDex(accessToken, batchCode, isActive, type, limit, offset, searchQuery)

    /**
     * categoryId is a required Int query. A GET carries no body, so the JSON Content-Type header
     * describes no payload here.
     */
    @GET("v2/batch/courses")
    @Headers("Content-Type: application/json")
    override fun getBatchCourses(
        @Header("x-access-token") accessToken: String?,
        @Query("categoryId") categoryId: Int
    ): ApiCall<NameIdModel> = api.getBatchCourses(accessToken, categoryId)

    /**
     * A DELETE with a leading slash, so it resolves from the host root. A null tutorId drops the
     * query, and the request then names only the enquiry.
     */
    @DELETE("/enquiries/{enquiryId}")
    override fun deleteEnquiry(
        @Header("x-access-token") accessToken: String?,
        @Path("enquiryId") enquiryId: Int,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<BaseResponseModel> = api.deleteEnquiry(accessToken, enquiryId, tutorId)

    /**
     * Pages through one enquiry's history with optional limit and offset. Enquiry 5 with limit 10
     * and offset 0 gives enquiries/5/history?limit=10&offset=0.
     */
    @GET("/enquiries/{enquiryId}/history")
    override fun getEnquiryHistory(
        @Header("x-access-token") accessToken: String?,
        @Path("enquiryId") enquiryId: Int,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<EnquiryHistoryList> = api.getEnquiryHistory(accessToken, enquiryId, limit, offset, tutorId)

    /**
     * sessionId is Int? even though it fills a path segment. Under Retrofit's rules a null path
     * value is rejected, so callers need a real id. The Int flag query is omitted when null.
     */
    @GET("v2/live/get/existing/{sessionId}")
    override fun getExistingLiveSession(
        @Header("x-access-token") accessToken: String?,
        @Path("sessionId") sessionId: Int?,
        @Query("isAgora") isAgora: Int?
    ): ApiCall<GetExistingSessionResponseModel> = api.getExistingLiveSession(accessToken, sessionId, isAgora)

    /**
     * Takes only the access token, with no query or body, so requests from different callers
     * differ only by that token.
     */
    @GET("v2/fees/caretaker/tutors")
    override fun getCaretakerTutors(
        @Header("x-access-token") accessToken: String?
    ): ApiCall<GetTutorsModel> = api.getCaretakerTutors(accessToken)

    /**
     * The block body with an explicit return behaves like the expression-bodied forwards: named
     * arguments pass the token and body through unchanged. The path starts with wl/v1, a different
     * prefix from the v2 and v3 paths around it, and is still relative to the base URL.
     */
    @PATCH("wl/v1/batches/tests/stats/assignMarks")
    override fun assignTestMarks(
        @Header("x-access-token") accessToken: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<BaseResponseModel> {
        return api.assignTestMarks(accessToken = accessToken, body = body)
    }

    /**
     * All five arguments are passed by name, so their order in ApiService does not matter here.
     * This is important because type and search are both String?, and limit and offset are both
     * Int?. Positional forwarding could swap either pair without a compile error.
     */
    @GET("/v2/chats/filter/get")
    override fun getChatFilters(
        @Header("x-access-token") accessToken: String?,
        @Query("type") type: String?,
        @Query("search") search: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?
    ): ApiCall<FiltersData> {
        return api.getChatFilters(
            accessToken = accessToken,
            type = type,
            search = search,
            limit = limit,
            offset = offset
        )
    }

    /**
     * The block body only returns api.updateTutorProfile's call. Nothing is checked or cached
     * before forwarding.
     */
    @POST("tutors/update/profile")
    override fun updateTutorProfile(
        @Header("x-access-token") accessToken: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<BaseResponseModel> {
        return api.updateTutorProfile(
            accessToken = accessToken,
            body = body
        )
    }

    /**
     * Forwarded by position, so the order accessToken, limit, offset, type, studentId must match
     * ApiService's declaration. Limit 20 and offset 0, with type and studentId null, give
     * v2/notifications?limit=20&offset=0.
     */
    @GET("v2/notifications")
    override fun getNotifications(
        @Header("x-access-token") accessToken: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("type") type: String?,
        @Query("studentId") studentId: Int?
    ): ApiCall<NotificationResponseModel> {
        return api.getNotifications(
            accessToken,
            limit,
            offset,
            type,
            studentId
        )
    }

    @POST("v2/batches/{batchCode}/study-material")
    override fun createBatchStudyMaterial(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<BaseResponseModel> = api.createBatchStudyMaterial(accessToken, batchCode, body)

    /**
     * Has two path segments, batchCode then parentFolderId: batch AB12 and folder 9 give
     * v2/resourcesV2/AB12/9. parentFolderId is nullable although it is a path value. The reply is
     * FreeResourceV2ApiModel rather than a base model.
     */
    @POST("v2/resourcesV2/{batchCode}/{parentFolderId}")
    override fun createResource(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?,
        @Path("parentFolderId") parentFolderId: Int?,
        @Body body: ApiRequestBody?
    ): ApiCall<FreeResourceV2ApiModel> = api.createResource(accessToken, batchCode, parentFolderId, body)

    /**
     * Unlike getExistingLiveSession, the session id goes in the query, not the path, so a null
     * sessionId is simply left out of the URL. The leading slash resolves /mm/v3/session from the
     * host root.
     */
    @GET("/mm/v3/session")
    override fun getLiveSessionV3(
        @Header("x-access-token") accessToken: String?,
        @Query("sessionId") sessionId: Int?,
        @Query("entityType") entityType: String?
    ): ApiCall<GetLiveSessionV3Response> = api.getLiveSessionV3(accessToken, sessionId, entityType)

    /**
     * Takes a non-null Int folder id in the path. deleteVideoFolders, by contrast, targets the
     * collection path and names its folders in a body.
     */
    @PATCH("v2/videos/folders/{folderId}")
    override fun updateVideoFolder(
        @Header("x-access-token") accessToken: String?,
        @Path("folderId") folderId: Int,
        @Body updateFolderRequest: ApiRequestBody?
    ): ApiCall<BaseResponseModel> =
        api.updateVideoFolder(accessToken, folderId, updateFolderRequest)

    @POST("v2/course/content/updateSubscriberActivity")
    override fun updateSubscriberActivity(
        @Header("x-access-token") accessToken: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<SubscriberUpdateResponse> = api.updateSubscriberActivity(accessToken, body)

    /**
     * Posts to v3/batches/tests/create and returns CreatedPracticeTestResponse. createRennoLix
     * posts to v2/batches/tests and returns CreateTestOkModel, so the two calls are not
     * interchangeable.
     */
    @POST("v3/batches/tests/create")
    override fun createPracticeTest(
        @Header("x-access-token") accessToken: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<CreatedPracticeTestResponse> {
        return api.createPracticeTest(
            accessToken = accessToken,
            body = body
        )
    }

    /**
     * Every accessor from here to getAppVersion reads or writes prefs and makes no network call.
     * Each explicit body matches what the by prefs delegation would otherwise supply.
     */
    override fun getUserAgent(): String = prefs.getUserAgent()

    override fun setLanguage(language: String?) = prefs.setLanguage(language)

    /**
     * Only prefs sees the new URL. This class holds api as a fixed val and does not rebuild it.
     */
    override fun setBaseUrl(url: String?) = prefs.setBaseUrl(url)

    /**
     * setOfflineMode and isOfflineMode both go to prefs, so a value set here reads back through
     * the same object.
     */
    override fun setOfflineMode(enabled: Boolean) = prefs.setOfflineMode(enabled)

    override fun isOfflineMode(): Boolean = prefs.isOfflineMode()

    override fun setSelectedTab(tabIndex: Int) = prefs.setSelectedTab(tabIndex)

    override fun setPageIndex(pageIndex: Int) = prefs.setPageIndex(pageIndex)

    override fun setDisplayMode(mode: DisplayMode) = prefs.setDisplayMode(mode)

    override fun setAnalyticsEnabled(enabled: Boolean) = prefs.setAnalyticsEnabled(enabled)

    override fun setHelpVideos(helpVideos: ArrayList<HelpVideoData>?) = prefs.setHelpVideos(helpVideos)

    override fun setRetryCount(count: Int) = prefs.setRetryCount(count)

    override fun setCacheExpiry(hours: Int) = prefs.setCacheExpiry(hours)

    override fun setCacheLimit(limitMb: Int) = prefs.setCacheLimit(limitMb)

    override fun setPageSize(size: Int) = prefs.setPageSize(size)

    override fun setDeviceId(id: String?) = prefs.setDeviceId(id)

    override fun setTimeoutSeconds(seconds: Int) = prefs.setTimeoutSeconds(seconds)

    /**
     * The token is stored through prefs. The endpoint methods never read it themselves; each takes
     * the token as an explicit argument, so callers must still pass it on every call.
     */
    override fun setAccessToken(token: String?) = prefs.setAccessToken(token)

    override fun setDebugMode(enabled: Boolean) = prefs.setDebugMode(enabled)

    override fun setPlaybackSpeed(speed: Float) = prefs.setPlaybackSpeed(speed)

    /**
     * The answer comes from prefs, not from any check made here. None of the network methods in
     * this class consult it before forwarding.
     */
    override fun isNetworkAvailable() = prefs.isNetworkAvailable()

    /**
     * The return types from here to getAppVersion are inferred from the prefs calls, so they
     * follow LocalCacheStore's declarations.
     */
    override fun getPageSize() = prefs.getPageSize()

    override fun getCacheLimit() = prefs.getCacheLimit()

    override fun getDeviceToken() = prefs.getDeviceToken()

    override fun getConnectionTimeout() = prefs.getConnectionTimeout()

    override fun getTimeoutSeconds() = prefs.getTimeoutSeconds()

    override fun getSessionTimeout() = prefs.getSessionTimeout()

    override fun getAppVersion() = prefs.getAppVersion()

    /**
     * Goes to checksumProvider, not prefs, even though it sits among the cache accessors. id and
     * offset pass through, and the Int result is returned unchanged.
     */
    override fun getCountById(id: String, offset: Int): Int =
        checksumProvider.getCountById(id, offset)

    /**
     * Calls only checksumProvider. Nothing here calls prefs, so values written with setAccessToken
     * are not cleared by this method itself.
     */
    override fun clearSession() = checksumProvider.clearSession()

    /**
     * All four numbers are non-null Int: contentId fills the path and the rest are queries.
     * Content 3, limit 10, offset 0 and course 8 give leaderboard/3?limit=10&offset=0&courseId=8.
     * Because the four Ints are forwarded by position, a reorder in ApiService would still
     * compile.
     */
    @GET("/v2/course/content/leaderboard/{contentId}")
    override fun getLeaderboard(
        @Header("x-access-token") accessToken: String?,
        @Path("contentId") contentId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("courseId") courseId: Int
    ): ApiCall<LeaderboardResponse> = api.getLeaderboard(accessToken, contentId, limit, offset, courseId)

    /**
     * batchId is required in the path, while attDate and classId are optional filters dropped when
     * null. attDate is a plain String, and its format is not checked here.
     */
    @GET("v2/batches/attendance/history/{batchId}")
    @Headers("Content-Type: application/json")
    override fun getAttendanceHistory(
        @Header("x-access-token") accessToken: String?,
        @Path("batchId") batchId: Int,
        @Query("attDate") attDate: String?,
        @Query("classId") classId: Int?
    ): ApiCall<GetAttendanceModel> = api.getAttendanceHistory(accessToken, batchId, attDate, classId)

    /**
     * The leading slash resolves this path from the host root. The body, named requestBody, is
     * forwarded unchanged.
     */
    @POST("/v3/zoom/profile")
    override fun updateZoomProfile(
        @Header("x-access-token") accessToken: String?,
        @Body requestBody: ApiRequestBody?
    ): ApiCall<BaseResponseModel> =
        api.updateZoomProfile(accessToken, requestBody)

    /**
     * Returns a NameIdModel, unlike most create calls here, which return BaseResponseModel.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batch/subject")
    override fun createBatchSubject(
        @Header("x-access-token") accessToken: String?,
        @Body createSubjectRequest: ApiRequestBody?
    ): ApiCall<NameIdModel> =
        api.createBatchSubject(accessToken, createSubjectRequest)

    /**
     * sessionId and the flag are both query values, so either one is simply omitted when null.
     */
    @GET("/v2/course/live/videos")
    override fun getLiveVideos(
        @Header("x-access-token") accessToken: String?,
        @Query("sessionId") sessionId: Int?,
        @Query("isAgora") isAgora: Int?
    ): ApiCall<LiveClassInfoResponseModel> =
        api.getLiveVideos(accessToken, sessionId, isAgora)

    /**
     * One of six methods that post to /cams/graph-api. They share the URL and differ only in the
     * body sent and the model the reply is parsed into, so the body decides what comes back. None
     * of the six sends an access-token header. cacheKey is a query value that is dropped when
     * null.
     */
    @POST("/cams/graph-api")
    override fun fetchEzCredCards(
        @Body body: ApiRequestBody?,
        @Query("cacheKey") cacheKey: String?
    ): ApiCall<EzCredCardResposeModel> = api.fetchEzCredCards(body, cacheKey)

    /**
     * Sends only the token, with no session id, unlike getLiveSessionV3 under the same
     * /mm/v3/session prefix.
     */
    @POST("/mm/v3/session/forceEnd")
    override fun forceEndSession(
        @Header("x-access-token") accessToken: String?
    ): ApiCall<BaseResponseModel> = api.forceEndSession(accessToken)

    /**
     * Eight arguments are forwarded by position. limit, offset and myClasses are non-null Int, and
     * date, search and filter are String?, so same-typed neighbours could be swapped without a
     * compile error. myClasses is always sent: 1 gives myClasses=1.
     */
    @GET("v2/events")
    override fun getEvents(
        @Header("x-access-token") accessToken: String?,
        @Query("date") date: String?,
        @Query("studentId") studentId: Int?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?,
        @Query("filter") filter: String?,
        @Query("myClasses") myClasses: Int
    ): ApiCall<TimetableEventModel> =
        api.getEvents(accessToken, date, studentId, limit, offset, search, filter, myClasses)

    @POST("v2/batches/tests")
    override fun createRennoLix(
        @Header("x-access-token") accessToken: String?,
        @Body createTestParams: ApiRequestBody?
    ): ApiCall<CreateTestOkModel> = api.createRennoLix(accessToken, createTestParams)

    /**
     * homeworkId is a non-null Int in the path. The edit body is forwarded unchanged.
     */
    @PATCH("v3/homework/edit/{homeworkId}")
    override fun updateHomework(
        @Header("x-access-token") accessToken: String?,
        @Path("homeworkId") homeworkId: Int,
        @Body updateHomeworkRequest: ApiRequestBody?
    ): ApiCall<BaseResponseModel> = api.updateHomework(accessToken, homeworkId, updateHomeworkRequest)

    @POST("/v2/chats/permissions/update")
    override fun updateChatPermissions(
        @Header("x-access-token") accessToken: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<BaseResponseModel> {
        return api.updateChatPermissions(
            accessToken = accessToken,
            body = body
        )
    }

    /**
     * The body parameter comes before the path parameter, unlike most methods here. Positional
     * forwarding keeps that order, so ApiService must declare them the same way.
     */
    @PATCH("v2/batch/tabs/{batchCode}")
    override fun updateBatchTabs(
        @Header("x-access-token") accessToken: String?,
        @Body updateBatchTabsRequest: ApiRequestBody?,
        @Path("batchCode") batchCode: String?
    ): ApiCall<BaseResponseModel> = api.updateBatchTabs(accessToken, updateBatchTabsRequest, batchCode)

    /**
     * Uses the x-cms-access-token header, as evaluateTest does, not x-access-token. testId is a
     * String path value, so t1 gives test/t1/instructions relative to the base URL.
     */
    @GET("test/{testId}/instructions")
    override fun getTestInstructions(
        @Header("x-cms-access-token") cmsAccessToken: String?,
        @Path("testId") testId: String?
    ): ApiCall<TestInstructionsResponse> = api.getTestInstructions(cmsAccessToken, testId)

    /**
     * A POST that also sends userId as a query, so the request carries both a query and a body.
     */
    @Headers("Content-Type: application/json")
    @POST("/v2/profiles/users/details/update")
    override fun updateUserDetails(
        @Header("x-access-token") accessToken: String?,
        @Query("userId") userId: Int,
        @Body updateTutorRequest: ApiRequestBody?
    ): ApiCall<BaseResponseModel> = api.updateUserDetails(accessToken, userId, updateTutorRequest)

    @POST("/cams/graph-api")
    override fun fetchInlineVideo(
        @Body body: ApiRequestBody?,
        @Query("cacheKey") cacheKey: String?
    ): ApiCall<InlineVideoResponseModel> = api.fetchInlineVideo(body, cacheKey)

    /**
     * Returns a retrofit2 Call, not ApiCall. Its path has no version prefix and no leading slash,
     * the same batches/{batchCode} form as updateBatchRequests.
     */
    @POST("batches/{batchCode}/announcements")
    override fun createBatchAnnouncement(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?,
        @Body body: ApiRequestBody?
    ): Call<NoticeHistoryModel> {
        return api.createBatchAnnouncement(accessToken, batchCode, body)
    }

    /**
     * All three arguments are passed by name. type and entityId are Int? queries dropped when
     * null, so with only type 1 the URL ends before?type=1.
     */
    @GET("/v2/live/classes/before")
    override fun getRenleRelBefore(
        @Header("x-access-token") accessToken: String?,
        @Query("type") type: Int?,
        @Query("entityId") entityId: Int?
    ): ApiCall<LiveDataResponseModel> {
        return api.getRenleRelBefore(
            accessToken = accessToken,
            type = type,
            entityId = entityId
        )
    }

    /**
     * courseId fills the path, and limit and offset are always sent. Course 4 with limit 10 and
     * offset 20 gives v2/course/content/updates/get/4?limit=10&offset=20.
     */
    @GET("v2/course/content/updates/get/{courseId}")
    override fun getQuasaLix(
        @Header("x-access-token") accessToken: String?,
        @Path("courseId") courseId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): ApiCall<GetQuasaLixModel> = api.getQuasaLix(accessToken, courseId, limit, offset)

    /**
     * Adds a fixed type=1 to optional paging and search. The Kotlin batchId is sent as a String
     * under the key batchIdColl, so the caller supplies it already formatted.
     */
    @GET("v2/users?type=1")
    override fun getAllStudents(
        @Header("x-access-token") accessToken: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?,
        @Query("batchIdColl") batchId: String?
    ): ApiCall<AllStudentsResponse> = api.getAllStudents(accessToken, limit, offset, search, batchId)

    /**
     * batchCode is String? although it fills the path. The body, named updateBatch, is sent as
     * JSON.
     */
    @Headers("Content-Type: application/json")
    @PATCH("batches/{batchCode}/requests")
    override fun updateBatchRequests(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?,
        @Body updateBatch: ApiRequestBody?
    ): ApiCall<BaseResponseModel> = api.updateBatchRequests(accessToken, batchCode, updateBatch)


    /**
     * Same graph-api URL as fetchEzCredCards. Only the body and the EmptyResourceBaseResponseModel
     * reply type set it apart.
     */
    @POST("/cams/graph-api")
    override fun fetchEmptyResources(
        @Body body: ApiRequestBody?,
        @Query("cacheKey") cacheKey: String?
    ): ApiCall<EmptyResourceBaseResponseModel> = api.fetchEmptyResources(body, cacheKey)

    /**
     * Same graph-api URL again. The reply is parsed as ListingWithoutFilterBaseResponseModel.
     */
    @POST("/cams/graph-api")
    override fun fetchListingWithoutFilter(
        @Body body: ApiRequestBody?,
        @Query("cacheKey") cacheKey: String?
    ): ApiCall<ListingWithoutFilterBaseResponseModel> = api.fetchListingWithoutFilter(body, cacheKey)

    /**
     * Same graph-api URL again. The reply is parsed as KycVideoCardResposeModel.
     */
    @POST("/cams/graph-api")
    override fun fetchKycVideos(
        @Body body: ApiRequestBody?,
        @Query("cacheKey") cacheKey: String?
    ): ApiCall<KycVideoCardResposeModel> = api.fetchKycVideos(body, cacheKey)

    /**
     * Uses the x-cms-access-token header, as getTestInstructions does. The reply is
     * SubmitTestResponse.
     */
    @POST("test/evaluate")
    override fun evaluateTest(
        @Header("x-cms-access-token") cmsAccessToken: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<SubmitTestResponse> = api.evaluateTest(cmsAccessToken, body)

    /**
     * The only graph-api method without a cacheKey query, so its request consists of the body
     * alone.
     */
    @POST("/cams/graph-api")
    override fun fetchCouponBase(
        @Body body: ApiRequestBody?
    ): ApiCall<CouponBaseModel> = api.fetchCouponBase(body)

    /**
     * The leading slash resolves this path from the host root. The body parameter is named
     * createTutorReqBody but is forwarded as the body unchanged.
     */
    @POST("/v2/enquiry/caretakers")
    override fun addEnquiryCaretakers(
        @Header("x-access-token") accessToken: String?,
        @Body createTutorReqBody: ApiRequestBody?
    ): ApiCall<BaseResponseModel> = api.addEnquiryCaretakers(accessToken, createTutorReqBody)
}
