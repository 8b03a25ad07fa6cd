/*
 * Declares the app's HTTP API as a Retrofit service interface. Each annotated method describes one
 * request: its verb, a relative or absolute path, headers, query, path and body parts, and the
 * model the reply is parsed into. Retrofit generates the implementation at runtime. Most methods
 * take the caller's token in an x-access-token header, while a few use x-cms-access-token,
 * x-wl-access-token or x-session-token, and some send no token at all. Replies come back as
 * ApiCall, a plain Call, LiveData, or, for suspend methods, a Response or a bare model, so some
 * endpoints are declared twice to suit different callers. Many methods post to the shared
 * /cams/graph-api path and differ only in the model used to read the reply.
 */
package app.network.api

import androidx.lifecycle.LiveData

import requestbody.ApiRequestBody
import requestbody.FeeStructureBody

import livedata.LiveDataWrapper

import co.valmera.app.data.model.antmedia.TrialClassDeeplinkResponseModel
import co.valmera.app.data.model.antmedia.createSessionRM.CreateOVLiveSessionResponseModel
import co.valmera.app.data.model.antmedia.getExistingSession.GetExistingSessionResponseModel
import co.valmera.app.data.model.antmedia.getExistingSession.GetExistingSessionV3ResponseModel
import co.valmera.app.data.model.attendance.GetAttendanceModel
import co.valmera.app.data.model.attendance.StudentAttendanceModel
import co.valmera.app.data.model.base.ActiveSurveysResponseModel
import co.valmera.app.data.model.base.AddCoownerResponseV2
import co.valmera.app.data.model.base.AuthTokenModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.ForceUpdateModel
import co.valmera.app.data.model.base.NameIdModel
import co.valmera.app.data.model.base.NameIdModelV1
import co.valmera.app.data.model.base.SessionResponseModel
import co.valmera.app.data.model.base.TaxGstResponseModel
import co.valmera.app.data.model.batch.batchtiming.BatchTimingModel
import co.valmera.app.data.model.batch.list.BatchBaseListModel
import co.valmera.app.data.model.batch.list.BatchDetailResponseModel
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.list.BatchListModel
import co.valmera.app.data.model.batch.list.GetBatchesModel
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel
import co.valmera.app.data.model.batch.list.TotalBatchesModel
import co.valmera.app.data.model.batch.settings.BatchSettingsModel
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.batchV2.ArchiveBatchesResponse
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.data.model.bundlerecommendation.BaseBundleModel
import co.valmera.app.data.model.bundlerecommendation.CartResponseModel
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadResponse
import co.valmera.app.data.model.callnhelp.CallbackRequestResponse
import co.valmera.app.data.model.caretaker.GetCaretakersModel
import co.valmera.app.data.model.caretaker.GetTutorsModel
import co.valmera.app.data.model.chat.ChatContactApiModel
import co.valmera.app.data.model.chat.CreateConversationResponse
import co.valmera.app.data.model.chatV2.CategoryPostResponseModel
import co.valmera.app.data.model.chatV2.CategoryResponseModel
import co.valmera.app.data.model.chatV2.ChatUsersResponseModel
import co.valmera.app.data.model.chatV2.ConversationMessagesResponse
import co.valmera.app.data.model.chatV2.ConversationModelV2
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel
import co.valmera.app.data.model.chatV2.ReportAbusiveChat
import co.valmera.app.data.model.chatV2.ReportConversationModel
import co.valmera.app.data.model.chatV2.filters.FiltersData
import co.valmera.app.data.model.cms.solutions.TestSolutionResponse
import co.valmera.app.data.model.cms.submit.SubmitTestResponse
import co.valmera.app.data.model.cms.test.TestGetResponse
import co.valmera.app.data.model.cms.test.TestInstructionsResponse
import co.valmera.app.data.model.counselling.CounsellingModel
import co.valmera.app.data.model.credit.CreditInfoModel
import co.valmera.app.data.model.credit.CreditsModel
import co.valmera.app.data.model.credit.SmsRechargeResponseModel
import co.valmera.app.data.model.dynamicStore.FetchStoreTabsResponseModel
import co.valmera.app.data.model.wellenia.ActionCarousel.ActionCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextBaseResponseModel
import co.valmera.app.data.model.wellenia.CarouselEvents.CarouselEventsBaseResponseModel
import co.valmera.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardBaseResponseModel
import co.valmera.app.data.model.wellenia.ContentCarousel.ContentCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.Continue.ContinueBaseResponseModel
import co.valmera.app.data.model.wellenia.CourseListingCard.CourseListingCardBaseResponseModel
import co.valmera.app.data.model.wellenia.EmptyResource.EmptyResourceBaseResponseModel
import co.valmera.app.data.model.wellenia.Feedback.FeedbackBaseResponseModel
import co.valmera.app.data.model.wellenia.Fixed.FixedBaseResponseModel
import co.valmera.app.data.model.wellenia.FocusContent.FocusContentBaseResponseModel
import co.valmera.app.data.model.wellenia.Info.InfoBaseResponseModel
import co.valmera.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterBaseResponseModel
import co.valmera.app.data.model.wellenia.PaymentCarousel.PaymentCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel
import co.valmera.app.data.model.wellenia.StaggeredText.StaggeredTextBaseResponseModel
import co.valmera.app.data.model.wellenia.StatsCard.StatsCardBaseResponseModel
import co.valmera.app.data.model.wellenia.TextList.TextListBaseResponseModel
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNewResponse
import co.valmera.app.data.model.wellenia.courseIn.CategoryDataModel
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackBaseResponseModel
import co.valmera.app.data.model.wellenia.ezcred.EzCredCardResposeModel
import co.valmera.app.data.model.wellenia.gamesListing.GamesCardResposeModel
import co.valmera.app.data.model.wellenia.inlineVideo.InlineVideoResponseModel
import co.valmera.app.data.model.wellenia.kycVideos.KycVideoCardResposeModel
import co.valmera.app.data.model.wellenia.renleRel.RenleRelMainResponseModel
import co.valmera.app.data.model.wellenia.renleRel.RenleRelNewResponseModel
import co.valmera.app.data.model.wellenia.onboarding.OnboardingProcessModel
import co.valmera.app.data.model.wellenia.purchaseCourse.PurchaseCourseResponseModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonResponseModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicScheduleCardResponseModel
import co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardResponseModel
import co.valmera.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesResponseModel
import co.valmera.app.data.model.wellenia.webview.WebViewBaseResponseModel
import co.valmera.app.data.model.editProfile.TermsAndConditionResponseModel
import co.valmera.app.data.model.editProfile.VerifyEmailResponseModel
import co.valmera.app.data.model.editProfile.VerifyOtpEmailResponseModel
import co.valmera.app.data.model.enquiry.EnquiryHistoryList
import co.valmera.app.data.model.enquiry.EnquiryListActivityModel
import co.valmera.app.data.model.enquiry.EnquiryListModel
import co.valmera.app.data.model.enquiry.GetTutorResponse
import co.valmera.app.data.model.feedback.CustomerFeedbackResponseModel
import co.valmera.app.data.model.freeresources.FolderDetailModel
import co.valmera.app.data.model.freeresources.FreeTestResponseModel
import co.valmera.app.data.model.freeresources.MultilevelFolderResponse
import co.valmera.app.data.model.freeresources.NewAddedTagModel
import co.valmera.app.data.model.freeresources.TagsListModel
import co.valmera.app.data.model.gradingSetting.GradeResponse
import co.valmera.app.data.model.grow.common.PosterFilterTagsResponseModel
import co.valmera.app.data.model.grow.posters.PostersModel
import co.valmera.app.data.model.grow.videos.CreateVideoTemplateResponseModel
import co.valmera.app.data.model.grow.videos.GrowVideoTemplateFormModel
import co.valmera.app.data.model.grow.videos.MyVideosTemplatesModel
import co.valmera.app.data.model.hms.responseModel.HmsStreamUrlResponse
import co.valmera.app.data.model.hms.responseModel.HybridSessionStudentCount
import co.valmera.app.data.model.hms.responseModel.JoinHMSSessionResponseModel
import co.valmera.app.data.model.hms.v3.JoinHmsSessionResponseV3
import co.valmera.app.data.model.homework.AssignmentDetailModel
import co.valmera.app.data.model.homework.AssignmentStudentDetailModel
import co.valmera.app.data.model.homework.AssignmentStudentModel
import co.valmera.app.data.model.homework.CreateHomeworkResponseModel
import co.valmera.app.data.model.homework.HomeworkListModel
import co.valmera.app.data.model.jwplayer.JWSignatureData
import co.valmera.app.data.model.jwplayer.SubscriberUpdateResponse
import co.valmera.app.data.model.kycSurvey.SurveyResponseModel
import co.valmera.app.data.model.leaderboard.LeaderboardResponse
import co.valmera.app.data.model.renleRel.CreateLiveSessionResponseModel
import co.valmera.app.data.model.renleRel.EndLiveClassResponseModel
import co.valmera.app.data.model.renleRel.GetLiveSessionDetailsResponse
import co.valmera.app.data.model.renleRel.GetLiveSessionV3Response
import co.valmera.app.data.model.renleRel.GlobalFolderListResponseModel
import co.valmera.app.data.model.renleRel.LiveAssigneeResponseModel
import co.valmera.app.data.model.renleRel.LiveClassInfoResponseModel
import co.valmera.app.data.model.renleRel.LiveClassListingResponseModel
import co.valmera.app.data.model.renleRel.LiveDataResponseModel
import co.valmera.app.data.model.renleRel.LiveSessionCourseDetails
import co.valmera.app.data.model.renleRel.LiveStreamResponseModel
import co.valmera.app.data.model.renleRel.courseList.CourseListResponseModel
import co.valmera.app.data.model.login_signup_otp.GenerateOtp
import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse
import co.valmera.app.data.model.notices.edit.NoticeHistoryEditModel
import co.valmera.app.data.model.notices.history.GetAnnouncementResponseModel
import co.valmera.app.data.model.notices.history.NoticeHistoryModel
import co.valmera.app.data.model.notifications.NotificationRecipientsModel
import co.valmera.app.data.model.notifications.NotificationResponseModel
import co.valmera.app.data.model.notifications.landing.LandingScreenBaseResponseModel
import co.valmera.app.data.model.offline.OfflineActivityResponse
import co.valmera.app.data.model.parent.searchstudent.SearchStudentModel
import co.valmera.app.data.model.payments.SendReminderModel
import co.valmera.app.data.model.payments.ZenreVexDetailsModel
import co.valmera.app.data.model.payments.zentelix.CreateLeadResponse
import co.valmera.app.data.model.payments.zentelix.ZenteLixSchemesResponse
import co.valmera.app.data.model.payments.feerecord.FeeRecordModel
import co.valmera.app.data.model.payments.settings.FeeSettingsModel
import co.valmera.app.data.model.payments.structure.FeeStructureModel
import co.valmera.app.data.model.payments.structure.FeeStructurePostModel
import co.valmera.app.data.model.payments.studentpayments.StudentSummaryModel
import co.valmera.app.data.model.payments.transactions.FeeTransactionModel
import co.valmera.app.data.model.payments.transactions.PaidSummaryModel
import co.valmera.app.data.model.payments.transactions.UnpaidSummaryModel
import co.valmera.app.data.model.payments.transactions.UpcomingSummaryModel
import co.valmera.app.data.model.resources.AddBatchVideoResponseModel
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel
import co.valmera.app.data.model.resources.YoutubeItemModel
import co.valmera.app.data.model.s3Upload.UploadResponseModel
import co.valmera.app.data.model.s3Upload.UploadResponseModelProfile
import co.valmera.app.data.model.safetynet.DeviceAttestationResponse
import co.valmera.app.data.model.safetynet.SafetynetData
import co.valmera.app.data.model.signups.AllStudentsResponse
import co.valmera.app.data.model.signups.SignUpsModel
import co.valmera.app.data.model.sms.SmsCountModel
import co.valmera.app.data.model.sms.SmsDetailsModel
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.student.AddStudentErrorModel
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.model.student.dashboard.StudentBatchTestModel
import co.valmera.app.data.model.student.dashboard.StudentDashboardModel
import co.valmera.app.data.model.studentlist.StudentListModel
import co.valmera.app.data.model.studentlist.StudentsArrayModel
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.TabListResponseDataModel
import co.valmera.app.data.model.studentprofile.TabsResponseModel
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CoursesTabResponse
import co.valmera.app.data.model.studentprofile.info.InfoResponseModel
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.data.model.tabs.BottomTabsResponse
import co.valmera.app.data.model.tests.BatchTestModel
import co.valmera.app.data.model.tests.CreateTestOkModel
import co.valmera.app.data.model.tests.TopicsModel
import co.valmera.app.data.model.tests.practiceTest.CreatedPracticeTestResponse
import co.valmera.app.data.model.tests.stats.BatchStatsModel
import co.valmera.app.data.model.tests.student.StudentTestStatsModelv2
import co.valmera.app.data.model.tests.subjectiveTest.SubmitTestResponseModel
import co.valmera.app.data.model.timetable.TimetableEventModel
import co.valmera.app.data.model.tutorStudentdetails.StudentDetailsModel
import co.valmera.app.data.model.calsalor.AddFacultyContactsModel
import co.valmera.app.data.model.calsalor.CalsaLorModel
import co.valmera.app.data.model.user.DeleteUserApiModel
import co.valmera.app.data.model.user.WebEngageUserDataResponseModel
import co.valmera.app.data.model.util.BlockedPackagesResponseModel
import co.valmera.app.data.model.videostore.categories.GetCategoriesModel
import co.valmera.app.data.model.videostore.categories.GetCategoryResponseModel
import co.valmera.app.data.model.videostore.content.GetBatchContentModel
import co.valmera.app.data.model.videostore.contentupdates.GetQuasaLixModel
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.course.GetCourseDetailModel
import co.valmera.app.data.model.videostore.overview.CourseCouponApplyModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.LikeResponseModel
import co.valmera.app.data.model.videostore.overview.PublishUnpublishResponseModel
import co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.valmera.app.data.model.videostore.overview.faculty.AllFacultiesResponseModel
import co.valmera.app.data.model.videostore.overview.faculty.FacultyAddedResponseModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingListResponseModel
import co.valmera.app.data.model.videostore.recommendCourse.RecommendUserResponseModel
import co.valmera.app.data.model.videostore.storetabs.TabsListModel
import co.valmera.app.ui.common.videostore.batchdetail.overview.AddShipmentAddressModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponHistoryBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponListingBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponRedemptionBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponStudentBaseModel

import filters.CourseFilterResponse

import graph.CamsResponseModel
import graph.GraphBundleResponse
import graph.GraphResultResponse

import graphquery.GraphQueryResponse

import okhttp3.RequestBody
import okhttp3.ResponseBody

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
import retrofit2.http.QueryMap
import retrofit2.http.Url

import address.StudentAddress
import address.StudentAddressResponse

import app.network.ApiCall

import feerecord.FeeRecordResponse

import livesession.JoinHmsSessionRequest
import livesession.LiveSessionBody
import livesession.LiveSessionEndBody
import livesession.SessionStartBody

/**
 * Retrofit builds the implementation of this interface at runtime. A plain Call and suspend
 * functions work out of the box, but ApiCall and LiveData returns need call adapter factories
 * registered on the Retrofit instance, and every body and reply model needs a registered
 * converter. A path with a leading slash resolves from the host root and drops any path prefix of
 * the base URL; a path without one is appended to that prefix.
 */
interface ApiService {

    /**
     * Sends the refresh body and parses the reply into AuthTokenModel. This declaration adds no
     * token header, so the request carries no access token unless something outside this method
     * adds one.
     */
    @POST("users/refreshAccessToken")
    fun refreshAccessToken(@Body body: ApiRequestBody):ApiCall<AuthTokenModel>

    /**
     * Sends the same request as refreshAccessToken, typed as a plain Retrofit Call. The caller can
     * run it on the current thread with execute() or in the background with enqueue(). A Call
     * instance runs only once, so clone() it before retrying.
     */
    @POST("users/refreshAccessToken")
    fun refreshTokenCall(@Body body: ApiRequestBody):Call<AuthTokenModel>

    /**
     * Retrofit skips a header whose value is null, so a null token sends the request without
     * x-access-token rather than failing. The reply is read as OrgDetailsResponse.
     */
    @GET("v2/org/details")
    fun getOrgDetails(@Header("x-access-token") token: String?):ApiCall<OrgDetailsResponse>

    /**
     * Both arguments are non-null Strings. The org code becomes a URL-encoded path segment and the
     * version goes into the query. For example, ("abc", "4.2") requests
     * orgs/abc/forceUpdate?versionName=4.2 relative to the base URL.
     */
    @GET("orgs/{orgCode}/forceUpdate")
    fun getForceUpdate(
        @Path("orgCode")orgCode:String,
        @Query("versionName")version:String
    ):ApiCall<ForceUpdateModel>

    @Headers("Content-Type: application/json")
    @POST("v2/otp/generate")
    fun generateOtp(@Body body: ApiRequestBody?):ApiCall<GenerateOtp>

    /**
     * Follows the same body rule as generateOtp but has no fixed JSON Content-Type, so the media
     * type comes from whichever converter serialises ApiRequestBody. The reply uses the same
     * GenerateOtp model.
     */
    @POST("v2/otp/generate/identification")
    fun generateIdentificationOtp(@Body body: ApiRequestBody?):ApiCall<GenerateOtp>

    /**
     * Retry counterpart of generateOtp, with the same JSON header and the same non-null body
     * requirement. It reads the same GenerateOtp model, so one reply handler can serve both calls.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/otp/retry")
    fun retryOtp(@Body body: ApiRequestBody?):ApiCall<GenerateOtp>

    /**
     * Retry counterpart of generateIdentificationOtp. Like it, this declares neither a
     * Content-Type nor a token header.
     */
    @POST("v2/otp/retry/identification")
    fun retryIdentificationOtp(@Body body: ApiRequestBody?):ApiCall<GenerateOtp>

    /**
     * The leading slash makes this path resolve from the host root, dropping any path prefix of
     * the base URL. The reply is parsed back into ApiRequestBody, the same loose type used for
     * request bodies.
     */
    @Headers("Content-Type: application/json")
    @POST("/v2/users/register")
    fun registerUser(@Body body: ApiRequestBody?):ApiCall<ApiRequestBody>

    /**
     * Posts with no token header. The reply is read into the generic ApiRequestBody model, so
     * callers can read only what that model exposes.
     */
    @POST("v3/guest/login")
    fun guestLogin(@Body body: ApiRequestBody?):ApiCall<ApiRequestBody>

    /**
     * Plain Call form of the verify request, for callers that need execute() or enqueue().
     * verifyUserBody below sends the identical request through ApiCall.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/users/verify")
    fun verifyUser(@Body body:ApiRequestBody?):Call<ApiRequestBody>

    /**
     * Uses the same path, header and body as verifyUser; only the return wrapper differs. A change
     * to the endpoint must be made in both declarations.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/users/verify")
    fun verifyUserBody(@Body body:ApiRequestBody?):ApiCall<ApiRequestBody>

    /**
     * The token and the body are both nullable in Kotlin, but they behave differently: a null
     * token only leaves out the header, while a null body throws when Retrofit builds the request.
     */
    @POST("v2/tutors/register")
    fun registerTutor(@Header("x-access-token") token:String?,
                      @Body body:ApiRequestBody?):ApiCall<BaseResponseModel>

    /**
     * The token header is the only per-call input. The user record comes back in the generic
     * ApiRequestBody model.
     */
    @GET("v2/users/details")
    @Headers("Content-Type: application/json")
    fun getUserDetails(@Header("x-access-token") token:String?):ApiCall<ApiRequestBody>

    /**
     * All four query values are required non-null types and are appended in parameter order. For
     * example, ("IN", "UTC", 7, "abc") gives
     * ?appCountryCode=IN&appTimeZone=UTC&orgId=7&orgCode=abc. The Int orgId is sent through its
     * string form. No token header is sent.
     */
    @GET("v2/org/settings/login")
    @Headers("Content-Type: application/json")
    fun getLoginOrgSettings(@Query("appCountryCode") countryCode: String,
                       @Query("appTimeZone") timeZone: String,
                       @Query("orgId") orgId: Int,
                       @Query("orgCode") orgCode:String):ApiCall<OrgSettingsResponse>

    /**
     * Builds exactly the request that getLoginOrgSettings builds. The LiveData<LiveDataWrapper>
     * return type can only be produced by a call adapter registered for LiveData.
     */
    @GET("v2/org/settings/login")
    @Headers("Content-Type: application/json")
    fun getOrgSettingsLiveData(@Query("appCountryCode") countryCode: String,
                       @Query("appTimeZone") timeZone: String,
                       @Query("orgId") orgId: Int,
                       @Query("orgCode") orgCode:String):LiveData<LiveDataWrapper<OrgSettingsResponse>>

    /**
     * The body must be non-null when the request is built, despite its nullable type. The reply is
     * parsed into YoutubeItemModel.
     */
    @POST("v2/youtubeCheck")
    fun checkYoutube(@Header("x-access-token") token:String?,
                     @Body body:ApiRequestBody?):ApiCall<YoutubeItemModel>

    /**
     * The email fills the {emailID} path segment and is URL-encoded there. A null value makes
     * Retrofit throw IllegalArgumentException while building the request, so callers must check it
     * first.
     */
    @GET("v3/users/verify/{emailID}")
    fun verifyEmail(@Header("x-access-token") token:String?,
                    @Path("emailID") email:String?):ApiCall<VerifyEmailResponseModel>

    /**
     * Posts the update body with the caller's token. Its reply model, VerifyOtpEmailResponseModel,
     * differs from the one verifyEmail returns, so the two steps are parsed separately.
     */
    @POST("v3/users/verifyemail/update")
    fun verifyEmailUpdate(@Header("x-access-token") token:String?,
                          @Body body:ApiRequestBody?):ApiCall<VerifyOtpEmailResponseModel>

    /**
     * Unlike getS3SignedUrl, this declares no token header. It returns a plain Call that the
     * caller executes or enqueues itself.
     */
    @POST("v2/users/getS3SignedProfileUrl")
    fun getProfileUploadUrl(@Body body: ApiRequestBody):Call<UploadResponseModelProfile>

    /**
     * Returns a plain Call carrying UploadResponseModel, with the token in the header and a
     * required body. To send bytes to an absolute signed URL, uploadToSignedUrl takes the URL
     * directly instead of a path.
     */
    @POST("v2/users/getS3SignedUrl")
    fun getS3SignedUrl(@Header("x-access-token") token:String?,
                         @Body body: ApiRequestBody):Call<UploadResponseModel>

    /**
     * PATCH with a JSON Content-Type. updateProfileUser hits the same path and adds a userId
     * query.
     */
    @Headers("Content-Type: application/json")
    @PATCH("profiles")
    fun updateProfile(@Header("x-access-token") token: String?, @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * Same PATCH as updateProfile with a required userId query appended. For example, userId 42
     * gives profiles?userId=42.
     */
    @Headers("Content-Type: application/json")
    @PATCH("profiles")
    fun updateProfileUser(@Header("x-access-token") token: String?,
                          @Body body: ApiRequestBody,
                          @Query("userId")userId:Int):ApiCall<BaseResponseModel>

    @GET("/v2/profiles/users/tabs")
    fun getProfileTabs(@Header("x-access-token") token:String?,
                       @Query("userId")userId:Int):ApiCall<TabsResponseModel>

    @GET("v2/users")
    fun getUsers(@Header("x-access-token") token:String?,
                 @Query("limit")limit:Int?,
                 @Query("offset")offset: Int?,
                 @Query("type")type: String,
                 @Query("search")query: String,
                 @Query("signedUp")signedUp:Int?):ApiCall<DeleteUserApiModel>

    @Headers("Content-Type: application/json")
    @PATCH("users/settings")
    fun updateUserSettings(@Header("x-access-token") token: String?, @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * Several methods read this one root-relative path into different models: info, performance,
     * assignments, batch progress, courses and payments. The path alone does not say which model
     * the reply fits, so a caller must use the declaration whose model matches the tabCategoryId
     * it sends.
     */
    @GET("/v2/profiles/users/data")
    fun getProfileInfo(@Header("x-access-token") token:String?,
                       @Query("userId")userId:Int,
                       @Query("tabCategoryId")tabCdId:Int):ApiCall<InfoResponseModel>

    @GET("/v2/profiles/users/data")
    fun getPerformanceTab(@Header("x-access-token") token:String?,
                          @Query("userId")userId:Int,
                          @Query("tabCategoryId")tabCdId:Int,
                          @Query("subTabId")subTabId:Int):ApiCall<PerformanceResponseModel>

    @GET("/v2/profiles/users/data")
    fun getPerformanceTabs(@Header("x-access-token") token:String?,
                           @Query("userId")userId:Int,
                           @Query("tabCategoryId")tabCdId:Int,
                           @Query("subTabId")subTabId:Int,
                           @Query("batchIdColl")batchIdColl:String,
                           @Query("courses")courses:String,
                           @Query("startDate")startDate:String,
                           @Query("endDate")endDate:String,
                           @Query("testType")testType:String):ApiCall<PerformanceResponseModel>

    @GET("/v2/profiles/users/data")
    fun getAssignmentsTab(@Header("x-access-token") token: String?,
                          @Query("userId") userId: Int,
                          @Query("tabCategoryId") tabCdId: Int,
                          @Query("batchIdColl") batchIds: String,
                          @Query("courses") courses: String,
                          @Query("startDate") startDate:String,
                          @Query("endDate") endDate:String,
                          @Query("testType")testType: String):ApiCall<TabListResponseDataModel<AssignmentModel>>

    /**
     * Assignments tab without the batch, course, date and test-type filters that getAssignmentsTab
     * sends. The reply uses the same TabListResponseDataModel<AssignmentModel> shape.
     */
    @GET("/v2/profiles/users/data")
    fun getAssignmentsTabs(@Header("x-access-token") token: String?,
                          @Query("userId") userId: Int,
                          @Query("tabCategoryId") tabCdId: Int):ApiCall<TabListResponseDataModel<AssignmentModel>>

    /**
     * Reads the shared profile data path as a list of BatchProgressModel. Only userId and
     * tabCategoryId are sent.
     */
    @GET("/v2/profiles/users/data")
    fun getProfileBatchProgress(@Header("x-access-token") token: String?,
                               @Query("userId") userId: Int,
                               @Query("tabCategoryId") tabCdId: Int):ApiCall<TabListResponseDataModel<BatchProgressModel>>


    /**
     * Reads the shared profile data path into CoursesTabResponse for the given user and tab
     * category.
     */
    @GET("/v2/profiles/users/data")
    fun getProfileCourseTabs(@Header("x-access-token") token: String?,
                             @Query("userId") userId: Int,
                             @Query("tabCategoryId") tabCdId: Int):ApiCall<CoursesTabResponse>

    /**
     * Payments variant of the shared profile data read. It parses into PaymentsResponseModel and
     * takes the same three inputs as the batch progress and course variants.
     */
    @GET("/v2/profiles/users/data")
    fun getPaymentsTab(@Header("x-access-token") token: String?,
                       @Query("userId") userId: Int,
                       @Query("tabCategoryId") tabCdId: Int):ApiCall<PaymentsResponseModel>


    /**
     * Registers a device by posting the JSON body with the token. removeDevices and
     * deleteDevicesCall below send a DELETE to the same path.
     */
    @POST("users/devices")
    @Headers("Content-Type: application/json")
    fun registerDevice(@Header("x-access-token") token: String?,
               @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    @HTTP(method = "DELETE", path = "users/devices", hasBody = true)
    @Headers("Content-Type: application/json")
    fun removeDevices(@Header("x-access-token") token: String?,
               @Body body: ApiRequestBody?):ApiCall<BaseResponseModel>

    /**
     * The same DELETE as removeDevices, returned as a plain Call so it can be executed directly on
     * the calling thread.
     */
    @HTTP(method = "DELETE", path = "users/devices", hasBody = true)
    @Headers("Content-Type: application/json")
    fun deleteDevicesCall(@Header("x-access-token") token: String?,
                      @Body body: ApiRequestBody?):Call<BaseResponseModel>

    /**
     * The nullable queries (tab category, search, sort, filter and category) are left out when
     * null, while limit and offset are always sent. For example, limit 10, offset 20 and only
     * search "math" give v2/courses?search=math&limit=10&offset=20.
     */
    @GET("v2/courses")
    fun getCourses(@Header("x-access-token") token: String?,
                   @Query("tabCategoryId")tabCategoryId:String?,
                   @Query("search")search:String?,
                   @Query("sortId")sortId:Int?,
                   @Query("filterId")filterId:String?,
                   @Query("categoryId")categoryId:String?,
                   @Query("limit")limit:Int,
                   @Query("offset")offset: Int):ApiCall<CourseListModel>

    @GET
    fun getCourseListByUrl(@Header("x-access-token") token: String?,
                           @Url url: String,):ApiCall<CourseListModel>

    /**
     * A null tutorId leaves out the query, giving plain v2/tutors/batches; otherwise, for example,
     * 5 gives ?tutorId=5. The reply model GetBatchesModel is shared with getChatBatchList.
     */
    @GET("v2/tutors/batches")
    fun getTutorBatches(@Header("x-access-token") token: String?,
                        @Query("tutorId")tutorId:Int?):ApiCall<GetBatchesModel>

    @GET("/v3/batches/categories")
    fun getBatchCategories(@Header("x-access-token") token: String?):ApiCall<NameIdModel>


    @FormUrlEncoded
    @POST("v3/homework/notifyGenerate")
    fun generateHomeworkNotify(@Header("x-access-token") token: String?,
                               @Field("assignmentId") assignmentId: Int,
                               @Field("selectedStudent")selectedStudent: Int):ApiCall<BaseResponseModel>

    /**
     * Posts a subscriber activity update and parses SubscriberUpdateResponse. The next declaration
     * sends the same request as a plain Call.
     */
    @POST("v2/course/content/updateSubscriberActivity")
    fun updateSubscriberActivity(@Header("x-access-token") token: String?,
                                 @Body body: ApiRequestBody):ApiCall<SubscriberUpdateResponse>

    /**
     * Plain Call twin of updateSubscriberActivity, for code that needs execute() or enqueue()
     * rather than ApiCall.
     */
    @POST("v2/course/content/updateSubscriberActivity")
    fun updateSubscriberActivityCall(@Header("x-access-token") token: String?,
                                 @Body body: ApiRequestBody):Call<SubscriberUpdateResponse>

    /**
     * Sends a GET to whatever URL the caller supplies, with no token header, and reads the reply
     * as BaseResponseModel.
     */
    @GET
    fun getByUrl(@Url url: String):ApiCall<BaseResponseModel>

    /**
     * Like getByUrl, but it adds the token header and parses the reply as GatewaysPayloadResponse.
     * getPaymentGateways reaches a fixed path with the same model.
     */
    @GET
    fun getGatewaysByUrl(@Header("x-access-token") token: String?,
                                  @Url url: String):ApiCall<GatewaysPayloadResponse>


    /**
     * The batch code becomes the {batchCode} segment. getBatchOverview, next, uses the same path
     * and adds studentId, which is left out when null. With a null studentId both methods produce
     * the same request.
     */
    @GET("v2/batches/{batchCode}/overview")
    fun getBatchOverviewByCode(@Header("x-access-token") token: String?,
                        @Path("batchCode")batchCode:String):ApiCall<BatchDetailResponseModel<BatchList>>

    @GET("v2/batches/{batchCode}/overview")
    fun getBatchOverview(@Header("x-access-token") token: String?,
                        @Path("batchCode")batchCode:String,
                        @Query("studentId") studentId:Int?):ApiCall<BatchDetailResponseModel<BatchList>>

    /**
     * "." resolves to the base URL's own path, so the request goes to that path with only
     * ?format=<value> appended. The reply is read into ApiRequestBody, and no token header is
     * sent.
     */
    @GET(".")
    fun getFormatUrl(@Query("format")format:String):ApiCall<ApiRequestBody>

    /**
     * Both path values are required. The Int studentId is converted to its string form; for
     * example, (9, "B1") gives students/9/batches/B1/details.
     */
    @GET("students/{studentId}/batches/{batchCode}/details")
    fun getStudentBatchDetails(@Header("x-access-token") token: String?,
                       @Path("studentId") studentId:Int,
                       @Path("batchCode")batchCode:String):ApiCall<StudentDetailsModel>

    @GET("/v2/enquiries/subjects")
    fun getEnquirySubjects(@Header("x-access-token") token: String
    ):ApiCall <GetTutorResponse>

    /**
     * Takes a non-null token String and reads GetTutorResponse, the same model that
     * getEnquirySubjects and getTutors return.
     */
    @GET("/v2/enquiries/sources")
    fun getEnquirySources(@Header("x-access-token") token: String
    ):ApiCall <GetTutorResponse>

    /**
     * Only the two Int? values are left out when null. Every String query is non-null and is sent
     * even when empty, so an empty search still adds search= to the URL. Callers must pass the
     * value the server expects for "no filter".
     */
    @GET("v2/enquiries")
    fun getEnquiries(@Header("x-access-token") token: String?,
                     @Query("limit")limit:Int?,
                     @Query("offset")offset:Int?,
                     @Query("sort")sort:String,
                     @Query("search")search:String,
                     @Query("followUpType")followUpType:String,
                     @Query("status")status:String,
                     @Query("tutorId")tutorId:Int?,
                     @Query("startDate")startDate:String,
                     @Query("endDate")endDate:String,
                     @Query("source")source:String,
                     @Query("activitystatus")activityStatus:String,
                     @Query("assignedLead")assignedLead:String,
                     @Query("subject")subject:String):ApiCall <EnquiryListModel>

    /**
     * The leading slash makes this resolve from the host root, unlike the relative v2/enquiries
     * path above. limit, offset and tutorId are each left out when null.
     */
    @GET("/enquiries/{enquiryId}/history")
            fun getEnquiryHistory(@Header("x-access-token") token: String?,
                                @Path("enquiryId")enquiryId:Int,
                                @Query("limit")limit:Int?,
                                @Query("offset")offset:Int?,
                                @Query("tutorId")tutorId:Int?
                                     ):ApiCall <EnquiryHistoryList>

    /**
     * Creates an activity under the given enquiry from a required body. A null tutorId is left out
     * of the URL.
     */
    @POST("/enquiries/{enquiryId}/activities")
    fun createEnquiryActivity(@Header("x-access-token") token: String?,
                        @Path("enquiryId")enquiryId:Int,
                        @Body body: ApiRequestBody,
                        @Query("tutorId")tutorId:Int?):ApiCall <BaseResponseModel>

    /**
     * The path already carries ?status=created, and Retrofit appends tutorId after it with &. For
     * example, enquiry 3 and tutor 8 give v2/enquiries/3/activities?status=created&tutorId=8.
     */
    @GET("v2/enquiries/{enquiryId}/activities?status=created")
    fun getEnquiryActivities(@Header("x-access-token") token: String?,
                           @Path("enquiryId")enquiryId:Int,
                           @Query("tutorId")tutorId:Int?
    ):ApiCall <EnquiryListActivityModel>

    /**
     * PATCH of the enquiry with a required body. editEnquiry further down declares the identical
     * request, so endpoint changes need mirroring there.
     */
    @PATCH("/enquiries/{enquiryId}")
    fun updateEnquiry(@Header("x-access-token") token: String?,
                          @Path("enquiryId")enquiryId:Int,
                          @Body body: ApiRequestBody,
                          @Query("tutorId")tutorId:Int?):ApiCall <BaseResponseModel>

    /**
     * Creates an enquiry from the body. The leading slash makes the path resolve from the host
     * root.
     */
    @POST("/enquiries")
    fun createEnquiry(@Header("x-access-token") token: String?,
                      @Body body: ApiRequestBody,
                      @Query("tutorId")tutorId:Int?):ApiCall <BaseResponseModel>

    /**
     * Deletes by id with no body. A null tutorId leaves the query out.
     */
    @DELETE("/enquiries/{enquiryId}")
    fun deleteEnquiry(@Header("x-access-token") token: String?,
                      @Path("enquiryId")enquiryId:Int,
                      @Query("tutorId")tutorId:Int?):ApiCall <BaseResponseModel>

    /**
     * Both ids fill path segments; for example, (3, 11) gives /enquiries/3/activities/11. The
     * required body carries the changes.
     */
    @PATCH("/enquiries/{enquiryId}/activities/{activityId}")
    fun updateEnquiryActivity(@Header("x-access-token") token: String?,
                      @Path("enquiryId")enquiryId:Int,
                      @Path("activityId")activityId:Int,
                      @Body body: ApiRequestBody,
                      @Query("tutorId")tutorId:Int?):ApiCall <BaseResponseModel>

    /**
     * Sends a DELETE to a caller-supplied URL with no token header. deleteByUrl is the variant
     * that adds one.
     */
    @DELETE
    fun deleteUrl(@Url url:String):ApiCall<BaseResponseModel>

    /**
     * The /cams/graph-api declarations all post to the same root-relative path and take no header
     * parameter. What differs between them is the body the caller builds and the model the
     * converter parses the reply into, so choosing a method fixes the type the reply is read as.
     */
    @POST("/cams/graph-api")
    fun fetchGraphI(@Body body: ApiRequestBody ):ApiCall<GraphResultResponse>

    /**
     * Posts to the same graph endpoint and reads the reply into CamsResponseModel, like several
     * declarations below.
     */
    @POST("/cams/graph-api")
    fun fetchGraphFeed(@Body body: ApiRequestBody ):ApiCall<CamsResponseModel>

    /**
     * Graph post read as CamsResponseModel, identical in shape to fetchGraphFeed.
     */
    @POST("/cams/graph-api")
    fun fetchGraphJd(@Body body: ApiRequestBody):ApiCall<CamsResponseModel>

    /**
     * Another CamsResponseModel graph post. Its only input is the body the caller builds.
     */
    @POST("/cams/graph-api")
    fun postGraphJd(@Body body:ApiRequestBody):ApiCall <CamsResponseModel>

    /**
     * Graph post whose reply is parsed into GraphQueryResponse instead of CamsResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchGraphNd(@Body body: ApiRequestBody):ApiCall <GraphQueryResponse>

    /**
     * CamsResponseModel graph post. It declares no header parameter, like its siblings.
     */
    @POST("/cams/graph-api")
    fun fetchGraphW(@Body body: ApiRequestBody):ApiCall <CamsResponseModel>

    /**
     * Uses the same endpoint, body type and reply model as fetchGraphJd.
     */
    @POST("/cams/graph-api")
    fun fetchGraphDataJd(@Body body:ApiRequestBody):ApiCall<CamsResponseModel>

    /**
     * Graph post parsed into GraphBundleResponse.
     */
    @POST("/cams/graph-api")
    fun fetchGraphSummary(@Body body: ApiRequestBody ):ApiCall<GraphBundleResponse>

    /**
     * The named queries come first, followed by each entry of queryParams in the map's iteration
     * order, and a null search is skipped. For example, limit 10, offset 0, id 5 and the map
     * {batch=2} give ?limit=10&offset=0&recommendCourseId=5&batch=2.
     */
    @GET("/v2/course/recommend/users")
    fun getRecommendUsers(@Header("x-access-token") token: String?,
                          @Query("limit") limit: Int,
                          @Query("offset") offset: Int,
                          @Query("recommendCourseId") recommendCourseId: Int,
                          @Query("search") search: String?,
                          @QueryMap queryParams: Map<String, String>):ApiCall <RecommendUserResponseModel>

    /**
     * courseId is a String query sent exactly as given; for example, "12" gives ?courseId=12. The
     * reply is parsed into BaseBundleModel.
     */
    @GET("v2/course/recommended/courses")
    fun getRecommendedCourses(@Header("x-access-token") token: String?,
                              @Query("courseId")courseId:String):ApiCall<BaseBundleModel>

    @POST("v2/course/cart/addNew")
    fun addCartItem(@Header("x-access-token") token: String?,
                    @Body body: ApiRequestBody
    ): ApiCall<CartResponseModel>

    /**
     * Posts the cart body and reads SignedPayloadResponse. addCartItem, createCourseOrder and
     * postCartByUrl read CartResponseModel instead.
     */
    @POST("v2/course/cart/signedPayload")
    fun signedCartPayload(@Header("x-access-token") token: String?,
                          @Body body: ApiRequestBody):ApiCall<SignedPayloadResponse>

    /**
     * Creates an order from the body. The reply reuses CartResponseModel, the same model
     * addCartItem reads.
     */
    @POST("v2/course/order/create")
    fun createCourseOrder(@Header("x-access-token") token: String?,
                          @Body body:ApiRequestBody):ApiCall<CartResponseModel>

    /**
     * Posts the cart subscription body and reads SubscribeCartResponseModel.
     */
    @POST("v2/course/cart/subscribe")
    fun subscribeCart(@Header("x-access-token") token: String?,
                          @Body body: ApiRequestBody):ApiCall<SubscribeCartResponseModel>


    /**
     * Applies a coupon through a REST path. fetchCourseCouponApply posts to the graph endpoint
     * instead and reads the same CourseCouponApplyModel.
     */
    @POST("v2/course/dropcard/redemptionId")
    fun applyCourseCoupon(@Header("x-access-token") token: String?,
                    @Body body:ApiRequestBody):ApiCall <CourseCouponApplyModel>

    /**
     * Graph post read as CourseCouponsModel.
     */
    @POST("/cams/graph-api")
    fun fetchCourseCoupons(@Body body: ApiRequestBody):ApiCall <CourseCouponsModel>

    /**
     * Graph post read as CourseMaxDiscountCouponModel.
     */
    @POST("/cams/graph-api")
    fun fetchMaxDiscountCoupon(@Body body: ApiRequestBody):ApiCall <CourseMaxDiscountCouponModel>

    /**
     * Graph counterpart of applyCourseCoupon, parsed into the same model.
     */
    @POST("/cams/graph-api")
    fun fetchCourseCouponApply(@Body body:ApiRequestBody):ApiCall <CourseCouponApplyModel>

    /**
     * Posts the notify body with the token to a root-relative path.
     */
    @POST("/v2/course/recommend/notify")
    fun notifyRecommend(@Header("x-access-token") token: String?,
                        @Body body: ApiRequestBody
    ):ApiCall <BaseResponseModel>



    /**
     * Root-relative GET whose only input is the token. The reply lists tabs as BottomTabsResponse.
     */
    @GET("/v2/org/home/tabs")
    fun getBottomTabs(@Header("x-access-token") token: String?):ApiCall <BottomTabsResponse>


    /**
     * To get details of all batches
     */
    @GET("v2/batches/details")
    fun getBatchesDetails(
        @Header("x-access-token") token: String?,
        @Query("tutorId") tutorId: String?, @Query("batchType") batchType: Int?
    ): ApiCall<TotalBatchesModel>

    /**
     * Uses the same path as getBatchesDetails but without the tutorId query. A null batchType
     * sends no query at all.
     */
    @GET("v2/batches/details")
    fun getBatchDetailsByType(
        @Header("x-access-token") token: String?,
        @Query("batchType") batchType: Int?
    ): ApiCall<TotalBatchesModel>


    /**
     * The test id fills {batchTestId}, and the JSON body carries the changes.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/tests/{batchTestId}")
    fun updateBatchTest2(
        @Header("x-access-token") token: String?,
        @Path("batchTestId") batchTestId: Int,
        @Body body: ApiRequestBody
    ): ApiCall<BaseResponseModel>

    // To get batches of given type
    @GET("tutors/batches")
    fun getTutorBatchesByType(
        @Header("x-access-token") token: String?,
        @Query("filter") filter: String?, @Query("batchType") batchType: Int?
    ): ApiCall<BatchBaseListModel>

    /**
     * Uses the same path as getTutorBatchesByType and adds tutorId. Each null argument is skipped,
     * so with all nulls the request is plain tutors/batches.
     */
    @GET("tutors/batches")
    fun getTutorBatchesFiltered(
        @Header("x-access-token") token: String?,
        @Query("filter") filter: String?, @Query("batchType") batchType: Int?,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<BatchBaseListModel>

    /**
     * Uses the token alone and reads BatchListModel, a different model from the tutors/batches
     * list.
     */
    @GET("tutors/batches/details")
    fun getTutorBatchDetails(
        @Header("x-access-token") token: String?
    ): ApiCall<BatchListModel>

    @GET("v2/courses")
    fun getCoursesFiltered(
        @Header("x-access-token") token: String?, @Query("offset") offset: Int,
        @Query("limit") limit: Int, @Query("search") search: String,
        @QueryMap filter: HashMap<String?, String?>, @QueryMap sort: HashMap<String, String>
    ): ApiCall<CourseListModel>


    /**
     * batchId is required, while attDate and classId are left out when null. For example, (4,
     * null, 2) gives v2/batches/attendance/history/4?classId=2.
     */
    @GET("v2/batches/attendance/history/{batchId}")
    @Headers("Content-Type: application/json")
    fun getAttendanceHistory(
        @Header("x-access-token") token: String?,
        @Path("batchId") batchId: Int, @Query("attDate") attDate: String?,
        @Query("classId") classId:Int?
    ): ApiCall<GetAttendanceModel>

    /**
     * To mark attendance
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/markAttendance/{batchId}")
    fun markAttendance(
        @Header("x-access-token") token: String?,
        @Path("batchId") batchId: Int, @Body body: ApiRequestBody
    ): ApiCall<BaseResponseModel>


    /**
     * The batch code is typed as nullable, but a null path value throws when the request is built.
     * The request is a DELETE with no body.
     */
    @DELETE("batches/{batchCode}")
    @Headers("Content-Type: application/json")
    fun deleteBatch(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?
    ): ApiCall<BaseResponseModel>

    /**
     * A null type sends the request with no type query. The reply is read into
     * NotificationRecipientsModel.
     */
    @GET("v2/notifications/receivers/data")
    fun getNotificationRecipients(
        @Header("x-access-token") token: String?,
        @Query("type") type: String?
    ): ApiCall<NotificationRecipientsModel>

    /**
     * limit and offset are always sent; type, search, both dates and studentId are left out when
     * null. For example, limit 20, offset 0 and only type "paid" give
     * ?type=paid&limit=20&offset=0.
     */
    @GET("students/fees/transactions")
    fun getFeeTransactions(
        @Header("x-access-token") token: String?,
        @Query("type") type: String?, @Query("search") search: String?
        , @Query("limit") limit: Int, @Query("offset") offset: Int,
        @Query("startDate") startDate: String?, @Query("endDate") endDate: String?,@Query("studentId") studentId: Int?
    ): ApiCall<FeeTransactionModel>


    /**
     * The static type=paid is part of the path, so Retrofit appends every other query after it
     * with &. A null search, date or studentId is left out.
     */
    @GET("students/fees/summary?type=paid")
    fun getPaidSummary(
        @Header("x-access-token") token: String?,
        @Query("search") search: String?, @Query("startDate") startDate: String?, @Query("endDate") endDate: String?,@Query("studentId") studentId: Int?
    ): ApiCall<PaidSummaryModel>

    /**
     * Unpaid twin of getPaidSummary on the student fees path. The static type=unpaid stays in
     * front of the optional queries.
     */
    @GET("students/fees/summary?type=unpaid")
    fun getUnpaidStudentSummary(
        @Header("x-access-token") token: String?,
        @Query("search") search: String?, @Query("startDate") startDate: String?, @Query("endDate") endDate: String?,@Query("studentId") studentId: Int?
    ): ApiCall<UnpaidSummaryModel>

    /**
     * Tutor-side paid summary on a root-relative path. batchIds is non-null and always sent, so an
     * empty string still adds batchIds= to the URL.
     */
    @GET("/fees/summary?type=paid")
    fun getPaidSummaryTutor(@Header("x-access-token") token: String?,
                       @Query("search") search: String?,
                       @Query("startDate") startDate: String?,
                       @Query("endDate") endDate: String?,
                       @Query("tutorId") tutorId:Int?,
                       @Query("batchIds") batchIDs:String):ApiCall<PaidSummaryModel>

    /**
     * Unpaid counterpart of getPaidSummaryTutor, with the same query rules and the same
     * always-present batchIds.
     */
    @GET("/fees/summary?type=unpaid")
    fun getUnpaidSummary(@Header("x-access-token") token: String?,
                         @Query("search") search: String?,
                         @Query("startDate") startDate: String?,
                         @Query("endDate") endDate: String?,
                         @Query("tutorId") tutorId:Int?,
                         @Query("batchIds") batchIDs:String):ApiCall<UnpaidSummaryModel>

    /**
     * Requires a non-null token String, unlike its paid and unpaid siblings, and reads
     * UpcomingSummaryModel.
     */
    @GET("/fees/summary?type=upcoming")
    fun getUpcomingFeeSummary(@Header("x-access-token") token: String,
                         @Query("search") search: String?,
                         @Query("startDate") startDate: String?,
                         @Query("endDate") endDate: String?,
                         @Query("tutorId") tutorId:Int?,
                         @Query("batchIds") batchIDs:String):ApiCall <UpcomingSummaryModel>

    /**
     * Student-side upcoming summary. The optional queries follow the static type=upcoming, and
     * each is left out when null.
     */
    @GET("students/fees/summary?type=upcoming")
    fun getUpcomingSummary(
        @Header("x-access-token") token: String?,
        @Query("search") search: String?, @Query("startDate") startDate: String?
        , @Query("endDate") endDate: String?,@Query("studentId") studentId: Int?
    ): ApiCall<UpcomingSummaryModel>


    /**
     * Tutor-side transactions on the root-relative fees path. batchIds, limit and offset are
     * always sent, while the other filters are left out when null.
     */
    @GET("/fees/transactions")
    fun getFeeTransactionsTutor(
        @Header("x-access-token") token: String?,
        @Query("type") type: String?, @Query("search") search: String?
        , @Query("limit") limit: Int, @Query("offset") offset: Int,
        @Query("startDate") startDate: String?, @Query("endDate") endDate: String?,@Query("tutorId") tutorId:Int?,
        @Query("batchIds") batchIDs: String
    ): ApiCall<FeeTransactionModel>

    /**
     * All three queries are nullable Ints, so with all nulls the request is the bare
     * /fees/structure.
     */
    @GET("/fees/structure")
    fun getFeeStructures(
        @Header("x-access-token") token: String?,
        @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("tutorId") tutorId: Int?
    ): ApiCall<FeeStructureModel>

    /**
     * The body is a FeeStructureBody rather than ApiRequestBody, so the converter serialises that
     * model's fields. The reply is FeeStructurePostModel.
     */
    @POST("/fees/structure")
    fun createFeeStructure(
        @Header("x-access-token") token: String?,
        @Body body: FeeStructureBody, @Query("tutorId") tutorId:Int?): ApiCall<FeeStructurePostModel>

    /**
     * PATCH with the same FeeStructureBody type as createFeeStructure. The reply is the generic
     * BaseResponseModel.
     */
    @PATCH("/fees/structure")
    fun updateFeeStructure(
        @Header("x-access-token") token: String?,
        @Body body: FeeStructureBody,
        @Query("tutorId") tutorId: Int?): ApiCall<BaseResponseModel>

    /**
     * structureId fills the path and is required, while tutorId is optional.
     */
    @DELETE("/fees/structure/{structureId}")
    fun deleteFeeStructure(
        @Header("x-access-token") token: String?,
        @Path("structureId") structureId: Int, @Query("tutorId") tutorId: Int?
    ): ApiCall<BaseResponseModel>

    /**
     * POST to /fees/record. updateFeeRecord sends a PATCH to the same path, and both read
     * FeeRecordResponse.
     */
    @POST("/fees/record")
    fun updateFeeRecordPost(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody,
        @Query("tutorId") tutorId: Int?):ApiCall<FeeRecordResponse>

    /**
     * studentId fills the path segment; for example, 9 gives /fees/student/9/summary.
     */
    @GET("/fees/student/{studentId}/summary")
    fun getStudentFeeSummary(
        @Header("x-access-token") token: String?,
        @Path("studentId") studentId: Int, @Query("tutorId") tutorId: Int?
    ): ApiCall<StudentSummaryModel>

    /**
     * Per-student transactions. type and tutorId are left out when null.
     */
    @GET("/fees/student/{studentId}/transactions")
    fun getStudentFeeTransactions(
        @Header("x-access-token") token: String?,
        @Path("studentId") studentId: Int,
        @Query("type") type: String?,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<FeeTransactionModel>

    /**
     * PATCH twin of updateFeeRecordPost, with the same body and reply types.
     */
    @PATCH("/fees/record")
    fun updateFeeRecord(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody,
        @Query("tutorId") tutorId:Int?):ApiCall<FeeRecordResponse>

    /**
     * Fetches one record by id into FeeRecordModel. tutorId is optional.
     */
    @GET("/fees/record/{recordId}")
    fun getFeeRecord(
        @Header("x-access-token") token: String?,
        @Path("recordId") recordId: Int
        ,@Query("tutorId") tutorId:Int?
    ): ApiCall<FeeRecordModel>

    /**
     * Deletes a record by id with no body.
     */
    @DELETE("/fees/record/{recordId}")
    fun deleteFeeRecord(
        @Header("x-access-token") token: String?,
        @Path("recordId") recordId: Int,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<BaseResponseModel>

    /**
     * Both ids are required path segments; for example, record 5 and instalment 2 give
     * /fees/record/5/instalment/2/reminder. The reply is SendReminderModel.
     */
    @GET("/fees/record/{recordId}/instalment/{instalmentId}/reminder")
    fun getFeeReminder(
        @Header("x-access-token") token: String?,
        @Path("recordId") recordId: Int,
        @Path("instalmentId") instalmentId: Int,@Query("tutorId") tutorId:Int?
    ): ApiCall<SendReminderModel>

    /**
     * Posts a payment body to the fee record path. tutorId is optional.
     */
    @POST("/fees/record/payment")
    fun recordFeePayment(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody,
        @Query("tutorId") tutorId:Int?
    ): ApiCall<BaseResponseModel>

    /**
     * Reads FeeSettingsModel. updateFeeSettings and saveFeeSettings write back to the same path.
     */
    @GET("/fees/settings")
    fun getFeeSettings(
        @Header("x-access-token") token: String?,
        @Query("tutorId") tutorId:Int?
    ): ApiCall<FeeSettingsModel>

    /**
     * PATCH of the fee settings. saveFeeSettings, next, declares the identical request.
     */
    @PATCH("/fees/settings")
    fun updateFeeSettings(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody,
        @Query("tutorId")tutorId:Int?
    ): ApiCall<BaseResponseModel>

    /**
     * Uses the same verb, path, body and query as updateFeeSettings, so changes to the endpoint
     * must be mirrored in both.
     */
    @PATCH("/fees/settings")
    fun saveFeeSettings(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody,
        @Query("tutorId")tutorId:Int?
    ): ApiCall<BaseResponseModel>

    /**
     * Fee-side caretaker tutors, read into GetTutorsModel. getEnquiryCaretakerTutors reads the
     * enquiry side with the same model.
     */
    @GET("v2/fees/caretaker/tutors")
    fun getCaretakerTutors(
        @Header("x-access-token") token: String?
    ): ApiCall<GetTutorsModel>

    /**
     * Fee caretakers, parsed into GetCaretakersModel. getEnquiryCaretakers reads the same model
     * from the enquiry path.
     */
    @GET("v2/fees/caretakers")
    fun getCaretakers(
        @Header("x-access-token") token: String?
    ): ApiCall<GetCaretakersModel>

    /**
     * Enquiry caretakers on a root-relative path, read into the same model as getCaretakers.
     */
    @GET("/v2/enquiry/caretakers")
    fun getEnquiryCaretakers(
        @Header("x-access-token") token: String?
    ): ApiCall<GetCaretakersModel>

    /**
     * Posts to the relative v2/fees/caretakers path. addFeeCaretakers targets the root-relative
     * /v2/fees/caretakers and reads AddFacultyContactsModel instead.
     */
    @POST("v2/fees/caretakers")
    fun createFeeCaretakers(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * Posts enquiry caretakers. addEnquiryCaretakerContacts sends to the same path but reads
     * AddFacultyContactsModel.
     */
    @POST("/v2/enquiry/caretakers")
    fun addEnquiryCaretakers(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody):ApiCall<BaseResponseModel>


    /**
     * caretakerTutorId is required and fills the path segment.
     */
    @DELETE("v2/fees/caretakers/{caretakerTutorId}")
    fun deleteCaretaker(
        @Header("x-access-token") token: String?,
        @Path("caretakerTutorId") caretakerTutorId: Int
    ): ApiCall<BaseResponseModel>

    /**
     * Enquiry-side counterpart of deleteCaretaker, on a root-relative path.
     */
    @DELETE("/v2/enquiry/caretakers/{caretakerTutorId}")
    fun deleteCaretakerEnquiry(
        @Header("x-access-token") token: String?,
        @Path("caretakerTutorId") caretakerTutorId: Int
    ): ApiCall<BaseResponseModel>


    /**
     * Sends one body for several students; addStudents, below, targets a single batch code in its
     * path.
     */
    @POST("batches/students/multiple")
    fun addStudentsMultiple(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody
    ): ApiCall<BaseResponseModel>


    @HTTP(method = "DELETE", path = "v2/attachments", hasBody = true)
    fun deleteAttachmentsHttp(@Header("x-access-token") token: String?,
                          @Body body: ApiRequestBody):ApiCall <BaseResponseModel>

    @HTTP(method = "DELETE", path = "v2/live/video/delete/{id}", hasBody = true)
    fun deleteLiveVideo(@Header("x-access-token") token: String?,
                              @Path("id")id:Int,
                              @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * Root-relative path keyed by batch code. The reply uses AddStudentErrorModel, the same model
     * addStudents reads.
     */
    @POST("/v3/update/parentToStudent/{batchCode}")
    fun updateParentToStudent(@Header("x-access-token") token: String?,
                                 @Path("batchCode")batchCode:String,
                                 @Body body: ApiRequestBody ):ApiCall <AddStudentErrorModel>

    /**
     * Shares the AddStudentErrorModel reply with updateParentToStudent, so both are parsed the
     * same way.
     */
    @POST("batches/{batchCode}/students")
    fun addStudents(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String,
        @Body body: ApiRequestBody
    ): ApiCall<AddStudentErrorModel>

    /**
     * The static type=1 sits in the path and batchIdColl is always sent. limit, offset and search
     * are left out when null.
     */
    @GET("v2/users?type=1")
    fun getAllStudents(@Header("x-access-token") token: String?,
                       @Query("limit") limit: Int?, @Query("offset") offset: Int?,
                       @Query("search") search: String?,
                       @Query("batchIdColl") batchId: String):ApiCall<AllStudentsResponse>

    /**
     * Uses the same static type=1 path as getAllStudents but reads SignUpsModel. newStudents and
     * signedUp are left out when null.
     */
    @GET("v2/users?type=1")
    fun getSignUps(@Header("x-access-token") token: String?,
                   @Query("newStudents") newStudents: Int?,
                   @Query("limit") limit: Int?, @Query("offset") offset: Int?,
                   @Query("search") search: String?,@Query("signedUp")signedUp:Int?):ApiCall<SignUpsModel>

    /**
     * PATCH built from the body, read into ArchiveBatchesResponse.
     */
    @PATCH("v2/batches/archive")
    fun archiveBatches(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody
    ): ApiCall<ArchiveBatchesResponse>

    /**
     * The Kotlin parameter named batchId fills {batchCode}. A null value throws when the request
     * is built.
     */
    @Headers("Content-Type: application/json")
    @PATCH("batches/{batchCode}/requests")
    fun updateBatchRequests(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchId: String?, @Body body: ApiRequestBody
    ): ApiCall<BaseResponseModel>

    /**
     * Follows the same nullable-path rule as updateBatchRequests. The JSON body carries the
     * changes.
     */
    @PATCH("batches/{batchCode}/permissions")
    @Headers("Content-Type: application/json")
    fun updateBatchPermissions(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?, @Body body: ApiRequestBody
    ): ApiCall<BaseResponseModel>

    /**
     * Returns a plain Call with NoticeHistoryEditModel. Both path values are nullable in Kotlin,
     * but Retrofit throws on a null path value.
     */
    @PATCH("v2/batches/{batchCode}/announcements/{announcementId}")
    fun updateAnnouncement(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Path("announcementId") id: Int?,
        @Body body: ApiRequestBody
    ): Call<NoticeHistoryEditModel>

    /**
     * Uses an unversioned path with a required Int announcement id and reads only
     * BaseResponseModel, unlike updateAnnouncement.
     */
    @PATCH("batches/{batchCode}/announcements/{announcementId}")
    fun updateBatchAnnouncement(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Path("announcementId") id: Int,
        @Body body: ApiRequestBody
    ): ApiCall<BaseResponseModel>

    /**
     * Root-relative POST whose body is required.
     */
    @POST("/v2/batches/multiple/appDownloads")
    fun appDownloadBatches(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody
    ): ApiCall<BaseResponseModel>

    @POST("/v2/course/announcement/reseller/update/{courseId}/{announcementId}")
    fun acceptResellerAnnouncement(
        @Header("x-access-token") token: String?,
        @Path("courseId") courseId: Int,
        @Path("announcementId") announcementId: Int,
        @Query("accept") accept: Int
    ): ApiCall<BaseResponseModel>

    /**
     * Returns a plain Call that parses the reply into NoticeHistoryModel.
     */
    @POST("batches/{batchCode}/announcements")
    fun createBatchAnnouncement(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Body body: ApiRequestBody
    ): Call<NoticeHistoryModel>

    /**
     * Plain Call that posts one required body to the multiple-announcements path.
     */
    @POST("v2/batches/announcements/multiple")
    fun postAnnouncementsMultiple(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody
    ): Call<BaseResponseModel>

    /**
     * limit and offset are required and always sent, while search is left out when null.
     */
    @GET("batches/{batchCode}/announcements")
    fun getBatchAnnouncements(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Query("limit") limit: Int, @Query("offset") offset: Int,
        @Query("search") search: String?
    ): ApiCall<NoticeHistoryModel>

    /**
     * Student-side list on a students/ path, with the same paging rules plus an optional
     * studentId.
     */
    @GET("students/{batchCode}/announcements")
    fun getStudentAnnouncements(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Query("limit") limit: Int, @Query("offset") offset: Int,
        @Query("search") search: String?,@Query("studentId")studentId:Int?
    ): ApiCall<NoticeHistoryModel>

    /**
     * Bodyless DELETE identified by both path values.
     */
    @DELETE("batches/{batchCode}/announcements/{announcementId}")
    fun deleteAnnouncement(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Path("announcementId") id: Int
    ): ApiCall<BaseResponseModel>

    /**
     * The value passed as batchCode fills the {courseId} segment, and id fills {announcementId}.
     */
    @DELETE("v2/course/announcement/delete/{courseId}/{announcementId}")
    fun deleteCourseAnnouncement(
        @Header("x-access-token") token: String?,
        @Path("courseId") batchCode: Int,
        @Path("announcementId") id: Int
    ): ApiCall<BaseResponseModel>

    /**
     * Root-relative POST returning a plain Call.
     */
    @POST("/v2/course/announcement/add/{courseId}")
    fun addCourseAnnouncement(
        @Header("x-access-token") token: String?,
        @Path("courseId") courseId: Int,
        @Body body: ApiRequestBody
    ): Call<BaseResponseModel>

    @HTTP(method = "DELETE", path = "wl/v1/batches/tests/{batchTestId}", hasBody = true)
    @Headers("Content-Type: application/json")
    fun deleteBatchTest(
        @Header("x-access-token") token: String?,
        @Path("batchTestId") batchTestId: Int?,
        @Body body: ApiRequestBody?
    ): ApiCall<BaseResponseModel>

    /**
     * Follows the same body rule on the unversioned tests/ path, with a required test id.
     */
    @HTTP(method = "DELETE", path = "tests/{batchTestId}", hasBody = true)
    @Headers("Content-Type: application/json")
    fun deleteBatchTestWl(
        @Header("x-access-token") token: String?,
        @Path("batchTestId") batchTestId: Int,
        @Body body: ApiRequestBody?
    ): ApiCall<BaseResponseModel>

    /**
     * PATCH that reads CreatedPracticeTestResponse, the same model createPracticeTest returns.
     */
    @PATCH("v3/batches/tests/update/{batchTestId}")
    @Headers("Content-Type: application/json")
    fun updateRennoLix(
        @Header("x-access-token") token: String?,
        @Path("batchTestId") testId: Int,
        @Body body: ApiRequestBody?
    ): ApiCall<CreatedPracticeTestResponse>

    /**
     * Both path values fill segments. The body is nullable in Kotlin but Retrofit rejects null.
     */
    @PATCH("batches/{batchCode}/resources/{videoId}")
    fun updateResourceVideo(@Header("x-access-token") token: String?,
                          @Path("batchCode") batchCode: String?,
                            @Path("videoId") videoId: Int,
                          @Body body: ApiRequestBody?
    ): ApiCall<BaseResponseModel>


    /**
     * PUT on the wl/v1 tests path. The body must be non-null at request time.
     */
    @PUT("wl/v1/batches/tests")
    fun updateTests(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<BaseResponseModel>


    /**
     * Takes a non-null token String, and the body still must not be null.
     */
    @PATCH("v3/batches/tests/stats/update")
    fun updateTestStats(
        @Header("x-access-token") token: String,
        @Body body: ApiRequestBody?
    ): ApiCall<BaseResponseModel>

    /**
     * Plain Call that posts the folder body.
     */
    @POST("v2/folders")
    fun createFolders(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody
    ):Call<BaseResponseModel>

    /**
     * batchId is a nullable String that fills the path; a null value throws when the request is
     * built.
     */
    @POST("v2/folders/{batchId}")
    fun updateBatchFolder(
        @Header("x-access-token") token: String?,
        @Path("batchId") batchId: String?,
        @Body body: ApiRequestBody
    ):ApiCall<BaseResponseModel>

    @HTTP(method = "DELETE", path = "v2/folders", hasBody = true)
    fun deleteFolders(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody
    ):ApiCall<BaseResponseModel>

    /**
     * folderId is a required Int path segment.
     */
    @PATCH("v2/folders/{folderId}")
    fun updateFolderSettings(
        @Header("x-access-token") token: String?,
        @Path("folderId") folderId: Int,
        @Body body: ApiRequestBody
    ): ApiCall<BaseResponseModel>

    /**
     * Takes a non-null token. pcIds is left out when null and is otherwise URL-encoded; for
     * example, "1,2" becomes pcIds=1%2C2.
     */
    @GET("/v2/orgCat/get")
    fun getOrgCategories(
        @Header("x-access-token") token: String
        ,@Query("pcIds") catIds: String?
    ): ApiCall<CategoryResponseModel>

    /**
     * Root-relative POST that reads CategoryPostResponseModel.
     */
    @POST("/v2/orgCat/map")
    fun mapCategoryOrg(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody
    ): ApiCall<CategoryPostResponseModel>

    /**
     * manageAnnouncements is a required Int query; for example, 1 gives ?manageAnnouncements=1.
     * The reply shares GetBatchesModel with getTutorBatches.
     */
    @GET("v2/chats/batchList")
    fun getChatBatchList(
        @Header("x-access-token") token: String?,
        @Query("manageAnnouncements") manageAnnouncements: Int
    ): ApiCall<GetBatchesModel>

    /**
     * Three methods read this path into ConversationModelV2. This one selects by _conversationId,
     * which is left out when null.
     */
    @GET("v2/chats/conversationList/get")
    fun getChatConversation(
        @Header("x-access-token") token: String?,
        @Query("_conversationId") conversationId: String?
    ): ApiCall<ConversationModelV2>

    /**
     * Paged form: limit and offset are always sent, and filterId is left out when null.
     */
    @GET("v2/chats/conversationList/get")
    fun getConversationList(
        @Header("x-access-token") token: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset:Int,
        @Query("filterId") filterId: Int?
    ): ApiCall<ConversationModelV2>

    /**
     * Adds search to the paged conversation request. A null search or filterId is left out.
     */
    @GET("v2/chats/conversationList/get")
    fun getConversationListSearch(
        @Header("x-access-token") token: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset:Int,
        @Query("search") search: String?,
        @Query("filterId") filterId: Int?
    ): ApiCall<ConversationModelV2>

    /**
     * Each null message id is left out, so with all ids null only _conversationId, if set, follows
     * the path.
     */
    @GET("/v2/chats/conversations/get")
    fun getConversationMessages(
        @Header("x-access-token") token: String?,
        @Query("_conversationId") conversationId: String?,
        @Query("_parentMessageId") parentMessageId: String?,
        @Query("_childMessageId") childMessageId: String?
    ): ApiCall<ConversationMessagesResponse>

    /**
     * Uses the same root-relative path as getConversationMessages but is keyed by _lastMessageId.
     */
    @GET("/v2/chats/conversations/get")
    fun getConversationMessagesLast(
        @Header("x-access-token") token: String?,
        @Query("_conversationId") conversationId: String?,
        @Query("_lastMessageId") lastMessageId: String?
    ): ApiCall<ConversationMessagesResponse>

    /**
     * Posts a new conversation. checkConversation reads the same CreateConversationResponse model.
     */
    @POST("/v2/chats/conversations/add")
    fun createConversation(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody
    ): ApiCall<CreateConversationResponse>

    /**
     * limit, offset and filterNonAddedUser are always sent, and each String? query is left out
     * when null. The courseId annotation is split across two lines but still names the courseId
     * query.
     */
    @GET("/v2/chats/users/get")
    fun getChatUsers(
        @Header("x-access-token") token: String?,
        @Query("_idleConversationId") idleConversationId: String?,
        @Query("search") search: String?, @Query("batchId") batchId: String?,@Query(
            "courseId") courseId:String?,
        @Query("appDownloads") appDownloads: String?,
        @Query("userType") userType: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("filterNonAddedUser") filterNonAddedUser: Int
    ): ApiCall<ChatUsersResponseModel>



    /**
     * Root-relative chat message update with a required body.
     */
    @POST("/v2/chats/message/update")
    fun updateChatMessage(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody
    ):ApiCall<BaseResponseModel>

    /**
     * Root-relative leave request whose body is required.
     */
    @POST("/v2/chats/conversations/leave")
    fun leaveConversation(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody
    ):ApiCall<BaseResponseModel>

    /**
     * Conversation update under the same root-relative chat prefix.
     */
    @POST("/v2/chats/conversations/update")
    fun updateConversation(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody
    ):ApiCall<BaseResponseModel>

    /**
     * Unversioned relative path, read into ChatContactApiModel.
     */
    @GET("conversationContacts")
    fun getConversationContacts(
        @Header("x-access-token") token: String?
    ):ApiCall<ChatContactApiModel>

    /**
     * All four queries are left out when null, so the bare call requests /v2/chats/filter/get.
     */
    @GET("/v2/chats/filter/get")
    fun getChatFilters(
        @Header("x-access-token") token: String?,
        @Query("type") type: String?,
        @Query("search") search: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?
    ):ApiCall<FiltersData>

    /**
     * folderId, search, courseId and freeContent are left out when null, while limit and offset
     * are always sent.
     */
    @GET("v2/course/content/get")
    fun getFolderData(
        @Header("x-access-token") token: String?,
        @Query("folderId")folderId:Int?,
        @Query("limit")limit:Int,
        @Query("offset")offset:Int,
        @Query("search")search:String?,
        @Query("courseId")courseId:Int?,
        @Query("freeContent")freeContent:Int?
    ):ApiCall<GetBatchContentModel>

    /**
     * Posts into the given folder. The reply is MultilevelFolderResponse.
     */
    @POST("v2/folder/{folderId}")
    fun postFolder(
        @Header("x-access-token") token: String?,
        @Path("folderId")folderId: Int,
        @Body body: ApiRequestBody
    ):ApiCall<MultilevelFolderResponse>

    /**
     * Reads the attachments path for the folder into FolderDetailModel.
     */
    @GET("v2/attachments/{folderId}")
    fun getFolderDetail(
        @Header("x-access-token") token: String?,
        @Path("folderId")folderId: Int
    ):ApiCall<FolderDetailModel>
    /**
     * Posts the body to v2/documents with the token.
     */
    @POST("v2/documents")
    fun createDocument(@Header("x-access-token") token: String?,
                          @Body body:ApiRequestBody):ApiCall <BaseResponseModel>
    /**
     * PATCH of a video folder by a required id.
     */
    @PATCH("v2/videos/folders/{folderId}")
    fun updateVideoFolder(
        @Header("x-access-token") token: String?,
        @Path("folderId") folderId: Int, @Body body: ApiRequestBody
    ): ApiCall<BaseResponseModel>

    /**
     * Bodyless DELETE by homework id.
     */
    @DELETE("v3/homework/delete/{homeworkId}")
    fun deleteHomework(
        @Header("x-access-token") token: String?,
        @Path("homeworkId") homeworkId: Int
    ): ApiCall<BaseResponseModel>

    @HTTP(method = "DELETE", path = "v2/videos", hasBody = true)
    @Headers("Content-Type: application/json")
    fun deleteVideoFolders(@Header("x-access-token") token: String?,
                           @Body body: ApiRequestBody):ApiCall <BaseResponseModel>

    /**
     * Root-relative tutor list, read into the same GetTutorResponse model as the enquiry subject
     * and source lists.
     */
    @GET("/v2/tutors/get")
    fun getTutors(@Header("x-access-token") token: String?):ApiCall <GetTutorResponse>

    /**
     * Sends the broadcast body as JSON with the token.
     */
    @POST("tutor/broadcast")
    @Headers("Content-Type: application/json")
    fun broadcastTutorNew(@Header("x-access-token") token: String?,
                       @Body body: ApiRequestBody):ApiCall <BaseResponseModel>

    /**
     * Both ids fill path segments in order; for example, (9, 3) gives v2/tutors/remove/parent/9/3.
     */
    @DELETE("v2/tutors/remove/parent/{studentId}/{parentId}")
    fun removeParent(@Header("x-access-token") token: String?,
                     @Path("studentId") studentId: Int,
                     @Path("parentId") parentId: Int):ApiCall <BaseResponseModel>

    /**
     * The path value is the last parameter, but Retrofit matches it by name, so parameter order
     * does not affect the URL.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/students/{studentId}/parents")
    fun addParentsToStudent(@Header("x-access-token") token: String?,
                            @Body body: ApiRequestBody,
                            @Path("studentId") studentId: Int):ApiCall <BaseResponseModel>

    /**
     * Posts one JSON body to parents/students.
     */
    @Headers("Content-Type: application/json")
    @POST("parents/students")
    fun addParentsToStudents(@Header("x-access-token") token: String?,
                            @Body body: ApiRequestBody):ApiCall <BaseResponseModel>

    /**
     * Sends the search as a POST body rather than as queries. The reply is SearchStudentModel.
     */
    @POST("parents/students/search")
    @Headers("Content-Type: application/json")
    fun searchParentStudents(@Header("x-access-token") token: String?,
                             @Body body: ApiRequestBody):ApiCall <SearchStudentModel>


    /**
     * parentFolderId is Int?, but a null path value throws, so callers must supply a folder id.
     * The reply is FreeResourceV2ApiModel.
     */
    @POST("v2/resourcesV2/{batchCode}/{parentFolderId}")
    fun createResource(@Header("x-access-token") token: String?,
                       @Path("batchCode")batchCode:String,
                       @Path("parentFolderId")folderId:Int?,
                       @Body body:ApiRequestBody):ApiCall<FreeResourceV2ApiModel>
    /**
     * Batch-level variant without a folder segment. It reads only BaseResponseModel.
     */
    @POST("v2/resources/{batchCode}")
    fun createResourceBatch(@Header("x-access-token") token: String?,
                       @Path("batchCode")batchCode:String,
                       @Body body:ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * Student-side counterpart of createResource, with the same nullable-path rule and reply
     * model.
     */
    @POST("v2/students/resources/{batchCode}/{parentFolderId}")
    fun createStudentResources(@Header("x-access-token") token: String?,
                       @Path("batchCode")batchCode:String,
                       @Path("parentFolderId")folderId:Int?,
                       @Body body:ApiRequestBody):ApiCall<FreeResourceV2ApiModel>


    /**
     * Both path values are required.
     */
    @PATCH("v2/resources/{batchCode}/{folderId}")
    fun updateResourceFolder(@Header("x-access-token") token: String?,
                               @Path("batchCode")batchCode:String,
                               @Path("folderId")folderId:Int,
                               @Body body:ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * Posts the body to v2/videos/folders.
     */
    @POST("v2/videos/folders")
    fun createVideoFolders(@Header("x-access-token") token: String?,
                           @Body body:ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * The nullable parentFolderId path must still be non-null at request time.
     */
    @POST("v2/videos/folder/{parentFolderId}")
    fun createFolderVideo(@Header("x-access-token") token: String?,
                          @Path("parentFolderId")folderId:Int?,
                          @Body body:ApiRequestBody):ApiCall<FreeResourceV2ApiModel>

    /**
     * Reads the saved address into StudentAddress.
     */
    @GET("v2/course/student/address")
    fun getStudentAddress(@Header("x-access-token") token: String?
    ):ApiCall<StudentAddress>

    /**
     * The body is typed AddShipmentAddressModel and serialised by the converter. The reply is
     * StudentAddressResponse.
     */
    @POST("v2/course/student/address")
    fun createStudentAddress(@Header("x-access-token") token: String?,
                             @Body address: AddShipmentAddressModel
    ):ApiCall<StudentAddressResponse>

    /**
     * PUT with the address id as a path segment; a null id throws.
     */
    @PUT("v2/course/student/address/{id}")
    fun updateStudentAddress(@Header("x-access-token") token: String?,
                             @Path("id") addressId:Int?,
                             @Body address: AddShipmentAddressModel
    ):ApiCall<StudentAddressResponse>

    /**
     * Bodyless DELETE of an address by id; a null id throws.
     */
    @DELETE("v2/course/student/address/{id}")
    fun deleteCourseAddress(@Header("x-access-token") token: String?,
                             @Path("id") addressId:Int?
    ):ApiCall<BaseResponseModel>
    /**
     * Takes a non-null token. orgId is left out when null, while source is always sent.
     */
    @GET("v2/course/payment/gateways")
    fun getPaymentGateways(@Header("x-access-token") token: String,
                           @Query("orgId")orgId:Int?,
                           @Query("source")source:String):ApiCall<GatewaysPayloadResponse>

    @GET("v2/course/config/get")
    @Headers("Content-Type: application/json")
    fun getGstConfig(@Header("x-access-token") token: String):ApiCall<TaxGstResponseModel>

    /**
     * The nullable courseId fills the path and throws when null. The reply is
     * BatchTabsOrderSettings.
     */
    @GET("v2/course/courseTabList/{courseId}")
    fun getCourseTabList(@Header("x-access-token") token: String
    , @Path("courseId")courseId:Int?):ApiCall <BatchTabsOrderSettings>

    /**
     * Reads the same BatchTabsOrderSettings model as getCourseTabList, keyed by batch code.
     */
    @GET("v2/batch/tabs/{batchCode}")
    fun getBatchTabs(@Header("x-access-token") token: String
                           ,@Path("batchCode")batchCode:String):ApiCall <BatchTabsOrderSettings>

    /**
     * The body comes before the path parameter in the signature, which does not matter to
     * Retrofit.
     */
    @PATCH("v2/batch/tabs/{batchCode}")
    fun updateBatchTabs(@Header("x-access-token") token: String,
                        @Body body: ApiRequestBody ,
                        @Path("batchCode")batchCode:String):ApiCall <BaseResponseModel>

    /**
     * Token-only GET, read into TabsListModel.
     */
    @GET("v2/course/coursesTabList")
    fun getCoursesTabsList(@Header("x-access-token") token: String
    ):ApiCall <TabsListModel>

    /**
     * The path keeps its trailing slash, so queries follow it directly; for example, batch 4 and
     * day 2 give v2/batch/class/?batchId=4&day=2.
     */
    @GET("v2/batch/class/")
    @Headers("Content-Type: application/json")
    fun getBatchClassTiming(
        @Header("x-access-token") token: String?, @Query("batchId") batchId: Int,
        @Query("day") day: Int
    ): ApiCall<BatchTimingModel>

    /**
     * POST to v2/batch/class, without the trailing slash that getBatchClassTiming uses.
     */
    @POST("v2/batch/class")
    @Headers("Content-Type: application/json")
    fun createBatchClass(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody
    ): ApiCall<BaseResponseModel>

    /**
     * PATCH on the same class path as createBatchClass.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batch/class")
    fun updateLiveClassPatch(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody
    ): ApiCall<BaseResponseModel>

    /**
     * DELETE with the class id appended as a path segment.
     */
    @DELETE("v2/batch/class/{classId}")
    @Headers("Content-Type: application/json")
    fun deleteBatchClass(
        @Header("x-access-token") token: String?,
        @Path("classId") classId: Int
    ): ApiCall<BaseResponseModel>

    /**
     * Root-relative path. A null attachment id throws when the request is built.
     */
    @POST("/v2/folder/file/{attachmentId}")
    fun updateFolderFile(@Header("x-access-token") token: String?,
                         @Path("attachmentId")id:Int?,
                         @Body body: ApiRequestBody
    ):ApiCall <BaseResponseModel>

    /**
     * Root-relative POST by a nullable id that must be set at request time.
     */
    @POST("/v2/resource/{resourceID}")
    fun updateResource(
            @Header("x-access-token") token: String?,
            @Path("resourceID") resourceId: Int?,
            @Body body: ApiRequestBody
    ):ApiCall<BaseResponseModel>

    /**
     * PATCH of a video resource, with the same id rule.
     */
    @PATCH("/v2/videos/{resourceID}")
    fun updateVideoResource(
        @Header("x-access-token") token: String?,
        @Path("resourceID") resourceId: Int?,
        @Body body: ApiRequestBody
    ):ApiCall<BaseResponseModel>

    /**
     * The parameter batchId fills {batchCode}. The reply is BatchSettingsModel.
     */
    @GET("batches/{batchCode}/settings")
    @Headers("Content-Type: application/json")
    fun getBatchSettings(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchId: String?
    ): ApiCall<BatchSettingsModel>

    /**
     * PATCH by homework id with a required body.
     */
    @PATCH("v2/homeworks/complete/{homeworkId}")
    fun completeHomework(@Header("x-access-token") token: String?,
                         @Path("homeworkId") homeworkId: Int,
                         @Body body: ApiRequestBody):ApiCall <BaseResponseModel>

    /**
     * limit, offset and status are always sent, while search is left out when null.
     */
    @GET("v3/homework/{homeworkId}/students")
    fun getHomeworkStudents(@Header("x-access-token") token: String?,
                         @Path("homeworkId") hmId: Int,
                            @Query("limit")limit: Int,
                            @Query("offset") offset: Int,
                            @Query("search")search: String?,
                            @Query("status")status: String):ApiCall <AssignmentStudentModel>

    /**
     * The batch id fills the segment right after v3/; for example, 4 gives v3/4/homeworks.
     */
    @GET("v3/{batchId}/homeworks")
    fun getBatchHomeworks(@Header("x-access-token") token: String?,
                            @Path("batchId") batchId: Int,
                            @Query("limit")limit: Int,
                            @Query("offset") offset: Int,
                            @Query("search")search: String?):ApiCall <HomeworkListModel>

    /**
     * search and studentId are left out when null, while paging is always sent.
     */
    @GET("v3/student/homeworks/{batchId}")
    fun getHomeworkList(@Header("x-access-token") token: String?,
                            @Path("batchId") batchId: Int,
                            @Query("limit")limit: Int,
                            @Query("offset") offset: Int,
                            @Query("search")search: String?,
                            @Query("studentId") studentId:Int?):ApiCall <HomeworkListModel>

    /**
     * PATCH on the wl/v1 assign-marks path with a required body.
     */
    @PATCH("wl/v1/batches/tests/stats/assignMarks")
    fun assignTestMarks(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody
    ):ApiCall<BaseResponseModel>
    /**
     * studentId is optional and left out when null.
     */
    @GET("v3/student/homework/{homeworkId}")
    fun getStudentHomework(@Header("x-access-token") token: String?,
                         @Path("homeworkId") hmId: Int
                           ,@Query("studentId")studentId:Int?
    ):ApiCall <AssignmentStudentDetailModel>

    /**
     * Plain Call PATCH. updateHomework, by contrast, targets a v3 path keyed by id.
     */
    @PATCH("v2/homeworks/edit")
    fun updateHomeworkEdit(@Header("x-access-token") token: String?,
                           @Body body: ApiRequestBody
    ):Call<BaseResponseModel>

    /**
     * Takes two required path segments, the homework and then the student.
     */
    @GET("v3/homework/{homeworkId}/{studentId}")
    fun getHomeworkStudentDetail(@Header("x-access-token") token: String?,
                         @Path("homeworkId") hmId: Int,
                                 @Path("studentId")studentId: Int
    ):ApiCall <AssignmentStudentDetailModel>

    /**
     * Root-relative POST with the assignment id in the path.
     */
    @POST("/v3/student/homework/addattachment/{assignmentId}")
    fun addHomeworkAttachment(@Header("x-access-token") token: String?,
                         @Path("assignmentId") assignId: Int,
                              @Body body: ApiRequestBody
    ):ApiCall <BaseResponseModel>

    /**
     * Same shape as addHomeworkAttachment, on a different root-relative path.
     */
    @POST("/v3/student/homework/resubmit/{assignmentId}")
    fun resubmitHomework(@Header("x-access-token") token: String?,
                         @Path("assignmentId") assignId: Int,
                              @Body body: ApiRequestBody
    ):ApiCall <BaseResponseModel>

    /**
     * Root-relative POST whose body is required.
     */
    @POST("/v3/homework/bulkapprove/{assignmentId}")
    fun approveHomework(@Header("x-access-token") token: String?,
                         @Path("assignmentId") assignId: Int,
                              @Body body: ApiRequestBody
    ):ApiCall <BaseResponseModel>

    /**
     * Reads the detail into AssignmentDetailModel.
     */
    @GET("v3/homework/{homeworkId}")
    fun getHomeworkDetail(@Header("x-access-token") token: String?,
                         @Path("homeworkId") hmId: Int
    ):ApiCall <AssignmentDetailModel>

    /**
     * PATCH by id with a required body.
     */
    @PATCH("v3/homework/edit/{homeworkId}")
    fun updateHomework(@Header("x-access-token") token: String?,
                       @Path("homeworkId") homeworkId: Int,
                       @Body body: ApiRequestBody):ApiCall <BaseResponseModel>

    /**
     * Targets one student on one homework through two path segments.
     */
    @PATCH("v3/homework/updateStatus/{homeworkId}/{studentId}")
    fun updateHomeworkStatus(@Header("x-access-token") token: String?,
                       @Path("homeworkId") homeworkId: Int,
                             @Path("studentId") studentId: Int,
                       @Body body: ApiRequestBody):ApiCall <BaseResponseModel>

    /**
     * courseId is left out when null, while batchId is always sent.
     */
    @GET("v2/batch/subjects")
    @Headers("Content-Type: application/json")
    fun getBatchSubjects(
        @Header("x-access-token") token: String,
        @Query("courseId") courseId: Int?,
         @Query("batchId") batchId: Int
    ): ApiCall<NameIdModel>

    /**
     * Posts the subject body and reads NameIdModel.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batch/subject")
    fun createBatchSubject(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody
    ): ApiCall<NameIdModel>

    /**
     * ownerType is left out when null.
     */
    @GET("v2/batch/coowner/{batchCode}")
    @Headers("Content-Type: application/json")
    fun getBatchCoowner(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String,
        @Query("ownerType") ownerType: Int?
    ): ApiCall<NameIdModel>

    /**
     * The Int parameter named batchCode is sent as the subjectId query.
     */
    @GET("v2/tests/chapters")
    @Headers("Content-Type: application/json")
    fun getChaptersTest(
        @Header("x-access-token") token: String?,
        @Query("subjectId") batchCode: Int, @Query("batchId") batchId: Int
    ): ApiCall<NameIdModel>

    /**
     * Takes two required Int path segments.
     */
    @Headers("Content-Type: application/json")
    @GET("tests/chapters/{chapterId}/batchId/{batchId}")
    fun getChapterTopics(
        @Header("x-access-token") token: String?,
        @Path("chapterId") chapterId: Int, @Path("batchId") batchId: Int
    ): ApiCall<TopicsModel>

    /**
     * Root-relative path. Both queries are left out when null.
     */
    @GET("/v2/live/classes/before")
    fun getRenleRelBefore(@Header("x-access-token") token: String?,
                       @Query("type")type: Int?,
                             @Query("entityId") entityId: Int?
    ):ApiCall <LiveDataResponseModel>

    /**
     * The path starts with the batch id right after v3/.
     */
    @POST("v3/{batchId}/homework")
    fun createHomework(@Header("x-access-token") token: String?,
                                 @Path("batchId") batchId: Int,
                                 @Body body: ApiRequestBody
    ):ApiCall <CreateHomeworkResponseModel>



    /**
     * live classes
     */
    @POST("v2/live/create/student")
    fun createLiveSessionStudent(@Header("x-access-token") token: String?,
                                 @Body body: ApiRequestBody):ApiCall <GetExistingSessionResponseModel>

    /**
     * Takes a typed LiveSessionBody. createMmSession posts the same body type to the same path.
     */
    @PATCH("/mm/v3/session")
    fun updateLiveSession(@Header("x-access-token") token: String?,
                              @Body body: LiveSessionBody):ApiCall <CreateLiveSessionResponseModel>

    /**
     * sessionId is a required query on a bodyless DELETE.
     */
    @DELETE("mm/v3/video")
    fun deleteVideoResource(@Header("x-access-token") token: String?,
                          @Query("sessionId") sessionId: Int):ApiCall <BaseResponseModel>

    /**
     * PATCH twin of createLiveSession on the same root-relative path, reading the same model.
     */
    @PATCH("/v2/live/classes/createSession")
    fun createLiveSessionPatch(@Header("x-access-token") token: String?,
                          @Body body: ApiRequestBody):ApiCall <CreateLiveSessionResponseModel>

    /**
     * Shares CreateLiveSessionResponseModel with the PATCH variant and with the mm/v3 session
     * calls.
     */
    @POST("/v2/live/classes/createSession")
    fun createLiveSession(@Header("x-access-token") token: String?,
                          @Body body: ApiRequestBody):ApiCall <CreateLiveSessionResponseModel>

    /**
     * POST counterpart of updateLiveSession.
     */
    @POST("/mm/v3/session")
    fun createMmSession(@Header("x-access-token") token: String?,
                          @Body body: LiveSessionBody):ApiCall <CreateLiveSessionResponseModel>

    /**
     * With encoded = true, courseIds is sent without further URL-encoding: "1,2" goes out
     * literally as courseIds=1,2, so callers must encode any reserved characters themselves. The
     * other queries are left out when null.
     */
    @GET("v3/course/globalFolder/live/folder/list")
    fun getGlobalFolderList(@Header("x-access-token") token: String?,
                            @Query(value = "courseIds", encoded = true)courseIds: String,
                            @Query("parentFolderId")parentFolderId: Int?,
                            @Query("search")search: String?,
                            @Query("limit")limit: Int?,
                            @Query("offset")offset: Int?
    ):ApiCall <GlobalFolderListResponseModel>

    /**
     * Both queries are left out when null.
     */
    @GET("/v2/course/live/videos")
    fun getLiveVideos(@Header("x-access-token") token: String?,
                  @Query("sessionId")sessionId:Int?,
                      @Query("isAgora")isAgora: Int?
    ):ApiCall <LiveClassInfoResponseModel>

    /**
     * A null sessionId throws; isAgora is optional.
     */
    @GET("v2/live/get/existing/{sessionId}")
    fun getExistingLiveSession(@Header("x-access-token") token: String?,
                               @Path("sessionId")sessionId:Int?,
                               @Query("isAgora")isAgora: Int?
    ):ApiCall <GetExistingSessionResponseModel>


    /**
     * Three methods GET /mm/v3/session and read it into different models. This one uses
     * GetExistingSessionV3ResponseModel, and entityType is always sent.
     */
    @GET("/mm/v3/session")
    fun getExistingSessionV3(@Header("x-access-token") token: String?,
                                   @Query("sessionId")sessionId:Int?,
                                   @Query("entityType")entityType : String
    ):ApiCall <GetExistingSessionV3ResponseModel>

    /**
     * DELETE with a body. A null sessionId throws.
     */
    @HTTP(method = "DELETE", path = "v2/live/delete/{sessionId}", hasBody = true)
    fun deleteLiveSession(@Header("x-access-token") token: String?,
                          @Path("sessionId")sessionId:Int?,
                          @Body body: ApiRequestBody
    ):ApiCall<BaseResponseModel>

    /**
     * Bodyless DELETE by a required id.
     */
    @DELETE("v2/live/classes/{id}")
    fun deleteLiveClass(@Header("x-access-token") token: String?,
                        @Path("id")liveSessionId:Int
    ):ApiCall<BaseResponseModel>

    /**
     * Root-relative DELETE. A null id throws.
     */
    @DELETE("/v2/live/classes/createSession/{sessionId}")
    fun deleteCreatedSession(@Header("x-access-token") token: String?,
                        @Path("sessionId")liveSessionId:Int?
    ):ApiCall<BaseResponseModel>

    /**
     * type, entityId and search are left out when null, while paging is always sent.
     */
    @GET("/v2/live/classes/list/videos")
    fun getLiveListingVideos(@Header("x-access-token") token: String?,
                             @Query("type")type:Int?,
                             @Query("entityId")entityId:Int?,
                             @Query("search")search: String?,
                             @Query("limit")limit:Int,
                             @Query("offset")offset:Int
    ):ApiCall<LiveClassListingResponseModel>

    /**
     * Same query shape and model as getLiveListingVideos, but on the course path.
     */
    @GET("/v2/course/live/list/videos")
    fun getLiveListVideos(@Header("x-access-token") token: String?,
                             @Query("type")type:Int?,
                             @Query("entityId")entityId:Int?,
                             @Query("search")search: String?,
                             @Query("limit")limit:Int,
                             @Query("offset")offset:Int
    ):ApiCall<LiveClassListingResponseModel>

    /**
     * Same GET as getExistingSessionV3, but read into GetLiveSessionV3Response.
     */
    @GET("/mm/v3/session")
    fun getLiveStreamSummary(@Header("x-access-token") token: String?,
                           @Query("sessionId")sessionId:Int?,
                           @Query("entityType")entityType : String
    ):ApiCall <GetLiveSessionV3Response>

    /**
     * PUT with a body; tutorOffline is left out when null. The static header has no space after
     * the colon, which Retrofit accepts because it trims the header value.
     */
    @PUT("v2/live/end/{sessionId}")
    @Headers("Content-Type:application/json")
    fun endLiveClass(@Header("x-access-token") token: String?,
                  @Path("sessionId")sessionId:Int,
                     @Query("tutorOffline") tutorOffline: Int?,
                     @Body body: ApiRequestBody
    ):ApiCall <EndLiveClassResponseModel>

    @HTTP(method = "DELETE", path = "/mm/v3/session", hasBody = true)
    fun deleteMmSession(@Header("x-access-token") token: String?,
                              @Body body: LiveSessionEndBody
    ):ApiCall <BaseResponseModel>

    /**
     * Takes a typed SessionStartBody. The reply is GetLiveSessionDetailsResponse, the same model
     * getLiveSessionDetails reads.
     */
    @POST("/mm/v3/session/start")
    fun startLiveSession(@Header("x-access-token") token: String?,
                              @Body body: SessionStartBody
    ):ApiCall <GetLiveSessionDetailsResponse>

    /**
     * Takes a typed JoinHmsSessionRequest body and reads JoinHmsSessionResponseV3.
     */
    @POST("/mm/v3/session/join")
    fun joinMmSession(@Header("x-access-token") token: String?,
                          @Body body: JoinHmsSessionRequest
    ):ApiCall <JoinHmsSessionResponseV3>

    /**
     * POST with the same body type as deleteMmSession.
     */
    @POST("/mm/v3/session/end")
    fun endMmSession(@Header("x-access-token") token: String?,
                              @Body body: LiveSessionEndBody
    ):ApiCall <EndLiveClassResponseModel>

    /**
     * This POST has no body, so Retrofit sends an empty one. The trailing comma after the only
     * parameter is valid Kotlin.
     */
    @POST("/mm/v3/session/forceEnd")
    fun forceEndSession(@Header("x-access-token") token: String?,
                              ):ApiCall <BaseResponseModel>


    /**
     * Root-relative path. A null sessionId throws.
     */
    @GET("/v2/live/classes/{sessionId}")
    fun getLiveSessionDetails(@Header("x-access-token") token: String?,
                              @Path("sessionId")sessionId:Int?
    ):ApiCall <GetLiveSessionDetailsResponse>


    /**
     * get summary of a session
     */
    @GET("/mm/v3/session")
    fun getLiveSessionSummary(@Header("x-access-token") token: String?,
                              @Query("sessionId")sessionId:Int?,
                              @Query("entityType")entityType: String
    ):ApiCall <LiveDataResponseModel>

    /**
     * To create test of any type for a batch
     */
    @POST("v2/batches/tests")
    fun createRennoLix(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody
    ): ApiCall<CreateTestOkModel>

    /**
     * batchCode is required, while studentId, search, limit and offset are each left out when
     * null.
     */
    @Headers("Content-Type: application/json")
    @GET("v3/batch/tests/{batchCode}")
    fun getRennoLix(
        @Header("x-access-token") token: String?, @Path("batchCode") batchCode: String,
        @Query("studentId") studentId: Int?, @Query("search") search: String?, @Query("limit") limit: Int?,
        @Query("offset") offset: Int?
    ):ApiCall <BatchTestModel>

    /**
     * limit and offset are always sent; search, sortBy, studentId and isArchive are left out when
     * null.
     */
    @GET("v2/batches/details")
    fun getBatchesListing(@Header("x-access-token") token: String?,
                          @Query("limit") limit: Int,
                          @Query("offset") offset: Int,
                          @Query("search") search: String?,
                          @Query("sortBy") sortBy: String?,
                          @Query("studentId") studentId:Int?,
                          @Query("isArchive")isIsArchive:Int?
    ):ApiCall<BatchesListingModel>

    /**
     * PATCH built from the body.
     */
    @PATCH("v2/batches/student/changeStatus")
    fun changeBatchStatus(@Header("x-access-token")token:String?,
                          @Body body:ApiRequestBody
    ):ApiCall <BaseResponseModel>



    /**
     * sortType is a Boolean? sent as true or false, and left out when null.
     */
    @GET("v3/batch/tests/stats/{batchTestId}")
    @Headers("Content-Type: application/json")
    fun getBatchTestStats(
        @Header("x-access-token") token: String?,
        @Path("batchTestId") batchTestId: Int?, @Query("limit") limit: Int?,
        @Query("offset") offset: Int?, @Query("sortBy") sortBy: String?,
        @Query("sortType") sortType: Boolean?
    ): ApiCall<BatchStatsModel>

    /**
     * The sortBy argument is sent under the query name sortByName.
     */
    @GET("wl/v1/batches/tests/stats/{batchTestId}")
    fun getBatchTestStatsWl(@Header("x-access-token") token: String?,
                          @Path("batchTestId") batchTestId: Int?, @Query("limit") limit: Int?,
                            @Query("offset") offset: Int?, @Query("sortByName") sortBy: String?,
                        @Query("sortType") sortType: Boolean?):ApiCall <BatchStatsModel>

    /**
     * Takes a required test id. The reply is TestLinkModel, shared with getSharedTestAppearLink.
     */
    @GET("students/tests/{batchTestId}/appear")
    fun getTestAppearLink(
        @Header("x-access-token") token: String?,
        @Path("batchTestId") batchTestId: Int
    ): ApiCall<TestLinkModel>

    /**
     * testId is a nullable String path value; null throws.
     */
    @GET("v2/course/content/testStats/{courseId}/{testId}/{contentId}")
    @Headers("Content-Type: application/json")
    fun getTestStats(
        @Header("x-access-token") token: String?,
        @Path("courseId") courseId: Int, @Path("testId") testId: String?,
        @Path("contentId") contentId: Int, @Query("studentId") studentId: Int?
    ): ApiCall<StudentTestStatsModelv2>

    /**
     * The parameter named courseId fills {batchTestId}.
     */
    @GET("v2/students/batches/{batchCode}/tests/{batchTestId}/stats")
    @Headers("Content-Type: application/json")
    fun getStudentTestStats(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?, @Path("batchTestId") courseId: Int, @Query(
            "studentId"
        ) studentId: Int?
    ): ApiCall<StudentTestStatsModelv2>

    /**
     * POST on the unversioned tests/stats path.
     */
    @Headers("Content-Type: application/json")
    @POST("tests/stats")
    fun updateTestsStats(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody
    ): ApiCall<BaseResponseModel>

    /**
     * PATCH variant on tests/stats/update.
     */
    @PATCH("tests/stats/update")
    @Headers("Content-Type: application/json")
    fun updateTestStatsPatch(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody
    ): ApiCall<BaseResponseModel>

    /**
     * POST on the v2 batch tests stats path.
     */
    @POST("v2/batches/tests/stats")
    fun createTestStats(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody
    ): ApiCall<BaseResponseModel>

    /**
     * Takes a required session id in the path.
     */
    @GET("v2/live/student/existing/{sessionId}")
    fun getStudentExistingSession(@Header("x-access-token") token: String?,
                                  @Path("sessionId")sessionId: Int):ApiCall <TrialClassDeeplinkResponseModel>

    /**
     * isEndSession defaults to null, so omitting it at the call site leaves endSession out of the
     * query. storeEvent is sent as true or false, or left out when null.
     */
    @GET("v2/course/{courseId}")
    fun getOnlineBatchOverview(@Header("x-access-token") token: String?,
                               @Path("courseId")courseId:Int?,
                               @Query("storeEvent")storeEvent:Boolean?,
                               @Query("endSession")isEndSession:Int?=null):ApiCall <GetOverviewModel>

    /**
     * Root-relative POST that reads SmsCountModel.
     */
    @POST("/v3/utilities/sms_length")
    fun updateCountSms(@Header("x-access-token") token: String?,
                       @Body body: ApiRequestBody):ApiCall <SmsCountModel>

    /**
     * The test id and paging are required, while batchTestId and batchIdArray are left out when
     * null.
     */
    @GET("/v2/leaderboard/batches/tests/stats/{testId}")
    fun getLeaderboardTests(@Header("x-access-token") token: String?,
                     @Path("testId")testId:Int,
                     @Query("limit")limit:Int,
                     @Query("offset")offset:Int,
                     @Query("batchTestId")batchTestId:String?,
                            @Query("batchIdArray")batchIds:String?

    ):ApiCall<LeaderboardResponse>


    /**
     * All four values are required, and courseId goes in the query rather than the path.
     */
    @GET("/v2/course/content/leaderboard/{contentId}")
    fun getLeaderboard(@Header("x-access-token") token: String?,
                                @Path("contentId")contentId:Int,
                                @Query("limit")limit:Int,
                                @Query("offset")offset:Int,
                                @Query("courseId")courseId:Int
                    ):ApiCall<LeaderboardResponse>

    /**
     * Uses the same path as getFilters and getCourseFilters, with fewer queries.
     */
    @GET("v2/course/filters")
    fun getFiltersTab(@Header("x-access-token") token: String?,
                   @Query("screenName")screenName : String?,
                      @Query("tabCategoryId")tabCategoryId:Int?
    ):ApiCall<CourseFilterResponse>

    /**
     * All queries are nullable and each is left out when null.
     */
    @GET("v2/course/filters")
    fun getFilters(@Header("x-access-token") token: String?,
                      @Query("typeId")typeId:Int?,
                      @Query("search") search:String?,
                   @Query("offset")offset:Int?,
                   @Query("limit")limit:Int?,
                      @Query("screenName")screenName : String?,
                   @Query("tabCategoryId")tabCategoryId:Int?
    ):ApiCall <CourseFilterResponse>


    /**
     * Root-relative GET whose only input is the token.
     */
    @GET("/v2/batches/tests/grades/stats")
    fun getGradeStats(@Header("x-access-token") token: String?
                      ):ApiCall <GradeResponse>

    /**
     * Root-relative PATCH with a required body.
     */
    @PATCH("/v2/batches/tests/grades/update/stats")
    fun updateTestGrades(@Header("x-access-token") token: String?,
                         @Body body: ApiRequestBody
    ):ApiCall <BaseResponseModel>



    /**
     * Uses x-cms-access-token instead of x-access-token. The path has no version prefix, so it
     * resolves against the base URL of whichever Retrofit instance created this service.
     */
    @GET("test/{testId}/instructions")
    fun getTestInstructions(@Header("x-cms-access-token") token: String?,
                            @Path("testId")testId:String):ApiCall <TestInstructionsResponse>

    /**
     * Takes two String path segments, the test and then the student test.
     */
    @GET("test/{testId}/student/{studentTestId}/solutions")
    fun getSolutions(@Header("x-cms-access-token") token: String?,
                     @Path("testId")testId:String,
                     @Path("studentTestId")studentTestId:String):ApiCall <TestSolutionResponse>

    /**
     * POST with the CMS header and a required body.
     */
    @POST("test/start")
    fun startTest(@Header("x-cms-access-token") token: String?,
                     @Body body: ApiRequestBody):ApiCall <TestGetResponse>

    /**
     * POST with the CMS header, read into SubmitTestResponse.
     */
    @POST("test/evaluate")
    fun evaluateTest(@Header("x-cms-access-token") token: String?,
                  @Body body: ApiRequestBody):ApiCall <SubmitTestResponse>

    /**
     * The parameter batchId fills {batchCode}. Both queries are optional.
     */
    @GET("wl/v1/{batchCode}/batchTest/students")
    fun getStudentsBatchTest(@Header("x-access-token")token:String?,
                             @Path("batchCode")batchId:String,
                             @Query("batchTestId")testId:Int?,
                             @Query("hideTestDetail")hideDetail:Int?
    ):ApiCall <StudentListModel>

    /**
     * A null batchTestId path value throws.
     */
    @GET("v2/batches/tests/students/{batchCode}/{batchTestId}")
    fun getSharedTestStudents(@Header("x-access-token")token:String?,
                             @Path("batchCode")batchCode:String,
                             @Path("batchTestId")batchTestId:Int?,
    ):ApiCall<StudentsArrayModel>

    /**
     * studentId is optional and left out when null.
     */
    @GET("students/dashboard/batches/{batchCode}")
    fun getStudentBatchDashboard(
            @Header("x-access-token") token: String?,
            @Path("batchCode")batchCode:String,
           @Query("studentId") studentId: Int?): ApiCall<StudentBatchTestModel>

    /**
     * Token-only GET, read into SmsDetailsModel.
     */
    @GET("v2/org/details/smsRecharge")
    fun getSmsDetails(@Header("x-access-token")token: String?):ApiCall<SmsDetailsModel>

    /**
     * Token-only GET, read into LiveStreamResponseModel.
     */
    @GET("v2/org/details/liveRecharge")
    fun getLiveRecharge(@Header("x-access-token")token: String?):ApiCall<LiveStreamResponseModel>

    /**
     * POST with a required body.
     */
    @POST("v2/org/liveVideoRecharge")
    fun postLiveRecharge(@Header("x-access-token")token: String?,
                         @Body body: ApiRequestBody):ApiCall <BaseResponseModel>

    /**
     * POST with a required body; its sibling targets the live video path.
     */
    @POST("v2/org/smsRecharge")
    fun postSmsRecharge(@Header("x-access-token")token: String?,
                         @Body body: ApiRequestBody):ApiCall <BaseResponseModel>

    /**
     * Root-relative GET whose only input is the token.
     */
    @GET("/v2/blockedPackages")
    fun getBlockedPackages(@Header("x-access-token")token:String?):ApiCall<BlockedPackagesResponseModel>

    /**
     * offlineDownload is always sent as true or false. url and contentId are URL-encoded into the
     * query, or left out when null.
     */
    @GET("cams/uploader/video/jw-signed-url")
    fun getJwSignature(@Header("x-access-token")token: String?,
                       @Query("url")url:String?,
                       @Query("contentId")contentId:String?,
                       @Query("offlineDownload")offlineDownload:Boolean
    ):ApiCall<JWSignatureData>

    /**
     * Takes a typed ReportAbusiveChat body.
     */
    @POST("v2/chats/report/conversation/new")
    fun reportConversation(@Header("x-access-token") token: String?,
                                 @Body body: ReportAbusiveChat
    ):ApiCall <BaseResponseModel>

    /**
     * This PUT has no body, so Retrofit sends an empty one.
     */
    @PUT("v2/notifications/{notificationId}")
    fun markNotificationRead(@Header("x-access-token") token: String?,
                             @Path("notificationId")notId:String
    ):ApiCall <BaseResponseModel>

    /**
     * Plain Call PATCH with a required body.
     */
    @PATCH("v2/notifications/{notificationId}")
    fun updateNotification(@Header("x-access-token") token: String?,
                             @Path("notificationId")notId:String,
                             @Body body: ApiRequestBody
                           ):Call<BaseResponseModel>

    /**
     * ApiCall twin of updateNotification.
     */
    @PATCH("v2/notifications/{notificationId}")
    fun updateNotificationPatch(@Header("x-access-token") token: String?,
                           @Path("notificationId")notId:String,
                           @Body body: ApiRequestBody
    ):ApiCall<BaseResponseModel>

    /**
     * Token-only GET.
     */
    @GET("v2/chats/report/meta/get")
    fun getReportMeta(@Header("x-access-token") token: String?
    ):ApiCall<ReportConversationModel>

    /**
     * Bodyless DELETE by notification id.
     */
    @DELETE("v2/notifications/{notificationId}")
    fun deleteNotification(@Header("x-access-token") token: String?,
                             @Path("notificationId")notId:String
                           ):ApiCall <BaseResponseModel>
    /**
     * default and batchFreeResource are left out when null, while batchCode is always sent.
     */
    @GET("v2/tags")
    fun getTags(@Header("x-access-token") token: String?,
                @Query("default")default:Int?,
                @Query("batchCode")batchCode: String,
                @Query("batchFreeResource")batchFree:Int?
                ):ApiCall<TagsListModel>

    /**
     * POST with a required body, read into NewAddedTagModel.
     */
    @POST("v2/tags")
    fun addTags(@Header("x-access-token") token: String?,
                @Body body: ApiRequestBody):ApiCall <NewAddedTagModel>

    /**
     * The parameter named categoryId is sent as the screenName query.
     */
    @GET("v2/course/filters")
    fun getCourseFilters(
        @Header("x-access-token") token: String?,
        @Query("screenName") categoryId: String?
    ): ApiCall<CourseFilterResponse>

    /**
     * The static type=1 is followed by an optional studentId.
     */
    @POST("students/fees/transactions/pay?type=1")
    fun payStudentTransaction(@Header("x-access-token") token: String?,
                              @Query("studentId") studentId: Int?,
                              @Body body: ApiRequestBody
    ):ApiCall <BaseResponseModel>

    /**
     * A suspend function returning Response: HTTP error codes arrive inside the Response instead
     * of throwing, but network failures still throw.
     */
    @POST("analytics-api/v1/session/token")
    suspend fun getSessionToken(@Header("x-access-token") token: String?,
                        @Body body:ApiRequestBody
                        ):Response<SessionResponseModel>

    /**
     * Sends the session token in x-session-token rather than the access token. getSessionToken is
     * the method here that returns a SessionResponseModel.
     */
    @POST("analytics-api/v1/event/capture")
    suspend fun captureEvent(@Header("x-session-token")token:String?,
                             @Body body:ApiRequestBody):Response<BaseResponseModel>

    /**
     * Non-suspend event post through ApiCall.
     */
    @POST("analytics-api/v1/event/mobile/add")
    fun captureAnalyticsEvent(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody
    ): ApiCall<BaseResponseModel>

    /**
     * POST with a required body.
     */
    @POST("v2/storeDeeplink")
    fun postStoreDeeplink(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody
    ): ApiCall<BaseResponseModel>

    /**
     * limit and offset are always sent, while the date, myClasses and search queries are left out
     * when null.
     */
    @GET("v2/attendance/tab/{batchId}")
    @Headers("Content-Type: application/json")
    fun getBatchAttendanceTiming(
        @Header("x-access-token") token: String?,
        @Path("batchId") batchId: Int, @Query("attDate") attDate: String?,
        @Query("myClasses") myClasses: String?, @Query("limit") limit: Int,
        @Query("offset") offset: Int, @Query("search") search: String?
    ): ApiCall<BatchTimingModel>

    /**
     * studentId is optional.
     */
    @GET("students/dashboard")
    fun getStudentDashboard(
            @Header("x-access-token") token: String?,
            @Query("studentId") studentId: Int?
    ):ApiCall<StudentDashboardModel>

    /**
     * Root-relative path. event is always sent.
     */
    @GET("/v3/organisation/webengage")
    fun getWebEngageData(@Header("x-access-token") token: String?,
                         @Query("event")event:String):ApiCall<WebEngageUserDataResponseModel>

    @POST("v3/captureTemplateExport")
    fun captureTemplateExport(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody
    ): ApiCall<BaseResponseModel>

    /**
     * All three queries are required.
     */
    @GET("v3/marketingCollateral")
    fun getMarketingPosters(
        @Header("x-access-token") token: String?,
        @Query("categoryId") categoryId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): ApiCall<PostersModel>

    /**
     * Paging is required.
     */
    @GET("v3/marketingVideoCollateral/video/list")
    fun getMarketingVideos(
        @Header("x-access-token") token: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): ApiCall<MyVideosTemplatesModel>

    /**
     * The parameter courseName is sent as the courseId query. A null templateId throws.
     */
    @GET("v3/marketingVideoCollateral/template/{templateId}")
    fun getMarketingTemplate(
        @Header("x-access-token") token: String?,
        @Path("templateId") templateId: String?,
        @Query("courseId") courseName: String?,
        @Query("batchId") batchId: String?
    ): ApiCall<GrowVideoTemplateFormModel>

    /**
     * Token-only GET.
     */
    @GET("v3/posterTemplateCategories")
    fun getPosterCategories(
        @Header("x-access-token") token: String?
    ): ApiCall<PosterFilterTagsResponseModel>

    /**
     * POST with a required body.
     */
    @POST("v3/marketingVideoCollateral/video/create")
    fun createVideoTemplate(
            @Header("x-access-token") token: String?,
            @Body body: ApiRequestBody
    ): ApiCall<CreateVideoTemplateResponseModel>

    /**
     * A null videoId path value throws.
     */
    @DELETE("v3/marketingVideoCollateral/video/delete/{videoId}")
    fun deleteMarketingVideo(
            @Header("x-access-token") token: String?,
            @Path("videoId") videoId: String?
    ): ApiCall<BaseResponseModel>

    /**
     * Suspend function returning Response. fcmId is left out when null.
     */
    @GET("v3/getStatus")
    suspend fun getDeviceStatus(
        @Header("x-access-token") token: String?,
        @Query("fcmId") id: String?
    ): Response<DeviceAttestationResponse>

    /**
     * Suspend function taking a typed SafetynetData body and returning a Response.
     */
    @POST("v3/verifyDevice")
    suspend fun verifyDevice(
        @Header("x-access-token") token: String?,
        @Body body: SafetynetData
    ): Response<DeviceAttestationResponse>

    //Youtube
    @POST("v2/users/youtube/subscriberActivity")
    suspend fun postYoutubeActivity(@Header("x-access-token")token:String?,
                            @Body body:JSONObject
    ):BaseResponseModel

    /**
     * Call twin of the suspend postYoutubeActivity above, which returns the bare model and so
     * throws HttpException on a non-2xx reply. The body is an org.json JSONObject, so the
     * configured converter must be able to serialise that type.
     */
    @POST("v2/users/youtube/subscriberActivity")
    fun postYoutubeActivityCall(@Header("x-access-token")token:String?,
                            @Body body:JSONObject
    ):Call <BaseResponseModel>

    /**
     * Dynamic Cards
     */
    @POST("/cams/graph-api")
    fun fetchCards(
        @Body body: ApiRequestBody
    ): ApiCall<FetchCardsResponseModel>

    /**
     * cacheKey is appended as a query, so requests with different keys have different URLs; for
     * example, "home" gives /cams/graph-api?cacheKey=home.
     */
    @POST("/cams/graph-api")
    fun fetchStatsCard(
        @Body body: ApiRequestBody,
        @Query("cacheKey") cacheKey: String
    ): ApiCall<StatsCardBaseResponseModel>

    /**
     * Unlike its neighbours, this graph post sends no cacheKey.
     */
    @POST("/cams/graph-api")
    fun fetchItemSchedule(
            @Body body: ApiRequestBody
    ): ApiCall<ItemYourScheduleCardResponseModel>

    /**
     * Graph post with cacheKey, read into InfoBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchInfoCards(
        @Body body: ApiRequestBody,
        @Query("cacheKey") cacheKey: String
    ): ApiCall<InfoBaseResponseModel>

    /**
     * Reads ShareCardBaseResponseModel. fetchShareCards and fetchShareCardList read the same
     * model.
     */
    @POST("/cams/graph-api")
    fun fetchShareCard(
        @Body body: ApiRequestBody,
        @Query("cacheKey") cacheKey: String
    ): ApiCall<ShareCardBaseResponseModel>

    /**
     * Graph post with cacheKey, read into ContinueBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchContinueCards(
        @Body body: ApiRequestBody,
        @Query("cacheKey") cacheKey: String
    ): ApiCall<ContinueBaseResponseModel>

    /**
     * Graph post with cacheKey, read into FixedBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchFixedCards(
        @Body body: ApiRequestBody,
        @Query("cacheKey") cacheKey: String
    ): ApiCall<FixedBaseResponseModel>

    /**
     * Graph post with cacheKey, read into FocusContentBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchFocusContent(
        @Body body: ApiRequestBody,
        @Query("cacheKey") cacheKey: String
    ): ApiCall<FocusContentBaseResponseModel>

    /**
     * Graph post with cacheKey, read into EmptyResourceBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchEmptyResources(
        @Body body: ApiRequestBody,
        @Query("cacheKey") cacheKey: String
    ): ApiCall<EmptyResourceBaseResponseModel>

    /**
     * Graph post with cacheKey, read into OnboardingProcessModel.
     */
    @POST("/cams/graph-api")
    fun fetchOnboardingCards(
            @Body body: ApiRequestBody,
            @Query("cacheKey") cacheKey:String
    ): ApiCall<OnboardingProcessModel>

    /**
     * Graph post with cacheKey, read into RenleRelMainResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchRenleRelMain(
            @Body body: ApiRequestBody,
            @Query("cacheKey") cacheKey:String
    ): ApiCall<RenleRelMainResponseModel>

    /**
     * Graph post with cacheKey, read into FeedbackBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchFeedbackCards(
            @Body body: ApiRequestBody,
            @Query("cacheKey") cacheKey:String
    ): ApiCall<FeedbackBaseResponseModel>

    /**
     * Graph post with cacheKey, read into CarouselFeaturedCardBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchCarouselFeaturedCards(
            @Body body: ApiRequestBody,
            @Query("cacheKey") cacheKey:String
    ): ApiCall<CarouselFeaturedCardBaseResponseModel>

    /**
     * Graph post with cacheKey, read into StaggeredTextBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchStaggeredText(
            @Body body: ApiRequestBody,
            @Query("cacheKey") cacheKey:String
    ): ApiCall<StaggeredTextBaseResponseModel>

    /**
     * Graph post with cacheKey, read into CarouselEventsBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchCarouselEvents(
            @Body body: ApiRequestBody,
            @Query("cacheKey") cacheKey:String
    ): ApiCall<CarouselEventsBaseResponseModel>

    /**
     * Graph post with cacheKey, read into CarouselCardsWithTextBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchCarouselCardsWithText(
            @Body body: ApiRequestBody,
            @Query("cacheKey") cacheKey:String
    ): ApiCall<CarouselCardsWithTextBaseResponseModel>

    /**
     * Graph post with cacheKey, read into ActionCarouselBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchActionCarousel(
        @Body body: ApiRequestBody,
        @Query("cacheKey") cacheKey:String
    ): ApiCall<ActionCarouselBaseResponseModel>

    /**
     * Graph post with cacheKey, read into CarouselCardNewResponse.
     */
    @POST("/cams/graph-api")
    fun fetchCarouselNew(
            @Body body: ApiRequestBody,
            @Query("cacheKey") cacheKey:String
    ): ApiCall<CarouselCardNewResponse>

    /**
     * Graph post with cacheKey, read into ContentCarouselBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchContentCarousel(
            @Body body: ApiRequestBody,
            @Query("cacheKey") cacheKey:String
    ): ApiCall<ContentCarouselBaseResponseModel>

    /**
     * Graph post with cacheKey, read into StatsTilesResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchStatsTiles(
            @Body body: ApiRequestBody,
            @Query("cacheKey") cacheKey:String
    ): ApiCall<StatsTilesResponseModel>

    /**
     * The key fills the path; type is optional and orgId is always sent.
     */
    @GET("v3/resource/video/status/{youtubeKey}")
    fun getResourceVideoStatus(
        @Header("x-access-token") token: String?,
        @Path("youtubeKey") youtubeKey: String,
        @Query("type")type:String?,
        @Query("orgId") orgId:Int
    ): ApiCall<ResourceStatusResponseModel>

    /**
     * Uses the same path as getResourceVideoStatus but sends batchCode instead of type and orgId.
     */
    @GET("v3/resource/video/status/{youtubeKey}")
    fun getResourceStatusBatch(
            @Header("x-access-token") token: String?,
            @Path("youtubeKey") youtubeKey: String,
            @Query("batchCode")batchCode:String
    ): ApiCall<ResourceStatusResponseModel>

    /**
     * Sends no token header. The RequestBody bypasses the converter and is sent as given, and the
     * Content-Type argument overrides its media type, or is skipped when null. The raw
     * ResponseBody must be closed by the caller.
     */
    @PUT
    fun uploadToSignedUrl(@Url url:String,@Body body:RequestBody,@Header("Content-Type")type:String?):Call<ResponseBody>

    /**
     * PUT with a required session id and body.
     */
    @PUT("v2/live/start/{sessionId}")
    fun startOvLive(@Header("x-access-token") token: String?,
                    @Path("sessionId") sessionId: Int,
                    @Body body: ApiRequestBody
    ):ApiCall<CreateOVLiveSessionResponseModel>

    /**
     * PUT that reads the same CreateOVLiveSessionResponseModel as startOvLive.
     */
    @PUT("v2/live/schedule/update")
    fun updateOvSchedule(@Header("x-access-token") token: String?,
                    @Body body: ApiRequestBody
    ):ApiCall<CreateOVLiveSessionResponseModel>

    /**
     * POST that reads the same model as the other ov live calls.
     */
    @POST("v2/live/create/new")
    fun createOvLiveSession(@Header("x-access-token") token: String?,
                    @Body body: ApiRequestBody
    ):ApiCall<CreateOVLiveSessionResponseModel>

    /**
     * Plain Call form of createNotification.
     */
    @POST("v2/notifications")
    fun postNotificationCall(@Header("x-access-token") token: String?,
                                @Body body:ApiRequestBody
    ):Call <BaseResponseModel>

    /**
     * ApiCall twin of postNotificationCall.
     */
    @POST("v2/notifications")
    fun createNotification(@Header("x-access-token") token: String?,
                             @Body body:ApiRequestBody
    ):ApiCall <BaseResponseModel>

    /**
     * type is required, while studentId is optional.
     */
    @GET("v2/notifications")
    fun getNotifications(@Header("x-access-token")token: String?,
                         @Query("limit")limit:Int,
                         @Query("offset")offset: Int,
                         @Query("type")type: String,
                         @Query("studentId")studentId: Int?
    ):ApiCall <NotificationResponseModel>

    /**
     * Token-only GET.
     */
    @GET("v2/notifications/landingPages")
    fun getLandingPages(@Header("x-access-token")token:String?
    ):ApiCall <LandingScreenBaseResponseModel>

    /**
     * Reads DynamicCardCommonResponseModel. fetchDynamicCardCommon reads the same model from the
     * graph endpoint.
     */
    @GET("v2/course/buynowsticky/graphquery")
    fun getDynamicCardGraph(@Header("x-access-token")token:String?
    ):ApiCall<DynamicCardCommonResponseModel>

    /**
     * limit, offset and myClasses are always sent; date, studentId, search and filter are left out
     * when null.
     */
    @GET("v2/events")
    fun getEvents(@Header("x-access-token") token: String?,
                  @Query("date") date: String?,
                  @Query("studentId") studentId: Int?,
                  @Query("limit") limit: Int,
                  @Query("offset") offset: Int,
                  @Query("search") search: String?,
                  @Query("filter") filter: String?,
                  @Query("myClasses") myClasses: Int
    ): ApiCall<TimetableEventModel>

    /**
     * POST of a JSON body.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/events")
    fun createTutorEvent(@Header("x-access-token") token: String?,
                  @Body body:ApiRequestBody
    ):ApiCall <BaseResponseModel>

    /**
     * Bodyless DELETE by id.
     */
    @DELETE("tutors/events/{id}")
    fun deleteTutorEvent(@Header("x-access-token") token: String?,
                         @Path("id") id:Int
    ):ApiCall <BaseResponseModel>

    /**
     * PATCH with a required body.
     */
    @PATCH("tutors/events")
    fun updateTutorEvents(@Header("x-access-token") token: String?,
                         @Body body:ApiRequestBody
    ):ApiCall <BaseResponseModel>

    /**
     * POST to a delete path with a required body.
     */
    @POST("v2/course/installment/delete")
    fun deleteInstallment(
            @Header("x-access-token") token: String?,
            @Body body: ApiRequestBody
    ):ApiCall<BaseResponseModel>

    /**
     * POST with a required body.
     */
    @POST("v2/course/installment/alert")
    fun createInstallmentAlert(
            @Header("x-access-token") token: String?,
            @Body body: ApiRequestBody
    ):ApiCall<BaseResponseModel>

    /**
     * Plain Call that reads OfflineActivityResponse.
     */
    @POST("v2/course/content/download/activity/offline")
    fun postDownloadActivity(@Header("x-access-token") token: String?,
                                @Body body:ApiRequestBody
    ):Call <OfflineActivityResponse>

    /**
     * Root-relative twin with the same Call type and model.
     */
    @POST("/v2/course/content/activity/offline")
    fun postOfflineActivity(@Header("x-access-token") token: String?,
                                @Body body:ApiRequestBody
    ):Call <OfflineActivityResponse>

    /**
     * ApiCall POST with a required body.
     */
    @POST("v2/course/content/device/offline")
    fun postDeviceOffline(@Header("x-access-token") token: String?,
                             @Body body:ApiRequestBody
    ):ApiCall <BaseResponseModel>

    /**
     * This POST has no body, so Retrofit sends an empty one.
     */
    @POST("/v2/course/content/updates/accept/{courseId}")
    fun acceptContentUpdates(@Header("x-access-token") token: String?,
                             @Path("courseId")courseId:Int
    ):ApiCall <BaseResponseModel>




    /**
     * Graph post with cacheKey, read into PurchaseCourseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchPurchaseCourse(
            @Body body: ApiRequestBody,
            @Query("cacheKey") cacheKey:String
    ): ApiCall<PurchaseCourseResponseModel>



    /**
     * Suspend function returning Response, so error codes do not throw.
     */
    @POST("/v1/100ms/getStreamUrl")
    suspend fun getStreamUrl(@Header("x-access-token") token: String?,
                             @Body body: ApiRequestBody
    ):Response<HmsStreamUrlResponse>

    /**
     * Suspend PATCH returning Response.
     */
    @PATCH("/mm/v3/session/updateMetadata")
    suspend fun updateSessionMetadata(@Header("x-access-token") token: String?,
                             @Body body: ApiRequestBody
    ):Response<BaseResponseModel>

    /**
     * Suspend POST on a relative path, unlike the root-relative getStreamUrl.
     */
    @POST("v1/100ms/updateMetadata")
    suspend fun updateMetadata100ms(@Header("x-access-token") token: String?,
                               @Body body: ApiRequestBody
    ):Response<BaseResponseModel>

    /**
     * Suspend GET. sessionId is left out when null.
     */
    @GET("/v3/live/attendance")
    suspend fun getLiveAttendance(@Header("x-access-token") token: String?,
                            @Query("liveSessionId") sessionId: String?
    ):Response<HybridSessionStudentCount>

    /**
     * Non-suspend POST through ApiCall.
     */
    @POST("/v1/100ms/joinSession")
    fun joinHmsSession(
            @Header("x-access-token") token: String?,
            @Body body:ApiRequestBody
    ): ApiCall<JoinHMSSessionResponseModel>

    /**
     * Graph post with cacheKey, read into GamesCardResposeModel.
     */
    @POST("/cams/graph-api")
    fun fetchGamesCards(
            @Body body: ApiRequestBody,
            @Query("cacheKey") cacheKey:String
    ): ApiCall<GamesCardResposeModel>

    /**
     * Graph post with cacheKey, read into EzCredCardResposeModel.
     */
    @POST("/cams/graph-api")
    fun fetchEzCredCards(
            @Body body: ApiRequestBody,
            @Query("cacheKey") cacheKey:String
    ): ApiCall<EzCredCardResposeModel>

    /**
     * Graph post with cacheKey, read into CourseFeedbackBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchCourseFeedbackCards(
            @Body body: ApiRequestBody,
            @Query("cacheKey") cacheKey:String
    ): ApiCall<CourseFeedbackBaseResponseModel>

    /**
     * Graph post with cacheKey, read into ListingWithoutFilterBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchListingWithoutFilter(
            @Body body: ApiRequestBody,
            @Query("cacheKey") cacheKey:String
    ): ApiCall<ListingWithoutFilterBaseResponseModel>

    /**
     * Graph post with cacheKey, read into InlineVideoResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchInlineVideo(
            @Body body: ApiRequestBody,
            @Query("cacheKey") cacheKey:String
    ): ApiCall<InlineVideoResponseModel>

    /**
     * Graph post without cacheKey, read into CouponBaseModel.
     */
    @POST("/cams/graph-api")
    fun fetchCouponBase(
            @Body body: ApiRequestBody
    ): ApiCall<CouponBaseModel>

    /**
     * Graph post read into CouponHistoryBaseModel.
     */
    @POST("/cams/graph-api")
    fun fetchCouponHistory(
            @Body body: ApiRequestBody
    ): ApiCall<CouponHistoryBaseModel>

    /**
     * Same endpoint and model as fetchCouponBase.
     */
    @POST("/cams/graph-api")
    fun fetchCouponBaseGraph(
            @Body body: ApiRequestBody
    ): ApiCall<CouponBaseModel>


    /**
     * Graph post read into CouponRedemptionBaseModel.
     */
    @POST("/cams/graph-api")
    fun fetchCouponRedemption(
            @Body body: ApiRequestBody
    ): ApiCall<CouponRedemptionBaseModel>


    /**
     * Graph post read into CouponListingBaseModel.
     */
    @POST("/cams/graph-api")
    fun fetchCouponListing(
            @Body body: ApiRequestBody
    ): ApiCall<CouponListingBaseModel>

    /**
     * Graph post with cacheKey, read into PaymentCarouselBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchPaymentCarousel(
            @Body body: ApiRequestBody,
            @Query("cacheKey") cacheKey:String
    ): ApiCall<PaymentCarouselBaseResponseModel>

    /**
     * Graph post with cacheKey, read into SafetyNetBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchSafetyNet(
            @Body body: ApiRequestBody,
            @Query("cacheKey") cacheKey:String
    ): ApiCall<SafetyNetBaseResponseModel>

    /**
     * POST with a required body.
     */
    @POST("v3/users/identityVerify")
    fun verifyIdentity(@Header("x-access-token") token: String?,
                @Body body: ApiRequestBody
    ):ApiCall <BaseResponseModel>

    /**
     * Token-only GET.
     */
    @GET("v3/users/bank/tnc")
    fun getBankTerms(@Header("x-access-token") token: String?
    ):ApiCall <TermsAndConditionResponseModel>

    /**
     * POST read into SubmitTestResponseModel.
     */
    @POST("v2/course/content/test/subjective/submit")
    fun submitSubjectiveTest(@Header("x-access-token") token: String?,
                         @Body body: ApiRequestBody
    ):ApiCall<SubmitTestResponseModel>

    /**
     * Plain Call POST.
     */
    @POST("v2/users/userTrack")
    fun trackUserCall(@Header("x-access-token") token: String?,
                              @Body body: ApiRequestBody
    ):Call<BaseResponseModel>

    /**
     * courseId, limit and offset are required, while facultyClasses is left out when null.
     */
    @GET("v2/course/live/upcoming")
    fun getCourseLiveSessions(@Header("x-access-token") token: String?,
                              @Query("courseId") courseId:Int,
                              @Query("facultyClasses") isFaculty:Int?,
                              @Query("limit")limit:Int,
                              @Query("offset")offset: Int
    ):ApiCall<UpcomingListResponseModel>


    /**
     * Root-relative GET.
     */
    @GET("/survey/active")
    fun getActiveSurveys(@Header("x-access-token")token:String?
    ):ApiCall<ActiveSurveysResponseModel>

    /**
     * surveyId is a required String path segment.
     */
    @GET("/survey/{surveyId}/start")
    fun getSurveyStart(@Header("x-access-token")token:String?,
                       @Path("surveyId")surveyId:String):ApiCall<SurveyResponseModel>

    @POST("/survey/{surveyId}/submit")
    fun submitSurvey(@Header("x-access-token")token:String?,
                       @Path("surveyId")surveyId:String,@Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * Uses x-wl-access-token.
     */
    @POST("tutor/api/v2/diy/shared-test/multi/move")
    fun moveSharedTests(@Header("x-wl-access-token") token: String?,
                        @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * Graph post without cacheKey. fetchStoreTabCards reads the same model.
     */
    @POST("/cams/graph-api")
    fun fetchStoreTabs(@Body body: ApiRequestBody):ApiCall<FetchStoreTabsResponseModel>

    /**
     * Root-relative POST read into CreateLeadResponse.
     */
    @POST("/v2/fees/ezCred/lead/create")
    fun createEzCredLead(@Header("x-access-token") token: String?,
                         @Body body: ApiRequestBody):ApiCall<CreateLeadResponse>

    /**
     * Graph post with cacheKey, read into RenleRelNewResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchRenleRelNew(
            @Body body: ApiRequestBody,
            @Query("cacheKey") cacheKey:String
    ): ApiCall<RenleRelNewResponseModel>

    /**
     * Graph post with cacheKey, read into DynamicScheduleCardResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchDynamicScheduleCards(
            @Body body: ApiRequestBody,
            @Query("cacheKey") cacheKey:String
    ): ApiCall<DynamicScheduleCardResponseModel>

    /**
     * The static level=1 comes first, and categoryId is appended when it is non-null.
     */
    @GET("v2/course/categoryList/get?level=1")
    fun getCourseCategories(@Header("x-access-token") token: String?,
                            @Query("categoryId") categoryId: String?):ApiCall<GetCategoriesModel>

    /**
     * Bodyless DELETE whose only input is the token.
     */
    @DELETE("v2/course/buynowsticky/remove")
    fun removeBuyNowSticky(@Header("x-access-token") token: String?):ApiCall<BaseResponseModel>

    /**
     * Root-relative POST.
     */
    @POST("/v2/course/shared/addCourseToLibrary")
    fun addCourseToLibrary(@Header("x-access-token") token: String?,
                           @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * Uses the same path as getBatchAttendanceTiming but reads StudentAttendanceModel. A null
     * batchId throws.
     */
    @GET("v2/attendance/tab/{batchId}")
    fun getStudentAttendance(@Header("x-access-token") token: String?,
                             @Path("batchId") batchId: Int?,
                             @Query("studentId") studentId: Int?,
                             @Query("month") month: Int?,
                             @Query("year") year: Int?,
                             @Query("limit") limit: Int,
                             @Query("offset") offset: Int):ApiCall<StudentAttendanceModel>

    /**
     * POST with a required body.
     */
    @POST("v2/attachments")
    fun createAttachments(@Header("x-access-token") token: String?,
                          @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * search is left out when null.
     */
    @GET("v2/course/announcement/get/{courseId}")
    fun getCourseAnnouncements(@Header("x-access-token") token: String?,
                               @Path("courseId") courseId: Int,
                               @Query("limit") limit: Int,
                               @Query("offset") offset: Int,
                               @Query("search") search: String?):ApiCall<GetAnnouncementResponseModel>

    /**
     * This PUT has no body or token header, so Retrofit sends an empty body.
     */
    @PUT
    fun putUrl(@Url url: String):ApiCall<BaseResponseModel>

    /**
     * Same endpoint and model as fetchStoreTabs.
     */
    @POST("/cams/graph-api")
    fun fetchStoreTabCards(@Body body: ApiRequestBody):ApiCall<FetchStoreTabsResponseModel>

    /**
     * JSON POST read into NameIdModelV1.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/courses")
    fun createTutorCourse(@Header("x-access-token") token: String?,
                          @Body body: ApiRequestBody):ApiCall<NameIdModelV1>

    /**
     * DELETE with a body under x-wl-access-token.
     */
    @HTTP(method = "DELETE", path = "tutor/api/v2/diy/folder", hasBody = true)
    fun deleteDiyFolder(@Header("x-wl-access-token") token: String?,
                        @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * Both path values are required at request time.
     */
    @DELETE("batches/{batchCode}/resources/{videoId}")
    fun deleteResourceVideo(@Header("x-access-token") token: String?,
                            @Path("batchCode") batchCode: String?,
                            @Path("videoId") videoId: Int):ApiCall<BaseResponseModel>

    /**
     * Root-relative GET.
     */
    @GET("/credits/info")
    fun getCreditInfo(@Header("x-access-token") token: String?):ApiCall<CreditInfoModel>

    /**
     * batchCode must be non-null at request time; the other queries are left out when null.
     */
    @GET("v2/batches/{batchCode}/students")
    @Headers("Content-Type: application/json")
    fun getEldeDex(@Header("x-access-token") token: String?,
                         @Path("batchCode") batchCode: String?,
                         @Query("isActive") isActive: Int?,
                         @Query("type") type: String?,
                         @Query("limit") limit: Int?,
                         @Query("offset") offset: Int?,
                         @Query("search") search: String?):ApiCall<StudentListModel>

    /**
     * Graph post with cacheKey, read into KycVideoCardResposeModel.
     */
    @POST("/cams/graph-api")
    fun fetchKycVideoCards(
            @Body body: ApiRequestBody,
            @Query("cacheKey") cacheKey:String
    ): ApiCall<KycVideoCardResposeModel>

    /**
     * Paging is always sent.
     */
    @GET("credits")
    fun getCredits(@Header("x-access-token") token: String?,
                   @Query("limit") limit: Int,
                   @Query("offset") offset: Int):ApiCall<CreditsModel>

    /**
     * POST read into CreatedPracticeTestResponse, shared with updateRennoLix.
     */
    @POST("v3/batches/tests/create")
    fun createPracticeTest(@Header("x-access-token") token: String?,
                           @Body body: ApiRequestBody):ApiCall<CreatedPracticeTestResponse>

    /**
     * courseId fills the path, and paging is required.
     */
    @GET("v2/course/content/updates/get/{courseId}")
    fun getQuasaLix(@Header("x-access-token") token: String?,
                         @Path("courseId") courseId: Int,
                         @Query("limit") limit: Int,
                         @Query("offset") offset: Int):ApiCall<GetQuasaLixModel>

    /**
     * categoryId is required.
     */
    @GET("v2/batch/courses")
    @Headers("Content-Type: application/json")
    fun getBatchCourses(@Header("x-access-token") token: String?,
                        @Query("categoryId") categoryId: Int):ApiCall<NameIdModel>

    /**
     * POST with a required body.
     */
    @POST("tutors/update/profile")
    fun updateTutorProfile(@Header("x-access-token") token: String?,
                           @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * Root-relative; userId is a required query.
     */
    @Headers("Content-Type: application/json")
    @POST("/v2/profiles/users/details/update")
    fun updateUserProfileDetails(@Header("x-access-token") token: String?,
                                 @Query("userId") userId: Int,
                                 @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * A null batchCode throws.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/{batchCode}/edit")
    fun editBatch(@Header("x-access-token") token: String?,
                  @Path("batchCode") batchCode: String?,
                  @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * DELETE with a body on v2/videos/folders.
     */
    @HTTP(method = "DELETE", path = "v2/videos/folders", hasBody = true)
    @Headers("Content-Type: application/json")
    fun removeVideoFolders(@Header("x-access-token") token: String?,
                           @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * A null batchCode throws.
     */
    @POST("v2/batches/{batchCode}/study-material")
    fun addStudyMaterial(@Header("x-access-token") token: String?,
                         @Path("batchCode") batchCode: String?,
                         @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * Root-relative POST.
     */
    @POST("/v2/chats/permissions/update")
    fun updateChatPermissions(@Header("x-access-token") token: String?,
                              @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * POST read into CallbackRequestResponse.
     */
    @POST("v3/receiveCallBack")
    fun requestCallback(@Header("x-access-token") token: String?,
                        @Body body: ApiRequestBody):ApiCall<CallbackRequestResponse>

    /**
     * Root-relative POST.
     */
    @POST("/v3/zoom/profile")
    fun updateZoomProfile(@Header("x-access-token") token: String?,
                          @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * Uses x-wl-access-token. A null folderId throws, while every query is left out when null.
     */
    @GET("tutor/api/v2/folder/diy/childrens/{folderId}")
    fun getDiyFolderChildren(@Header("x-wl-access-token") token: String?,
                             @Path("folderId") folderId: String?,
                             @Query("limit") limit: Int?,
                             @Query("offset") offset: Int?,
                             @Query("search") search: String?,
                             @Query("isDiyBatch") isDiyBatch: Int?):ApiCall<FreeTestResponseModel>

    /**
     * Same header and rules, read into the same FreeTestResponseModel.
     */
    @GET("tutor/api/v2/diy/shared-test/list/{folderId}")
    fun getSharedTestList(@Header("x-wl-access-token") token: String?,
                          @Path("folderId") folderId: String?,
                          @Query("limit") limit: Int?,
                          @Query("offset") offset: Int?,
                          @Query("search") search: String?,
                          @Query("sortBy") sortBy: String?):ApiCall<FreeTestResponseModel>

    /**
     * JSON POST read into AddBatchVideoResponseModel.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/videos")
    fun addVideo(@Header("x-access-token") token: String?,
                 @Body body: ApiRequestBody):ApiCall<AddBatchVideoResponseModel>

    /**
     * Token-only GET, read into CalsaLorModel.
     */
    @GET("tutors/dashboard")
    fun getCalsaLor(@Header("x-access-token") token: String?):ApiCall<CalsaLorModel>

    /**
     * Same query shape as getStudentAttendance, on the student path.
     */
    @GET("v2/attendance/tab/student/{batchId}")
    fun getStudentAttendanceTab(@Header("x-access-token") token: String?,
                                @Path("batchId") batchId: Int?,
                                @Query("studentId") studentId: Int?,
                                @Query("month") month: Int?,
                                @Query("year") year: Int?,
                                @Query("limit") limit: Int,
                                @Query("offset") offset: Int):ApiCall<StudentAttendanceModel>

    /**
     * POST read into FacultyAddedResponseModel.
     */
    @POST("v2/course/coowner/{courseId}")
    fun addCourseCoowner(@Header("x-access-token") token: String?,
                         @Path("courseId") courseId: Int,
                         @Body body: ApiRequestBody):ApiCall<FacultyAddedResponseModel>

    /**
     * Same path as addEnquiryCaretakers, with a different reply model.
     */
    @POST("/v2/enquiry/caretakers")
    fun addEnquiryCaretakerContacts(@Header("x-access-token") token: String?,
                                    @Body body: ApiRequestBody):ApiCall<AddFacultyContactsModel>

    /**
     * A null batchCode throws.
     */
    @GET("batches/{batchCode}/check")
    @Headers("Content-Type: application/json")
    fun checkBatch(@Header("x-access-token") token: String?,
                   @Path("batchCode") batchCode: String?):ApiCall<ApiRequestBody>

    /**
     * POST to a caller-supplied URL, with the token.
     */
    @POST
    fun postCartByUrl(@Header("x-access-token") token: String?,
                      @Url url: String,
                      @Body body: ApiRequestBody):ApiCall<CartResponseModel>

    /**
     * Uses x-wl-access-token and reads FreeTestResponseModel.
     */
    @GET("tutor/api/v2/diy/shared-test/shareable-list/{parentFolderId}")
    fun getShareableTestList(@Header("x-wl-access-token") token: String?,
                             @Path("parentFolderId") parentFolderId: String?,
                             @Query("limit") limit: Int?,
                             @Query("offset") offset: Int?,
                             @Query("search") search: String?):ApiCall<FreeTestResponseModel>

    /**
     * search is left out when null.
     */
    @GET("v2/course/coowner/{courseId}")
    fun getCourseCoowners(@Header("x-access-token") token: String?,
                          @Path("courseId") courseId: Int,
                          @Query("limit") limit: Int,
                          @Query("offset") offset: Int,
                          @Query("search") search: String?):ApiCall<AllFacultiesResponseModel>

    /**
     * Both queries are required Ints.
     */
    @GET("/v2/tutors/student/makeInactive")
    fun updateStudentActiveStatus(@Header("x-access-token") token: String?,
                                  @Query("studentId") studentId: Int,
                                  @Query("isActive") isActive: Int):ApiCall<BaseResponseModel>

    /**
     * The Kotlin parameter order differs from the path order; Retrofit matches by name.
     */
    @DELETE("students/batches/{batchCode}/{studentId}")
    fun removeStudentFromBatch(@Header("x-access-token") token: String?,
                               @Path("studentId") studentId: Int,
                               @Path("batchCode") batchCode: String?):ApiCall<BaseResponseModel>

    /**
     * Graph post read into CouponStudentBaseModel.
     */
    @POST("/cams/graph-api")
    fun fetchCouponStudents(@Body body: ApiRequestBody):ApiCall<CouponStudentBaseModel>

    /**
     * Same endpoint and model as fetchCouponStudents.
     */
    @POST("/cams/graph-api")
    fun fetchCouponStudentList(@Body body: ApiRequestBody):ApiCall<CouponStudentBaseModel>

    /**
     * Graph post with cacheKey, read into CourseListingCardBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchCourseListingCards(
            @Body body: ApiRequestBody,
            @Query("cacheKey") cacheKey:String
    ): ApiCall<CourseListingCardBaseResponseModel>

    /**
     * courseIds is sent without re-encoding, and is left out when null.
     */
    @GET("v2/course/live/assignees")
    fun getLiveAssignees(@Header("x-access-token") token: String?,
                         @Query(value = "courseIds", encoded = true) courseIds: String?,
                         @Query("limit") limit: Int?,
                         @Query("offset") offset: Int?):ApiCall<LiveAssigneeResponseModel>

    /**
     * POST with a required body.
     */
    @POST("v2/attendance/feedback")
    fun postAttendanceFeedback(@Header("x-access-token") token: String?,
                               @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * search is left out when null.
     */
    @GET("v2/course/students/{courseId}")
    @Headers("Content-Type: application/json")
    fun getCourseStudents(@Header("x-access-token") token: String?,
                          @Path("courseId") courseId: Int,
                          @Query("limit") limit: Int,
                          @Query("offset") offset: Int,
                          @Query("search") search: String?):ApiCall<StudentListModel>

    /**
     * This POST has no body, so an empty body is sent; studentId is optional.
     */
    @Headers("Content-Type: application/json")
    @POST("students/batches/{batchCode}/requests")
    fun requestBatchJoin(@Header("x-access-token") token: String?,
                         @Path("batchCode") batchCode: String?,
                         @Query("studentId") studentId: Int?):ApiCall<BaseResponseModel>

    /**
     * POST read into CreateTestOkModel, shared with createRennoLix.
     */
    @POST("wl/v1/batches/tests")
    fun createWlBatchTest(@Header("x-access-token") token: String?,
                          @Body body: ApiRequestBody):ApiCall<CreateTestOkModel>

    /**
     * Both queries are left out when null.
     */
    @GET("v2/course/categoryList/get")
    fun getCategoryList(@Header("x-access-token") token: String?,
                        @Query("level") level: Int?,
                        @Query("categoryId") categoryId: String?):ApiCall<GetCategoriesModel>

    @HTTP(method = "DELETE", path = "v2/users")
    fun deleteUsers(@Header("x-access-token") token: String?,
                    @Query("userIds") userIds: String?):ApiCall<BaseResponseModel>

    /**
     * Same path as getOnlineBatchOverview, but sends no queries.
     */
    @GET("v2/course/{courseId}")
    fun getCourseDetail(@Header("x-access-token") token: String?,
                        @Path("courseId") courseId: Int):ApiCall<GetCourseDetailModel>

    /**
     * Same request as updateSharedTestDetails.
     */
    @PATCH("tutor/api/v2/diy/shared-test/update/{testId}")
    fun updateSharedTest(@Header("x-wl-access-token") token: String?,
                         @Path("testId") testId: String?,
                         @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * Token-only GET.
     */
    @GET("v2/fees/ezCred/emi/schemes")
    fun getZenteLixSchemes(@Header("x-access-token") token: String?):ApiCall<ZenteLixSchemesResponse>

    /**
     * POST to the same path that markAttendance PATCHes.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batches/markAttendance/{batchId}")
    fun createAttendance(@Header("x-access-token") token: String?,
                         @Path("batchId") batchId: Int,
                         @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * Root-relative POST.
     */
    @POST("/v2/chats/participants/update")
    fun updateChatParticipants(@Header("x-access-token") token: String?,
                               @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * DELETE to a caller-supplied URL, with the token.
     */
    @DELETE
    fun deleteByUrl(@Header("x-access-token") token: String?,
                    @Url url: String):ApiCall<BaseResponseModel>

    /**
     * tutorId is left out when null.
     */
    @POST("v2/enquiry/{enquiryId}/message")
    fun sendEnquiryMessage(@Header("x-access-token") token: String?,
                           @Path("enquiryId") enquiryId: Int,
                           @Query("tutorId") tutorId: Int?,
                           @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * PATCH under x-wl-access-token.
     */
    @PATCH("tutor/api/v2/diy/folder")
    fun updateDiyFolder(@Header("x-wl-access-token") token: String?,
                        @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * PUT with a required body.
     */
    @PUT("v2/course/coowner/{courseId}")
    fun updateCourseCoowner(@Header("x-access-token") token: String?,
                            @Path("courseId") courseId: Int,
                            @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * The static conversationType=1 is followed by participantUserId.
     */
    @GET("/v2/chats/conversations/check?conversationType=1")
    fun checkConversation(@Header("x-access-token") token: String?,
                          @Query("participantUserId") participantUserId: Int):ApiCall<CreateConversationResponse>

    /**
     * Root-relative POST read into AddFacultyContactsModel.
     */
    @POST("/v2/fees/caretakers")
    fun addFeeCaretakers(@Header("x-access-token") token: String?,
                         @Body body: ApiRequestBody):ApiCall<AddFacultyContactsModel>

    /**
     * Graph post read into ShareCardBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchShareCards(
        @Body body: ApiRequestBody,
        @Query("cacheKey") cacheKey: String
    ): ApiCall<ShareCardBaseResponseModel>

    /**
     * DELETE with a body on v2/documents.
     */
    @HTTP(method = "DELETE", path = "v2/documents", hasBody = true)
    fun deleteDocuments(@Header("x-access-token") token: String?,
                        @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * GET to a caller-supplied URL.
     */
    @GET
    fun getCategoryDataByUrl(@Header("x-access-token") token: String?,
                             @Url url: String):ApiCall<CategoryDataModel>

    /**
     * DELETE with a body; batchId is required.
     */
    @HTTP(method = "DELETE", path = "v2/batches/coowner/{batchId}", hasBody = true)
    @Headers("Content-Type: application/json")
    fun removeBatchCoowners(@Header("x-access-token") token: String?,
                            @Path("batchId") batchId: Int,
                            @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * A null courseId throws.
     */
    @POST("v2/event/{courseId}")
    fun postCourseEvent(@Header("x-access-token") token: String?,
                        @Path("courseId") courseId: Int?,
                        @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * The static catFormat=deeplink is followed by an optional tabCategoryId.
     */
    @GET("v2/course/category/get?catFormat=deeplink")
    fun getDeeplinkCategories(@Header("x-access-token") token: String?,
                              @Query("tabCategoryId") tabCategoryId: Int?):ApiCall<GetCategoryResponseModel>

    /**
     * POST with a required body.
     */
    @POST("v2/enquiries/message")
    fun sendEnquiriesMessage(@Header("x-access-token") token: String?,
                             @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * Suspend function returning Response; all three queries are optional.
     */
    @GET("v2/course/tb/subscribed-test/tb-access")
    suspend fun checkTestBankAccess(@Header("x-access-token") token: String?,
                                    @Query("testId") testId: String?,
                                    @Query("courseId") courseId: Int?,
                                    @Query("contentId") contentId: Int?):Response<BaseResponseModel>

    /**
     * Identical to updateEnquiry.
     */
    @PATCH("/enquiries/{enquiryId}")
    fun editEnquiry(@Header("x-access-token") token: String?,
                    @Path("enquiryId")enquiryId:Int,
                    @Body body: ApiRequestBody,
                    @Query("tutorId")tutorId:Int?):ApiCall <BaseResponseModel>

    /**
     * Graph post read into ShareCardBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchShareCardList(
        @Body body: ApiRequestBody,
        @Query("cacheKey") cacheKey: String
    ): ApiCall<ShareCardBaseResponseModel>

    /**
     * sessionId is required.
     */
    @GET("v2/course/student/courseDetail/{sessionId}")
    fun getLiveSessionCourseDetails(@Header("x-access-token") token: String?,
                                    @Path("sessionId") sessionId: Int):ApiCall<LiveSessionCourseDetails>

    /**
     * This PUT has no body, so Retrofit sends an empty one.
     */
    @PUT("v2/notifications")
    fun markAllNotificationsRead(@Header("x-access-token") token: String?):ApiCall<BaseResponseModel>

    /**
     * A null childQuestionId throws.
     */
    @GET("v3/customerFeedback/question/{childQuestionId}")
    fun getCustomerFeedbackQuestion(@Header("x-access-token") token: String?,
                                    @Path("childQuestionId") childQuestionId: String?):ApiCall<CustomerFeedbackResponseModel>

    /**
     * JSON POST read into AddBatchVideoResponseModel.
     */
    @Headers("Content-Type: application/json")
    @POST("batches/{batchCode}/resources")
    fun addBatchResource(@Header("x-access-token") token: String?,
                         @Path("batchCode") batchCode: String?,
                         @Body body: ApiRequestBody):ApiCall<AddBatchVideoResponseModel>

    /**
     * Sends no token header.
     */
    @Headers("Content-Type: application/json")
    @POST("users/leads")
    fun createLead(@Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * Both ids are required.
     */
    @PATCH("v2/course/announcement/update/{courseId}/{announcementId}")
    fun updateCourseAnnouncement(@Header("x-access-token") token: String?,
                                 @Path("courseId") courseId: Int,
                                 @Path("announcementId") announcementId: Int,
                                 @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * POST to a caller-supplied URL; the body is empty.
     */
    @POST
    fun postUrl(@Url url: String):ApiCall<BaseResponseModel>

    /**
     * JSON POST read into AddCoownerResponseV2.
     */
    @Headers("Content-Type: application/json")
    @POST("batches/{batchCode}/coowners")
    fun addBatchCoowners(@Header("x-access-token") token: String?,
                         @Path("batchCode") batchCode: String?,
                         @Body body: ApiRequestBody):ApiCall<AddCoownerResponseV2>

    /**
     * Paging is required.
     */
    @GET("v2/changemakers")
    fun getChangemakers(@Header("x-access-token") token: String?,
                        @Query("limit") limit: Int,
                        @Query("offset") offset: Int):ApiCall<CounsellingModel>

    /**
     * Token-only GET.
     */
    @GET("v2/enquiry/caretaker/tutors")
    fun getEnquiryCaretakerTutors(@Header("x-access-token") token: String?):ApiCall<GetTutorsModel>

    /**
     * Graph post with cacheKey, read into TextListBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchTextList(
            @Body body: ApiRequestBody,
            @Query("cacheKey") cacheKey:String
    ): ApiCall<TextListBaseResponseModel>

    /**
     * A null batchCode throws.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batches/create/{batchCode}")
    fun createBatch(@Header("x-access-token") token: String?,
                    @Body body: ApiRequestBody,
                    @Path("batchCode") batchCode: String?):ApiCall<BaseResponseModel>

    /**
     * Root-relative POST read into LikeResponseModel.
     */
    @POST("/v2/course/like/update")
    fun updateCourseLike(@Header("x-access-token") token: String?,
                         @Body body: ApiRequestBody):ApiCall<LikeResponseModel>

    /**
     * JSON POST read into AddFacultyContactsModel.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batches/coowners/{batchCode}")
    fun addBatchCoownerContacts(@Header("x-access-token") token: String?,
                                @Path("batchCode") batchCode: String?,
                                @Body body: ApiRequestBody):ApiCall<AddFacultyContactsModel>

    /**
     * selectedCourses is sent without re-encoding, and null queries are left out.
     */
    @GET("v2/courses/list")
    fun getCoursesList(@Header("x-access-token") token: String?,
                       @Query(value = "selectedCourses", encoded = true) selectedCourses: String?,
                       @Query("sortOrder") sortOrder: Int?,
                       @Query("limit") limit: Int?,
                       @Query("offset") offset: Int?,
                       @Query("search") search: String?):ApiCall<CourseListResponseModel>

    /**
     * PUT read into PublishUnpublishResponseModel.
     */
    @PUT("v2/course/status")
    fun updateCourseStatus(@Header("x-access-token") token: String?,
                           @Body body: ApiRequestBody):ApiCall<PublishUnpublishResponseModel>

    /**
     * Uses x-wl-access-token; a null sharedTestId throws.
     */
    @GET("student/api/v2/diy/shared-test/appear/{sharedTestid}")
    fun getSharedTestAppearLink(@Header("x-wl-access-token") token: String?,
                                @Path("sharedTestid") sharedTestId: String?,
                                @Query("studentId") studentId: Int?):ApiCall<TestLinkModel>

    /**
     * DELETE with a body; a null batchCode throws.
     */
    @HTTP(method = "DELETE", path = "v2/resources/{batchCode}", hasBody = true)
    @Headers("Content-Type: application/json")
    fun deleteResources(@Header("x-access-token") token: String?,
                        @Path("batchCode") batchCode: String?,
                        @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * search is left out when null.
     */
    @GET("/v2/chats/participants/get")
    fun getChatParticipants(@Header("x-access-token") token: String?,
                            @Query("_conversationId") conversationId: String?,
                            @Query("search") search: String?,
                            @Query("limit") limit: Int,
                            @Query("offset") offset: Int):ApiCall<ParticipantsResponseModel>

    /**
     * JSON PATCH with a required body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/attendance/remarks")
    fun updateAttendanceRemarks(@Header("x-access-token") token: String?,
                                @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * Root-relative POST.
     */
    @POST("/v2/enquiries/caretaker/multiple")
    fun assignEnquiryCaretakers(@Header("x-access-token") token: String?,
                                @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * Root-relative PUT.
     */
    @PUT("/v2/course/edit")
    fun editCourse(@Header("x-access-token") token: String?,
                   @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * Graph post with cacheKey, read into DynamicCardCommonResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchDynamicCardCommon(
            @Body body: ApiRequestBody,
            @Query("cacheKey") cacheKey:String
    ): ApiCall<DynamicCardCommonResponseModel>

    /**
     * POST read into SmsRechargeResponseModel.
     */
    @POST("v3/redeemCoins/smsRecharge")
    fun redeemCoinsSmsRecharge(@Header("x-access-token") token: String?,
                               @Body body: ApiRequestBody):ApiCall<SmsRechargeResponseModel>

    /**
     * Graph post with cacheKey, read into WebViewBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchWebViewCards(
            @Body body: ApiRequestBody,
            @Query("cacheKey") cacheKey:String
    ): ApiCall<WebViewBaseResponseModel>

    /**
     * Bodyless DELETE by course id.
     */
    @DELETE("v2/course/delete/{courseId}")
    fun deleteCourse(@Header("x-access-token") token: String?,
                     @Path("courseId") courseId: Int):ApiCall<BaseResponseModel>

    /**
     * Same request as updateSharedTest.
     */
    @PATCH("tutor/api/v2/diy/shared-test/update/{testId}")
    fun updateSharedTestDetails(@Header("x-wl-access-token") token: String?,
                                @Path("testId") testId: String?,
                                @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * Root-relative POST.
     */
    @POST("/v2/course/feature/status/update")
    fun updateCourseFeatureStatus(@Header("x-access-token") token: String?,
                                  @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * Uses x-wl-access-token; the queries are left out when null.
     */
    @GET("student/api/v2/diy/sharedTest/listwithfolder/{folderId}")
    fun getStudentSharedTests(@Header("x-wl-access-token") token: String?,
                              @Path("folderId") folderId: String?,
                              @Query("studentId") studentId: Int?,
                              @Query("limit") limit: Int?,
                              @Query("offset") offset: Int?,
                              @Query("search") search: String?,
                              @Query("sortBy") sortBy: String?):ApiCall<FreeTestResponseModel>

    /**
     * Root-relative POST read into NameIdModel.
     */
    @POST("/v2/course/subcategory")
    fun createCourseSubcategory(@Header("x-access-token") token: String?,
                                @Body body: ApiRequestBody):ApiCall<NameIdModel>

    /**
     * Token-only GET.
     */
    @GET("payments/accounts")
    fun getBankAccounts(@Header("x-access-token") token: String?):ApiCall<ZenreVexDetailsModel>

    /**
     * PUT with a required body.
     */
    @PUT("v2/course/shared/permissions/{courseId}")
    fun updateCoursePermissions(@Header("x-access-token") token: String?,
                                @Path("courseId") courseId: Int,
                                @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * PUT to a caller-supplied URL with a body.
     */
    @PUT
    fun putByUrl(@Header("x-access-token") token: String?,
                 @Url url: String,
                 @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

    /**
     * POST with a required body.
     */
    @POST("v3/customerFeedback/answer")
    fun submitCustomerFeedback(@Header("x-access-token") token: String?,
                               @Body body: ApiRequestBody):ApiCall<BaseResponseModel>

}
