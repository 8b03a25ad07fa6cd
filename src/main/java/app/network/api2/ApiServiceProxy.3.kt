/*
 * Presents one object that answers to the LocalCacheStore, ApiService, ApiClient and
 * ChecksumProvider interfaces by handing each call to the matching constructor-supplied object.
 * Kotlin's `by` delegation already covers every member of those interfaces. The explicit overrides
 * below forward to the same four objects, so each call returns the delegate's value unchanged
 * either way. Network methods pass their token, path, query and body arguments straight to api in
 * declared order, and none of the bodies here read the Retrofit annotations. The class keeps no
 * state beyond the four references, and concrete subclasses must supply resetSession.
 */
package app.network.api2

import cams.CamsResponseModel
import co.valmera.app.data.model.base.AuthTokenModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.NameIdModel
import co.valmera.app.data.model.batch.list.BatchBaseListModel
import co.valmera.app.data.model.batch.list.BatchDetailResponseModel
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.list.BatchListModel
import co.valmera.app.data.model.batch.list.TotalBatchesModel
import co.valmera.app.data.model.batch.settings.BatchSettingsModel
import co.valmera.app.data.model.chat.CreateConversationResponse
import co.valmera.app.data.model.chatV2.ReportConversationModel
import co.valmera.app.data.model.wellenia.CarouselEvents.CarouselEventsBaseResponseModel
import co.valmera.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel
import co.valmera.app.data.model.wellenia.courseIn.CategoryDataModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonResponseModel
import co.valmera.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel
import co.valmera.app.data.model.editProfile.TermsAndConditionResponseModel
import co.valmera.app.data.model.freeresources.FolderDetailModel
import co.valmera.app.data.model.grow.common.PosterFilterTagsResponseModel
import co.valmera.app.data.model.hms.v3.JoinHmsSessionResponseV3
import co.valmera.app.data.model.homework.AssignmentStudentDetailModel
import co.valmera.app.data.model.renleRel.CreateLiveSessionResponseModel
import co.valmera.app.data.model.renleRel.LiveClassListingResponseModel
import co.valmera.app.data.model.login_signup_otp.GenerateOtp
import co.valmera.app.data.model.notices.history.NoticeHistoryModel
import co.valmera.app.data.model.payments.transactions.FeeTransactionModel
import co.valmera.app.data.model.payments.transactions.PaidSummaryModel
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.student.AddStudentErrorModel
import co.valmera.app.data.model.student.dashboard.StudentBatchTestModel
import co.valmera.app.data.model.tests.student.StudentTestStatsModelv2
import co.valmera.app.data.model.calsalor.AddFacultyContactsModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import course.CourseFilterResponse
import database.ChecksumProvider
import database.ContentItem
import java.util.HashSet
import network.ApiService
import org.json.JSONObject
import preferences.LocalCacheStore
import remote.ApiClient
import request.ApiRequestBody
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
import session.JoinHmsSessionRequest
import vt.l_2

/**
 * Forwards preference, network, client and local database calls to the injected implementations.
 */
abstract class ApiServiceProxy(
    val prefs: LocalCacheStore,
    val api: ApiService,
    val cacheApi: ApiClient,
    val checksumProvider: ChecksumProvider
) : LocalCacheStore by prefs, ApiService by api, ApiClient by cacheApi, ChecksumProvider by checksumProvider {

    @GET("v2/batches/details")
    override fun getBatchesDetails(
        @Header("x-access-token") token: String?,
        @Query("tutorId") tutorId: String?,
        @Query("batchType") batchType: Int?
    ): l_2<TotalBatchesModel> {
        return api.getBatchesDetails(token, tutorId, batchType)
    }

    /**
     * Same endpoint as getBatchesDetails, without tutorId. The parameter named type fills the
     * batchType query slot, and api's result comes back unchanged.
     */
    @GET("v2/batches/details")
    override fun getBatchDetailsByType(
        @Header("x-access-token") token: String?,
        @Query("batchType") type: Int?
    ): l_2<TotalBatchesModel> {
        return api.getBatchDetailsByType(token, type)
    }

    /**
     * Forwards filter and batchType unchanged. Under the template, a null filter is dropped from
     * the query string rather than sent empty.
     */
    @GET("tutors/batches")
    override fun getTutorBatchesFiltered(
        @Header("x-access-token") token: String?,
        @Query("filter") filter: String?,
        @Query("batchType") batchType: Int?
    ): l_2<BatchBaseListModel> {
        return api.getTutorBatchesFiltered(token, filter, batchType)
    }

    /**
     * Takes only the token, with no query or path values, so any narrowing of the result is left
     * to api.
     */
    @GET("tutors/batches/details")
    override fun getTutorBatchDetails(@Header("x-access-token") token: String?): l_2<BatchListModel> {
        return api.getTutorBatchDetails(token)
    }

    /**
     * batchId is a non-null Int while courseId may be null, so callers must always have a batch
     * id. With courseId null and batchId 12, the template gives v2/batch/subjects?batchId=12.
     */
    @GET("v2/batch/subjects")
    @Headers("Content-Type: application/json")
    override fun getBatchSubjects(
        @Header("x-access-token") token: String?,
        @Query("courseId") courseId: Int?,
        @Query("batchId") batchId: Int
    ): l_2<NameIdModel> {
        return api.getBatchSubjects(token, courseId, batchId)
    }

    /**
     * The leading slash makes the template resolve from the host root rather than beneath any path
     * in the base URL, per standard URL resolution. Token and join request pass through as given.
     */
    @POST("/mm/v3/session/join")
    override fun joinMmSession(
        @Header("x-access-token") token: String?,
        @Body body: JoinHmsSessionRequest?
    ): l_2<JoinHmsSessionResponseV3> {
        return api.joinMmSession(token, body)
    }

    /**
     * Seven arguments go to api by position. offset and limit are adjacent nullable Ints, so a
     * swap here would compile without error; keep the order in step with api.
     */
    @GET("v2/course/filters")
    override fun getFilters(
        @Header("x-access-token") token: String?,
        @Query("typeId") typeId: Int?,
        @Query("search") search: String?,
        @Query("offset") offset: Int?,
        @Query("limit") limit: Int?,
        @Query("screenName") screenName: String?,
        @Query("tabCategoryId") tabCategoryId: Int?
    ): l_2<CourseFilterResponse> {
        return api.getFilters(token, typeId, search, offset, limit, screenName, tabCategoryId)
    }

    /**
     * batchCode fills the single path slot, so "B7" gives v2/batches/B7/overview. The nested
     * generic result type comes back from api unchanged.
     */
    @GET("v2/batches/{batchCode}/overview")
    override fun getBatchOverviewByCode(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?
    ): l_2<BatchDetailResponseModel<BatchList>> {
        return api.getBatchOverviewByCode(token, batchCode)
    }

    /**
     * Sends no access token and takes only non-null values, so all four query values are always
     * present and no stored token is needed.
     */
    @GET("v2/org/settings/login")
    @Headers("Content-Type: application/json")
    override fun getLoginOrgSettings(
        @Query("appCountryCode") appCountryCode: String,
        @Query("appTimeZone") appTimeZone: String,
        @Query("orgId") orgId: Int,
        @Query("orgCode") orgCode: String
    ): l_2<OrgSettingsResponse> {
        return api.getLoginOrgSettings(appCountryCode, appTimeZone, orgId, orgCode)
    }

    /**
     * As a suspend function it must be called from a coroutine. It returns the response model
     * itself rather than a wrapped call, suspending until api.postYoutubeActivity completes.
     */
    @POST("v2/users/youtube/subscriberActivity")
    override suspend fun postYoutubeActivity(
        @Header("x-access-token") token: String?,
        @Body body: JSONObject?
    ): BaseResponseModel {
        return api.postYoutubeActivity(token, body)
    }

    /**
     * The root-relative path ignores any base URL path. The request body is passed through
     * untouched.
     */
    @POST("/v2/chats/participants/update")
    override fun updateParticipants(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody?
    ): l_2<BaseResponseModel> {
        return api.updateParticipants(token, body)
    }

    /**
     * Token-only read; api's result is returned as is.
     */
    @GET("v2/chats/report/meta/get")
    override fun getReportMeta(
        @Header("x-access-token") token: String?
    ): l_2<ReportConversationModel> {
        return api.getReportMeta(token)
    }

    /**
     * Shares its path with createLiveSession, and both return the same response type. Only the
     * HTTP method differs: PATCH here, POST there.
     */
    @PATCH("/v2/live/classes/createSession")
    override fun createLiveSessionPatch(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody?
    ): l_2<CreateLiveSessionResponseModel> {
        return api.createLiveSessionPatch(token, body)
    }

    /**
     * The two path slots are filled in order, so batchCode "B7" and batchTestId 3 give
     * v2/students/batches/B7/tests/3/stats. studentId is appended as a query only when non-null.
     */
    @GET("v2/students/batches/{batchCode}/tests/{batchTestId}/stats")
    @Headers("Content-Type: application/json")
    override fun getStudentTestStats(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Path("batchTestId") batchTestId: Int,
        @Query("studentId") studentId: Int?
    ): l_2<StudentTestStatsModelv2> {
        return api.getStudentTestStats(token, batchCode, batchTestId, studentId)
    }

    /**
     * announcementId is a non-null Int, so the delete cannot be issued without an id. batchCode
     * and the id go to api in that order.
     */
    @DELETE("batches/{batchCode}/announcements/{announcementId}")
    override fun deleteAnnouncement(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Path("announcementId") announcementId: Int
    ): l_2<BaseResponseModel> {
        return api.deleteAnnouncement(token, batchCode, announcementId)
    }

    /**
     * limit and offset are non-null while search may be null. For example, limit 20, offset 40 and
     * search null send only limit and offset under this template.
     */
    @GET("batches/{batchCode}/announcements")
    override fun getBatchAnnouncements(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?
    ): l_2<NoticeHistoryModel> {
        return api.getBatchAnnouncements(token, batchCode, limit, offset, search)
    }

    /**
     * Path-only read of one batch's settings; the result is returned as api gives it.
     */
    @GET("batches/{batchCode}/settings")
    @Headers("Content-Type: application/json")
    override fun getBatchSettings(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?
    ): l_2<BatchSettingsModel> {
        return api.getBatchSettings(token, batchCode)
    }

    /**
     * type and entityId may be null, but limit and offset may not. All six values pass to api by
     * position, and the two trailing Ints must not be swapped.
     */
    @GET("/v2/course/live/list/videos")
    override fun getLiveListVideos(
        @Header("x-access-token") token: String?,
        @Query("type") type: Int?,
        @Query("entityId") entityId: Int?,
        @Query("search") search: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): l_2<LiveClassListingResponseModel> {
        return api.getLiveListVideos(token, type, entityId, search, limit, offset)
    }

    /**
     * Body-only PATCH; the body is passed through uninspected.
     */
    @PATCH("v2/batches/student/changeStatus")
    override fun changeBatchStatus(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody?
    ): l_2<BaseResponseModel> {
        return api.changeBatchStatus(token, body)
    }

    /**
     * PUT under a wl/v1 prefix rather than v2; the body is forwarded as given.
     */
    @PUT("wl/v1/batches/tests")
    override fun updateTests(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody?
    ): l_2<BaseResponseModel> {
        return api.updateTests(token, body)
    }

    /**
     * The only method here that carries its token under x-wl-access-token instead of
     * x-access-token. A caller reusing the usual header name would not match this declaration.
     */
    @PATCH("tutor/api/v2/diy/folder")
    override fun updateDiyFolder(
        @Header("x-wl-access-token") token: String?,
        @Body body: ApiRequestBody?
    ): l_2<BaseResponseModel> {
        return api.updateDiyFolder(token, body)
    }

    /**
     * batchCode goes in the path and studentId as an optional query; both are passed through.
     */
    @GET("students/dashboard/batches/{batchCode}")
    override fun getStudentBatchDashboard(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Query("studentId") studentId: Int?
    ): l_2<StudentBatchTestModel> {
        return api.getStudentBatchDashboard(token, batchCode, studentId)
    }

    /**
     * The parameter named videoId fills the resourceID slot, so videoId 55 gives /v2/videos/55
     * under the template. A null id is still passed on to api.
     */
    @PATCH("/v2/videos/{resourceID}")
    override fun updateVideoResource(
        @Header("x-access-token") token: String?,
        @Path("resourceID") videoId: Int?,
        @Body body: ApiRequestBody?
    ): l_2<BaseResponseModel> {
        return api.updateVideoResource(token, videoId, body)
    }

    @HTTP(hasBody = true, method = "DELETE", path = "v2/live/video/delete/{id}")
    override fun deleteLiveVideo(
        @Header("x-access-token") token: String?,
        @Path("id") id: Int,
        @Body body: ApiRequestBody?
    ): l_2<BaseResponseModel> {
        return api.deleteLiveVideo(token, id, body)
    }

    /**
     * Token-only GET; the response model is returned unchanged.
     */
    @GET("v2/course/buynowsticky/graphquery")
    override fun getDynamicCardGraph(
        @Header("x-access-token") token: String?
    ): l_2<DynamicCardCommonResponseModel> {
        return api.getDynamicCardGraph(token)
    }

    /**
     * POST counterpart of createLiveSessionPatch on the same root-relative path.
     */
    @POST("/v2/live/classes/createSession")
    override fun createLiveSession(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody?
    ): l_2<CreateLiveSessionResponseModel> {
        return api.createLiveSession(token, body)
    }

    /**
     * courseId is non-null and fills the path slot. The body is forwarded untouched.
     */
    @PUT("v2/course/coowner/{courseId}")
    override fun updateCoowner(
        @Header("x-access-token") token: String?,
        @Path("courseId") courseId: Int,
        @Body body: ApiRequestBody?
    ): l_2<BaseResponseModel> {
        return api.updateCoowner(token, courseId, body)
    }

    @GET
    override fun getCategoryData(
        @Header("x-access-token") token: String?,
        @Url url: String?
    ): l_2<CategoryDataModel> {
        return api.getCategoryData(token, url)
    }

    /**
     * Same pattern as getCategoryData, but for DELETE: the caller-supplied url is the full target.
     */
    @DELETE
    override fun deleteByUrl(
        @Header("x-access-token") token: String?,
        @Url url: String?
    ): l_2<BaseResponseModel> {
        return api.deleteByUrl(token, url)
    }

    /**
     * Seven methods from here on share /cams/graph-api and send no access token. They differ only
     * in response type and in whether a cacheKey query goes with the body. This one sends the body
     * alone.
     */
    @POST("/cams/graph-api")
    override fun fetchGraphFeed(
        @Body body: ApiRequestBody?
    ): l_2<CamsResponseModel> {
        return api.fetchGraphFeed(body)
    }

    /**
     * Adds cacheKey as a query. Under the template, a null cacheKey is omitted, which leaves a
     * bare body POST like fetchGraphFeed.
     */
    @POST("/cams/graph-api")
    override fun fetchSafetyNet(
        @Body body: ApiRequestBody?,
        @Query("cacheKey") cacheKey: String?
    ): l_2<SafetyNetBaseResponseModel> {
        return api.fetchSafetyNet(body, cacheKey)
    }

    /**
     * Same shape as fetchSafetyNet, differing only in the response type api returns.
     */
    @POST("/cams/graph-api")
    override fun fetchCarouselEvents(
        @Body body: ApiRequestBody?,
        @Query("cacheKey") cacheKey: String?
    ): l_2<CarouselEventsBaseResponseModel> {
        return api.fetchCarouselEvents(body, cacheKey)
    }

    /**
     * Same body-plus-cacheKey shape, with the response typed as the share card model.
     */
    @POST("/cams/graph-api")
    override fun fetchShareCardBase(
        @Body body: ApiRequestBody?,
        @Query("cacheKey") cacheKey: String?
    ): l_2<ShareCardBaseResponseModel> {
        return api.fetchShareCardBase(body, cacheKey)
    }

    /**
     * Body-only graph call like fetchGraphFeed, with no cacheKey.
     */
    @POST("/cams/graph-api")
    override fun fetchCouponBaseGraph(
        @Body body: ApiRequestBody?
    ): l_2<CouponBaseModel> {
        return api.fetchCouponBaseGraph(body)
    }

    /**
     * Body-only graph call returning the course coupons model.
     */
    @POST("/cams/graph-api")
    override fun fetchCourseCoupons(
        @Body body: ApiRequestBody?
    ): l_2<CourseCouponsModel> {
        return api.fetchCourseCoupons(body)
    }

    /**
     * Body-only graph call returning the maximum-discount coupon model.
     */
    @POST("/cams/graph-api")
    override fun fetchMaxDiscountCoupon(
        @Body body: ApiRequestBody?
    ): l_2<CourseMaxDiscountCouponModel> {
        return api.fetchMaxDiscountCoupon(body)
    }

    /**
     * Returns a Retrofit Call rather than l_2, so nothing is sent until the caller runs execute or
     * enqueue. A Call runs once and must be cloned to retry. No access token header is declared.
     */
    @POST("users/refreshAccessToken")
    override fun refreshTokenCall(
        @Body body: ApiRequestBody?
    ): Call<AuthTokenModel> {
        return api.refreshTokenCall(body)
    }

    /**
     * Annotation order does not matter here. The call is sent without a token, and the body is
     * forwarded as given.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/otp/retry")
    override fun retryOtp(
        @Body body: ApiRequestBody?
    ): l_2<GenerateOtp> {
        return api.retryOtp(body)
    }

    /**
     * id fills {assignmentId} on a root-relative v3 path; the body is forwarded.
     */
    @POST("/v3/student/homework/addattachment/{assignmentId}")
    override fun addHomeworkAttachment(
        @Header("x-access-token") token: String?,
        @Path("assignmentId") id: Int,
        @Body body: ApiRequestBody?
    ): l_2<BaseResponseModel> {
        return api.addHomeworkAttachment(token, id, body)
    }

    /**
     * Two same-typed Ints map by position: id fills homeworkId and id2 fills studentId. Homework 9
     * for student 4 gives v3/homework/9/4, and swapping the two would still compile.
     */
    @GET("v3/homework/{homeworkId}/{studentId}")
    override fun getHomeworkStudentDetail(
        @Header("x-access-token") token: String?,
        @Path("homeworkId") id: Int,
        @Path("studentId") id2: Int
    ): l_2<AssignmentStudentDetailModel> {
        return api.getHomeworkStudentDetail(token, id, id2)
    }

    /**
     * id fills {homeworkId}; token and id are forwarded.
     */
    @DELETE("v3/homework/delete/{homeworkId}")
    override fun deleteHomework(
        @Header("x-access-token") token: String?,
        @Path("homeworkId") id: Int
    ): l_2<BaseResponseModel> {
        return api.deleteHomework(token, id)
    }

    @HTTP(hasBody = true, method = "DELETE", path = "v2/documents")
    override fun deleteDocuments(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody?
    ): l_2<BaseResponseModel> {
        return api.deleteDocuments(token, body)
    }

    /**
     * id fills {folderId}; the folder detail from api is returned unchanged.
     */
    @GET("v2/attachments/{folderId}")
    override fun getFolderDetail(
        @Header("x-access-token") token: String?,
        @Path("folderId") id: Int
    ): l_2<FolderDetailModel> {
        return api.getFolderDetail(token, id)
    }

    /**
     * Path slots are filled in order, batchCode then folderId. The body parameter is named data
     * and is forwarded unchanged.
     */
    @PATCH("v2/resources/{batchCode}/{folderId}")
    override fun updateResourceFolder(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Path("folderId") folderId: Int,
        @Body data: ApiRequestBody?
    ): l_2<BaseResponseModel> {
        return api.updateResourceFolder(token, batchCode, folderId, data)
    }

    /**
     * Root-relative path; tutorId goes as an optional query alongside the body.
     */
    @POST("/enquiries")
    override fun createEnquiry(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody?,
        @Query("tutorId") tutorId: Int?
    ): l_2<BaseResponseModel> {
        return api.createEnquiry(token, body, tutorId)
    }

    /**
     * notificationId is a String in this path slot, not an Int. It is passed unchanged with the
     * body.
     */
    @PATCH("v2/notifications/{notificationId}")
    override fun updateNotificationPatch(
        @Header("x-access-token") token: String?,
        @Path("notificationId") notificationId: String?,
        @Body data: ApiRequestBody?
    ): l_2<BaseResponseModel> {
        return api.updateNotificationPatch(token, notificationId, data)
    }

    /**
     * Eight arguments go to api by position, with adjacent nullable Strings (type and search,
     * startDate and endDate). The compiler cannot catch a swap, so keep the order in step with
     * api.
     */
    @GET("students/fees/transactions")
    override fun getFeeTransactions(
        @Header("x-access-token") token: String?,
        @Query("type") type: String?,
        @Query("search") search: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("studentId") studentId: Int?
    ): l_2<FeeTransactionModel> {
        return api.getFeeTransactions(token, type, search, limit, offset, startDate, endDate, studentId)
    }

    /**
     * Token-only GET for the bank terms model.
     */
    @GET("v3/users/bank/tnc")
    override fun getBankTerms(
        @Header("x-access-token") token: String?
    ): l_2<TermsAndConditionResponseModel> {
        return api.getBankTerms(token)
    }

    @GET("students/fees/summary?type=paid")
    override fun getPaidSummary(
        @Header("x-access-token") token: String?,
        @Query("search") search: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("studentId") studentId: Int?
    ): l_2<PaidSummaryModel> {
        return api.getPaidSummary(token, search, startDate, endDate, studentId)
    }

    /**
     * Tutor-side counterpart on a root-relative path. batchIds is a single String, so the caller
     * must join several ids before this call.
     */
    @GET("/fees/summary?type=paid")
    override fun getPaidSummaryTutor(
        @Header("x-access-token") token: String?,
        @Query("search") search: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("tutorId") tutorId: Int?,
        @Query("batchIds") batchIds: String?
    ): l_2<PaidSummaryModel> {
        return api.getPaidSummaryTutor(token, search, startDate, endDate, tutorId, batchIds)
    }

    /**
     * Root-relative PATCH with a body and an optional tutorId query.
     */
    @PATCH("/fees/settings")
    override fun updateFeeSettings(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody?,
        @Query("tutorId") tutorId: Int?
    ): l_2<BaseResponseModel> {
        return api.updateFeeSettings(token, body, tutorId)
    }

    /**
     * type=1 is fixed in the template and studentId is appended; the body is forwarded.
     */
    @POST("students/fees/transactions/pay?type=1")
    override fun payStudentTransaction(
        @Header("x-access-token") token: String?,
        @Query("studentId") studentId: Int?,
        @Body body: ApiRequestBody?
    ): l_2<BaseResponseModel> {
        return api.payStudentTransaction(token, studentId, body)
    }

    /**
     * Returns a faculty-contacts model rather than the base response; the body is forwarded
     * unchanged.
     */
    @POST("/v2/fees/caretakers")
    override fun addFeeCaretakers(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody?
    ): l_2<AddFacultyContactsModel> {
        return api.addFeeCaretakers(token, body)
    }

    /**
     * A non-null caretakerTutorId fills the path. The path segment here is enquiry, while
     * addFeeCaretakers posts under fees.
     */
    @DELETE("/v2/enquiry/caretakers/{caretakerTutorId}")
    override fun deleteCaretaker(
        @Header("x-access-token") token: String?,
        @Path("caretakerTutorId") caretakerTutorId: Int
    ): l_2<BaseResponseModel> {
        return api.deleteCaretaker(token, caretakerTutorId)
    }

    /**
     * enquiryId goes in the path, tutorId as an optional query and the body last, matching api's
     * argument order.
     */
    @POST("v2/enquiry/{enquiryId}/message")
    override fun addEnquiryMessage(
        @Header("x-access-token") token: String?,
        @Path("enquiryId") enquiryId: Int,
        @Query("tutorId") tutorId: Int?,
        @Body body: ApiRequestBody?
    ): l_2<BaseResponseModel> {
        return api.addEnquiryMessage(token, enquiryId, tutorId, body)
    }

    /**
     * conversationType=1 is fixed in the template, and the required Int participantUserId is
     * appended after it.
     */
    @GET("/v2/chats/conversations/check?conversationType=1")
    override fun getConversationCheck(
        @Header("x-access-token") token: String?,
        @Query("participantUserId") participantUserId: Int
    ): l_2<CreateConversationResponse> {
        return api.getConversationCheck(token, participantUserId)
    }

    /**
     * The header parameter is named headers and the body image; they are just the token and the
     * request body, passed through.
     */
    @POST("v3/captureTemplateExport")
    override fun captureTemplateExport(
        @Header("x-access-token") headers: String?,
        @Body image: ApiRequestBody?
    ): l_2<BaseResponseModel> {
        return api.captureTemplateExport(headers, image)
    }

    /**
     * Same naming as captureTemplateExport. batchCode fills the path, and the result is typed as
     * an add-student error model.
     */
    @POST("batches/{batchCode}/students")
    override fun addStudents(
        @Header("x-access-token") headers: String?,
        @Path("batchCode") batchCode: String?,
        @Body image: ApiRequestBody?
    ): l_2<AddStudentErrorModel> {
        return api.addStudents(headers, batchCode, image)
    }

    /**
     * Returns a Retrofit Call, so the request runs only when the caller executes or enqueues it,
     * and only once per Call.
     */
    @POST("/v2/course/announcement/add/{courseId}")
    override fun addCourseAnnouncement(
        @Header("x-access-token") token: String?,
        @Path("courseId") courseId: Int,
        @Body body: ApiRequestBody?
    ): Call<BaseResponseModel> {
        return api.addCourseAnnouncement(token, courseId, body)
    }

    /**
     * Token-only GET, with the token parameter named headers.
     */
    @GET("v3/posterTemplateCategories")
    override fun getPosterCategories(
        @Header("x-access-token") headers: String?
    ): l_2<PosterFilterTagsResponseModel> {
        return api.getPosterCategories(headers)
    }

    /**
     * The parameter named templateId fills the {videoId} slot and is a non-null String.
     */
    @DELETE("v3/marketingVideoCollateral/video/delete/{videoId}")
    override fun deleteMarketingVideo(
        @Header("x-access-token") token: String?,
        @Path("videoId") templateId: String
    ): l_2<BaseResponseModel> {
        return api.deleteMarketingVideo(token, templateId)
    }

    /**
     * Registration with a token header and a body; api's result is returned unchanged.
     */
    @POST("v2/tutors/register")
    override fun registerTutor(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody?
    ): l_2<BaseResponseModel> {
        return api.registerTutor(token, body)
    }

    /**
     * This setter and the ones after it write through to prefs. This class keeps no copy, so later
     * reads also come from prefs.
     */
    override fun setRetryCount(retries: Int) {
        prefs.setRetryCount(retries)
    }

    /**
     * Null is passed on as is; whether that clears the stored value is up to prefs.
     */
    override fun setRefreshToken(token: String?) {
        prefs.setRefreshToken(token)
    }

    /**
     * Forwards the username, null included.
     */
    override fun setUsername(username: String?) {
        prefs.setUsername(username)
    }

    /**
     * The index is stored by prefs with no range check here.
     */
    override fun setSelectedTabIndex(index: Int) {
        prefs.setSelectedTabIndex(index)
    }

    /**
     * Takes the login response as a raw String and does no parsing. getLoginResponse returns
     * whatever prefs then holds.
     */
    override fun setLoginResponse(response: String?) {
        prefs.setLoginResponse(response)
    }

    /**
     * Stores the page size; getPageSize reads it back through prefs.
     */
    override fun setPageSize(size: Int) {
        prefs.setPageSize(size)
    }

    /**
     * The listing is passed as a raw String.
     */
    override fun setPostListing(listing: String?) {
        prefs.setPostListing(listing)
    }

    override fun setDarkMode(enabled: Boolean) {
        prefs.setDarkMode(enabled)
    }

    /**
     * Null and empty sets are both passed through unchanged.
     */
    override fun setFilterIds(ids: HashSet<String>?) {
        prefs.setFilterIds(ids)
    }

    /**
     * The page number is forwarded without a bounds check.
     */
    override fun setCurrentPage(page: Int) {
        prefs.setCurrentPage(page)
    }

    /**
     * The timeout is forwarded; this class fixes no unit for it.
     */
    override fun setSessionTimeout(timeout: Int) {
        prefs.setSessionTimeout(timeout)
    }

    override fun setNotificationsEnabled(enabled: Boolean) {
        prefs.setNotificationsEnabled(enabled)
    }

    /**
     * The position is forwarded without validation.
     */
    override fun setLastSyncPosition(position: Int) {
        prefs.setLastSyncPosition(position)
    }

    /**
     * Pairs with setRetryCount. Nothing here checks that the retry count stays within maxRetries.
     */
    override fun setMaxRetries(maxRetries: Int) {
        prefs.setMaxRetries(maxRetries)
    }

    /**
     * The answer comes from prefs alone; no token is checked here.
     */
    override fun isLoggedIn(): Boolean {
        return prefs.isLoggedIn()
    }

    /**
     * Returns the token stored in prefs, which may be null.
     */
    override fun getAccessToken(): String? {
        return prefs.getAccessToken()
    }

    /**
     * Returns the token stored by setRefreshToken through prefs, null included.
     */
    override fun getRefreshToken(): String? {
        return prefs.getRefreshToken()
    }

    override fun getLoginResponse(): String? {
        return prefs.getLoginResponse()
    }

    override fun getDeviceId(): String? {
        return prefs.getDeviceId()
    }

    override fun getUserRole(): String? {
        return prefs.getUserRole()
    }

    override fun getUsername(): String? {
        return prefs.getUsername()
    }

    /**
     * Nullable Long from prefs, returned without conversion.
     */
    override fun getRefreshTokenRequestTime(): Long? {
        return prefs.getRefreshTokenRequestTime()
    }

    override fun getPageSize(): Int {
        return prefs.getPageSize()
    }

    /**
     * Declared here rather than inherited, so each concrete subclass must implement it. No method
     * in this class calls it.
     */
    abstract fun resetSession()

    /**
     * Content and event writes from here on go to checksumProvider, not to prefs.
     */
    override fun addContentItem(contentItem: ContentItem) {
        checksumProvider.addContentItem(contentItem)
    }

    override fun logCourseEvent(
        id: String,
        contentType: Int,
        subType: Int,
        startTime: Long,
        endTime: Long,
        duration: Long,
        activityType: Int,
        sessionId: Int,
        timeStamp: String,
        milestone: Long,
        courseName: String,
        courseId: Int
    ): Int {
        // Twelve arguments go by position. startTime, endTime and duration are adjacent Longs, and
        // several Ints sit side by side, so a swap compiles unnoticed. The provider's Int result
        // is returned unchanged.
        return checksumProvider.logCourseEvent(
            id, contentType, subType, startTime, endTime,
            duration, activityType, sessionId, timeStamp, milestone,
            courseName, courseId
        )
    }

    override fun computeHash(id: String, environmentId: String?, userId: String?, token: String?): Int {
        // id, environmentId, userId and token are all Strings, and the last three are adjacent and
        // nullable, so order is the only guard against mixing them up.
        return checksumProvider.computeHash(id, environmentId, userId, token)
    }

    override fun updateContentStatus(id: String, status: Int, timeStamp: String, time: Long): Int {
        // Forwards status and time and returns the provider's Int unchanged.
        return checksumProvider.updateContentStatus(id, status, timeStamp, time)
    }

    override fun updateContentTimes(id: String, timeStamp: String, startTime: Long, endTime: Long): Int {
        // startTime and endTime are both Long, so their order must match the provider's signature.
        return checksumProvider.updateContentTimes(id, timeStamp, startTime, endTime)
    }

    override fun fetchContentCount(id: String): Int {
        // Returns the provider's Int for the id unchanged.
        return checksumProvider.fetchContentCount(id)
    }
}
