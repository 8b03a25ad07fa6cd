/*
 * Gathers the app's network calls, session preferences, cache delegate and offline course store
 * behind one abstract type. It implements UserPreferences, ApiService, ApiDelegate and
 * OfflineCourseStore by Kotlin class delegation to the four constructor properties, then overrides
 * or adds methods that pass their arguments to one of them. Most methods forward to api, often
 * under a different method name, so the request object a caller gets is the one that api method
 * builds. Session getters and setters go to sessionApi, offline list queries go to cacheStore with
 * Flowable.empty() used when it returns null, and reset goes to cacheApi. Apart from a private
 * "home" SharedPreferences file read at the end, the type keeps no state of its own.
 */
package app.api.delegate

import api.ApiService
import app.course.overview.ShipmentAddressResponse
import app.filters.CourseFiltersModel
import app.livesession.EndSessionBody
import app.livesession.LiveSessionRequest
import app.network.ApiCall
import app.network.FeeStructureBody
import app.prefs.UserPreferences
import co.valmera.app.data.model.antmedia.StudentPollResultsModel
import co.valmera.app.data.model.antmedia.createSessionRM.CreateOVLiveSessionResponseModel
import co.valmera.app.data.model.antmedia.getExistingSession.GetExistingSessionResponseModel
import co.valmera.app.data.model.antmedia.getExistingSession.GetExistingSessionV3ResponseModel
import co.valmera.app.data.model.attendance.StudentAttendanceModel
import co.valmera.app.data.model.base.ActiveSurveysResponseModel
import co.valmera.app.data.model.base.AddCoownerResponseV2
import co.valmera.app.data.model.base.AuthTokenModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.NameIdModel
import co.valmera.app.data.model.base.NameIdModelV1
import co.valmera.app.data.model.base.SessionResponseModel
import co.valmera.app.data.model.batch.batchtiming.BatchTimingModel
import co.valmera.app.data.model.batch.list.BatchBaseListModel
import co.valmera.app.data.model.batch.list.GetBatchesModel
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel
import co.valmera.app.data.model.batch.list.TotalBatchesModel
import co.valmera.app.data.model.batch.settings.BatchSettingsModel
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.batchV2.ArchiveBatchesResponse
import co.valmera.app.data.model.bundlerecommendation.CartResponseModel
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadResponse
import co.valmera.app.data.model.callnhelp.CallbackRequestResponse
import co.valmera.app.data.model.calsalor.AddFacultyContactsModel
import co.valmera.app.data.model.caretaker.GetCaretakersModel
import co.valmera.app.data.model.caretaker.GetTutorsModel
import co.valmera.app.data.model.chat.CreateConversationResponse
import android.content.Context
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.ForceUpdateModel
import co.valmera.app.data.model.feedback.CustomerFeedbackResponseModel
import co.valmera.app.data.model.jwplayer.SubscriberUpdateResponse
import config.ConfigStore
import co.valmera.app.data.model.chatV2.ChatUsersResponseModel
import co.valmera.app.data.model.chatV2.ConversationMessagesResponse
import co.valmera.app.data.model.chatV2.ConversationModelV2
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel
import co.valmera.app.data.model.chatV2.ReportAbusiveChat
import co.valmera.app.data.model.chatV2.TutorListResponseModel
import co.valmera.app.data.model.cms.test.TestInstructionsResponse
import co.valmera.app.data.model.counselling.CounsellingModel
import co.valmera.app.data.model.credit.RechargeHeaderData
import co.valmera.app.data.model.editProfile.VerifyOtpEmailResponseModel
import co.valmera.app.data.model.enquiry.EnquiryListActivityModel
import co.valmera.app.data.model.enquiry.GetTutorResponse
import co.valmera.app.data.model.freeresources.FreeTestResponseModel
import co.valmera.app.data.model.freeresources.MultilevelFolderResponse
import co.valmera.app.data.model.freeresources.NewAddedTagModel
import co.valmera.app.data.model.grow.common.PosterFilterTagsResponseModel
import co.valmera.app.data.model.hms.responseModel.HmsStreamUrlResponse
import co.valmera.app.data.model.hms.responseModel.JoinHMSSessionResponseModel
import co.valmera.app.data.model.homework.AssignmentStudentDetailModel
import co.valmera.app.data.model.homework.AssignmentStudentModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.jwplayer.JWSignatureData
import co.valmera.app.data.model.leaderboard.LeaderboardResponse
import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse
import co.valmera.app.data.model.login_signup_otp.UserDetailsAPIResponse
import co.valmera.app.data.model.login_signup_otp.UsersRegisterVerifyAPIResponse
import co.valmera.app.data.model.notices.history.NoticeHistoryModel
import co.valmera.app.data.model.notifications.NotificationResponseModel
import co.valmera.app.data.model.notifications.landing.LandingScreenBaseResponseModel
import co.valmera.app.data.model.offline.OfflineActivityResponse
import co.valmera.app.data.model.payments.SendReminderModel
import co.valmera.app.data.model.payments.feerecord.FeeRecordModel
import co.valmera.app.data.model.payments.structure.FeeStructurePostModel
import co.valmera.app.data.model.payments.studentpayments.StudentSummaryModel
import co.valmera.app.data.model.payments.transactions.FeeTransactionModel
import co.valmera.app.data.model.payments.transactions.PaidSummaryModel
import co.valmera.app.data.model.payments.zentelix.ZenteLixSchemesResponse
import co.valmera.app.data.model.renleRel.CreateLiveSessionResponseModel
import co.valmera.app.data.model.renleRel.EndLiveClassResponseModel
import co.valmera.app.data.model.renleRel.GetLiveSessionDetailsResponse
import co.valmera.app.data.model.renleRel.GetLiveSessionV3Response
import co.valmera.app.data.model.renleRel.LiveAssigneeResponseModel
import co.valmera.app.data.model.renleRel.LiveDataResponseModel
import co.valmera.app.data.model.renleRel.LiveSessionCourseDetails
import co.valmera.app.data.model.renleRel.LiveStreamResponseModel
import co.valmera.app.data.model.renleRel.SlotsLiveClassResponseModel
import co.valmera.app.data.model.renleRel.courseList.CourseListResponseModel
import co.valmera.app.data.model.resources.AddBatchVideoResponseModel
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel
import co.valmera.app.data.model.resources.YoutubeItemModel
import co.valmera.app.data.model.s3Upload.UploadResponseModel
import co.valmera.app.data.model.s3Upload.UploadResponseModelProfile
import co.valmera.app.data.model.safetynet.DeviceAttestationResponse
import co.valmera.app.data.model.safetynet.SafetynetData
import co.valmera.app.data.model.signups.AllStudentsResponse
import co.valmera.app.data.model.signups.MaskedUserResponseModel
import co.valmera.app.data.model.sms.SmsCountModel
import co.valmera.app.data.model.sms.SmsDetailsModel
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.studentlist.StudentListModel
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.TabListResponseDataModel
import co.valmera.app.data.model.studentprofile.TabsResponseModel
import co.valmera.app.data.model.studentprofile.course.CoursesTabResponse
import co.valmera.app.data.model.studentprofile.info.InfoResponseModel
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.data.model.tabs.BottomTabsResponse
import co.valmera.app.data.model.tests.CreateTestOkModel
import co.valmera.app.data.model.tests.TopicsModel
import co.valmera.app.data.model.tests.practiceTest.CreatedPracticeTestResponse
import co.valmera.app.data.model.tests.stats.BatchStatsModel
import co.valmera.app.data.model.tests.student.StudentTestStatsModelv2
import co.valmera.app.data.model.timetable.TimetableEventModel
import co.valmera.app.data.model.util.BlockedPackagesResponseModel
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.model.videostore.categories.GetCategoriesModel
import co.valmera.app.data.model.videostore.categories.GetCategoryResponseModel
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.overview.CourseCouponApplyModel
import co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.valmera.app.data.model.videostore.overview.faculty.AllFacultiesResponseModel
import co.valmera.app.data.model.wallet.WalletOrderStatusModel
import co.valmera.app.data.model.wallet.WalletTransactionsResponseModel
import co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextBaseResponseModel
import co.valmera.app.data.model.wellenia.ContentCarousel.ContentCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.Continue.ContinueBaseResponseModel
import co.valmera.app.data.model.wellenia.Feedback.FeedbackBaseResponseModel
import co.valmera.app.data.model.wellenia.FocusContent.FocusContentBaseResponseModel
import co.valmera.app.data.model.wellenia.Info.InfoBaseResponseModel
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNewResponse
import co.valmera.app.data.model.wellenia.courseIn.CategoryDataModel
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackBaseResponseModel
import co.valmera.app.data.model.wellenia.ezcred.EzCredCardResposeModel
import co.valmera.app.data.model.wellenia.gamesListing.GamesCardResposeModel
import co.valmera.app.data.model.wellenia.inlineVideo.InlineVideoResponseModel
import co.valmera.app.data.model.wellenia.kycVideos.KycVideoCardResposeModel
import co.valmera.app.data.model.wellenia.onboarding.OnboardingProcessModel
import co.valmera.app.data.model.wellenia.renleRel.RenleRelNewResponseModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonResponseModel
import co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardResponseModel
import co.valmera.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel
import co.valmera.app.data.model.wellenia.webview.WebViewBaseResponseModel
import co.valmera.app.data.model.zoomAuth.ZoomAuthAccessResponse
import co.valmera.app.data.model.zoomAuth.ZoomLiveBatchesModel
import co.valmera.app.data.model.zoomAuth.ZoomResponse
import co.valmera.app.ui.common.videostore.batchdetail.overview.AddShipmentAddressModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponAltResponse
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponGraphResponse
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponListingBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponRedemptionBaseModel
import com.google.gson.JsonObject
import dialog.PromptResponse
import io.reactivex.Flowable
import java.util.HashSet
import offline.CachedItem
import offline.OfflineCourseItem
import offline.OfflineCourseStore
import co.valmera.app.data.model.renleRel.LiveClassInfoResponseModel
import co.valmera.app.data.model.renleRel.LiveClassListingResponseModel
import delegate.ApiDelegate
import org.json.JSONObject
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

// Forwards every call to one of the four wrapped services.
abstract class ApiServiceWrapper(
    val sessionApi: UserPreferences,
    val api: ApiService,
    val cacheApi: ApiDelegate,
    val cacheStore: OfflineCourseStore,
) : UserPreferences by sessionApi, ApiService by api, ApiDelegate by cacheApi, OfflineCourseStore by cacheStore {
    /**
     * Posts the graph query in model, tagged with cacheKey, through api.fetchContinueCard. Many
     * methods below share the /cams/graph-api route; they are told apart only by the api method
     * they call and the response model it parses, so picking the wrong wrapper yields the wrong
     * model type, not a different URL.
     */
    @POST("/cams/graph-api")
    override fun fetchContinueCard(
        @Body model: JsonObject,
        @Query("cacheKey") cacheKey: String
    ): ApiCall<ContinueBaseResponseModel> {
        return api.fetchContinueCard(model, cacheKey)
    }

    /**
     * Hands the token, a nullable orgId and the source string to api.getPaymentGateways in the
     * same order. A null orgId is passed on as null here, unlike the url helpers near the end,
     * which turn a null argument into an empty string first.
     */
    @GET("v2/course/payment/gateways")
    override fun getPaymentGateways(
        @Header("x-access-token") accessToken: String,
        @Query("orgId") orgId: Int?,
        @Query("source") source: String
    ): ApiCall<GatewaysPayloadResponse> {
        return api.getPaymentGateways(accessToken, orgId, source)
    }

    /**
     * Forwards only the token to api.getEnquirySources and types the result as GetTutorResponse.
     * It carries no override modifier, so none of the four delegated interfaces declares it with
     * this signature, and callers must hold this wrapper type rather than ApiService to reach it.
     */
    @GET("/v2/enquiries/sources")
    fun getConnectedCaretaker(
        @Header("x-access-token") accessToken: String
    ): ApiCall<GetTutorResponse> {
        return api.getEnquirySources(accessToken)
    }

    /**
     * Suspends until api.getDeviceStatus yields a Retrofit Response, so the caller reads the
     * status code and body itself instead of getting a model directly. verifyDevice below sends
     * the attestation data, and this call reads a status for the given fcmId.
     */
    @GET("v3/getStatus")
    override suspend fun getDeviceStatus(
        @Header("x-access-token") accessToken: String,
        @Query("fcmId") fcmId: String
    ): Response<DeviceAttestationResponse> {
        return api.getDeviceStatus(accessToken, fcmId)
    }

    /**
     * Takes userId before batchCode and forwards them in that same order to
     * api.removeStudentFromBatch, although the path template names batchCode first. Because one is
     * Int and the other String, swapping them at a call site fails to compile instead of deleting
     * the wrong student.
     */
    @DELETE("students/batches/{batchCode}/{studentId}")
    override fun removeStudentFromBatch(
        @Header("x-access-token") accessToken: String,
        @Path("studentId") userId: Int,
        @Path("batchCode") batchCode: String
    ): ApiCall<BaseResponseModel> {
        return api.removeStudentFromBatch(accessToken, userId, batchCode)
    }

    /**
     * Forwards the token and the JSON model to api.updateZoomStatus; the wrapper's name and the
     * api method's name differ, so search for updateZoomStatus when tracing what is sent.
     */
    @POST("/v3/zoom/profile")
    fun updateZoomProfile(
        @Header("x-access-token") accessToken: String,
        @Body model: JsonObject
    ): ApiCall<BaseResponseModel> {
        return api.updateZoomStatus(accessToken, model)
    }

    /**
     * One of three methods on /mm/v3/session GET, alongside getLiveSessionInfo and
     * getExistingSessionV3; all take the same four arguments and differ only in the response model
     * and api method. sessionId and entityId may be null and are passed on unchanged.
     */
    @GET("/mm/v3/session")
    override fun getLiveSession(
        @Header("x-access-token") accessToken: String,
        @Query("sessionId") sessionId: Int?,
        @Query("entityType") entityType: String,
        @Query("entityId") entityId: Int?
    ): ApiCall<GetLiveSessionV3Response> {
        return api.getLiveSession(accessToken, sessionId, entityType, entityId)
    }

    /**
     * Shares /v2/profiles/users/data with getUserProfileDetails, getStudentAssignments,
     * getStudentPerformance and getStudentPerformanceFiltered. Which one to call depends on the
     * response shape expected for the given tabCategoryId; this one parses InfoResponseModel.
     */
    @GET("/v2/profiles/users/data")
    override fun getUserInfoProfile(
        @Header("x-access-token") accessToken: String,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int
    ): ApiCall<InfoResponseModel> {
        return api.getUserInfoProfile(accessToken, userId, tabCategoryId)
    }

    /**
     * The route already fixes type=paid, so only search, the two dates and an optional studentId
     * vary. The dates travel as strings exactly as given; nothing here parses or validates them.
     */
    @GET("students/fees/summary?type=paid")
    override fun getStudentPaidSummary(
        @Header("x-access-token") accessToken: String,
        @Query("search") search: String,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
        @Query("studentId") studentId: Int?
    ): ApiCall<PaidSummaryModel> {
        return api.getStudentPaidSummary(accessToken, search, startDate, endDate, studentId)
    }

    /** UserPreferences and OfflineCourseStore both declare clearAll; the data manager's clears the preferences. */
    override fun clearAll() = sessionApi.clearAll()

    /**
     * Clears the session preferences, the same effect as clearAll, and nothing else: neither
     * cacheApi nor the offline store is touched. To drop the offline store as well, clearLocalData
     * near the end must also be called.
     */
    fun clearCache() {
        return sessionApi.clearAll()
    }

    /**
     * Takes an org.json JSONObject rather than the Gson JsonObject used almost everywhere else, so
     * callers must build this body with that other type. It suspends and returns BaseResponseModel
     * directly instead of a Response, so there is no status code to inspect here.
     */
    @POST("v2/users/youtube/subscriberActivity")
    override suspend fun postYoutubeSubscriberActivityAsync(
        @Header("x-access-token") accessToken: String,
        @Body model: JSONObject
    ): BaseResponseModel {
        return api.postYoutubeSubscriberActivityAsync(accessToken, model)
    }

    /**
     * caretakerId fills the caretakerTutorId path slot; deleteFeeCaretaker below removes a
     * caretaker from the fee list instead of the enquiry list, so the two are not interchangeable.
     */
    @DELETE("/v2/enquiry/caretakers/{caretakerTutorId}")
    override fun removeCaretakerFromEnquiry(
        @Header("x-access-token") accessToken: String,
        @Path("caretakerTutorId") caretakerId: Int
    ): ApiCall<BaseResponseModel> {
        return api.removeCaretakerFromEnquiry(accessToken, caretakerId)
    }

    /**
     * Forwards to api.removeCaretakerFromFeeCaretakers; addFeeCaretakers further down is the
     * matching add call for the same list.
     */
    @DELETE("v2/fees/caretakers/{caretakerTutorId}")
    fun deleteFeeCaretaker(
        @Header("x-access-token") accessToken: String,
        @Path("caretakerTutorId") caretakerId: Int
    ): ApiCall<BaseResponseModel> = api.removeCaretakerFromFeeCaretakers(accessToken, caretakerId)

    /**
     * Posts the answer body through api.submitCustomerFeedbackAnswer; getCustomerFeedback near the
     * end fetches the question this answer is for.
     */
    @POST("v3/customerFeedback/answer")
    fun submitFeedback(
        @Header("x-access-token") accessToken: String,
        @Body model: JsonObject
    ): ApiCall<BaseResponseModel> {
        return api.submitCustomerFeedbackAnswer(accessToken, model)
    }

    /**
     * Same route and arguments as getUserInfoProfile, but forwards to api.getCoursesProfile and
     * parses CoursesTabResponse; keep the tabCategoryId consistent with the model the caller
     * expects.
     */
    @GET("/v2/profiles/users/data")
    fun getUserProfileDetails(
        @Header("x-access-token") accessToken: String,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int
    ): ApiCall<CoursesTabResponse> {
        return api.getCoursesProfile(accessToken, userId, tabCategoryId)
    }

    /**
     * Reads live-streaming recharge details with only the token; orgLiveVideoRecharge is the call
     * that performs a recharge.
     */
    @GET("v2/org/details/liveRecharge")
    override fun getLiveRechargeDetails(
        @Header("x-access-token") accessToken: String
    ): ApiCall<LiveStreamResponseModel> {
        return api.getLiveRechargeDetails(accessToken)
    }

    /**
     * Graph-query card fetch; model carries the query and cacheKey is passed through unchanged to
     * api.fetchContentCarousel.
     */
    @POST("/cams/graph-api")
    override fun fetchContentCarousel(
        @Body model: JsonObject,
        @Query("cacheKey") cacheKey: String
    ): ApiCall<ContentCarouselBaseResponseModel> {
        return api.fetchContentCarousel(model, cacheKey)
    }

    /**
     * The route fixes type=chats, so only the token varies; forwards to api.getChatTutors.
     */
    @GET("v3/careTaker/tutors?type=chats")
    fun listTutorsForChats(
        @Header("x-access-token") accessToken: String
    ): ApiCall<TutorListResponseModel> {
        return api.getChatTutors(accessToken)
    }

    /**
     * Suspends until api.verifyDevice returns; the typed SafetynetData body is serialised by the
     * api layer, and the Response is returned untouched so the caller decides how to treat a
     * failed status.
     */
    @POST("v3/verifyDevice")
    override suspend fun verifyDevice(
        @Header("x-access-token") accessToken: String,
        @Body model: SafetynetData
    ): Response<DeviceAttestationResponse> {
        return api.verifyDevice(accessToken, model)
    }

    /**
     * Both this and getBatchDetailsTotal hit v2/batches/details; this one also sends tutorId, as a
     * String here while most other tutorId parameters in this file are Int?.
     */
    @GET("v2/batches/details")
    override fun getTotalBatches(
        @Header("x-access-token") accessToken: String,
        @Query("tutorId") tutorId: String,
        @Query("batchType") batchType: Int?
    ): ApiCall<TotalBatchesModel> {
        return api.getTotalBatches(accessToken, tutorId, batchType)
    }

    /**
     * Forwards seven arguments in order to api.getStudentAttendance. month and year may be null to
     * leave them out, but limit and offset are required; for example month 3, year 2024, limit 20,
     * offset 40 asks for the third page of twenty.
     */
    @GET("v2/attendance/tab/student/{batchId}")
    fun getAttendance(
        @Header("x-access-token") accessToken: String,
        @Path("batchId") batchId: Int?,
        @Query("studentId") studentId: Int?,
        @Query("month") month: Int?,
        @Query("year") year: Int?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): ApiCall<StudentAttendanceModel> {
        return api.getStudentAttendance(accessToken, batchId, studentId, month, year, limit, offset)
    }

    /**
     * Lists subjects for a batch; courseId may be null while batchId is required, and the result
     * arrives in the generic NameIdModel.
     */
    @GET("v2/batch/subjects")
    @Headers("Content-Type: application/json")
    override fun getBatchSubjects(
        @Header("x-access-token") accessToken: String,
        @Query("courseId") courseId: Int?,
        @Query("batchId") batchId: Int
    ): ApiCall<NameIdModel> {
        return api.getBatchSubjects(accessToken, courseId, batchId)
    }

    /**
     * Deletes one live class by id; deleteLiveSession and deleteMmSession further down remove
     * sessions through other routes and are not substitutes.
     */
    @DELETE("v2/live/classes/{id}")
    override fun deleteLiveClass(
        @Header("x-access-token") accessToken: String,
        @Path("id") id: Int
    ): ApiCall<BaseResponseModel> {
        return api.deleteLiveClass(accessToken, id)
    }

    /**
     * Forwards to api.createTutorEvent; updateTutorEvents and deleteEvent cover the other changes
     * to the same tutors/events resource.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/events")
    fun logTutorEvent(
        @Header("x-access-token") accessToken: String,
        @Body model: JsonObject
    ): ApiCall<BaseResponseModel> {
        return api.createTutorEvent(accessToken, model)
    }

    /**
     * Patches folder folderId inside batchCode with the fields in model; both path values are
     * required and forwarded in the same order.
     */
    @PATCH("v2/resources/{batchCode}/{folderId}")
    override fun updateResourceFolder(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String,
        @Path("folderId") folderId: Int,
        @Body model: JsonObject
    ): ApiCall<BaseResponseModel> {
        return api.updateResourceFolder(accessToken, batchCode, folderId, model)
    }

    /**
     * The caller supplies the whole url, so this wrapper adds no path of its own;
     * api.getCourseListByUrl sends it with the token.
     */
    @GET
    fun getCourseList(
        @Header("x-access-token") accessToken: String,
        @Url url: String
    ): ApiCall<CourseListModel> {
        return api.getCourseListByUrl(accessToken, url)
    }

    /**
     * Fetches poster template categories with only the token.
     */
    @GET("v3/posterTemplateCategories")
    override fun getPosterCategories(
        @Header("x-access-token") accessToken: String
    ): ApiCall<PosterFilterTagsResponseModel> {
        return api.getPosterCategories(accessToken)
    }

    @HTTP(hasBody = true, method = "DELETE", path = "v2/videos/folders")
    @Headers("Content-Type: application/json")
    override fun deleteVideoFolders(
        @Header("x-access-token") accessToken: String,
        @Body folder: JsonObject
    ): ApiCall<BaseResponseModel> {
        return api.deleteVideoFolders(accessToken, folder)
    }

    /**
     * Authenticates with the x-wl-access-token header, so it needs the org token rather than the
     * user access token used by most calls here; limit and offset may be null.
     */
    @GET("tutor/api/v2/diy/shared-test/shareable-list/{parentFolderId}")
    override fun listShareableTests(
        @Header("x-wl-access-token") orgToken: String,
        @Path("parentFolderId") parentFolderId: String,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String
    ): ApiCall<FreeTestResponseModel> {
        return api.listShareableTests(orgToken, parentFolderId, limit, offset, search)
    }

    @HTTP(method = "DELETE", path = "v2/users")
    override fun deleteUsers(
        @Header("x-access-token") accessToken: String,
        @Query("userIds") selectedUsers: String
    ): ApiCall<BaseResponseModel> {
        return api.deleteUsers(accessToken, selectedUsers)
    }

    /**
     * Override that creates a folder under batchId; the overload further down with no batchId
     * returns a raw Call instead, and Kotlin picks between them by the argument list.
     */
    @POST("v2/folders/{batchId}")
    override fun createFolder(
        @Header("x-access-token") accessToken: String,
        @Path("batchId") batchId: String,
        @Body model: JsonObject
    ): ApiCall<BaseResponseModel> {
        return api.createFolder(accessToken, batchId, model)
    }

    /**
     * Both Zoom tokens are nullable and forwarded as given along with the access token and body;
     * the response comes back as ZoomResponse.
     */
    @POST("v3/zoom/endSession")
    override fun endZoomSession(
        @Header("x-access-token") accessToken: String,
        @Header("zAccessToken") zoomAccessToken: String?,
        @Header("zRefreshToken") zoomRefreshToken: String?,
        @Body model: JsonObject
    ): ApiCall<ZoomResponse> {
        return api.endZoomSession(accessToken, zoomAccessToken, zoomRefreshToken, model)
    }

    /**
     * The parameter is named testId but fills the homeworkId path slot; it is passed unchanged to
     * api.completeHomework with the body.
     */
    @PATCH("v2/homeworks/complete/{homeworkId}")
    override fun completeHomework(
        @Header("x-access-token") accessToken: String,
        @Path("homeworkId") testId: Int,
        @Body params: JsonObject
    ): ApiCall<BaseResponseModel> {
        return api.completeHomework(accessToken, testId, params)
    }

    /**
     * Asks the server for the SMS length of the message in model; the count comes back as
     * SmsCountModel.
     */
    @POST("/v3/utilities/sms_length")
    override fun smsLength(
        @Header("x-access-token") accessToken: String,
        @Body model: JsonObject
    ): ApiCall<SmsCountModel> {
        return api.smsLength(accessToken, model)
    }

    /**
     * Forwards to api.getStudentTestStats; testId is a String while courseId and contentId are
     * Int, and studentId may be null.
     */
    @GET("v2/course/content/testStats/{courseId}/{testId}/{contentId}")
    @Headers("Content-Type: application/json")
    fun getTestAttemptStatus(
        @Header("x-access-token") accessToken: String,
        @Path("courseId") courseId: Int,
        @Path("testId") testId: String,
        @Path("contentId") contentId: Int,
        @Query("studentId") studentId: Int?
    ): ApiCall<StudentTestStatsModelv2> {
        return api.getStudentTestStats(accessToken, courseId, testId, contentId, studentId)
    }

    /**
     * type fills the ownerType query and may be null; the response uses the shared NameIdModel.
     */
    @GET("v2/batch/coowner/{batchCode}")
    @Headers("Content-Type: application/json")
    override fun getBatchCoownerInfo(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String,
        @Query("ownerType") type: Int?
    ): ApiCall<NameIdModel> {
        return api.getBatchCoownerInfo(accessToken, batchCode, type)
    }

    /**
     * Needs no access token and returns a raw Retrofit Call, which can be executed or enqueued
     * only once; clone it to retry.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/users/verify")
    override fun verifyUsersCall(
        @Body model: JsonObject
    ): Call<UsersRegisterVerifyAPIResponse> {
        return api.verifyUsersCall(model)
    }

    /**
     * Posts the graph query without a cacheKey. getCouponGraphData and getCouponList forward to
     * the same api.fetchCouponList, so three wrapper names lead to one call.
     */
    @POST("/cams/graph-api")
    override fun fetchCouponList(
        @Body query: JsonObject
    ): ApiCall<CouponGraphResponse> {
        return api.fetchCouponList(query)
    }

    /**
     * The route fixes conversationType=1; participantUserId is required and tutorId and userId may
     * be null.
     */
    @GET("/v2/chats/conversations/check?conversationType=1")
    override fun checkConversation(
        @Header("x-access-token") accessToken: String,
        @Query("participantUserId") participantUserId: Int,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): ApiCall<CreateConversationResponse> {
        return api.checkConversation(accessToken, participantUserId, tutorId, userId)
    }

    /**
     * Forwards the device payload to api.registerDevice; deleteUserDevice further down removes a
     * device with a DELETE carrying a body.
     */
    @Headers("Content-Type: application/json")
    @POST("users/devices")
    fun saveFcmToken(
        @Header("x-access-token") accessToken: String,
        @Body request: JsonObject
    ): ApiCall<BaseResponseModel> {
        return api.registerDevice(accessToken, request)
    }

    /**
     * Lists courses in one category; the result uses NameIdModel like getBatchSubjects.
     */
    @GET("v2/batch/courses")
    @Headers("Content-Type: application/json")
    override fun getBatchCourses(
        @Header("x-access-token") accessToken: String,
        @Query("categoryId") categoryId: Int
    ): ApiCall<NameIdModel> {
        return api.getBatchCourses(accessToken, categoryId)
    }

    /**
     * Records a poster template export with the JSON body given.
     */
    @POST("v3/captureTemplateExport")
    override fun captureTemplateExport(
        @Header("x-access-token") accessToken: String,
        @Body posterTemplateModel: JsonObject
    ): ApiCall<BaseResponseModel> {
        return api.captureTemplateExport(accessToken, posterTemplateModel)
    }

    /**
     * Override that pages messages with parent and child message ids. The overload further down
     * takes a single lastMessageId and calls api.getConversationMessagesLast; a six-argument call
     * selects this one and a five-argument call the other.
     */
    @GET("/v2/chats/conversations/get")
    override fun getConversationMessages(
        @Header("x-access-token") accessToken: String,
        @Query("_conversationId") conversationId: String,
        @Query("_parentMessageId") parentMessageId: String,
        @Query("_childMessageId") childMessageId: String,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): ApiCall<ConversationMessagesResponse> {
        return api.getConversationMessages(accessToken, conversationId, parentMessageId, childMessageId, tutorId, userId)
    }

    /**
     * Sends a PATCH through api.createLiveSessionPatch, while createLiveSession further down POSTs
     * a typed LiveSessionRequest to a different route; they are separate flows.
     */
    @PATCH("/v2/live/classes/createSession")
    fun createLiveClassSession(
        @Header("x-access-token") accessToken: String,
        @Body model: JsonObject
    ): ApiCall<CreateLiveSessionResponseModel> {
        return api.createLiveSessionPatch(accessToken, model)
    }

    /**
     * Fetches the signed-in user's details with only the token.
     */
    @GET("v2/users/details")
    @Headers("Content-Type: application/json")
    override fun getUserDetails(
        @Header("x-access-token") accessToken: String
    ): ApiCall<UserDetailsAPIResponse> {
        return api.getUserDetails(accessToken)
    }

    /**
     * Creates several caretaker enquiries in one request from the JSON body.
     */
    @POST("/v2/enquiries/caretaker/multiple")
    override fun createCaretakerEnquiries(
        @Header("x-access-token") accessToken: String,
        @Body model: JsonObject
    ): ApiCall<BaseResponseModel> {
        return api.createCaretakerEnquiries(accessToken, model)
    }

    /**
     * Sends no access token header, only the body, and returns the new tokens as AuthTokenModel.
     * Nothing here stores them; setRefreshToken must be called separately to keep the new value.
     */
    @POST("users/refreshAccessToken")
    override fun refreshAccessToken(
        @Body model: JsonObject
    ): ApiCall<AuthTokenModel> {
        return api.refreshAccessToken(model)
    }

    /**
     * Same route and arguments as getLiveSession but parses LiveDataResponseModel through
     * api.getLiveSessionInfo.
     */
    @GET("/mm/v3/session")
    override fun getLiveSessionInfo(
        @Header("x-access-token") accessToken: String,
        @Query("sessionId") sessionId: Int?,
        @Query("entityType") entityType: String,
        @Query("entityId") entityId: Int?
    ): ApiCall<LiveDataResponseModel> {
        return api.getLiveSessionInfo(accessToken, sessionId, entityType, entityId)
    }

    /**
     * Note the crossed names: this three-argument getCourseFilters calls
     * api.getCourseFiltersScreen, while the wrapper's getCourseFiltersScreen calls
     * api.getCourseFilters. A seven-argument overload of getCourseFilters also exists, and Kotlin
     * picks by argument count.
     */
    @GET("v2/course/filters")
    fun getCourseFilters(
        @Header("x-access-token") accessToken: String,
        @Query("screenName") screenName: String,
        @Query("tabCategoryId") tabCategoryId: Int?
    ): ApiCall<CourseFiltersModel> {
        return api.getCourseFiltersScreen(accessToken, screenName, tabCategoryId)
    }

    /**
     * The route fixes catFormat=deeplink; tabCategoryId may be null.
     */
    @GET("v2/course/category/get?catFormat=deeplink")
    override fun getCategoryDetails(
        @Header("x-access-token") accessToken: String,
        @Query("tabCategoryId") tabCategoryId: Int?
    ): ApiCall<GetCategoryResponseModel> {
        return api.getCategoryDetails(accessToken, tabCategoryId)
    }

    /**
     * Requests a signed video url for contentId; offlineDownload is a required Boolean passed
     * through unchanged.
     */
    @GET("cams/uploader/video/jw-signed-url")
    override fun getJwSignedUrl(
        @Header("x-access-token") accessToken: String,
        @Query("url") url: String,
        @Query("contentId") contentId: String,
        @Query("offlineDownload") offlineDownload: Boolean
    ): ApiCall<JWSignatureData> {
        return api.getJwSignedUrl(accessToken, url, contentId, offlineDownload)
    }

    /**
     * All six arguments are required; search and status are adjacent Strings, so swapping them
     * still compiles.
     */
    @GET("v3/homework/{homeworkId}/students")
    override fun getHomeworkStudents(
        @Header("x-access-token") accessToken: String,
        @Path("homeworkId") hwId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String,
        @Query("status") status: String
    ): ApiCall<AssignmentStudentModel> {
        return api.getHomeworkStudents(accessToken, hwId, limit, offset, search, status)
    }

    /**
     * Ends the live class for sessionId; tutorOffline may be null and the end details go in the
     * JSON body.
     */
    @Headers("Content-Type:application/json")
    @PUT("v2/live/end/{sessionId}")
    override fun endLiveClass(
        @Header("x-access-token") accessToken: String,
        @Path("sessionId") sessionId: Int,
        @Query("tutorOffline") tutorOffline: Int?,
        @Body endSessionRequest: JsonObject
    ): ApiCall<EndLiveClassResponseModel> {
        return api.endLiveClass(accessToken, sessionId, tutorOffline, endSessionRequest)
    }

    /**
     * Reads the tab order for one batch; getCourseTabList returns the same BatchTabsOrderSettings
     * model for a course.
     */
    @GET("v2/batch/tabs/{batchCode}")
    override fun getBatchTabs(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String
    ): ApiCall<BatchTabsOrderSettings> {
        return api.getBatchTabs(accessToken, batchCode)
    }

    /**
     * Forwards twelve arguments positionally. Six Strings sit next to each other,
     * idleConversationId through userType, so a swapped pair compiles silently; named arguments at
     * call sites guard against that.
     */
    @GET("/v2/chats/users/get")
    override fun listChatUsers(
        @Header("x-access-token") accessToken: String,
        @Query("_idleConversationId") idleConversationId: String,
        @Query("search") search: String,
        @Query("batchId") batchIds: String,
        @Query("courseId") courseIds: String,
        @Query("appDownloads") appDownloads: String,
        @Query("userType") userType: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("filterNonAddedUser") filterNonAddedUser: Int,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): ApiCall<ChatUsersResponseModel> {
        return api.listChatUsers(accessToken, idleConversationId, search, batchIds, courseIds, appDownloads, userType, limit, offset, filterNonAddedUser, tutorId, userId)
    }

    /**
     * entityId, limit, offset and type may all be null and are forwarded unchanged with search.
     */
    @GET("v1/announcement/get")
    override fun getNoticeHistory(
        @Header("x-access-token") accessToken: String,
        @Query("entityId") entityId: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String,
        @Query("type") type: Int?
    ): ApiCall<NoticeHistoryModel> {
        return api.getNoticeHistory(accessToken, entityId, limit, offset, search, type)
    }

    /**
     * Creates a test from the JSON body; updateRennoLix further down sends a PUT to the same
     * wl/v1/batches/tests route.
     */
    @POST("wl/v1/batches/tests")
    override fun createTestWl(
        @Header("x-access-token") accessToken: String,
        @Body model: JsonObject
    ): ApiCall<CreateTestOkModel> {
        return api.createTestWl(accessToken, model)
    }

    /**
     * The only live-session create here that takes a typed LiveSessionRequest instead of a
     * JsonObject.
     */
    @POST("/mm/v3/session")
    override fun createLiveSession(
        @Header("x-access-token") authToken: String,
        @Body request: LiveSessionRequest
    ): ApiCall<CreateLiveSessionResponseModel> {
        return api.createLiveSession(authToken, request)
    }

    /**
     * Performs a live-video recharge from the JSON request; getLiveRechargeDetails reads the
     * current details.
     */
    @POST("v2/org/liveVideoRecharge")
    override fun orgLiveVideoRecharge(
        @Header("x-access-token") accessToken: String,
        @Body request: JsonObject
    ): ApiCall<BaseResponseModel> {
        return api.orgLiveVideoRecharge(accessToken, request)
    }

    /**
     * statusType fills the type query; isActive, limit and offset may be null.
     */
    @GET("v2/batches/{batchCode}/students")
    @Headers("Content-Type: application/json")
    override fun listStudents(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String,
        @Query("isActive") isActive: Int?,
        @Query("type") statusType: String,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String
    ): ApiCall<StudentListModel> {
        return api.listStudents(accessToken, batchCode, isActive, statusType, limit, offset, search)
    }

    /**
     * Graph-query card fetch through api.fetchFocusContent with the given cacheKey.
     */
    @POST("/cams/graph-api")
    override fun fetchFocusContent(
        @Body model: JsonObject,
        @Query("cacheKey") cacheKey: String
    ): ApiCall<FocusContentBaseResponseModel> {
        return api.fetchFocusContent(model, cacheKey)
    }

    /**
     * Patches batch permissions from the JSON body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("batches/{batchCode}/permissions")
    override fun updateBatchPermissions(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> {
        return api.updateBatchPermissions(accessToken, batchCode, body)
    }

    /**
     * Reads live classes for a type and entityId, both nullable, with the LiveDataResponseModel
     * shared by getLiveSessionInfo.
     */
    @GET("/v2/live/classes/before")
    override fun getRenleRelBefore(
        @Header("x-access-token") accessToken: String,
        @Query("type") type: Int?,
        @Query("entityId") entityId: Int?
    ): ApiCall<LiveDataResponseModel> {
        return api.getRenleRelBefore(accessToken, type, entityId)
    }

    /**
     * Forwards to api.deleteAgoraSession; deleteMmVideo right below makes the identical call, so
     * either name gives the same request.
     */
    @DELETE("mm/v3/video")
    fun deleteLiveVideo(
        @Header("x-access-token") accessToken: String,
        @Query("sessionId") sessionId: Int
    ): ApiCall<BaseResponseModel> {
        return api.deleteAgoraSession(accessToken, sessionId)
    }

    /**
     * Same call as deleteLiveVideo above.
     */
    @DELETE("mm/v3/video")
    fun deleteMmVideo(
        @Header("x-access-token") accessToken: String,
        @Query("sessionId") sessionId: Int
    ): ApiCall<BaseResponseModel> = api.deleteAgoraSession(accessToken, sessionId)

    /**
     * Forwards to api.listCourseLiveClassVideos; type and entityId may be null while search, limit
     * and offset are required.
     */
    @GET("/v2/course/live/list/videos")
    fun listCourseLiveVideos(
        @Header("x-access-token") accessToken: String,
        @Query("type") type: Int?,
        @Query("entityId") entityId: Int?,
        @Query("search") search: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): ApiCall<LiveClassListingResponseModel> = api.listCourseLiveClassVideos(accessToken, type, entityId, search, limit, offset)

    /**
     * Forwards to api.getLiveClassInfo; isAgora is a nullable Int rather than a Boolean and is
     * passed on unchanged.
     */
    @GET("/v2/course/live/videos")
    fun getLiveCourseVideos(
        @Header("x-access-token") accessToken: String,
        @Query("sessionId") sessionId: Int?,
        @Query("isAgora") isAgora: Int?
    ): ApiCall<LiveClassInfoResponseModel> = api.getLiveClassInfo(accessToken, sessionId, isAgora)

    /**
     * Turns a null token from sessionApi into an empty string, so callers always get a non-null
     * String but cannot tell a missing token from an empty one through this method.
     */
    override fun getAccessToken(): String = sessionApi.getAccessToken() ?: ""

    /**
     * Hands the possibly null settings straight to sessionApi.
     */
    override fun saveOrgSettings(bootSettings: OrgSettingsResponse?)  { sessionApi.saveOrgSettings(bootSettings) }

    /**
     * Forwards to api.getNotificationLandingPages with only the token.
     */
    @GET("v2/notifications/landingPages")
    fun getLandingPages(
        @Header("x-access-token") accessToken: String
    ): ApiCall<LandingScreenBaseResponseModel> = api.getNotificationLandingPages(accessToken)

    /**
     * Requires a non-null FeeStructureBody, while createFeeStructure further down accepts a
     * nullable one; tutorId may be null.
     */
    @PATCH("/fees/structure")
    override fun updateFeeStructure(
        @Header("x-access-token") accessToken: String,
        @Body body: FeeStructureBody,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<BaseResponseModel> = api.updateFeeStructure(accessToken, body, tutorId)

    /**
     * Posts attendance feedback from the JSON body.
     */
    @POST("v2/attendance/feedback")
    override fun postAttendanceFeedback(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> = api.postAttendanceFeedback(accessToken, body)

    /**
     * Patches the user's settings with the fields in the body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("users/settings")
    override fun updateUserSettings(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> = api.updateUserSettings(accessToken, body)

    /**
     * Posts identity verification data from the JSON body.
     */
    @POST("v3/users/identityVerify")
    override fun verifyIdentity(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> = api.verifyIdentity(accessToken, body)

    /**
     * Forwards to api.getZoomLiveBatches and parses ZoomLiveBatchesModel; sortOrder, limit and
     * offset may be null.
     */
    @GET("v3/batches/getLiveSessionBatches")
    fun getLiveSessionBatches(
        @Header("x-access-token") accessToken: String,
        @Query("sortOrder") sortOrder: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String
    ): ApiCall<ZoomLiveBatchesModel> = api.getZoomLiveBatches(accessToken, sortOrder, limit, offset, search)

    /**
     * Graph-query card fetch through api.fetchInfoCard.
     */
    @POST("/cams/graph-api")
    fun getInfoGraphData(
        @Body body: JsonObject,
        @Query("cacheKey") cacheKey: String
    ): ApiCall<InfoBaseResponseModel> = api.fetchInfoCard(body, cacheKey)

    /**
     * Forwards to api.applyCourseCoupon, the same call applyCoupon makes near the end.
     */
    @POST("v2/course/dropcard/redemptionId")
    fun applyDropCardRedemption(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<CourseCouponApplyModel> = api.applyCourseCoupon(accessToken, body)

    /**
     * Replaces shared-course permissions for courseId with the body.
     */
    @PUT("v2/course/shared/permissions/{courseId}")
    fun updateSharedCoursePermissions(
        @Header("x-access-token") accessToken: String,
        @Path("courseId") courseId: Int,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> = api.updateCourseSharedPermissions(accessToken, courseId, body)

    /**
     * Sends no body; batchCode and an optional studentId are all the request carries.
     */
    @Headers("Content-Type: application/json")
    @POST("students/batches/{batchCode}/requests")
    fun requestBatchJoin(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String,
        @Query("studentId") studentId: Int?
    ): ApiCall<BaseResponseModel> = api.requestStudentBatch(accessToken, batchCode, studentId)

    /**
     * Archives the batches named in the body and returns ArchiveBatchesResponse.
     */
    @PATCH("v2/batches/archive")
    override fun archiveBatches(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<ArchiveBatchesResponse> = api.archiveBatches(accessToken, body)

    /**
     * Graph-query card fetch through api.fetchCourseFeedback.
     */
    @POST("/cams/graph-api")
    fun getCourseFeedbackGraphData(
        @Body body: JsonObject,
        @Query("cacheKey") cacheKey: String
    ): ApiCall<CourseFeedbackBaseResponseModel> = api.fetchCourseFeedback(body, cacheKey)

    /**
     * Same api.fetchCouponList call as fetchCouponList and getCouponList.
     */
    @POST("/cams/graph-api")
    fun getCouponGraphData(
        @Body body: JsonObject
    ): ApiCall<CouponGraphResponse> = api.fetchCouponList(body)

    /**
     * Deletes one tutor event by id through api.deleteTutorEvent.
     */
    @DELETE("tutors/events/{id}")
    fun deleteEvent(
        @Header("x-access-token") accessToken: String,
        @Path("id") id: Int
    ): ApiCall<BaseResponseModel> = api.deleteTutorEvent(accessToken, id)

    /**
     * Forwards to api.receiveCallback and returns CallbackRequestResponse.
     */
    @POST("v3/receiveCallBack")
    fun requestCallback(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<CallbackRequestResponse> = api.receiveCallback(accessToken, body)

    /**
     * tutorId may be null; the enquiry id is required.
     */
    @DELETE("/enquiries/{enquiryId}")
    override fun deleteEnquiry(
        @Header("x-access-token") accessToken: String,
        @Path("enquiryId") enquiryId: Int,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<BaseResponseModel> = api.deleteEnquiry(accessToken, enquiryId, tutorId)

    /**
     * Reads EMI schemes with only the token through api.getZenteLixSchemes.
     */
    @GET("v2/fees/ezCred/emi/schemes")
    fun getZenteLixEmiSchemes(
        @Header("x-access-token") accessToken: String
    ): ApiCall<ZenteLixSchemesResponse> = api.getZenteLixSchemes(accessToken)

    /**
     * Eight arguments forwarded in order; type and search, and startDate and endDate, are adjacent
     * String pairs, so a swap compiles without error.
     */
    @GET("students/fees/transactions")
    override fun getStudentFeeTransactions(
        @Header("x-access-token") accessToken: String,
        @Query("type") type: String,
        @Query("search") search: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
        @Query("studentId") studentId: Int?
    ): ApiCall<FeeTransactionModel> = api.getStudentFeeTransactions(accessToken, type, search, limit, offset, startDate, endDate, studentId)

    /**
     * Forwards to api.syncDemoLive with the JSON body.
     */
    @PUT("v2/live/demo/sync")
    fun syncLiveDemo(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> = api.syncDemoLive(accessToken, body)

    /**
     * Forwards to api.getCategoryListLevel; level may be null while categoryId is a String.
     */
    @GET("v2/course/categoryList/get")
    fun getCourseCategoryList(
        @Header("x-access-token") accessToken: String,
        @Query("level") level: Int?,
        @Query("categoryId") categoryId: String
    ): ApiCall<GetCategoriesModel> = api.getCategoryListLevel(accessToken, level, categoryId)

    /**
     * date, search and filter are Strings and myClasses is a required Int; studentId may be null.
     */
    @GET("v2/events")
    override fun getEvents(
        @Header("x-access-token") accessToken: String,
        @Query("date") date: String,
        @Query("studentId") studentId: Int?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String,
        @Query("filter") filter: String,
        @Query("myClasses") myClasses: Int
    ): ApiCall<TimetableEventModel> = api.getEvents(accessToken, date, studentId, limit, offset, search, filter, myClasses)

    /**
     * Forwards to api.getUserTabs for one userId.
     */
    @GET("/v2/profiles/users/tabs")
    fun getProfileTabs(
        @Header("x-access-token") accessToken: String,
        @Query("userId") userId: Int
    ): ApiCall<TabsResponseModel> = api.getUserTabs(accessToken, userId)

    /**
     * Forwards offset before limit, matching the order declared here, so a call with offset 20 and
     * limit 10 written in limit-first order would request offset 10, limit 20 instead.
     */
    @GET("v2/course/filters")
    fun getCourseFilters(
        @Header("x-access-token") accessToken: String,
        @Query("typeId") typeId: Int?,
        @Query("search") search: String,
        @Query("offset") offset: Int?,
        @Query("limit") limit: Int?,
        @Query("screenName") screenName: String,
        @Query("tabCategoryId") tabCategoryId: Int?
    ): ApiCall<CourseFiltersModel> = api.getCourseFiltersByType(accessToken, typeId, search, offset, limit, screenName, tabCategoryId)

    /**
     * Adds a shared course to the library from the JSON body.
     */
    @POST("/v2/course/shared/addCourseToLibrary")
    override fun addCourseToLibrary(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> = api.addCourseToLibrary(accessToken, body)

    /**
     * Forwards to api.listBatches; listBatchesWithTutor further down adds a tutorId to the same
     * route.
     */
    @GET("tutors/batches")
    fun getTutorBatches(
        @Header("x-access-token") accessToken: String,
        @Query("filter") filter: String,
        @Query("batchType") batchType: Int?
    ): ApiCall<BatchBaseListModel> = api.listBatches(accessToken, filter, batchType)

    /**
     * PUTs the edited course from the JSON body.
     */
    @PUT("/v2/course/edit")
    override fun editCourse(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> = api.editCourse(accessToken, body)

    /**
     * Returns GetExistingSessionResponseModel rather than a create-specific model.
     */
    @POST("v2/live/create/student")
    override fun createStudentLiveSession(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<GetExistingSessionResponseModel> = api.createStudentLiveSession(accessToken, body)

    /**
     * The caller supplies the whole url; forwards to api.getCategoryData.
     */
    @GET
    fun getCourseCategoryData(
        @Header("x-access-token") accessToken: String,
        @Url url: String
    ): ApiCall<CategoryDataModel> = api.getCategoryData(accessToken, url)

    /**
     * userId goes in the query while the changes go in the body.
     */
    @Headers("Content-Type: application/json")
    @POST("/v2/profiles/users/details/update")
    override fun updateProfileDetails(
        @Header("x-access-token") accessToken: String,
        @Query("userId") userId: Int,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> = api.updateProfileDetails(accessToken, userId, body)

    /**
     * Five-argument overload of getConversationMessages; forwards to
     * api.getConversationMessagesLast with a single lastMessageId.
     */
    @GET("/v2/chats/conversations/get")
    fun getConversationMessages(
        @Header("x-access-token") accessToken: String,
        @Query("_conversationId") conversationId: String,
        @Query("_lastMessageId") lastMessageId: String,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): ApiCall<ConversationMessagesResponse> = api.getConversationMessagesLast(accessToken, conversationId, lastMessageId, tutorId, userId)

    @HTTP(hasBody = true, method = "DELETE", path = "v2/videos")
    @Headers("Content-Type: application/json")
    override fun deleteVideos(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> = api.deleteVideos(accessToken, body)

    /**
     * Fetches organisation details with only the token.
     */
    @GET("v2/org/details")
    override fun getOrgDetails(
        @Header("x-access-token") accessToken: String
    ): ApiCall<OrgDetailsResponse> = api.getOrgDetails(accessToken)

    /**
     * Despite the get prefix, this is a POST through api.postStudentResource; parentFolderId may
     * be null.
     */
    @POST("v2/students/resources/{batchCode}/{parentFolderId}")
    fun getStudentResources(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String,
        @Path("parentFolderId") parentFolderId: Int?,
        @Body body: JsonObject
    ): ApiCall<FreeResourceV2ApiModel> = api.postStudentResource(accessToken, batchCode, parentFolderId, body)

    /**
     * Forwards to api.getCourseTabs; courseId may be null.
     */
    @GET("v2/course/courseTabList/{courseId}")
    fun getCourseTabList(
        @Header("x-access-token") accessToken: String,
        @Path("courseId") courseId: Int?
    ): ApiCall<BatchTabsOrderSettings> = api.getCourseTabs(accessToken, courseId)

    /**
     * Uses the x-wl-access-token header, like listShareableTests, so it needs the org token.
     */
    @PATCH("tutor/api/v2/diy/folder")
    override fun updateDiyFolder(
        @Header("x-wl-access-token") wlAccessToken: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> = api.updateDiyFolder(wlAccessToken, body)

    /**
     * Both ids fill path slots and are required.
     */
    @GET("v3/homework/{homeworkId}/{studentId}")
    fun getAssignmentStudentDetail(
        @Header("x-access-token") accessToken: String,
        @Path("homeworkId") homeworkId: Int,
        @Path("studentId") studentId: Int
    ): ApiCall<AssignmentStudentDetailModel> = api.getHomeworkStudentDetail(accessToken, homeworkId, studentId)

    /**
     * Adds a resource to batchCode from the JSON body.
     */
    @Headers("Content-Type: application/json")
    @POST("batches/{batchCode}/resources")
    override fun addBatchResource(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> = api.addBatchResource(accessToken, batchCode, body)

    /**
     * Suspends until api.getWalletOrderStatus returns the Response for orderId.
     */
    @GET("wallet/v1/status/order")
    override suspend fun getWalletOrderStatus(
        @Header("x-access-token") accessToken: String,
        @Query("orderId") orderId: String
    ): Response<WalletOrderStatusModel> = api.getWalletOrderStatus(accessToken, orderId)

    /**
     * tutorId may be null and is passed on unchanged.
     */
    @GET("v2/tutors/batches")
    override fun getBatches(
        @Header("x-access-token") accessToken: String,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<GetBatchesModel> = api.getBatches(accessToken, tutorId)

    /**
     * The body comes before studentId, and api.addStudentParents receives them in that same order.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/students/{studentId}/parents")
    fun addStudentParent(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject,
        @Path("studentId") studentId: Int
    ): ApiCall<BaseResponseModel> = api.addStudentParents(accessToken, body, studentId)

    /**
     * Sends no token; deleteRequest near the end makes the same api.deleteUrl call after turning a
     * null url into an empty string.
     */
    @DELETE
    fun deleteByUrl(
        @Url url: String
    ): ApiCall<BaseResponseModel> = api.deleteUrl(url)

    /**
     * Creates a practice test from the JSON body.
     */
    @POST("v3/batches/tests/create")
    override fun createPracticeTest(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<CreatedPracticeTestResponse> = api.createPracticeTest(accessToken, body)

    /**
     * code may be null and is passed on to api.getZoomTokens unchanged.
     */
    @GET("v3/zoom/getTokens")
    override fun getZoomTokens(
        @Header("x-access-token") accessToken: String,
        @Query("code") code: String?
    ): ApiCall<ZoomAuthAccessResponse> = api.getZoomTokens(accessToken, code)

    /**
     * Forwards to api.changeStudentBatchStatus with the JSON body.
     */
    @PATCH("v2/batches/student/changeStatus")
    fun changeBatchStudentStatus(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> = api.changeStudentBatchStatus(accessToken, body)

    /**
     * Returns cacheStore's Flowable wrapper as-is, so the list's contents and lifetime depend entirely
     * on cacheStore.
     */
    override fun getAllItems(): Flowable<MutableList<CachedItem?>?> = cacheStore.getAllItems() ?: Flowable.empty()

    /**
     * The getter runs on every read; if cacheStore yields null, Flowable.empty() completes without
     * emitting, so subscribers see completion instead of an empty list.
     */
    override val courseSummaries: Flowable<MutableList<OfflineCourseItem?>?>
        get() = cacheStore.courseSummaries ?: Flowable.empty()

    /**
     * Patches marks for a test from the JSON body.
     */
    @PATCH("wl/v1/batches/tests/stats/assignMarks")
    override fun assignTestMarks(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> = api.assignTestMarks(accessToken, body)

    /**
     * sortType is a nullable Boolean and sortBy a String; batchTestId, limit and offset may be
     * null.
     */
    @GET("v3/batch/tests/stats/{batchTestId}")
    @Headers("Content-Type: application/json")
    override fun getBatchTestStats(
        @Header("x-access-token") accessToken: String,
        @Path("batchTestId") batchTestId: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("sortBy") sortBy: String,
        @Query("sortType") sortType: Boolean?
    ): ApiCall<BatchStatsModel> = api.getBatchTestStats(accessToken, batchTestId, limit, offset, sortBy, sortType)

    @HTTP(hasBody = true, method = "DELETE", path = "users/devices")
    @Headers("Content-Type: application/json")
    fun deleteUserDevice(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> = api.deleteUserDevices(accessToken, body)

    /**
     * Two-argument overload forwarding to api.updateProfiles; the three-argument overload further
     * down adds userId and calls api.updateProfileUser.
     */
    @Headers("Content-Type: application/json")
    @PATCH("profiles")
    fun updateProfile(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> = api.updateProfiles(accessToken, body)

    /**
     * Links a parent and student from the JSON body.
     */
    @Headers("Content-Type: application/json")
    @POST("parents/students")
    override fun addParentStudent(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> = api.addParentStudent(accessToken, body)

    /**
     * The Content-Type header on this GET matters only if the server reads it, since a GET here
     * carries no body. The response is parsed straight into JsonObject, not into a dedicated model.
     */
    @GET("batches/{batchCode}/check")
    @Headers("Content-Type: application/json")
    override fun checkBatch(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String
    ): ApiCall<JsonObject> = api.checkBatch(accessToken, batchCode)

    /**
     * Despite the get prefix, this is a POST forwarded to api.addMultilevelFolder.
     */
    @POST("v2/folder/{folderId}")
    fun getMultilevelFolder(
        @Header("x-access-token") accessToken: String,
        @Path("folderId") folderId: Int,
        @Body body: JsonObject
    ): ApiCall<MultilevelFolderResponse> = api.addMultilevelFolder(accessToken, folderId, body)

    /**
     * Uses the org token header; search and sortBy are adjacent Strings, so swapping them still
     * compiles.
     */
    @GET("student/api/v2/diy/sharedTest/listwithfolder/{folderId}")
    fun getSharedTestsInFolder(
        @Header("x-wl-access-token") wlAccessToken: String,
        @Path("folderId") folderId: String,
        @Query("studentId") studentId: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String,
        @Query("sortBy") sortBy: String
    ): ApiCall<FreeTestResponseModel> = api.getSharedTestsWithFolder(wlAccessToken, folderId, studentId, limit, offset, search, sortBy)

    /**
     * studentId is required and tutorId may be null.
     */
    @GET("/fees/student/{studentId}/summary")
    override fun getStudentFeeSummary(
        @Header("x-access-token") accessToken: String,
        @Path("studentId") studentId: Int,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<StudentSummaryModel> = api.getStudentFeeSummary(accessToken, studentId, tutorId)

    /**
     * Creates a tag and returns it as NewAddedTagModel.
     */
    @POST("v2/tags")
    override fun addTag(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<NewAddedTagModel> = api.addTag(accessToken, body)

    /**
     * Forwards to api.addVideoFolder; deleteVideoFolders removes folders.
     */
    @POST("v2/videos/folders")
    fun createVideoFolder(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> = api.addVideoFolder(accessToken, body)

    /**
     * Forwards to api.createEnquiryActivity; getEnquiryActivities further down reads the created
     * activities.
     */
    @POST("/enquiries/{enquiryId}/activities")
    fun addEnquiryActivity(
        @Header("x-access-token") accessToken: String,
        @Path("enquiryId") enquiryId: Int,
        @Body body: JsonObject,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<BaseResponseModel> = api.createEnquiryActivity(accessToken, enquiryId, body, tutorId)

    /**
     * Returns a raw Call, so nothing is sent until the caller executes or enqueues it once.
     */
    @PATCH("v2/notifications/{notificationId}")
    override fun updateNotification(
        @Header("x-access-token") accessToken: String,
        @Path("notificationId") notificationId: String,
        @Body body: JsonObject
    ): Call<BaseResponseModel> = api.updateNotification(accessToken, notificationId, body)

    /**
     * tutorId and userId may be null and go in the query.
     */
    @POST("/v2/chats/message/update")
    override fun updateChatMessage(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): ApiCall<BaseResponseModel> = api.updateChatMessage(accessToken, body, tutorId, userId)

    /**
     * The isActive value is sent as given, so the same method can set either state despite the
     * route's name.
     */
    @GET("/v2/tutors/student/makeInactive")
    fun setStudentActiveStatus(
        @Header("x-access-token") accessToken: String,
        @Query("studentId") studentId: Int,
        @Query("isActive") isActive: Int
    ): ApiCall<BaseResponseModel> = api.updateStudentActiveStatus(accessToken, studentId, isActive)

    /**
     * sessionId may be null and is passed unchanged.
     */
    @GET("/v2/live/classes/{sessionId}")
    override fun getLiveSessionDetails(
        @Header("x-access-token") accessToken: String,
        @Path("sessionId") sessionId: Int?
    ): ApiCall<GetLiveSessionDetailsResponse> = api.getLiveSessionDetails(accessToken, sessionId)

    /**
     * Records a fee and parses the reply as PromptResponse rather than BaseResponseModel.
     */
    @POST("/fees/record")
    override fun recordFee(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<PromptResponse> = api.recordFee(accessToken, body, tutorId)

    /**
     * Forwards to api.listSelectedCourses; sortOrder, limit and offset may be null.
     */
    @GET("v2/courses/list")
    fun listCoursesPaged(
        @Header("x-access-token") accessToken: String,
        @Query("selectedCourses", encoded = true) selectedCourses: String,
        @Query("sortOrder") sortOrder: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String
    ): ApiCall<CourseListResponseModel> =
        api.listSelectedCourses(accessToken, selectedCourses, sortOrder, limit, offset, search)

    /**
     * Null from cacheStore becomes Flowable.empty(), which completes without emitting.
     */
    override fun getItemsByStatus(status: Int): Flowable<MutableList<CachedItem?>?> = cacheStore.getItemsByStatus(status) ?: Flowable.empty()

    /**
     * Passes the four arguments in order to cacheStore.updateStatus and returns its Int result
     * unchanged.
     */
    fun updateProgress(
        id: String,
        status: Int,
        timeStamp: String,
        l: Long
    ): Int = cacheStore.updateStatus(id, status, timeStamp, l)

    /**
     * limit, offset and type are required; studentId may be null.
     */
    @GET("v2/notifications")
    override fun listNotifications(
        @Header("x-access-token") accessToken: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("type") type: String,
        @Query("studentId") studentId: Int?
    ): ApiCall<NotificationResponseModel> = api.listNotifications(accessToken, limit, offset, type, studentId)

    /**
     * Adds a subject and returns the NameIdModel.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batch/subject")
    override fun addBatchSubject(
        @Header("x-access-token") accessToken: String,
        @Body jsonObject: JsonObject
    ): ApiCall<NameIdModel> = api.addBatchSubject(accessToken, jsonObject)

    /**
     * Adds co-owners by batchCode; removeBatchCoowner further down addresses the batch by an Int
     * batchId instead.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batches/coowners/{batchCode}")
    override fun addBatchCoowners(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String,
        @Body jsonObject: JsonObject
    ): ApiCall<AddFacultyContactsModel> = api.addBatchCoowners(accessToken, batchCode, jsonObject)

    /**
     * Returns sessionApi's value, which may be null.
     */
    override fun getCountryCode(): String? = sessionApi.getCountryCode()

    /**
     * Reads the parent id from sessionApi.
     */
    override fun getParentId(): Int = sessionApi.getParentId()

    /**
     * Deletes one batch class by classId.
     */
    @DELETE("v2/batch/class/{classId}")
    @Headers("Content-Type: application/json")
    override fun deleteBatchClass(
        @Header("x-access-token") accessToken: String,
        @Path("classId") classId: Int
    ): ApiCall<BaseResponseModel> = api.deleteBatchClass(accessToken, classId)

    /**
     * Reads the tutor id from sessionApi.
     */
    override fun getTutorId(): Int = sessionApi.getTutorId()

    /**
     * The route fixes type=1; studentId may be null.
     */
    @POST("students/fees/transactions/pay?type=1")
    override fun payStudentTransaction(
        @Header("x-access-token") accessToken: String,
        @Query("studentId") studentId: Int?,
        @Body jsonObject: JsonObject
    ): ApiCall<BaseResponseModel> = api.payStudentTransaction(accessToken, studentId, jsonObject)

    /**
     * DELETE with a typed EndSessionBody; endLiveSession further down posts the same body type to
     * /mm/v3/session/end.
     */
    @HTTP(method = "DELETE", path = "/mm/v3/session", hasBody = true)
    override fun deleteMmSession(
        @Header("x-access-token") accessToken: String,
        @Body body: EndSessionBody
    ): ApiCall<BaseResponseModel> = api.deleteMmSession(accessToken, body)

    /**
     * Addresses the batch by Int batchId and sends a JSON body with the DELETE.
     */
    @HTTP(method = "DELETE", path = "v2/batches/coowner/{batchId}", hasBody = true)
    @Headers("Content-Type: application/json")
    override fun removeBatchCoowner(
        @Header("x-access-token") accessToken: String,
        @Path("batchId") batchId: Int,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> = api.removeBatchCoowner(accessToken, batchId, body)

    /**
     * Starts a live session for sessionId with the body given.
     */
    @PUT("v2/live/start/{sessionId}")
    override fun startOvLiveSession(
        @Header("x-access-token") accessToken: String,
        @Path("sessionId") sessionId: Int,
        @Body requestBody: JsonObject
    ): ApiCall<CreateOVLiveSessionResponseModel> = api.startOvLiveSession(accessToken, sessionId, requestBody)

    /**
     * Reads the ids out of postBody before forwarding. "enquiryId" must be present and numeric:
     * Gson's get returns null for a missing key, so the call throws before any request is built. A
     * missing "tutorId" gives null. Example: {"enquiryId": 12, "text": "hi"} calls
     * api.sendEnquiryMessage(token, 12, null, body).
     */
    @POST("v2/enquiry/{enquiryId}/message")
    /** An enquiry message whose body names the enquiry ("enquiryId") and, when set, the tutor ("tutorId"). */
    fun sendEnquiryMessage(authToken: String, postBody: JsonObject): ApiCall<BaseResponseModel> =
        api.sendEnquiryMessage(authToken, postBody.get("enquiryId").asInt, postBody.get("tutorId")?.asInt, postBody)

    /**
     * Same api call as sendEnquiryMessage but takes the ids as arguments, so the body need not
     * contain them.
     */
    fun sendEnquiryMessageById(
        @Header("x-access-token") authToken: String,
        @Path("enquiryId") enquiryId: Int,
        @Query("tutorId") tutorId: Int?,
        @Body postBody: JsonObject
    ): ApiCall<BaseResponseModel> = api.sendEnquiryMessage(authToken, enquiryId, tutorId, postBody)

    /**
     * Posts an analytics event with the access token; captureSessionEvent posts to another
     * analytics route with a session token instead.
     */
    @POST("analytics-api/v1/event/mobile/add")
    override fun captureAnalyticsEvent(
        @Header("x-access-token") accessToken: String,
        @Body requestBody: JsonObject
    ): ApiCall<BaseResponseModel> = api.captureAnalyticsEvent(accessToken, requestBody)

    /**
     * Third method on the /mm/v3/session GET, parsing GetExistingSessionV3ResponseModel.
     */
    @GET("/mm/v3/session")
    override fun getExistingSessionV3(
        @Header("x-access-token") accessToken: String,
        @Query("sessionId") sessionId: Int?,
        @Query("entityType") entityType: String,
        @Query("entityId") entityId: Int?
    ): ApiCall<GetExistingSessionV3ResponseModel> =
        api.getExistingSessionV3(accessToken, sessionId, entityType, entityId)

    /**
     * PUT to the wl/v1/batches/tests route that createTestWl POSTs to.
     */
    @PUT("wl/v1/batches/tests")
    override fun updateRennoLix(
        @Header("x-access-token") accessToken: String,
        @Body jsonObject: JsonObject
    ): ApiCall<BaseResponseModel> = api.updateRennoLix(accessToken, jsonObject)

    /**
     * Reads the user id from sessionApi; getUserUniqueId near the end builds on it.
     */
    override fun getUserId(): Int = sessionApi.getUserId()

    /**
     * Uses the x-cms-access-token header, a different credential from the usual access token.
     */
    @GET("test/{testId}/instructions")
    override fun getTestInstructions(
        @Header("x-cms-access-token") accessToken: String,
        @Path("testId") testId: String
    ): ApiCall<TestInstructionsResponse> = api.getTestInstructions(accessToken, testId)

    /**
     * userId may be null and is passed unchanged.
     */
    @GET("wl/v1/users/{userId}")
    override fun getMaskedUser(
        @Header("x-access-token") accessToken: String,
        @Path("userId") userId: Int?
    ): ApiCall<MaskedUserResponseModel> = api.getMaskedUser(accessToken, userId)

    /**
     * Graph-query card fetch through api.fetchInlineVideo.
     */
    @POST("/cams/graph-api")
    override fun fetchInlineVideo(
        @Body body: JsonObject,
        @Query("cacheKey") cacheKey: String
    ): ApiCall<InlineVideoResponseModel> = api.fetchInlineVideo(body, cacheKey)

    /**
     * listConversationsSearch further down takes the same arguments plus search.
     */
    @GET("v2/chats/conversationList/get")
    override fun listConversations(
        @Header("x-access-token") authToken: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("filterId") filterId: Int?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): ApiCall<ConversationModelV2> = api.listConversations(authToken, limit, offset, filterId, tutorId, userId)

    /**
     * Patches one student's homework status from the JSON body.
     */
    @PATCH("v3/homework/updateStatus/{homeworkId}/{studentId}")
    override fun updateHomeworkStatus(
        @Header("x-access-token") authToken: String,
        @Path("homeworkId") homeworkId: Int,
        @Path("studentId") studentId: Int,
        @Body postBody: JsonObject
    ): ApiCall<BaseResponseModel> = api.updateHomeworkStatus(authToken, homeworkId, studentId, postBody)

    /**
     * Pages with limit and offset; the reply is CounsellingModel.
     */
    @GET("v2/changemakers")
    override fun getChangemakers(
        @Header("x-access-token") authToken: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): ApiCall<CounsellingModel> = api.getChangemakers(authToken, limit, offset)

    /**
     * Fetches course details for a live session.
     */
    @GET("v2/course/student/courseDetail/{sessionId}")
    override fun getLiveCourseDetails(
        @Header("x-access-token") accessToken: String,
        @Path("sessionId") sessionId: Int
    ): ApiCall<LiveSessionCourseDetails> = api.getLiveCourseDetails(accessToken, sessionId)

    /**
     * Graph-query card fetch through api.fetchKycVideos.
     */
    @POST("/cams/graph-api")
    override fun fetchKycVideos(
        @Body body: JsonObject,
        @Query("cacheKey") cacheKey: String
    ): ApiCall<KycVideoCardResposeModel> = api.fetchKycVideos(body, cacheKey)

    /**
     * This returns a raw Call, so nothing is sent until the caller executes or enqueues it, unlike
     * the ApiCall methods.
     */
    @POST("v2/course/content/download/activity/offline")
    override fun postOfflineDownloadActivity(
        @Header("x-access-token") accessToken: String,
        @Body jsonObject: JsonObject
    ): Call<OfflineActivityResponse> = api.postOfflineDownloadActivity(accessToken, jsonObject)

    /**
     * Patches a batch class; createBatchClass POSTs a new one, deleteBatchClass removes one and
     * getBatchClassTiming reads timings.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batch/class")
    override fun updateBatchClass(
        @Header("x-access-token") accessToken: String,
        @Body jsonObject: JsonObject
    ): ApiCall<BaseResponseModel> = api.updateBatchClass(accessToken, jsonObject)

    /**
     * Two-argument variant forwarding to api.getCourseFilters.
     */
    @GET("v2/course/filters")
    fun getCourseFiltersScreen(
        @Header("x-access-token") accessToken: String,
        @Query("screenName") screenName: String
    ): ApiCall<CourseFiltersModel> = api.getCourseFilters(accessToken, screenName)

    /**
     * Same route as getTotalBatches without a tutorId.
     */
    @GET("v2/batches/details")
    override fun getBatchDetailsTotal(
        @Header("x-access-token") accessToken: String,
        @Query("batchType") batchType: Int?
    ): ApiCall<TotalBatchesModel> = api.getBatchDetailsTotal(accessToken, batchType)

    /**
     * Joins a live session; getStreamUrl and syncPollResult are the other calls on this provider.
     */
    @POST("/v1/100ms/joinSession")
    override fun joinHmsSession(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<JoinHMSSessionResponseModel> = api.joinHmsSession(accessToken, body)

    /**
     * Lists fee caretakers with only the token.
     */
    @GET("v2/fees/caretakers")
    override fun getCaretakers(
        @Header("x-access-token") accessToken: String
    ): ApiCall<GetCaretakersModel> = api.getCaretakers(accessToken)

    /**
     * Posts app-download data for several batches.
     */
    @POST("/v2/batches/multiple/appDownloads")
    override fun addAppDownloads(
        @Header(
            "x-access-token"
        ) accessToken: String,
        @Body jsonObject: JsonObject
    ): ApiCall<BaseResponseModel> = api.addAppDownloads(accessToken, jsonObject)

    /**
     * acceptTermsAndConditions near the end makes the same api call.
     */
    @POST("wl/v1/termsAndCondition")
    override suspend fun postTermsAndCondition(
        @Header("x-access-token") token: String
    ): Response<BaseResponseModel> {
        return api.postTermsAndCondition(token)
    }

    /**
     * POSTs a new batch class through api.addBatchClass.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batch/class")
    fun createBatchClass(
        @Header("x-access-token") accessToken: String,
        @Body jsonObject: JsonObject
    ): ApiCall<BaseResponseModel> = api.addBatchClass(accessToken, jsonObject)

    /**
     * A POST, not a DELETE, even though it removes an instalment.
     */
    @POST("v2/course/installment/delete")
    override fun deleteInstallment(
        @Header("x-access-token") accessToken: String,
        @Body jsonObject: JsonObject
    ): ApiCall<BaseResponseModel> = api.deleteInstallment(accessToken, jsonObject)

    /**
     * Sends the typed ReportAbusiveChat body with optional tutorId and userId.
     */
    @POST("v2/chats/report/conversation/new")
    override fun reportConversation(
        @Header("x-access-token") authToken: String,
        @Body reportChat: ReportAbusiveChat,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): ApiCall<BaseResponseModel> = api.reportConversation(authToken, reportChat, tutorId, userId)

    /**
     * Lists caretaker tutors for enquiries with only the token.
     */
    @GET("v2/enquiry/caretaker/tutors")
    override fun getCaretakerTutorsEnquiry(
        @Header("x-access-token") accessToken: String
    ): ApiCall<GetTutorsModel> = api.getCaretakerTutorsEnquiry(accessToken)

    /**
     * Accepts content updates for courseId.
     */
    @POST("/v2/course/content/updates/accept/{courseId}")
    override fun acceptQuasaLix(
        @Header("x-access-token") authToken: String,
        @Path("courseId") courseId: Int
    ): ApiCall<BaseResponseModel> = api.acceptQuasaLix(authToken, courseId)

    /**
     * Forwards to api.getAvailableLiveSlots; scheduleTime is a nullable Long and courseIds one
     * String.
     */
    @GET("wl/v1/liveClass/availableSlots")
    fun getAvailableSlots(
        @Header("x-access-token") accessToken: String,
        @Query("scheduleTime") scheduleTime: Long?,
        @Query("courseIds", encoded = true) courseIds: String,
        @Query("nextDayChecked") nextDayChecked: Int?
    ): ApiCall<SlotsLiveClassResponseModel> = api.getAvailableLiveSlots(accessToken, scheduleTime, courseIds, nextDayChecked)

    /**
     * Graph-query fetch without a cacheKey.
     */
    @POST("/cams/graph-api")
    override fun fetchItemSchedule(
        @Body body: JsonObject
    ): ApiCall<ItemYourScheduleCardResponseModel> {
        return api.fetchItemSchedule(body)
    }

    /**
     * Authenticates with x-session-token rather than the access token, and suspends until the
     * Response arrives.
     */
    @POST("analytics-api/v1/event/capture")
    suspend fun captureSessionEvent(
        @Header("x-session-token") sessionToken: String,
        @Body jsonObject: JsonObject
    ): Response<BaseResponseModel> = api.captureEvent(sessionToken, jsonObject)

    /**
     * attachmentId may be null.
     */
    @POST("/v2/folder/file/{attachmentId}")
    override fun addFileToFolder(
        @Header("x-access-token") accessToken: String,
        @Path("attachmentId") attachmentId: Int?,
        @Body jsonObject: JsonObject
    ): ApiCall<BaseResponseModel> = api.addFileToFolder(accessToken, attachmentId, jsonObject)

    /**
     * Form-encoded, so both ids are sent as form fields rather than JSON.
     */
    @FormUrlEncoded
    @POST("v3/homework/notifyGenerate")
    override fun notifyHomeworkGenerate(
        @Header("x-access-token") authToken: String,
        @Field("assignmentId") assignmentId: Int,
        @Field("selectedStudent") selectedStudent: Int
    ): ApiCall<BaseResponseModel> = api.notifyHomeworkGenerate(authToken, assignmentId, selectedStudent)

    /**
     * Same route as getTutorBatches plus an optional tutorId.
     */
    @GET("tutors/batches")
    override fun listBatchesWithTutor(
        @Header("x-access-token") accessToken: String,
        @Query("filter") filter: String,
        @Query("batchType") batchType: Int?,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<BatchBaseListModel> = api.listBatchesWithTutor(accessToken, filter, batchType, tutorId)

    /**
     * The caller supplies the whole url; getGatewaysPayload near the end wraps this call with null
     * handling.
     */
    @GET
    override fun getGatewaysByUrl(
        @Header("x-access-token") accessToken: String,
        @Url paymentsUrl: String
    ): ApiCall<GatewaysPayloadResponse> = api.getGatewaysByUrl(accessToken, paymentsUrl)

    /**
     * getBottomTabs near the end makes the same api.getHomeTabs call.
     */
    @GET("/v2/org/home/tabs")
    override fun getHomeTabs(
        @Header("x-access-token") token: String
    ): ApiCall<BottomTabsResponse> {
        return api.getHomeTabs(token)
    }

    /**
     * The route fixes status=created.
     */
    @GET("v2/enquiries/{enquiryId}/activities?status=created")
    override fun getEnquiryActivities(
        @Header("x-access-token") authToken: String,
        @Path("enquiryId") enquiryId: Int,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<EnquiryListActivityModel> = api.getEnquiryActivities(authToken, enquiryId, tutorId)

    /**
     * Graph-query card fetch through api.fetchGamesCard.
     */
    @POST("/cams/graph-api")
    override fun fetchGamesCard(
        @Body body: JsonObject,
        @Query("cacheKey") cacheKey: String
    ): ApiCall<GamesCardResposeModel> = api.fetchGamesCard(body, cacheKey)

    /**
     * Graph-query fetch through api.fetchCouponListing, separate from fetchCouponList.
     */
    @POST("/cams/graph-api")
    override fun fetchCouponListing(
        @Body body: JsonObject
    ): ApiCall<CouponListingBaseModel> = api.fetchCouponListing(body)

    /**
     * Creates a course order; the reply is CartResponseModel.
     */
    @POST("v2/course/order/create")
    override fun createOrder(
        @Header("x-access-token") token: String,
        @Body jsonObject: JsonObject
    ): ApiCall<CartResponseModel> = api.createOrder(token, jsonObject)

    /**
     * Posts the email update from the body.
     */
    @POST("v3/users/verifyemail/update")
    override fun verifyEmailUpdate(
        @Header("x-access-token") accesstoken: String,
        @Body jsonObject: JsonObject
    ): ApiCall<VerifyOtpEmailResponseModel> = api.verifyEmailUpdate(accesstoken, jsonObject)

    /**
     * Fetches blocked packages with only the token.
     */
    @GET("/v2/blockedPackages")
    override fun getBlockedPackages(
        @Header("x-access-token") authToken: String
    ): ApiCall<BlockedPackagesResponseModel> = api.getBlockedPackages(authToken)

    /**
     * Suspends until api.getHmsStreamUrl returns the Response.
     */
    @POST("/v1/100ms/getStreamUrl")
    suspend fun getStreamUrl(
        @Header("x-access-token") accessToken: String,
        @Body jsonObject: JsonObject
    ): Response<HmsStreamUrlResponse> = api.getHmsStreamUrl(accessToken, jsonObject)

    /**
     * Adds search to the listConversations arguments.
     */
    @GET("v2/chats/conversationList/get")
    override fun listConversationsSearch(
        @Header("x-access-token") authToken: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String,
        @Query("filterId") filterId: Int?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): ApiCall<ConversationModelV2> =
        api.listConversationsSearch(authToken, limit, offset, search, filterId, tutorId, userId)

    /**
     * id may be null; the address is the typed AddShipmentAddressModel.
     */
    @PUT("v2/course/student/address/{id}")
    override fun updateStudentAddress(
        @Header("x-access-token") accessToken: String,
        @Path("id") id: Int?,
        @Body addShipmentAddressModel: AddShipmentAddressModel
    ): ApiCall<ShipmentAddressResponse> = api.updateStudentAddress(accessToken, id, addShipmentAddressModel)

    /**
     * batchId and day are required Ints.
     */
    @GET("v2/batch/class/")
    @Headers("Content-Type: application/json")
    override fun getBatchClassTiming(
        @Header("x-access-token") accessToken: String,
        @Query("batchId") batchId: Int,
        @Query("day") day: Int
    ): ApiCall<BatchTimingModel> = api.getBatchClassTiming(accessToken, batchId, day)

    /**
     * Patches tests/stats/update; updateBatchTestStats uses v3/batches/tests/stats/update instead.
     */
    @Headers("Content-Type: application/json")
    @PATCH("tests/stats/update")
    override fun updateTestStats(
        @Header("x-access-token") accessToken: String,
        @Body jsonObject: JsonObject
    ): ApiCall<BaseResponseModel> = api.updateTestStats(accessToken, jsonObject)

    /**
     * Returns NameIdModelV1 rather than NameIdModel.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/courses")
    override fun createTutorCourses(
        @Header("x-access-token") accessToken: String,
        @Body jsonObject: JsonObject
    ): ApiCall<NameIdModelV1> = api.createTutorCourses(accessToken, jsonObject)

    /**
     * Graph-query card fetch through api.fetchSafetyNetCard.
     */
    @POST("/cams/graph-api")
    override fun fetchSafetyNetCard(
        @Body body: JsonObject,
        @Query("cacheKey") cacheKey: String
    ): ApiCall<SafetyNetBaseResponseModel> = api.fetchSafetyNetCard(body, cacheKey)

    /**
     * Broadcasts from the JSON body.
     */
    @Headers("Content-Type: application/json")
    @POST("tutor/broadcast")
    override fun broadcastTutor(
        @Header("x-access-token") accessToken: String,
        @Body jsonObject: JsonObject
    ): ApiCall<BaseResponseModel> = api.broadcastTutor(accessToken, jsonObject)

    /**
     * courseIds is one String; limit and offset may be null.
     */
    @GET("v2/course/live/assignees")
    override fun getLiveAssignees(
        @Header("x-access-token") accessToken: String,
        @Query(
            "courseIds",
            encoded = true
        ) courseIds: String,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?
    ): ApiCall<LiveAssigneeResponseModel> = api.getLiveAssignees(accessToken, courseIds, limit, offset)

    /**
     * Per-student transactions by path; getStudentFeeTransactions reads a filtered list instead.
     */
    @GET("/fees/student/{studentId}/transactions")
    override fun getStudentTransactionsFee(
        @Header("x-access-token") authToken: String,
        @Path("studentId") studentId: Int,
        @Query("type") type: String,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<FeeTransactionModel> = api.getStudentTransactionsFee(authToken, studentId, type, tutorId)

    /**
     * Suspends until api.createSessionToken returns the Response.
     */
    @POST("analytics-api/v1/session/token")
    override suspend fun createSessionToken(
        @Header("x-access-token") accessToken: String,
        @Body jsonObject: JsonObject
    ): Response<SessionResponseModel> = api.createSessionToken(accessToken, jsonObject)

    /**
     * Hands the possibly null token to sessionApi.
     */
    override fun setDeviceToken(deviceToken: String?) {
        sessionApi.setDeviceToken(deviceToken)
    }

    /**
     * Forwards to api.createSubcategory.
     */
    @POST("/v2/course/subcategory")
    fun addCourseSubcategory(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<NameIdModel> {
        return api.createSubcategory(accessToken, body)
    }

    /**
     * Reads email recharge details; the reply is SmsDetailsModel.
     */
    @GET("v2/org/details/emailRecharge")
    override fun getEmailRechargeDetails(
        @Header("x-access-token") accessToken: String
    ): ApiCall<SmsDetailsModel> {
        return api.getEmailRechargeDetails(accessToken)
    }

    /**
     * Graph-query card fetch through api.fetchDynamicCardCommon.
     */
    @POST("/cams/graph-api")
    fun getDynamicCardData(
        @Body body: JsonObject,
        @Query("cacheKey") cacheKey: String
    ): ApiCall<DynamicCardCommonResponseModel> {
        return api.fetchDynamicCardCommon(body, cacheKey)
    }

    /**
     * Posts EndSessionBody to the end route, returning EndLiveClassResponseModel.
     */
    @POST("/mm/v3/session/end")
    fun endLiveSession(
        @Header("x-access-token") accessToken: String,
        @Body body: EndSessionBody
    ): ApiCall<EndLiveClassResponseModel> {
        return api.endMmSession(accessToken, body)
    }

    /**
     * orgId and the three switches may each be null and are forwarded unchanged.
     */
    @GET("v2/org/details/rechargeSmsEmail/diy")
    fun getRechargeHeaderData(
        @Header("x-access-token") accessToken: String,
        @Query("orgId") orgId: Int?,
        @Query("getEmail") getEmail: Int?,
        @Query("getSms") getSms: Int?,
        @Query("getLiveCredits") getLiveCredits: Int?
    ): ApiCall<RechargeHeaderData> {
        return api.getRechargeHeader(accessToken, orgId, getEmail, getSms, getLiveCredits)
    }

    /**
     * A null name is passed on; a null Flowable becomes Flowable.empty().
     */
    override fun getItemsByName(itemName: String?): Flowable<MutableList<CachedItem?>?> {
        return cacheStore.getItemsByName(itemName) ?: Flowable.empty()
    }

    /**
     * Same api.fetchCouponList call as fetchCouponList.
     */
    @POST("/cams/graph-api")
    fun getCouponList(
        @Body body: JsonObject
    ): ApiCall<CouponGraphResponse> {
        return api.fetchCouponList(body)
    }

    /**
     * Deletes a batch by batchCode.
     */
    @DELETE("batches/{batchCode}")
    @Headers("Content-Type: application/json")
    override fun deleteBatch(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String
    ): ApiCall<BaseResponseModel> {
        return api.deleteBatch(accessToken, batchCode)
    }

    /**
     * Forwards to api.editBatchTemp.
     */
    @PATCH("v2/batches/{batchCode}/edit")
    fun editBatch(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> = api.editBatchTemp(accessToken, batchCode, body)

    /**
     * Returns sessionApi's refresh token, possibly null.
     */
    override fun getRefreshToken(): String? {
        return sessionApi.getRefreshToken()
    }

    /**
     * Creates a message recharge order from the body.
     */
    @POST("messageRecharge/order")
    override fun createMessageRechargeOrder(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> {
        return api.createMessageRechargeOrder(accessToken, body)
    }

    /**
     * tutorId may be null.
     */
    @GET("/fees/record/{recordId}")
    override fun getFeeRecord(
        @Header("x-access-token") accessToken: String,
        @Path("recordId") recordId: Int,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<FeeRecordModel> {
        return api.getFeeRecord(accessToken, recordId, tutorId)
    }

    /**
     * Needs no access token.
     */
    @POST("v3/guest/login")
    override fun guestLogin(
        @Body body: JsonObject
    ): ApiCall<UsersRegisterVerifyAPIResponse> {
        return api.guestLogin(body)
    }

    /**
     * The route fixes type=1; limit and offset may be null.
     */
    @GET("v2/users?type=1")
    override fun getAllStudents(
        @Header("x-access-token") accessToken: String,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String,
        @Query("batchIdColl") batchIdColl: String
    ): ApiCall<AllStudentsResponse> {
        return api.getAllStudents(accessToken, limit, offset, search, batchIdColl)
    }

    /**
     * Suspends until api.syncPollResult returns.
     */
    @POST("v1/100ms/syncPollResult")
    override suspend fun syncPollResult(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Response<BaseResponseModel> {
        return api.syncPollResult(accessToken, body)
    }

    @GET("/v2/profiles/users/data")
    fun getStudentAssignments(
        @Header("x-access-token") accessToken: String,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int,
        @Query("batchIdColl") batchIdColl: String,
        @Query("courses") courses: String,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
        @Query("testType") testType: String
    ): ApiCall<TabListResponseDataModel<AssignmentModel>> {
        // Eight arguments forwarded positionally; batchIdColl, courses, startDate, endDate and
        // testType are five adjacent Strings, so a swap compiles silently.
        return api.getProfileAssignments(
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
     * Overload without batchId; forwards to api.createFolders and returns a single-use raw Call.
     */
    @POST("v2/folders")
    fun createFolder(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Call<BaseResponseModel> {
        return api.createFolders(accessToken, body)
    }

    /**
     * limit and offset may be null; the dates are forwarded as Strings.
     */
    @GET("wallet/v1/transactions")
    override fun getWalletTransactions(
        @Header("x-access-token") accessToken: String,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String
    ): ApiCall<WalletTransactionsResponseModel> {
        return api.getWalletTransactions(accessToken, limit, offset, startDate, endDate)
    }

    /**
     * Patches tutor events; logTutorEvent creates them.
     */
    @PATCH("tutors/events")
    override fun updateTutorEvents(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> {
        return api.updateTutorEvents(accessToken, body)
    }

    /**
     * Forwards the format value to api.getBaseUrlJson and returns the raw JsonObject.
     */
    @GET(".")
    fun getBaseJson(
        @Query("format") json: String
    ): ApiCall<JsonObject> {
        return api.getBaseUrlJson(json)
    }

    /**
     * Graph-query fetch through api.fetchCouponAlt.
     */
    @POST("/cams/graph-api")
    fun getCouponDetails(
        @Body body: JsonObject
    ): ApiCall<CouponAltResponse> {
        return api.fetchCouponAlt(body)
    }

    /**
     * Accepts a nullable body and passes it on unchanged.
     */
    @POST("/fees/structure")
    override fun createFeeStructure(
        @Header("x-access-token") accessToken: String,
        @Body body: FeeStructureBody?,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<FeeStructurePostModel> {
        return api.createFeeStructure(accessToken, body, tutorId)
    }

    /**
     * Forwards to api.listCourseCoowners.
     */
    @GET("v2/course/coowner/{courseId}")
    fun getCourseCoowners(
        @Header("x-access-token") accessToken: String,
        @Path("courseId") courseId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String
    ): ApiCall<AllFacultiesResponseModel> {
        return api.listCourseCoowners(accessToken, courseId, limit, offset, search)
    }

    /**
     * batchTestId may be null while batchIdArray is required.
     */
    @GET("/v2/leaderboard/batches/tests/stats/{testId}")
    fun getTestLeaderboard(
        @Header("x-access-token") accessToken: String,
        @Path("testId") testId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("batchTestId") batchTestId: String?,
        @Query("batchIdArray") batchIdArray: String
    ): ApiCall<LeaderboardResponse> {
        return api.getLeaderboardTest(accessToken, testId, limit, offset, batchTestId, batchIdArray)
    }

    @HTTP(hasBody = true, method = "DELETE", path = "v2/resources/{batchCode}")
    @Headers("Content-Type: application/json")
    override fun deleteResources(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> {
        return api.deleteResources(accessToken, batchCode, body)
    }

    /**
     * Reads active surveys with only the token.
     */
    @GET("/survey/active")
    override fun getActiveSurveys(
        @Header("x-access-token") accessToken: String
    ): ApiCall<ActiveSurveysResponseModel> {
        return api.getActiveSurveys(accessToken)
    }

    /**
     * Adds subTabId to the shared profile route.
     */
    @GET("/v2/profiles/users/data")
    fun getStudentPerformance(
        @Header("x-access-token") accessToken: String,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int,
        @Query("subTabId") subTabId: Int
    ): ApiCall<PerformanceResponseModel> {
        return api.getPerformanceProfile(accessToken, userId, tabCategoryId, subTabId)
    }

    /**
     * Forwards to api.getTopicsByChapter.
     */
    @GET("tests/chapters/{chapterId}/batchId/{batchId}")
    @Headers("Content-Type: application/json")
    fun getChapterTopics(
        @Header("x-access-token") accessToken: String,
        @Path("chapterId") chapterId: Int,
        @Path("batchId") batchId: Int
    ): ApiCall<TopicsModel> {
        return api.getTopicsByChapter(accessToken, chapterId, batchId)
    }

    /**
     * Forwards to api.getVideoStatusByBatch.
     */
    @GET("v3/resource/video/status/{youtubeKey}")
    fun getVideoStatus(
        @Header("x-access-token") accessToken: String,
        @Path("youtubeKey") youtubeKey: String,
        @Query("batchCode") batchCode: String
    ): ApiCall<ResourceStatusResponseModel> {
        return api.getVideoStatusByBatch(accessToken, youtubeKey, batchCode)
    }

    /**
     * Forwards to api.updateFeatureStatus.
     */
    @POST("/v2/course/feature/status/update")
    fun updateCourseFeatureStatus(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> {
        return api.updateFeatureStatus(accessToken, body)
    }

    /**
     * Stores the token through sessionApi, the counterpart of getRefreshToken.
     */
    override fun setRefreshToken(token: String?) {
        sessionApi.setRefreshToken(token)
    }

    /**
     * Graph-query fetch through api.fetchCouponRedemption.
     */
    @POST("/cams/graph-api")
    fun getCouponRedemptions(
        @Body body: JsonObject
    ): ApiCall<CouponRedemptionBaseModel> {
        return api.fetchCouponRedemption(body)
    }

    /**
     * Posts attachment data from the body.
     */
    @POST("v2/attachments")
    override fun addAttachments(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> {
        return api.addAttachments(accessToken, body)
    }

    /**
     * Forwards to api.checkYoutubeVideo, returning YoutubeItemModel.
     */
    @POST("v2/youtubeCheck")
    fun checkYoutubeUrl(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<YoutubeItemModel> {
        return api.checkYoutubeVideo(accessToken, body)
    }

    /**
     * DELETE with a body; sessionId may be null.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "v2/live/delete/{sessionId}")
    override fun deleteLiveSession(
        @Header("x-access-token") accessToken: String,
        @Path("sessionId") sessionId: Int?,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> {
        return api.deleteLiveSession(accessToken, sessionId, body)
    }

    /**
     * Adds fee caretakers from the body.
     */
    @POST("/v2/fees/caretakers")
    override fun addFeeCaretakers(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> {
        return api.addFeeCaretakers(accessToken, body)
    }

    /**
     * Passes both nullable values to sessionApi.
     */
    override fun saveUtmParams(utmModel: UtmModel?, extras: String?) {
        sessionApi.saveUtmParams(utmModel, extras)
    }

    /**
     * Graph-query fetch through api.fetchCouponMaxDiscount.
     */
    @POST("/cams/graph-api")
    fun getCourseMaxDiscountCoupon(
        @Body body: JsonObject
    ): ApiCall<CourseMaxDiscountCouponModel> {
        return api.fetchCouponMaxDiscount(body)
    }

    /**
     * A GET that triggers a reminder, forwarded to api.getFeeReminder.
     */
    @GET("/fees/record/{recordId}/instalment/{instalmentId}/reminder")
    fun sendInstalmentReminder(
        @Header("x-access-token") accessToken: String,
        @Path("recordId") recordId: Int,
        @Path("instalmentId") instalmentId: Int,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<SendReminderModel> {
        return api.getFeeReminder(accessToken, recordId, instalmentId, tutorId)
    }

    @GET("/v2/profiles/users/data")
    fun getStudentPerformanceFiltered(
        @Header("x-access-token") accessToken: String,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int,
        @Query("subTabId") subTabId: Int,
        @Query("batchIdColl") batchIdColl: String,
        @Query("courses") courses: String,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
        @Query("testType") testType: String
    ): ApiCall<PerformanceResponseModel> {
        // Nine arguments forwarded positionally; five adjacent Strings, so keep the order exactly.
        return api.getPerformanceFiltered(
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

    /**
     * Graph-query card fetch through api.fetchCarouselCardsText.
     */
    @POST("/cams/graph-api")
    fun getCarouselCardsWithText(
        @Body body: JsonObject,
        @Query("cacheKey") cacheKey: String
    ): ApiCall<CarouselCardsWithTextBaseResponseModel> {
        return api.fetchCarouselCardsText(body, cacheKey)
    }

    /**
     * Graph-query card fetch through api.fetchFeedbackCard.
     */
    @POST("/cams/graph-api")
    fun getFeedbackCards(
        @Body body: JsonObject,
        @Query("cacheKey") cacheKey: String
    ): ApiCall<FeedbackBaseResponseModel> {
        return api.fetchFeedbackCard(body, cacheKey)
    }

    /**
     * Forwards to api.getTutors.
     */
    @GET("/v2/tutors/get")
    fun getTutor(
        @Header("x-access-token") accessToken: String
    ): ApiCall<GetTutorResponse> {
        return api.getTutors(accessToken)
    }

    /**
     * Returns a raw Call; the caller must execute or enqueue it.
     */
    @POST("/v2/course/content/activity/offline")
    fun syncOfflineActivity(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Call<OfflineActivityResponse> {
        return api.postCourseActivityOffline(accessToken, body)
    }

    /**
     * Fetches a signed cart payload from the body.
     */
    @POST("v2/course/cart/signedPayload")
    override fun getSignedPayload(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<SignedPayloadResponse> {
        return api.getSignedPayload(accessToken, body)
    }

    /**
     * Returns a raw Call; nothing is sent until the caller executes or enqueues it.
     */
    @POST("v2/users/getS3SignedUrl")
    override fun getS3SignedUrl(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Call<UploadResponseModel> {
        return api.getS3SignedUrl(accessToken, body)
    }

    /**
     * Graph-query card fetch through api.fetchEzCredCard.
     */
    @POST("/cams/graph-api")
    fun getEzCredCard(
        @Body body: JsonObject,
        @Query("cacheKey") cacheKey: String
    ): ApiCall<EzCredCardResposeModel> {
        return api.fetchEzCredCard(body, cacheKey)
    }

    /**
     * Forwards to api.updateTestStatsBatch.
     */
    @PATCH("v3/batches/tests/stats/update")
    fun updateBatchTestStats(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> {
        return api.updateTestStatsBatch(accessToken, body)
    }

    /**
     * Three-argument overload adding userId; calls api.updateProfileUser.
     */
    @Headers("Content-Type: application/json")
    @PATCH("profiles")
    fun updateProfile(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject,
        @Query("userId") userId: Int
    ): ApiCall<BaseResponseModel> {
        return api.updateProfileUser(accessToken, body, userId)
    }

    /**
     * Forwards to api.recordPayment.
     */
    @POST("/fees/record/payment")
    fun recordFeePayment(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<BaseResponseModel> {
        return api.recordPayment(accessToken, body, tutorId)
    }

    /**
     * Patches attendance remarks from the body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/attendance/remarks")
    override fun updateAttendanceRemarks(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> {
        return api.updateAttendanceRemarks(accessToken, body)
    }

    /**
     * Forwards seven arguments in order; tutorId and userId may be null.
     */
    @GET("/v2/chats/participants/get")
    override fun getChatParticipants(
        @Header("x-access-token") accessToken: String,
        @Query("_conversationId") conversationId: String,
        @Query("search") search: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): ApiCall<ParticipantsResponseModel> {
        return api.getChatParticipants(accessToken, conversationId, search, limit, offset, tutorId, userId)
    }

    /**
     * Returns a single-use raw Call from api.editHomeworks.
     */
    @PATCH("v2/homeworks/edit")
    fun editHomework(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Call<BaseResponseModel> {
        return api.editHomeworks(accessToken, body)
    }

    /**
     * Reads batch settings by batchCode.
     */
    @GET("batches/{batchCode}/settings")
    @Headers("Content-Type: application/json")
    override fun getBatchSettings(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String
    ): ApiCall<BatchSettingsModel> {
        return api.getBatchSettings(accessToken, batchCode)
    }

    /**
     * Subscribes the cart from the body.
     */
    @POST("v2/course/cart/subscribe")
    override fun subscribeCart(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<SubscribeCartResponseModel> {
        return api.subscribeCart(accessToken, body)
    }

    /**
     * Patches folder folderId.
     */
    @PATCH("v2/folders/{folderId}")
    override fun updateFolder(
        @Header("x-access-token") accessToken: String,
        @Path("folderId") folderId: Int,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> {
        return api.updateFolder(accessToken, folderId, body)
    }

    /**
     * Returns sessionApi's list, possibly null.
     */
    override fun getHelpVideos(): ArrayList<HelpVideoData>? {
        return sessionApi.getHelpVideos()
    }

    /**
     * Graph-query card fetch through api.fetchRenleRelNew.
     */
    @POST("/cams/graph-api")
    fun getRenleRelCard(
        @Body body: JsonObject,
        @Query("cacheKey") cacheKey: String
    ): ApiCall<RenleRelNewResponseModel> {
        return api.fetchRenleRelNew(body, cacheKey)
    }

    /**
     * Resets only cacheApi; preferences and the offline store are left as they are.
     */
    override fun reset() {
        cacheApi.reset()
    }

    /**
     * Graph-query card fetch through api.fetchCarouselNew.
     */
    @POST("/cams/graph-api")
    fun getFeaturedCarouselCards(
        @Body body: JsonObject,
        @Query("cacheKey") cacheKey: String
    ): ApiCall<CarouselCardNewResponse> {
        return api.fetchCarouselNew(body, cacheKey)
    }

    /**
     * Graph-query card fetch through api.fetchWebView.
     */
    @POST("/cams/graph-api")
    fun getWebViewCard(
        @Body body: JsonObject,
        @Query("cacheKey") cacheKey: String
    ): ApiCall<WebViewBaseResponseModel> {
        return api.fetchWebView(body, cacheKey)
    }

    /**
     * Forwards to api.uploadVideoFolder; parentFolderId may be null.
     */
    @POST("v2/videos/folder/{parentFolderId}")
    fun getFreeResourceFolder(
        @Header("x-access-token") accessToken: String,
        @Path("parentFolderId") parentFolderId: Int?,
        @Body body: JsonObject
    ): ApiCall<FreeResourceV2ApiModel> {
        return api.uploadVideoFolder(accessToken, parentFolderId, body)
    }

    /**
     * Forwards to api.addOrgEmailCoins.
     */
    @POST("v2/org/emailRecharge/coins/diy")
    fun rechargeEmailWithCoins(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel> {
        return api.addOrgEmailCoins(accessToken, body)
    }

    /**
     * Graph-query card fetch through api.fetchOnboarding.
     */
    @POST("/cams/graph-api")
    fun getOnboardingCard(
        @Body body: JsonObject,
        @Query("cacheKey") cacheKey: String
    ): ApiCall<OnboardingProcessModel> {
        return api.fetchOnboarding(body, cacheKey)
    }

    /**
     * Needs no access token and returns a single-use raw Call.
     */
    @POST("v2/users/getS3SignedProfileUrl")
    fun getS3SignedProfileUrl(
        @Body body: JsonObject
    ): Call<UploadResponseModelProfile> {
        return api.getS3ProfileUrl(body)
    }

    // The home screen's calls (HomeScreensViewModel, SplashViewModel) under the names it uses.

    fun getBottomTabs(accessToken: String): ApiCall<BottomTabsResponse> = api.getHomeTabs(accessToken)

    /**
     * Null orgCode or versionName becomes an empty string before the call.
     */
    fun checkForceUpdate(orgCode: String?, versionName: String?): ApiCall<ForceUpdateModel> =
        api.getForceUpdate(orgCode.orEmpty(), versionName.orEmpty())

    /**
     * Same api call as postTermsAndCondition.
     */
    suspend fun acceptTermsAndConditions(accessToken: String): Response<BaseResponseModel> =
        api.postTermsAndCondition(accessToken)

    /**
     * Same api.applyCourseCoupon call as applyDropCardRedemption.
     */
    fun applyCoupon(accessToken: String, body: JsonObject): ApiCall<CourseCouponApplyModel> =
        api.applyCourseCoupon(accessToken, body)

    /** The cart at [cartUrl] (the cart deeplink's url) for the courses in [body]. */
    fun getCartDetails(accessToken: String, cartUrl: String?, body: JsonObject): ApiCall<CartResponseModel> =
        api.postCartByUrl(accessToken, cartUrl.orEmpty(), body)

    /**
     * A null url becomes an empty string before api.getGatewaysByUrl.
     */
    fun getGatewaysPayload(accessToken: String, url: String?): ApiCall<GatewaysPayloadResponse> =
        api.getGatewaysByUrl(accessToken, url.orEmpty())

    /**
     * A null questionId becomes an empty string.
     */
    fun getCustomerFeedback(accessToken: String, questionId: String?): ApiCall<CustomerFeedbackResponseModel> =
        api.getCustomerFeedbackQuestion(accessToken, questionId.orEmpty())

    /**
     * Forwards to api.getSupportConversation with only the token.
     */
    fun getConversation(accessToken: String): ApiCall<CreateConversationResponse> = api.getSupportConversation(accessToken)

    /**
     * Forwards to api.updateSubscriberActivity.
     */
    fun updateSubscriber(accessToken: String, body: JsonObject): ApiCall<SubscriberUpdateResponse> =
        api.updateSubscriberActivity(accessToken, body)

    /** The home cards: a graph query that carries the access token in its variables. */
    fun getWelleNia(accessToken: String): ApiCall<DynamicCardCommonResponseModel> {
        // Builds {"variables":{"token": accessToken}}.
        val variables = JsonObject()
        variables.addProperty("token", accessToken)
        val body = JsonObject()
        body.add("variables", variables)
        // Sends the body through api.fetchHomeCards without a separate header or cacheKey.
        return api.fetchHomeCards(body)
    }

    // A deeplink's request to the url it names (HomeScreensViewModel.handleDeeplink)

    fun getRequest(url: String?): ApiCall<BaseResponseModel> = api.getFromUrl(url.orEmpty())

    /**
     * A null url becomes an empty string.
     */
    fun putRequest(url: String?): ApiCall<BaseResponseModel> = api.putToUrl(url.orEmpty())

    /**
     * A null url becomes an empty string.
     */
    fun postRequest(url: String?): ApiCall<BaseResponseModel> = api.postToUrl(url.orEmpty())

    /**
     * A null url becomes an empty string.
     */
    fun deleteRequest(url: String?): ApiCall<BaseResponseModel> = api.deleteUrl(url.orEmpty())

    /** The ids the server knows this user and organisation by. */
    fun getUserUniqueId(): String? = getUserId().takeIf { it > 0 }?.toString()

    /**
     * Reads the org id from ConfigStore, not sessionApi.
     */
    fun getOrgUniqueId(): String = ConfigStore.getOrgId()

    /** Drops what the previous user left on this device: the offline store. */
    fun clearLocalData() = cacheStore.clearAll()

    /**
     * Same call as getAllItems.
     */
    fun getOfflineSyncItems(): Flowable<MutableList<CachedItem?>?> = cacheStore.getAllItems() ?: Flowable.empty()

    // The home screen's own settings, kept in the "home" preferences

    private fun homePreferences() = ValmeraApplication.context.getSharedPreferences("home", Context.MODE_PRIVATE)

    /**
     * A missing or null value becomes an empty string.
     */
    fun getCourseDetailsDummy(): String = homePreferences().getString("course_details_dummy", "") ?: ""

    /**
     * Returns 0 when never set.
     */
    fun getVisitCount(): Int = homePreferences().getInt("visit_count", 0)

    /**
     * Stores 1 or 0; apply updates memory at once and writes to disk in the background.
     */
    fun setFeatureEnabled(enabled: Boolean) = homePreferences().edit().putInt("feature_flag", if (enabled) 1 else 0).apply()

    /**
     * Returns 0 when never set.
     */
    fun getFeatureFlag(): Int = homePreferences().getInt("feature_flag", 0)

    /**
     * Defaults to false.
     */
    fun isSettingEnabled(): Boolean = homePreferences().getBoolean("setting_enabled", false)

    /**
     * Defaults to false.
     */
    fun isOptionEnabled(): Boolean = homePreferences().getBoolean("option_enabled", false)

    /**
     * Returns 0L when never set.
     */
    fun getLastSyncTime(): Long = homePreferences().getLong("last_sync_time", 0L)
}
