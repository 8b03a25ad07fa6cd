/*
 * Declares the app's HTTP endpoints as one Retrofit interface. Retrofit builds a proxy in which
 * each abstract method becomes one request, assembled from the method's path, query, header, form
 * field and body annotations. The return type decides how a request runs. ApiCall and
 * LiveData<ApiResult> results go through a call adapter registered on the Retrofit builder. A Call
 * result is a raw one-shot call to execute or enqueue. A suspend function runs in a coroutine and
 * gives either the parsed body or a Response whose status code the caller must check. The
 * interface keeps no state: most methods take the caller's token as an explicit header argument,
 * so each call stands alone. Paths that start with "/" resolve against the host root and the
 * others against the base URL's path. Many card, coupon and home fetches share the one POST to
 * /cams/graph-api and differ only in the JSON body, the optional cacheKey and the model the reply
 * is parsed into.
 */
package api

import androidx.lifecycle.LiveData

import config.ConfigStore

import app.filters.CourseFiltersModel

import app.course.overview.ShipmentAddressResponse
import app.course.overview.StudentAddressResponse

import app.livesession.LiveSessionRequest
import app.livesession.EndSessionBody
import app.livesession.JoinSessionRequest
import app.livesession.SessionStartRequest

import app.network.ApiCall
import app.network.FeeStructureBody
import app.network.GraphResponse

import app.util.AppConstants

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
import co.valmera.app.data.model.callnhelp.PremiumTutorsList
import co.valmera.app.data.model.caretaker.GetCaretakersModel
import co.valmera.app.data.model.caretaker.GetTutorsModel
import co.valmera.app.data.model.chat.ChatContactApiModel
import co.valmera.app.data.model.chat.CreateConversationResponse
import co.valmera.app.data.model.antmedia.TrialClassDeeplinkDataModel
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.common.deeplink.DeeplinkResponseModel
import co.valmera.app.data.model.chatV2.CategoryPostResponseModel
import co.valmera.app.data.model.chatV2.CategoryResponseModel
import co.valmera.app.data.model.chatV2.ChatUsersResponseModel
import co.valmera.app.data.model.chatV2.ConversationMessagesResponse
import co.valmera.app.data.model.chatV2.ConversationModelV2
import co.valmera.app.data.model.chatV2.ConversationResponse
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel
import co.valmera.app.data.model.chatV2.ReportAbusiveChat
import co.valmera.app.data.model.chatV2.ReportConversationModel
import co.valmera.app.data.model.chatV2.TutorListResponseModel
import co.valmera.app.data.model.chatV2.filters.FiltersData
import co.valmera.app.data.model.cms.test.TestInstructionsResponse
import co.valmera.app.data.model.common.InAppRoadblockResponseModel
import co.valmera.app.data.model.counselling.CounsellingModel
import co.valmera.app.data.model.credit.CreditInfoModel
import co.valmera.app.data.model.credit.CreditsModel
import co.valmera.app.data.model.credit.RechargeHeaderData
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
import co.valmera.app.data.model.kycSurvey.MultiLevelDropDownModel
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
import co.valmera.app.data.model.renleRel.LiveClassSurveyResponseModel
import co.valmera.app.data.model.renleRel.LiveDataResponseModel
import co.valmera.app.data.model.renleRel.LiveSessionCourseDetails
import co.valmera.app.data.model.renleRel.LiveStreamResponseModel
import co.valmera.app.data.model.renleRel.SlotsLiveClassResponseModel
import co.valmera.app.data.model.renleRel.SuggestedSessionsLiveClassResponseModel
import co.valmera.app.data.model.renleRel.courseList.CourseListResponseModel
import co.valmera.app.data.model.login_signup_otp.GenerateOtp
import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse
import co.valmera.app.data.model.login_signup_otp.TermsAndConditionsDataModel
import co.valmera.app.data.model.login_signup_otp.UserDetailsAPIResponse
import co.valmera.app.data.model.login_signup_otp.UsersRegisterVerifyAPIResponse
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
import co.valmera.app.data.model.reviewer.ReviewerResponseModel
import co.valmera.app.data.model.s3Upload.UploadResponseModel
import co.valmera.app.data.model.s3Upload.UploadResponseModelProfile
import co.valmera.app.data.model.safetynet.DeviceAttestationResponse
import co.valmera.app.data.model.safetynet.SafetynetData
import co.valmera.app.data.model.signups.AllStudentsResponse
import co.valmera.app.data.model.signups.MaskedUserResponseModel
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
import co.valmera.app.data.model.wallet.WalletBalanceResponseModel
import co.valmera.app.data.model.wallet.WalletOrderStatusModel
import co.valmera.app.data.model.wallet.WalletTransactionsResponseModel
import co.valmera.app.data.model.zoomAuth.ZoomAuthAccessResponse
import co.valmera.app.data.model.zoomAuth.ZoomLiveBatchesModel
import co.valmera.app.data.model.zoomAuth.ZoomResponse
import co.valmera.app.data.network.retrofit.ApiResult
import co.valmera.app.ui.common.videostore.batchdetail.overview.AddShipmentAddressModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponAltResponse
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponGraphResponse
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponHistoryBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponListingBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponModelResponse
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponRedemptionBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponStudentBaseModel

import com.google.gson.JsonObject

import dialog.PromptResponse

import java.util.HashMap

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

interface ApiService {

    /**
     * Same GET and query set as getOrgLoginSettings; only the return type differs. The result
     * comes back as LiveData<ApiResult> through a call adapter instead of as an ApiCall, so a
     * change to the query names must be made in both methods. No x-access-token header is taken,
     * so this can run before any user token exists. The static Content-Type on a GET is sent as a
     * plain header, since there is no body whose media type it could set.
     */
    @GET("v2/org/settings/login")
    @Headers("Content-Type: application/json")
    fun getOrgLoginSettingsLive(
        @Query("appCountryCode") appCountryCode: String,
        @Query("appTimeZone") appTimeZone: String,
        @Query("orgId") orgId: Int,
        @Query("orgCode") orgCode: String,
    ): LiveData<ApiResult<OrgSettingsResponse>>

    /**
     * All four queries are non-null and are sent in parameter order. For example, orgId 12 with
     * orgCode "demo" ends the URL with ...&orgId=12&orgCode=demo, after appCountryCode and
     * appTimeZone.
     */
    @GET("v2/org/settings/login")
    @Headers("Content-Type: application/json")
    fun getOrgLoginSettings(
        @Query("appCountryCode") appCountryCode: String,
        @Query("appTimeZone") appTimeZone: String,
        @Query("orgId") orgId: Int,
        @Query("orgCode") orgCode: String,
    ): ApiCall<OrgSettingsResponse>

    /**
     * No access-token header is passed here, so whatever the server needs to issue a new token has
     * to travel in the JSON body.
     */
    @POST("users/refreshAccessToken")
    fun refreshAccessToken(@Body body: JsonObject): ApiCall<AuthTokenModel>

    /**
     * Sends the same request as refreshAccessToken but returns a raw Retrofit Call, which can run
     * synchronously with execute() or asynchronously with enqueue(). A Call runs once, so a retry
     * needs clone().
     */
    @POST("users/refreshAccessToken")
    fun refreshAccessTokenCall(@Body body: JsonObject): Call<AuthTokenModel>

    /**
     * When a body is present, the static Content-Type header becomes the body's media type and
     * replaces the one the converter sets. It has no effect on which converter serializes the
     * JsonObject.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/otp/generate")
    fun generateOtp(@Body body: JsonObject): ApiCall<GenerateOtp>

    /**
     * Unlike generateOtp, neither this nor retryIdentificationOtp sets a static Content-Type, so
     * the body's media type is whatever the converter gives the JsonObject.
     */
    @POST("v2/otp/generate/identification")
    fun requestIdentificationOtp(@Body body: JsonObject): ApiCall<GenerateOtp>

    /**
     * This is the retry counterpart of requestIdentificationOtp; it is a different path from the
     * plain retryOtp below, so the two flows must not be mixed.
     */
    @POST("v2/otp/retry/identification")
    fun retryIdentificationOtp(@Body body: JsonObject): ApiCall<GenerateOtp>

    /**
     * The leading "/" makes the path resolve from the host root. With a base URL whose path is
     * /api/, this becomes /v2/users/register on the same host, while "v2/users/verify" below
     * becomes /api/v2/users/verify.
     */
    @Headers("Content-Type: application/json")
    @POST("/v2/users/register")
    fun registerUser(@Body body: JsonObject): ApiCall<UsersRegisterVerifyAPIResponse>

    /**
     * No token header is taken. The reply is parsed into the same model as registerUser and
     * verifyUsers, so code that reads one of these results can read the others.
     */
    @POST("v3/guest/login")
    fun guestLogin(@Body body: JsonObject): ApiCall<UsersRegisterVerifyAPIResponse>

    /**
     * verifyUsers and verifyUsersCall send byte-identical requests; they differ only in whether
     * the result is an adapted ApiCall or a raw Call.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/users/verify")
    fun verifyUsers(@Body body: JsonObject): ApiCall<UsersRegisterVerifyAPIResponse>

    /**
     * The raw Call form suits code that must block on execute() or control cancellation itself.
     * Like every Call, it is single-use.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/users/verify")
    fun verifyUsersCall(@Body body: JsonObject): Call<UsersRegisterVerifyAPIResponse>

    /**
     * This is the retry for generateOtp's flow; identification OTPs have their own retry path
     * above.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/otp/retry")
    fun retryOtp(@Body body: JsonObject): ApiCall<GenerateOtp>

    /**
     * The token goes in the x-access-token header as passed, so the caller must supply the current
     * access token on every call.
     */
    @GET("v2/org/details")
    fun getOrgDetails(@Header("x-access-token") token:String) : ApiCall<OrgDetailsResponse>

    /**
     * Same header scheme as getOrgDetails. The static Content-Type on this bodiless GET is only an
     * extra request header.
     */
    @GET("v2/users/details")
    @Headers("Content-Type: application/json")
    fun getUserDetails(@Header("x-access-token") token:String) : ApiCall<UserDetailsAPIResponse>

    /**
     * A null studentId drops that query, because Retrofit omits query parameters whose value is
     * null. The non-null Strings are always sent, so an empty search goes out as "search=" rather
     * than being left off. limit and offset page through the list; for example, limit 20 with
     * offset 40 asks for the third page of 20.
     */
    @GET("v3/student/homeworks/{batchId}")
    fun listStudentHomeworks(
        @Header("x-access-token") token: String,
        @Path("batchId") batchId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String,
        @Query("studentId") studentId: Int?,
        @Query("sortBy") sortBy: String
    ) : ApiCall<HomeworkListModel>

    /**
     * homeworkId fills the {homeworkId} segment after being converted with toString(), so 42 gives
     * v3/homework/42.
     */
    @GET("v3/homework/{homeworkId}")
    fun getHomework(
        @Header("x-access-token") token: String,
        @Path("homeworkId") homeworkId: Int
    ) : ApiCall<AssignmentDetailModel>

    /**
     * Both ids are path segments in the order homeworkId, then studentId. Since both are Int,
     * swapping the arguments compiles and silently targets another record.
     */
    @GET("v3/homework/{homeworkId}/{studentId}")
    fun getHomeworkStudentDetail(
        @Header("x-access-token") token: String,
        @Path("homeworkId") homeworkId: Int,
        @Path("studentId") studentId: Int
    ) : ApiCall<AssignmentStudentDetailModel>

    /**
     * Returns the same model as getHomeworkStudentDetail but takes the student as an optional
     * query. With a null studentId the URL ends at the homework id, with no query string.
     */
    @GET("v3/student/homework/{homeworkId}")
    fun getStudentHomework(
        @Header("x-access-token") token: String,
        @Path("homeworkId") homeworkId: Int,
        @Query("studentId") studentId: Int?
    ) : ApiCall<AssignmentStudentDetailModel>


    /**
     * The batch id sits between v3 and homeworks, unlike listStudentHomeworks, where it is the
     * last segment.
     */
    @GET("v3/{batchId}/homeworks")
    fun listHomeworks(
        @Header("x-access-token") token: String,
        @Path("batchId") batchId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String,
        @Query("sortBy") sortBy: String
    ) : ApiCall<HomeworkListModel>

    /**
     * status is a non-null String, so it is always sent, even when empty; paging works as in
     * listHomeworks.
     */
    @GET("v3/homework/{homeworkId}/students")
    fun getHomeworkStudents(
        @Header("x-access-token") token: String,
        @Path("homeworkId") homeworkId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String,
        @Query("status") status: String
    ) : ApiCall<AssignmentStudentModel>

    /**
     * Creation posts to the batch's path, and the reply model is specific to creation rather than
     * the shared BaseResponseModel.
     */
    @POST("v3/{batchId}/homework")
    fun createHomework(
        @Header("x-access-token") token: String,
        @Path("batchId") batchId: Int,
        @Body body : JsonObject
    ) : ApiCall<CreateHomeworkResponseModel>

    /**
     * The edit targets one homework by path id; the changed fields come from the body.
     */
    @PATCH("v3/homework/edit/{homeworkId}")
    fun editHomework(
        @Header("x-access-token") token: String,
        @Path("homeworkId") homeworkId: Int,
        @Body body : JsonObject
    ) : ApiCall<BaseResponseModel>

    @DELETE("v3/homework/delete/{homeworkId}")
    fun deleteHomework(
        @Header("x-access-token") token: String,
        @Path("homeworkId") homeworkId: Int,
    ) : ApiCall<BaseResponseModel>

    /**
     * The leading "/" resolves this path from the host root, not from the base URL's path. The
     * same applies to resubmitHomework and addHomeworkAttachment.
     */
    @POST("/v3/homework/bulkapprove/{assignmentId}")
    fun bulkApproveHomework(
        @Header("x-access-token") token: String,
        @Path("assignmentId") assignmentId: Int,
        @Body body: JsonObject
    ) : ApiCall<BaseResponseModel>

    /**
     * This uses the v2 homeworks path, while most homework calls here use v3.
     */
    @PATCH("v2/homeworks/complete/{homeworkId}")
    fun completeHomework(
            @Header("x-access-token") token: String,
            @Path("homeworkId") homeworkId: Int,
            @Body body : JsonObject
    ) : ApiCall<BaseResponseModel>

    /**
     * Resubmission and addattachment take the assignment id in the path and the payload in the
     * JSON body.
     */
    @POST("/v3/student/homework/resubmit/{assignmentId}")
    fun resubmitHomework(
            @Header("x-access-token") token: String,
            @Path("assignmentId") assignmentId: Int,
            @Body body : JsonObject
    ) : ApiCall<BaseResponseModel>

    /**
     * See resubmitHomework for how the path resolves.
     */
    @POST("/v3/student/homework/addattachment/{assignmentId}")
    fun addHomeworkAttachment(
            @Header("x-access-token") token: String,
            @Path("assignmentId") assignmentId: Int,
            @Body body : JsonObject
    ) : ApiCall<BaseResponseModel>

    /**
     * Two Int path ids, homeworkId then studentId; argument order matters, because Retrofit binds
     * by the annotation name, not by the argument's meaning.
     */
    @PATCH("v3/homework/updateStatus/{homeworkId}/{studentId}")
    fun updateHomeworkStatus(
            @Header("x-access-token") token: String,
            @Path("homeworkId") homeworkId: Int,
            @Path("studentId") studentId: Int,
            @Body body: JsonObject
    ) : ApiCall<BaseResponseModel>

    /**
     * No id is in the path, so anything that picks which homework to edit has to be in the body.
     * It returns a raw Call, unlike the ApiCall-based homework methods.
     */
    @PATCH("v2/homeworks/edit")
    fun editHomeworks(
        @Header("x-access-token") token: String,
        @Body body: JsonObject
    ) : Call<BaseResponseModel>

    /**
     * getTotalBatches, getBatchDetailsTotal and listBatchDetails all hit v2/batches/details and
     * differ only in their queries and reply model. Here tutorId is a String and always sent,
     * while a null batchType is omitted.
     */
    @GET("v2/batches/details")
    fun getTotalBatches(@Header("x-access-token") token:String, @Query("tutorId") tutorId: String, @Query("batchType") batchType: Int?) : ApiCall<TotalBatchesModel>

    /**
     * This is the same endpoint and model as getTotalBatches, but without tutorId.
     */
    @GET("v2/batches/details")
    fun getBatchDetailsTotal(@Header("x-access-token") token:String, @Query("batchType") batchType: Int?) : ApiCall<TotalBatchesModel>

    /**
     * Same path as the totals calls, but parsed as a paged listing. isArchive and studentId drop
     * out when null, while search and sortBy are always sent.
     */
    @GET("v2/batches/details")
    fun listBatchDetails(
        @Header("x-access-token") token: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String,
        @Query("sortBy") sortBy: String,
        @Query("studentId") studentId: Int?,
        @Query("isArchive")isArchive:Int?
    ): ApiCall<BatchesListingModel>

    /**
     * courseId is nullable, but Retrofit refuses a null value for a path parameter and throws
     * before sending, so callers must pass a real id.
     */
    @GET("v2/course/courseTabList/{courseId}")
    fun getCourseTabs(
        @Header("x-access-token") token: String,
        @Path("courseId") courseId: Int?,
    ): ApiCall<BatchTabsOrderSettings>

    /**
     * Reads the tab settings that updateBatchTabs writes for the same batchCode.
     */
    @GET("v2/batch/tabs/{batchCode}")
    fun getBatchTabs(
        @Header("x-access-token") token: String,
        @Path("batchCode") batchCode: String,
    ): ApiCall<BatchTabsOrderSettings>

  @PATCH("v2/batch/tabs/{batchCode}")
    fun updateBatchTabs(
        @Header("x-access-token") token: String,
        @Body body: JsonObject,
        @Path("batchCode") batchCode: String,
    ): ApiCall<BaseResponseModel>

    /**
     * zAccessToken and zRefreshToken are optional headers, and Retrofit leaves out a header whose
     * value is null. The path is the same as getBatchOverviewStudent's.
     */
    @GET("v2/batches/{batchCode}/overview")
    fun getBatchOverview(@Header("x-access-token") token: String, @Header("zAccessToken")zAccessToken:String?,@Header("zRefreshToken")zRefreshToken:String?, @Path("batchCode") batchCode: String) : ApiCall<BatchDetailResponseModel<BatchList>>

    /**
     * Same overview path as getBatchOverview, without the extra token headers but with an optional
     * studentId query, which is dropped when null.
     */
    @GET("v2/batches/{batchCode}/overview")
    fun getBatchOverviewStudent(@Header("x-access-token") token: String, @Path("batchCode") batchCode: String, @Query("studentId") studentId: Int?) : ApiCall<BatchDetailResponseModel<BatchList>>

    /**
     * isActive, limit and offset are omitted when null, while type and search are always sent.
     * Passing null for limit and offset leaves paging to the server.
     */
    @GET("v2/batches/{batchCode}/students")
    @Headers("Content-Type: application/json")
    fun listStudents(
        @Header("x-access-token") token: String,
        @Path("batchCode") batchCode: String,
        @Query("isActive") isActive: Int?,
        @Query("type") type: String,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String) : ApiCall<StudentListModel>

    /**
     * The path is tutors/dashboard, and there are no query parameters; the reply is parsed as
     * CalsaLorModel.
     */
    @GET("tutors/dashboard")
    fun getCalsaLor(@Header("x-access-token") token: String) : ApiCall<CalsaLorModel>

    /**
     * When studentId is null the query is dropped, so the dashboard is requested for whoever the
     * token identifies.
     */
    @GET("students/dashboard")
    fun getStudentDashboard(@Header("x-access-token") token: String, @Query("studentId") studentId: Int?) : ApiCall<StudentDashboardModel>

    /**
     * The batchCode is percent-encoded as a path segment. An optional studentId works as in
     * getStudentDashboard.
     */
    @GET("students/dashboard/batches/{batchCode}")
    fun getStudentBatchDashboard(@Header("x-access-token") token: String, @Path("batchCode") batchCode: String, @Query("studentId") studentId: Int?) : ApiCall<StudentBatchTestModel>

    /**
     * The batch test id alone selects the test, and the reply is parsed as a TestLinkModel.
     */
    @GET("students/tests/{batchTestId}/appear")
    fun getBatchTestAppear(@Header("x-access-token") token: String, @Path("batchTestId") batchTestId: Int) : ApiCall<TestLinkModel>

    /**
     * This uses the x-wl-access-token header rather than x-access-token, so the token passed must
     * be the one that header expects. sharedTestId is a String path value and is escaped, so a "/"
     * in it becomes %2F instead of adding a path level.
     */
    @GET("student/api/v2/diy/shared-test/appear/{sharedTestid}")
    fun getSharedTestAppear(@Header("x-wl-access-token") token: String, @Path("sharedTestid") sharedTestId: String, @Query("studentId") studentId: Int?) : ApiCall<TestLinkModel>

    /**
     * The leading "/" resolves from the host root.
     */
    @GET("/v3/batches/categories")
    fun getBatchCategories(@Header("x-access-token") token:String) : ApiCall<NameIdModel>


    /**
     * courseId is optional and dropped when null, but batchId is a plain Int and is always sent.
     */
    @GET("v2/batch/subjects")
    @Headers("Content-Type: application/json")
    fun getBatchSubjects(@Header("x-access-token") token:String, @Query("courseId") courseId: Int?, @Query("batchId")batchId: Int) : ApiCall<NameIdModel>

    /**
     * Adding a subject replies with the same NameIdModel shape that getBatchSubjects returns.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batch/subject")
    fun addBatchSubject(@Header("x-access-token") token:String, @Body body: JsonObject) : ApiCall<NameIdModel>

    /**
     * addBatchCoowners and addBatchCoownersV2 take the same arguments. They differ in path layout
     * (v2/batches/coowners/{code} against batches/{code}/coowners) and in the reply model.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batches/coowners/{batchCode}")
    fun addBatchCoowners(@Header("x-access-token") token: String,
                         @Path("batchCode") batchCode: String,
                         @Body body: JsonObject) : ApiCall<AddFacultyContactsModel>

    /**
     * The reply is parsed as AddCoownerResponseV2, so it must not be handled with the
     * AddFacultyContactsModel code used for the v2 path.
     */
    @Headers("Content-Type: application/json")
    @POST("batches/{batchCode}/coowners")
    fun addBatchCoownersV2(@Header("x-access-token") token: String,
                         @Path("batchCode") batchCode: String,
                         @Body body: JsonObject) : ApiCall<AddCoownerResponseV2>

    /**
     * Same path as listBatches, plus a tutorId that is omitted when null; filter is always sent.
     */
    @GET("tutors/batches")
    fun listBatchesWithTutor(
        @Header("x-access-token") token: String,
        @Query("filter") filter: String,
        @Query("batchType") batchType: Int?,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<BatchBaseListModel>

    /**
     * This is listBatchesWithTutor without tutorId.
     */
    @GET("tutors/batches")
    fun listBatches(@Header("x-access-token") token: String, @Query("filter") filter: String, @Query("batchType") batchType: Int?) : ApiCall<BatchBaseListModel>

    /**
     * No query parameters; the token alone scopes the list.
     */
    @GET("tutors/batches/details")
    fun listTutorBatches(@Header("x-access-token") token: String) : ApiCall<BatchListModel>

    /**
     * studentId fills the path, and the parent details go in the body.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/students/{studentId}/parents")
    fun addStudentParents(@Header("x-access-token") token: String, @Body body: JsonObject, @Path("studentId") studentId:Int) : ApiCall<BaseResponseModel>


    @DELETE("students/batches/{batchCode}/{studentId}")
    fun removeStudentFromBatch(
        @Header("x-access-token") token: String,
        @Path("studentId") studentId: Int,
        @Path("batchCode") batchCode :String) : ApiCall<BaseResponseModel>

    @HTTP(hasBody = true, method = "DELETE", path = "v2/batches/coowner/{batchId}")
    @Headers("Content-Type: application/json")
    fun removeBatchCoowner(
            @Header("x-access-token") token: String,
            @Path("batchId") batchId: Int,@Body  body:JsonObject
    ) : ApiCall<BaseResponseModel>

    /**
     * The path is the singular tutor/broadcast, not the tutors/... prefix used by nearby calls.
     */
    @Headers("Content-Type: application/json")
    @POST("tutor/broadcast")
    fun broadcastTutor(@Header("x-access-token") token:String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * Unlike user registration, this call takes an access token.
     */
    @POST("v2/tutors/register")
    fun registerTutor(@Header("x-access-token") token:String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * The trailing "/" is kept, so the URL is v2/batch/class/?batchId=..&day=.. . Both queries are
     * plain Int and always sent.
     */
    @GET("v2/batch/class/")
    @Headers("Content-Type: application/json")
    fun getBatchClassTiming(
        @Header("x-access-token") token: String,
        @Query("batchId") batchId: Int,
        @Query("day") day: Int) : ApiCall<BatchTimingModel>

    /**
     * markAttendance (POST) and updateAttendance (PATCH) share the path and argument types; only
     * the HTTP verb tells the server which one is meant.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batches/markAttendance/{batchId}")
    fun markAttendance(
        @Header("x-access-token") token: String,
        @Path("batchId") batchId: Int,
        @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * See markAttendance: this is the same request sent as a PATCH.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/markAttendance/{batchId}")
    fun updateAttendance(
        @Header("x-access-token") token: String,
        @Path("batchId") batchId: Int,
        @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * Remarks go through their own path, separate from the markAttendance pair.
     */
    @PATCH("v2/batches/attendance/remarks")
    @Headers("Content-Type: application/json")
    fun updateAttendanceRemarks(@Header("x-access-token") token: String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * tutors/events is created with POST and updated with PATCH without an id in the path, and
     * deleted by id through deleteTutorEvent.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/events")
    fun createTutorEvent(@Header("x-access-token") token:String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * No path id, so the event being updated has to be named in the body.
     */
    @PATCH("tutors/events")
    fun updateTutorEvents(@Header("x-access-token") token:String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    @DELETE("tutors/events/{id}")
    fun deleteTutorEvent(@Header("x-access-token") token:String, @Path("id") id :Int) : ApiCall<BaseResponseModel>

    /**
     * The profile update goes through a POST, unlike the PATCH profiles calls below.
     */
    @POST("tutors/update/profile")
    fun updateTutorProfile(@Header("x-access-token") token:String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * updateProfileUser and updateProfiles send the same PATCH. This one adds a userId query,
     * which is always sent because userId is a plain Int.
     */
    @Headers("Content-Type: application/json")
    @PATCH("profiles")
    fun updateProfileUser(@Header("x-access-token") token:String, @Body body: JsonObject, @Query ("userId") userId: Int) : ApiCall<BaseResponseModel>

    /**
     * Without the userId query, the target is whatever the server derives from the token.
     */
    @Headers("Content-Type: application/json")
    @PATCH("profiles")
    fun updateProfiles(@Header("x-access-token") token:String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * This is a PUT on wl/v1/batches/tests; createTestWl posts to the same path.
     */
    @PUT("wl/v1/batches/tests")
    fun updateRennoLix(
        @Header("x-access-token") token: String,
        @Body body: JsonObject
    ) : ApiCall<BaseResponseModel>

    /**
     * Permissions and requests for a batch are separate PATCH paths under the same batchCode.
     */
    @Headers("Content-Type: application/json")
    @PATCH("batches/{batchCode}/permissions")
    fun updateBatchPermissions(
        @Header("x-access-token") token: String,
        @Path("batchCode") batchCode: String,
        @Body body: JsonObject
    ) : ApiCall<BaseResponseModel>

    /**
     * This call follows the same pattern as updateBatchPermissions.
     */
    @Headers("Content-Type: application/json")
    @PATCH("batches/{batchCode}/requests")
    fun updateBatchRequests(
        @Header("x-access-token") token: String,
        @Path("batchCode") batchCode: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel>

    /**
     * studentId, limit and offset are dropped when null, while search is always sent. The reply is
     * parsed as BatchTestModel.
     */
    @GET("v3/batch/tests/{batchCode}")
    @Headers("Content-Type: application/json")
    fun getRennoLix(
        @Header("x-access-token") token: String,
        @Path("batchCode") batchCode: String,
        @Query("studentId") studentId: Int?,
        @Query("search") search: String,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?): ApiCall<BatchTestModel>

    @Headers("Content-Type: application/json")
    @POST("students/batches/{batchCode}/requests")
    fun requestStudentBatch(@Header("x-access-token") token:String, @Path("batchCode") batchCode: String, @Query("studentId") studentId: Int?) : ApiCall<BaseResponseModel>

    /**
     * The resources endpoint replies with the same model as addBatchVideo.
     */
    @Headers("Content-Type: application/json")
    @POST("batches/{batchCode}/resources")
    fun addBatchResources(@Header("x-access-token") token:String, @Path("batchCode") batchCode: String, @Body body: JsonObject) : ApiCall<AddBatchVideoResponseModel>

    /**
     * batchTestId is a non-null Int path value.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/tests/{batchTestId}")
    fun updateBatchTest(@Header("x-access-token") token:String, @Path("batchTestId") batchTestId: Int, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * The leading "/" resolves from the host root; the grade stats to update go in the body.
     */
    @PATCH("/v2/batches/tests/grades/update/stats")
    fun updateTestGradesStats(@Header("x-access-token") token:String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * The marks to assign go in the body, under the wl/v1 path prefix.
     */
    @PATCH("wl/v1/batches/tests/stats/assignMarks")
    fun assignTestMarks(@Header("x-access-token") token:String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * batchTestId is nullable, but a null path value makes Retrofit throw before sending.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "wl/v1/batches/tests/{batchTestId}")
    @Headers("Content-Type: application/json")
    fun deleteBatchTest(@Header("x-access-token") token:String, @Path("batchTestId") batchTest: Int?, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * The feedback payload goes in the body; the reply is the shared base model.
     */
    @POST("v2/attendance/feedback")
    fun postAttendanceFeedback(@Header("x-access-token") token:String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * The class being updated has to be named in the body, since the path carries no id.
     * deleteBatchClass uses the path id instead.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batch/class")
    fun updateBatchClass(@Header("x-access-token") token:String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * Content-Type on a bodiless DELETE is only a header.
     */
    @DELETE("v2/batch/class/{classId}")
    @Headers("Content-Type: application/json")
    fun deleteBatchClass(@Header("x-access-token") token:String, @Path("classId") classId: Int) : ApiCall<BaseResponseModel>

    /**
     * The batch is chosen solely by its path code.
     */
    @DELETE("batches/{batchCode}")
    @Headers("Content-Type: application/json")
    fun deleteBatch(@Header("x-access-token") token:String, @Path("batchCode") batchCode: String) : ApiCall<BaseResponseModel>

    /**
     * The leading "/" resolves from the host root; the path covers multiple batches at once.
     */
    @POST("/v2/batches/multiple/appDownloads")
    fun addAppDownloads(@Header("x-access-token") token:String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * parents/students is used for linking; searchStudents below posts to parents/students/search.
     */
    @POST("parents/students")
    @Headers("Content-Type: application/json")
    fun addParentStudent(@Header("x-access-token") token:String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * The reply is parsed as CallbackRequestResponse rather than the base model.
     */
    @POST("v3/receiveCallBack")
    fun receiveCallback(@Header("x-access-token") token:String, @Body body: JsonObject) : ApiCall<CallbackRequestResponse>

    @POST("users/devices")
    @Headers("Content-Type: application/json")
    fun registerDevice(@Header("x-access-token") token:String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * The device to remove travels in the body.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "users/devices")
    @Headers("Content-Type: application/json")
    fun deleteUserDevices(@Header("x-access-token") token:String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * Same request as deleteUserDevices, returned as a raw Call.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "users/devices")
    @Headers("Content-Type: application/json")
    fun deleteUserDevicesCall(@Header("x-access-token") token:String, @Body body: JsonObject) : Call<BaseResponseModel>

    /**
     * The settings to change travel in the JSON body of this PATCH.
     */
    @PATCH("users/settings")
    @Headers("Content-Type: application/json")
    fun updateUserSettings(@Header("x-access-token") token:String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * The search is sent as a POST body rather than as queries, so its criteria are not limited to
     * URL length.
     */
    @POST("parents/students/search")
    @Headers("Content-Type: application/json")
    fun searchStudents(@Header("x-access-token") token:String, @Body body: JsonObject) : ApiCall<SearchStudentModel>

    /**
     * userId is a plain Int and always sent.
     */
    @GET("/v2/profiles/users/tabs")
    fun getUserTabs(@Header("x-access-token") token:String, @Query("userId") userId:Int) : ApiCall<TabsResponseModel>

    /**
     * Seven methods share GET /v2/profiles/users/data, and tabCategoryId decides what the server
     * returns. Each method parses that reply into a different model, so the caller must pair the
     * tab id with the method whose model fits.
     */
    @GET("/v2/profiles/users/data")
    fun getUserPaymentsProfile(@Header("x-access-token") token:String, @Query("userId") userId:Int, @Query("tabCategoryId") tabCategoryId: Int) : ApiCall<PaymentsResponseModel>

    /**
     * This is the same endpoint as getUserPaymentsProfile, with the reply read as
     * InfoResponseModel.
     */
    @GET("/v2/profiles/users/data")
    fun getUserInfoProfile(@Header("x-access-token") token:String, @Query("userId") userId:Int, @Query("tabCategoryId") tabCategoryId: Int) : ApiCall<InfoResponseModel>

    /**
     * Adds filters to the assignment tab. Every filter is a non-null String, so each is sent even
     * when empty, as in courses= .
     */
    @GET("/v2/profiles/users/data")
    fun getProfileAssignments(@Header("x-access-token") token:String, @Query("userId") userId:Int, @Query("tabCategoryId") tabCategoryId: Int, @Query("batchIdColl") batchIdColl:String,  @Query("courses") courses:String, @Query("startDate") startDate:String, @Query("endDate") endDate:String, @Query("testType") testType:String) : ApiCall<TabListResponseDataModel<AssignmentModel>>

    /**
     * The unfiltered form of getProfileAssignments, with the same generic reply model.
     */
    @GET("/v2/profiles/users/data")
    fun getAssignmentsProfile(@Header("x-access-token") token:String, @Query("userId") userId:Int, @Query("tabCategoryId") tabCategoryId: Int) : ApiCall<TabListResponseDataModel<AssignmentModel>>

    /**
     * Batch progress uses the same generic tab model, with BatchProgressModel items.
     */
    @GET("/v2/profiles/users/data")
    fun getBatchProgressProfile(@Header("x-access-token") token:String, @Query("userId") userId:Int, @Query("tabCategoryId") tabCategoryId: Int) : ApiCall<TabListResponseDataModel<BatchProgressModel>>

    /**
     * subTabId picks a section inside the performance tab.
     */
    @GET("/v2/profiles/users/data")
    fun getPerformanceProfile(@Header("x-access-token") token:String, @Query("userId") userId:Int, @Query("tabCategoryId") tabCategoryId: Int, @Query("subTabId") subTabId: Int) : ApiCall<PerformanceResponseModel>

    /**
     * getPerformanceProfile plus the same five String filters as getProfileAssignments, all of
     * them always sent.
     */
    @GET("/v2/profiles/users/data")
    fun getPerformanceFiltered(@Header("x-access-token") token:String, @Query("userId") userId:Int, @Query("tabCategoryId") tabCategoryId: Int, @Query("subTabId") subTabId: Int, @Query("batchIdColl") batchIdColl:String, @Query("courses") courses:String, @Query("startDate") startDate:String, @Query("endDate") endDate:String, @Query("testType") testType:String) : ApiCall<PerformanceResponseModel>

    /**
     * The courses tab is parsed as CoursesTabResponse.
     */
    @GET("/v2/profiles/users/data")
    fun getCoursesProfile(@Header("x-access-token") token:String, @Query("userId") userId:Int, @Query("tabCategoryId") tabCategoryId: Int) : ApiCall<CoursesTabResponse>

    /**
     * Every query here is non-null, so each is always sent. The reply reuses BatchTimingModel from
     * getBatchClassTiming.
     */
    @GET("v2/attendance/tab/{batchId}")
    @Headers("Content-Type: application/json")
    fun getAttendanceTimings(@Header("x-access-token") token: String, @Path("batchId") batchId: Int, @Query("attDate") attDate: String,
                        @Query("myClasses") myClasses: String, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("search") search: String): ApiCall<BatchTimingModel>

    /**
     * getBatchAttendance and getStudentAttendance take the same parameters. They differ in the
     * path (tab/{batchId} against tab/student/{batchId}). The Kotlin name months fills the query
     * key "month"; the key comes from the annotation.
     */
    @GET("v2/attendance/tab/{batchId}")
    fun getBatchAttendance(@Header("x-access-token") token: String, @Path("batchId") batchId: Int?, @Query("studentId") studentId: Int?, @Query("month") months: Int?, @Query("year") year: Int?
        , @Query("limit") limit: Int, @Query("offset") offset: Int): ApiCall<StudentAttendanceModel>

    /**
     * A nullable batchId must still be non-null at call time, because it is a path value.
     */
    @GET("v2/attendance/tab/student/{batchId}")
    fun getStudentAttendance(@Header("x-access-token") token: String, @Path("batchId") batchId: Int?, @Query("studentId") studentId: Int?, @Query("month") months: Int?, @Query("year") year: Int?
        , @Query("limit") limit: Int, @Query("offset") offset: Int): ApiCall<StudentAttendanceModel>

    /**
     * classId and isOneTimeClass are dropped when null, so a lookup by date alone sends only
     * attDate.
     */
    @GET("v2/batches/attendance/history/{batchId}")
    @Headers("Content-Type: application/json")
    fun getAttendanceHistory(
        @Header("x-access-token") token: String,
        @Path("batchId") batchId: Int,
        @Query("attDate") date: String,
        @Query("classId") classId: Int?,
        @Query("isOneTimeClass") isOneTimeClass: Int?): ApiCall<GetAttendanceModel>

    /**
     * postTestStats and updateTestStats use two paths, tests/stats and tests/stats/update, rather
     * than two verbs on one path.
     */
    @Headers("Content-Type: application/json")
    @POST("tests/stats")
    fun postTestStats(@Header("x-access-token") token: String, @Body body: JsonObject): ApiCall<BaseResponseModel>

    /**
     * This is the PATCH counterpart of postTestStats.
     */
    @Headers("Content-Type: application/json")
    @PATCH("tests/stats/update")
    fun updateTestStats(@Header("x-access-token") token: String, @Body body: JsonObject): ApiCall<BaseResponseModel>

    /**
     * The v3 batch form of updateTestStats has no Content-Type override.
     */
    @PATCH("v3/batches/tests/stats/update")
    fun updateTestStatsBatch(@Header("x-access-token") token: String, @Body body: JsonObject): ApiCall<BaseResponseModel>

    /**
     * limit and offset are plain Int and always sent.
     */
    @GET("credits")
    fun getCredits(@Header("x-access-token") token:String,@Query("limit") limit: Int,@Query("offset") offset: Int): ApiCall<CreditsModel>

    /**
     * The text to count goes in the body; the reply is parsed as an SmsCountModel.
     */
    @POST("/v3/utilities/sms_length")
    fun smsLength(@Header("x-access-token") token: String, @Body body: JsonObject) : ApiCall<SmsCountModel>

    @POST("v3/homework/notifyGenerate")
    @FormUrlEncoded
    fun notifyHomeworkGenerate(@Header("x-access-token") token:String, @Field("assignmentId") assignmentId:Int, @Field("selectedStudent") selectedStudent:Int) : ApiCall<BaseResponseModel>

    /**
     * type is a required String query.
     */
    @GET("v2/notifications/receivers/data")
    fun getNotificationRecipients(@Header("x-access-token") token:String, @Query("type") type:String) : ApiCall<NotificationRecipientsModel>

    /**
     * A null studentId is omitted; limit, offset and type are always sent.
     */
    @GET("v2/notifications")
    fun listNotifications(@Header("x-access-token") token:String, @Query("limit") limit:Int, @Query("offset") offset: Int, @Query("type") type: String, @Query("studentId") studentId: Int?) : ApiCall<NotificationResponseModel>

    /**
     * courseId here is a String query, not an Int path value.
     */
    @GET("v2/course/recommended/courses")
    fun getRecommendedCourses(@Header("x-access-token") token: String, @Query("courseId") courseId: String) : ApiCall<BaseBundleModel>

    /**
     * Same request as sendNotificationCall, returned as an adapted ApiCall instead of a raw Call.
     */
    @POST("v2/notifications")
    fun sendNotification(@Header("x-access-token") token:String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * A null tutorId drops the query.
     */
    @GET("v2/tutors/batches")
    fun getBatches(@Header("x-access-token") token:String, @Query("tutorId") tutorId: Int?) : ApiCall<GetBatchesModel>

    /**
     * Notification ids are String path values, escaped like any path segment.
     */
    @DELETE("v2/notifications/{notificationId}")
    fun deleteNotification(@Header("x-access-token") token:String, @Path("notificationId") notificationId:String) : ApiCall<BaseResponseModel>

    /**
     * Three methods GET /mm/v3/session with the same queries: this one, getLiveSessionInfo and
     * getExistingSessionV3. Each parses the reply into its own model. The Kotlin name entryType
     * fills the query key "entityType".
     */
    @GET("/mm/v3/session")
    fun getLiveSession(@Header("x-access-token") token:String,@Query("sessionId") sessionId: Int?,@Query("entityType") entryType:String,@Query("entityId") entityId: Int?) : ApiCall<GetLiveSessionV3Response>

    @PUT("v2/notifications/{notificationId}")
    fun markNotificationRead(@Header("x-access-token") token:String, @Path("notificationId") notificationId:String) : ApiCall<BaseResponseModel>

    /**
     * The reply is parsed as VerifyOtpEmailResponseModel.
     */
    @POST("v3/users/verifyemail/update")
    fun verifyEmailUpdate(@Header("x-access-token") token:String, @Body body: JsonObject) : ApiCall<VerifyOtpEmailResponseModel>

    /**
     * Same PATCH as updateNotification, which returns a raw Call.
     */
    @PATCH("v2/notifications/{notificationId}")
    fun updateNotificationStatus(@Header("x-access-token") token:String, @Path("notificationId") notificationId:String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * encoded = true makes Retrofit treat courseIds as already URL-encoded and skip
     * percent-encoding it, so the caller must escape any reserved characters itself. The other
     * queries are encoded normally.
     */
    @GET("v3/course/globalFolder/live/folder/list")
    fun listGlobalFolders(@Header("x-access-token") token:String, @Query(value = "courseIds", encoded = true) courseIds: String, @Query("parentFolderId") parentFolderId: Int?, @Query("search") search: String, @Query("limit") limit: Int?, @Query("offset") offset: Int?) : ApiCall<GlobalFolderListResponseModel>

    /**
     * The leading "/" resolves from the host root. The optional tutorId query is dropped when
     * null, as in the other enquiry calls.
     */
    @POST("/enquiries")
    fun createEnquiry(@Header("x-access-token") token:String, @Body body: JsonObject, @Query("tutorId") tutorId: Int?) : ApiCall<BaseResponseModel>

    /**
     * This sends the same PATCH as updateEnquiryPatch below.
     */
    @PATCH("/enquiries/{enquiryId}")
    fun updateEnquiry(@Header("x-access-token") token:String, @Path("enquiryId") enquiryId: Int, @Body body: JsonObject, @Query("tutorId") tutorId: Int?) : ApiCall<BaseResponseModel>

    /**
     * limit, offset and tutorId are all dropped when null.
     */
    @GET("/enquiries/{enquiryId}/history")
    fun getEnquiryHistory(@Header("x-access-token") token:String, @Path("enquiryId") enquiryId: Int, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("tutorId") tutorId: Int?) : ApiCall<EnquiryHistoryList>

    /**
     * The activity payload goes in the body.
     */
    @POST("/enquiries/{enquiryId}/activities")
    fun createEnquiryActivity(@Header("x-access-token") token:String, @Path("enquiryId") enquiryId: Int, @Body body: JsonObject, @Query("tutorId") tutorId: Int?) : ApiCall<BaseResponseModel>

    /**
     * getEnquirySubjects, getEnquirySources and getTutors are parsed into the same
     * GetTutorResponse model, so one parser serves all three lists.
     */
    @GET("/v2/enquiries/subjects")
    fun getEnquirySubjects(@Header("x-access-token") token:String) : ApiCall<GetTutorResponse>

    /**
     * This call follows the same pattern as getEnquirySubjects.
     */
    @GET("/v2/enquiries/sources")
    fun getEnquirySources(@Header("x-access-token") token:String) : ApiCall<GetTutorResponse>

    /**
     * The tutor list uses the same GetTutorResponse model as the enquiry subjects and sources.
     */
    @GET("/v2/tutors/get")
    fun getTutors(@Header("x-access-token") token:String) : ApiCall<GetTutorResponse>

    /**
     * The reply is parsed as GetTutorsModel, not GetTutorResponse.
     */
    @GET("v2/enquiry/caretaker/tutors")
    fun getCaretakerTutorsEnquiry(@Header("x-access-token") token:String) : ApiCall<GetTutorsModel>

    /**
     * Query keys come from the annotations, not from the Kotlin names. activityStatus goes out as
     * "activitystatus" and assignedLead as "assignedLead". limit, offset and tutorId are dropped
     * when null; every String is always sent.
     */
    @GET("v2/enquiries")
    fun listEnquiries(@Header("x-access-token") token:String,  @Query("limit")limit:Int?, @Query("offset")offset:Int?,
                  @Query("sort")sort:String, @Query("search")search: String, @Query("followUpType")followUpType:String,
                  @Query("status")status:String,@Query("tutorId")tutorId:Int?,@Query("startDate")startDate: String,
                  @Query("endDate")endDate: String,@Query("source")source: String,@Query("activitystatus")activityStatus: String,@Query("assignedLead")assignedLead: String,@Query("subject")subject: String) : ApiCall<EnquiryListModel>

    /**
     * The fixed status=created is part of the path, and Retrofit appends the query after it. With
     * tutorId 5 the URL ends ...activities?status=created&tutorId=5; with null it ends at
     * status=created.
     */
    @GET("v2/enquiries/{enquiryId}/activities?status=created")
    fun getEnquiryActivities(@Header("x-access-token") token:String, @Path("enquiryId") enquiryId: Int, @Query("tutorId") tutorId:Int?) : ApiCall<EnquiryListActivityModel>

    /**
     * The leading "/" resolves from the host root; limit, offset, tutorId and userId are dropped
     * when null.
     */
    @GET("/v2/chats/filter/get")
    fun getChatFilters(@Header("x-access-token") token:String,  @Query("type")type: String,@Query("search")search: String, @Query("limit")limit: Int?,@Query("offset") offset: Int?,@Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?): ApiCall<FiltersData>

    /**
     * Same request as updateEnquiry.
     */
    @PATCH("/enquiries/{enquiryId}")
    fun updateEnquiryPatch(@Header("x-access-token") token:String, @Path("enquiryId") enquiryId: Int, @Body body: JsonObject, @Query("tutorId") tutorId:Int?): ApiCall<BaseResponseModel>

    /**
     * Both ids are Int path values, enquiry first, then activity.
     */
    @PATCH("/enquiries/{enquiryId}/activities/{activityId}")
    fun updateEnquiryActivity(@Header("x-access-token") token:String, @Path("enquiryId") enquiryId: Int, @Path("activityId") activityId: Int, @Body body: JsonObject, @Query("tutorId") tutorId:Int?): ApiCall<BaseResponseModel>

    /**
     * Every String query is always sent, and _idleConversationId keeps its leading underscore as
     * the key. limit, offset and filterNonAddedUser are plain Int, while tutorId and userId are
     * dropped when null.
     */
    @GET("/v2/chats/users/get")
    fun listChatUsers(@Header("x-access-token") token:String,  @Query("_idleConversationId")_idleConversationId: String,
                      @Query("search")search: String, @Query("batchId")batchId: String, @Query("courseId")courseId: String,
                      @Query("appDownloads")appDownloads: String,@Query("userType") userType: String,
                      @Query("limit") limit:Int, @Query("offset") offset:Int,@Query("filterNonAddedUser") filterNonAddedUser: Int,
                      @Query("tutorId")tutorId:Int?,@Query("userId")userId:Int?) : ApiCall<ChatUsersResponseModel>

    /**
     * The leading "/" resolves from the host root.
     */
    @GET("/v2/batches/tests/grades/stats")
    fun getGradeList(@Header("x-access-token") token:String) : ApiCall<GradeResponse>

    /**
     * manageAnnouncements is a plain Int and always sent. The reply reuses GetBatchesModel from
     * getBatches.
     */
    @GET("v2/chats/batchList")
    fun getChatBatchList(@Header("x-access-token") token: String, @Query("manageAnnouncements")manageAnnouncements: Int,
                         @Query("tutorId") tutorId: Int?,@Query("userId") userId: Int?): ApiCall<GetBatchesModel>

    /**
     * v2/chats/conversationList/get is requested three ways: here by _conversationId, and in
     * listConversations and listConversationsSearch by page. All three parse into
     * ConversationModelV2.
     */
    @GET("v2/chats/conversationList/get")
    fun getConversationList(@Header("x-access-token") token: String,@Query("_conversationId")_conversationId: String,
                            @Query("tutorId")tutorId:Int?,@Query("userId") userId: Int?): ApiCall<ConversationModelV2>

    /**
     * Asks for messages between a parent and a child message id. getConversationMessagesLast uses
     * the same path keyed by the last message id.
     */
    @GET("/v2/chats/conversations/get")
    fun getConversationMessages(@Header("x-access-token") token: String,@Query("_conversationId")_conversationId: String,
                                @Query("_parentMessageId")_parentMessageId: String,@Query("_childMessageId")_childMessageId: String,
                                @Query("tutorId") tutorId: Int?,@Query("userId") userId: Int?): ApiCall<ConversationMessagesResponse>

    /**
     * Same path and model as getConversationMessages, but with _lastMessageId in place of the
     * parent and child ids.
     */
    @GET("/v2/chats/conversations/get")
    fun getConversationMessagesLast(@Header("x-access-token") token: String,@Query("_conversationId")_conversationId: String,
                                @Query("_lastMessageId")_lastMessageId: String,
                                @Query("tutorId") tutorId: Int?,@Query("userId") userId: Int?): ApiCall<ConversationMessagesResponse>


    /**
     * entityId, limit, offset and type are dropped when null; search is always sent.
     */
    @GET("v1/announcement/get")
    fun getNoticeHistory(@Header("x-access-token") token:String,  @Query("entityId")entityId:Int?,
                    @Query("limit") limit:Int?, @Query("offset")offset:Int?, @Query("search")search:String, @Query("type")type:Int?) : ApiCall<NoticeHistoryModel>

    /**
     * The recharge details go in the body.
     */
    @POST("v2/org/smsRecharge")
    fun rechargeSms(@Header("x-access-token") token:String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * Returns a raw Call, like updateAnnouncement.
     */
    @POST("v1/announcement/add")
    fun addAnnouncement(@Header("x-access-token") token:String,@Body body: JsonObject) : Call<BaseResponseModel>

    /**
     * tutorId and userId are dropped when null, and the reply carries the created conversation.
     */
    @POST("/v2/chats/conversations/add")
    fun createConversation(@Header("x-access-token") token:String, @Body body: JsonObject, @Query("tutorId") tutorId: Int?,@Query("userId") userId: Int?) : ApiCall<CreateConversationResponse>

    /**
     * The conversation to leave is named in the body.
     */
    @POST("/v2/chats/conversations/leave")
    fun leaveConversation(@Header("x-access-token") token:String, @Body body: JsonObject, @Query("tutorId")tutorId:Int?, @Query("userId")userId:Int?): ApiCall<BaseResponseModel>

    /**
     * conversationType=1 is fixed in the path and comes before the added queries.
     * participantUserId is always sent.
     */
    @GET("/v2/chats/conversations/check?conversationType=1")
    fun checkConversation(@Header("x-access-token") token: String, @Query("participantUserId")participantUserId: Int,@Query("tutorId") tutorId: Int?,@Query("userId") userId: Int?): ApiCall<CreateConversationResponse>

    /**
     * The participants, message and permission updates below share the same query pattern: tutorId
     * and userId are dropped when null.
     */
    @POST("/v2/chats/participants/update")
    fun updateChatParticipants(@Header("x-access-token") token: String, @Body body: JsonObject, @Query("tutorId")tutorId:Int?,@Query("userId")userId:Int?): ApiCall<BaseResponseModel>

    /**
     * See updateChatParticipants for the query pattern.
     */
    @POST("/v2/chats/message/update")
    fun updateChatMessage(@Header("x-access-token") token: String, @Body body: JsonObject,@Query("tutorId")tutorId:Int?,@Query("userId")userId:Int?): ApiCall<BaseResponseModel>

    /**
     * See updateChatParticipants for the query pattern.
     */
    @POST("/v2/chats/permissions/update")
    fun updateChatPermissions(@Header("x-access-token")token: String,@Body body: JsonObject,@Query("tutorId")tutorId:Int?, @Query("userId")userId:Int?): ApiCall<BaseResponseModel>

    /**
     * The paged form of the conversation list; a null filterId is dropped.
     */
    @GET("v2/chats/conversationList/get")
    fun listConversations(@Header("x-access-token")token: String, @Query("limit")limit:Int, @Query("offset")offset:Int,
                          @Query("filterId")filterId:Int?,@Query("tutorId")tutorId:Int?, @Query("userId")userId:Int?): ApiCall<ConversationModelV2>

    /**
     * This is listConversations plus a search that is always sent.
     */
    @GET("v2/chats/conversationList/get")
    fun listConversationsSearch(@Header("x-access-token")token: String, @Query("limit")limit:Int, @Query("offset")offset:Int,
                          @Query("search") search:String,  @Query("filterId")filterId:Int?,@Query("tutorId")tutorId:Int?, @Query("userId")userId:Int?): ApiCall<ConversationModelV2>

    /**
     * getTrialClassDetails below hits the same path and parses the reply as
     * TrialClassDeeplinkDataModel instead.
     */
    @GET("v2/live/student/existing/{sessionId}")
    fun getExistingTrialSession(@Header("x-access-token") token: String, @Path("sessionId") sessionId: Int) : ApiCall<TrialClassDeeplinkResponseModel>


    /**
     * childQuestionId is a String path value and is escaped.
     */
    @GET("v3/customerFeedback/question/{childQuestionId}")
    fun getCustomerFeedbackQuestion(@Header("x-access-token") token: String,@Path("childQuestionId") childQuestionId: String) : ApiCall<CustomerFeedbackResponseModel>

    /**
     * The answer payload goes in the body.
     */
    @POST("v3/customerFeedback/answer")
    fun submitCustomerFeedbackAnswer(@Header("x-access-token") token: String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * The suspend function returns a Response, so a non-2xx status does not throw and the caller
     * must check isSuccessful. A network failure still throws from the suspend call.
     */
    @POST("v3/verifyDevice")
    suspend fun verifyDevice(@Header("x-access-token") token: String, @Body body: SafetynetData): Response<DeviceAttestationResponse>

    /**
     * This suspend call also returns a Response, so error statuses come back as values, not
     * exceptions.
     */
    @POST("v1/100ms/updateMetadata")
    suspend fun updateMeetingMetadata(@Header("x-access-token") token:String,@Body body:JsonObject) : Response<BaseResponseModel>

    /**
     * The leading "/" resolves from the host root; the join payload is an untyped JsonObject.
     */
    @POST("/v1/100ms/joinSession")
    fun joinHmsSession(@Header("x-access-token") token:String,@Body body:JsonObject) : ApiCall<JoinHMSSessionResponseModel>

    /**
     * The body is a typed JoinSessionRequest serialized by the converter, so its property names
     * decide the JSON keys.
     */
    @POST("/mm/v3/session/join")
    fun joinSession(@Header("x-access-token") token:String,@Body body:JoinSessionRequest) : ApiCall<JoinHmsSessionResponseV3>

    @POST("/v2/course/content/updates/accept/{courseId}")
    fun acceptQuasaLix(@Header("x-access-token") token: String, @Path("courseId") courseId:Int) :ApiCall<BaseResponseModel>

    /**
     * updateSubscriberActivity and updateSubscriberActivityCall send identical requests; only the
     * return wrapper differs.
     */
    @POST("v2/course/content/updateSubscriberActivity")
    fun updateSubscriberActivity(@Header("x-access-token") token: String, @Body body:JsonObject) :ApiCall<SubscriberUpdateResponse>

    /**
     * The raw Call form of updateSubscriberActivity.
     */
    @POST("v2/course/content/updateSubscriberActivity")
    fun updateSubscriberActivityCall(@Header("x-access-token") token: String, @Body body:JsonObject) :Call<SubscriberUpdateResponse>

    /**
     * The course is chosen solely by its path id.
     */
    @DELETE("v2/course/delete/{courseId}")
    fun deleteCourse(@Header("x-access-token") accessToken: String, @Path("courseId") courseId : Int) : ApiCall<BaseResponseModel>

    /**
     * The reply shape is NameIdModel, the same as the batch category and subject lists.
     */
    @POST("/v2/course/subcategory")
    fun createSubcategory(@Header("x-access-token")accessToken:String,@Body body:JsonObject) : ApiCall<NameIdModel>

    /** Video categories under [parents] ("[parentId]", or "" for the root level). */
    @GET("/v2/course/subcategory")
    fun getCategories(@Header("x-access-token") languageCode: String, @Query("isVideoSubcategory") isVideoSubcategory: Int, @Query("parents") parents: String) : ApiCall<co.valmera.app.data.model.videostore.categories.CategoryResponseModel>

    /**
     * The id fills {sessionId}, and the reply is the course behind that session.
     */
    @GET("v2/course/student/courseDetail/{sessionId}")
    fun getLiveCourseDetails(@Header("x-access-token") accessToken: String, @Path("sessionId") sessionId : Int) : ApiCall<LiveSessionCourseDetails>

    /**
     * Neither a path id nor a body is given, so the server can act only on what the token
     * identifies.
     */
    @DELETE("v2/course/buynowsticky/remove")
    fun removeBuyNowSticky(@Header("x-access-token") accessToken: String) : ApiCall<BaseResponseModel>

    /**
     * Only facultyClasses is optional; courseId, limit and offset are always sent.
     */
    @GET("v2/course/live/upcoming")
    fun getLiveUpcoming(@Header("x-access-token")accessToken: String,@Query("courseId")courseId:Int,@Query("facultyClasses")facultyClasses:Int?,@Query("limit")limit:Int,@Query("offset")offset:Int) : ApiCall<UpcomingListResponseModel>

    /**
     * level=1 is fixed in the path; getCategoryListLevel makes it a parameter.
     */
    @GET("v2/course/categoryList/get?level=1")
    fun getCategoryList(@Header("x-access-token") accessToken: String, @Query("categoryId") categoryId: String) : ApiCall<GetCategoriesModel>

    /**
     * A null level drops the query entirely, rather than sending level=1.
     */
    @GET("v2/course/categoryList/get")
    fun getCategoryListLevel(@Header("x-access-token") accessToken: String, @Query("level") level: Int?,@Query("categoryId") categoryId: String) : ApiCall<GetCategoriesModel>

    /**
     * The fixed catFormat=deeplink comes first, and a null tabCategoryId adds nothing after it.
     */
    @GET("v2/course/category/get?catFormat=deeplink")
    fun getCategoryDetails(@Header("x-access-token") accessToken: String,  @Query("tabCategoryId") tabCategoryId: Int?) : ApiCall<GetCategoryResponseModel>

    /**
     * Three methods read v2/course/filters: by screen, by screen and tab, and by type with paging.
     */
    @GET("v2/course/filters")
    fun getCourseFilters(@Header("x-access-token") accessToken: String, @Query("screenName") screenName: String) : ApiCall<CourseFiltersModel>

    /**
     * A null tabCategoryId is omitted, which makes the request identical to getCourseFilters.
     */
    @GET("v2/course/filters")
    fun getCourseFiltersScreen(@Header("x-access-token") accessToken: String, @Query("screenName") screenName: String, @Query("tabCategoryId") tabCategoryId: Int?) : ApiCall<CourseFiltersModel>

    /**
     * typeId, offset, limit and tabCategoryId are dropped when null; search and screenName are
     * always sent.
     */
    @GET("v2/course/filters")
    fun getCourseFiltersByType(@Header("x-access-token") accessToken: String,  @Query("typeId") typeId: Int?, @Query("search") search: String, @Query("offset") offset: Int?, @Query("limit") limit: Int?, @Query("screenName") screenName: String, @Query("tabCategoryId") tabCategoryId: Int?) : ApiCall<CourseFiltersModel>

    /**
     * The course id, if one is needed, goes in the body; the path carries none.
     */
    @PUT("/v2/course/edit")
    fun editCourse(@Header("x-access-token") accessToken: String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * type=1 is fixed in the path. getSignUps hits the same URL with other queries and a different
     * model.
     */
    @GET("v2/users?type=1")
    fun getAllStudents(@Header("x-access-token")accessToken: String, @Query("limit")limit:Int?, @Query("offset")offset:Int?, @Query("search")search:String, @Query("batchIdColl")batchIdColl:String) : ApiCall<AllStudentsResponse>

    /**
     * The body is an org.json JSONObject, not the Gson JsonObject used elsewhere, so how it is
     * written depends on which converter accepts that type.
     */
    @POST("v2/users/youtube/subscriberActivity")
    fun postYoutubeSubscriberActivity(@Header("x-access-token")accessToken: String, @Body body:JSONObject) : Call<BaseResponseModel>

    /**
     * A suspend function returning the body itself throws HttpException on a non-2xx status,
     * unlike the Response-returning suspend calls here.
     */
    @POST("v2/users/youtube/subscriberActivity")
    suspend fun postYoutubeSubscriberActivityAsync(@Header("x-access-token")accessToken: String, @Body body:JSONObject) : BaseResponseModel

    /**
     * Both offline activity posts return a raw Call parsed as OfflineActivityResponse.
     */
    @POST("/v2/course/content/activity/offline")
    fun postCourseActivityOffline(@Header("x-access-token")accessToken: String, @Body body:JsonObject) : Call<OfflineActivityResponse>

    /**
     * Same reply model as postCourseActivityOffline, for download activity.
     */
    @POST("v2/course/content/download/activity/offline")
    fun postOfflineDownloadActivity(@Header("x-access-token")accessToken: String, @Body body:JsonObject) : Call<OfflineActivityResponse>

    /**
     * Installment alerts and deletes are both POSTs, with the target in the body.
     */
    @POST("v2/course/installment/alert")
    fun addInstallmentAlert(@Header("x-access-token")accessToken: String, @Body body:JsonObject) : ApiCall<BaseResponseModel>

    /**
     * A POST rather than a DELETE, so the installment to delete is named in the body.
     */
    @POST("v2/course/installment/delete")
    fun deleteInstallment(@Header("x-access-token")accessToken: String, @Body body:JsonObject) : ApiCall<BaseResponseModel>

    /**
     * The reply is parsed as CartResponseModel, shared with addCartNew, postCartByUrl and
     * createWalletRechargeOrder.
     */
    @POST("v2/course/order/create")
    fun createOrder(@Header("x-access-token")accessToken: String, @Body body:JsonObject) : ApiCall<CartResponseModel>

    /**
     * The raw Call twin of updateNotificationStatus.
     */
    @PATCH("v2/notifications/{notificationId}")
    fun updateNotification(@Header("x-access-token")accessToken: String, @Path("notificationId")notificationId: String, @Body body:JsonObject) : Call<BaseResponseModel>

    /**
     * Sends an x-session-token header rather than x-access-token. Being a Response-returning
     * suspend call, error statuses do not throw.
     */
    @POST("analytics-api/v1/event/capture")
    suspend fun captureEvent(@Header("x-session-token") sessionToken: String, @Body body:JsonObject) : Response<BaseResponseModel>


    /**
     * The parameter is named sessionToken but fills the x-access-token header.
     */
    @POST("analytics-api/v1/event/mobile/add")
    fun captureAnalyticsEvent(@Header("x-access-token") sessionToken: String, @Body body:JsonObject) : ApiCall<BaseResponseModel>

    /**
     * folderId, courseId and freeContent are dropped when null; limit, offset and search are
     * always sent.
     */
    @GET("v2/course/content/get")
    fun getBatchContent(@Header("x-access-token") accessToken: String,
        @Query("folderId") folderId:Int?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search:String,
        @Query("courseId") courseId:Int?,
        @Query("freeContent") freeContent: Int?
    ) : ApiCall<GetBatchContentModel>

    /**
     * Same path as getCourseOverview but without extra headers or queries, and parsed as
     * GetCourseDetailModel.
     */
    @GET("v2/course/{courseId}")
    fun getCourseDetail(@Header("x-access-token") accessToken: String, @Path("courseId") courseId: Int) : ApiCall<GetCourseDetailModel>

    /**
     * Null header values and null queries are left out. storeEvent goes out as "true" or "false".
     * endSession defaults to null, so it is sent only when a caller passes it. courseId is
     * nullable, yet as a path value it must be non-null at call time.
     */
    @GET("v2/course/{courseId}")
    fun getCourseOverview(@Header("x-access-token") accessToken: String, @Header("zAccessToken") zAccessToken: String?,@Header("zRefreshToken")zRefreshToken: String?, @Path("courseId") courseId: Int?, @Query("storeEvent") storeEvent: Boolean?, @Query("endSession") endSession: Int? = null) : ApiCall<GetOverviewModel>

    /**
     * The typed AddShipmentAddressModel body is serialized by the converter; id must be non-null
     * at call time because it is a path value.
     */
    @PUT("v2/course/student/address/{id}")
    fun updateStudentAddress(@Header("x-access-token") accessToken: String, @Path("id")id: Int?, @Body params: AddShipmentAddressModel): ApiCall<ShipmentAddressResponse>

    /**
     * The address to delete is chosen by its path id.
     */
    @DELETE("v2/course/student/address/{id}")
    fun deleteStudentAddress(@Header("x-access-token") accessToken: String, @Path("id")id: Int?): ApiCall<BaseResponseModel>

    /**
     * Same body type as updateStudentAddress, with no id, so this creates an address.
     */
    @POST("v2/course/student/address")
    fun addStudentAddress(@Header("x-access-token") accessToken: String, @Body params: AddShipmentAddressModel): ApiCall<ShipmentAddressResponse>

    /**
     * Returns the addresses for the token's user.
     */
    @GET("v2/course/student/address")
    fun getStudentAddress(@Header("x-access-token") accessToken: String): ApiCall<StudentAddressResponse>

    /**
     * The reply model is shared with addBatchResources.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/videos")
    fun addBatchVideo(@Header("x-access-token") accessToken: String, @Body body: JsonObject): ApiCall<AddBatchVideoResponseModel>

    /**
     * Returns a raw Call, unlike createFolder and addMultilevelFolder.
     */
    @POST("v2/folders")
    fun createFolders(@Header("x-access-token") accessToken: String, @Body body: JsonObject): Call<BaseResponseModel>

    /**
     * The new folder goes under the folderId in the path.
     */
    @POST("v2/folder/{folderId}")
    fun addMultilevelFolder(@Header("x-access-token")accessToken: String,@Path("folderId") folderId:Int,@Body body: JsonObject) : ApiCall<MultilevelFolderResponse>

    /**
     * studentId is dropped when null; myClasses is a plain Int and always sent.
     */
    @GET("v2/events")
    fun getEvents(@Header("x-access-token")accessToken: String, @Query("date")date: String, @Query("studentId")studentId:Int?, @Query("limit")limit:Int, @Query("offset")offset:Int, @Query("search")search:String, @Query("filter")filter:String, @Query("myClasses")myClasses:Int) : ApiCall<TimetableEventModel>

    /**
     * type and entityId are dropped when null.
     */
    @GET("/v2/live/classes/before")
    fun getRenleRelBefore(@Header("x-access-token") accessToken: String, @Query("type") type: Int?, @Query("entityId")entityId:Int?) : ApiCall<LiveDataResponseModel>

    /**
     * Same GET and queries as getLiveSession, with the reply parsed as LiveDataResponseModel.
     */
    @GET("/mm/v3/session")
    fun getLiveSessionInfo(@Header("x-access-token")accessToken: String,@Query("sessionId") sessionId: Int?,@Query("entityType") entryType:String,@Query("entityId") entityId: Int?) : ApiCall<LiveDataResponseModel>

    /**
     * parentFolderId is nullable, but as a path value it must be non-null at call time. The same
     * applies to postStudentResource and uploadVideoFolder.
     */
    @POST("v2/resourcesV2/{batchCode}/{parentFolderId}")
    fun uploadFreeResourceV2(@Header("x-access-token")accessToken: String,@Path("batchCode") batchCode:String, @Path("parentFolderId") parentFolderId: Int?, @Body body: JsonObject) : ApiCall<FreeResourceV2ApiModel>

    /**
     * Same path shape and reply model as uploadFreeResourceV2, under v2/students/resources.
     */
    @POST("v2/students/resources/{batchCode}/{parentFolderId}")
    fun postStudentResource(@Header("x-access-token") accessToken: String,@Path("batchCode") batchCode:String, @Path("parentFolderId") parentFolderId: Int?, @Body body: JsonObject) : ApiCall<FreeResourceV2ApiModel>

    /**
     * This uses the same FreeResourceV2ApiModel reply as the two resource uploads above.
     */
    @POST("v2/videos/folder/{parentFolderId}")
    fun uploadVideoFolder(@Header("x-access-token") accessToken: String, @Path("parentFolderId") parentFolderId: Int?, @Body body: JsonObject) : ApiCall<FreeResourceV2ApiModel>

    /**
     * The path key resourceID is bound to the parameter named parentFolderId; binding follows the
     * annotation, not the Kotlin name.
     */
    @PATCH("/v2/videos/{resourceID}")
    fun updateVideo(@Header("x-access-token") accessToken: String, @Path("resourceID") parentFolderId: Int?, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * The folder id fills the path; the changes go in the body.
     */
    @PATCH("v2/videos/folders/{folderId}")
    fun updateVideoFolder(@Header("x-access-token") accessToken: String, @Path("folderId") parentFolderId: Int, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    @DELETE
    fun deleteUrl(@Url url:String):ApiCall<BaseResponseModel>

    @POST
    fun postToUrl(@Url url:String):ApiCall<BaseResponseModel>

    /**
     * A GET to a caller-supplied URL, with the reply parsed as BaseResponseModel.
     */
    @GET
    fun getFromUrl(@Url url:String):ApiCall<BaseResponseModel>

    /**
     * Like postToUrl, this PUT goes out with an empty body.
     */
    @PUT
    fun putToUrl(@Url url:String):ApiCall<BaseResponseModel>

    /**
     * Unlike putToUrl, this adds the access-token header and a JSON body to the dynamic URL.
     */
    @PUT
    fun putWithUrl(@Header("x-access-token") accessToken: String,@Url url:String,@Body body: JsonObject):ApiCall<BaseResponseModel>

    /**
     * Updates and creations of practice tests both reply with CreatedPracticeTestResponse.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v3/batches/tests/update/{batchTestId}")
    fun updateBatchPracticeTest(@Header("x-access-token") accessToken: String,@Path("batchTestId") batchTestId:Int,@Body body: JsonObject): ApiCall<CreatedPracticeTestResponse>

    /**
     * The test definition goes in the body.
     */
    @POST("v3/batches/tests/create")
    fun createPracticeTest(@Header("x-access-token") accessToken: String,@Body body: JsonObject): ApiCall<CreatedPracticeTestResponse>


    /**
     * Only the token is sent; the reply lists the course tabs.
     */
    @GET("v2/course/coursesTabList")
    fun getCoursesTabList(@Header("x-access-token") accessToken: String): ApiCall<TabsListModel>

    /**
     * liveSessionId is a String query. As a Response-returning suspend call, error statuses come
     * back as values.
     */
    @GET("/v3/live/attendance")
    suspend fun getHybridAttendance(@Header("x-access-token") accessToken: String, @Query("liveSessionId") liveSessionId: String) : Response<HybridSessionStudentCount>

    /**
     * The reply is parsed as SmsRechargeResponseModel.
     */
    @POST("v3/redeemCoins/smsRecharge")
    fun redeemSmsRecharge(@Header("x-access-token") accessToken: String, @Body body: JsonObject) :ApiCall<SmsRechargeResponseModel>

    /**
     * Kotlin fills omitted arguments before Retrofit sees the call, and it evaluates the defaults
     * on each call. orgId is therefore read from ConfigStore.currentOrgId at call time, and any
     * exception from reading or converting it is thrown at the call site. An explicit null drops
     * that query, because the default applies only to an omitted argument.
     */
    @GET("v2/org/details/rechargeSmsEmail/diy")
    fun getRechargeHeader(
        @Header("x-access-token") accessToken: String,
        @Query("orgId") orgId: Int? = ConfigStore.currentOrgId.toInt(),
        @Query("getEmail") sendEmails: Int? = AppConstants.BooleanFlag.YES.value,
        @Query("getSms") sendSms: Int? = AppConstants.BooleanFlag.YES.value,
        @Query("getLiveCredits") getLiveCredits: Int? = AppConstants.BooleanFlag.YES.value
    ): ApiCall<RechargeHeaderData>

    /**
     * SMS and email recharge details are parsed into the same SmsDetailsModel.
     */
    @GET("v2/org/details/smsRecharge")
    fun getSmsRechargeDetails(@Header("x-access-token") accessToken: String): ApiCall<SmsDetailsModel>

    /**
     * Same model as getSmsRechargeDetails, for email.
     */
    @GET("v2/org/details/emailRecharge")
    fun getEmailRechargeDetails(@Header("x-access-token") accessToken: String): ApiCall<SmsDetailsModel>

    /**
     * Live recharge details use their own LiveStreamResponseModel.
     */
    @GET("v2/org/details/liveRecharge")
    fun getLiveRechargeDetails(@Header("x-access-token") accessToken: String): ApiCall<LiveStreamResponseModel>

    /**
     * The coin details go in the body.
     */
    @POST("v2/org/emailRecharge/coins/diy")
    fun addOrgEmailCoins(@Header("x-access-token") accessToken: String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * The recharge payload goes in the body.
     */
    @POST("v2/org/liveVideoRecharge")
    fun orgLiveVideoRecharge(@Header("x-access-token") accessToken: String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * A suspend POST with no body, so an empty body is sent. getTermsAndConditions reads the same
     * path with GET.
     */
    @POST("wl/v1/termsAndCondition")
    suspend fun postTermsAndCondition(@Header("x-access-token") accessToken: String): Response<BaseResponseModel>

    /**
     * Only the token is sent.
     */
    @GET("v3/users/bank/tnc")
    fun getBankTnc(@Header("x-access-token") accessToken: String): ApiCall<TermsAndConditionResponseModel>

    /**
     * The reply is parsed as TaxGstResponseModel.
     */
    @GET("v2/course/config/get")
    @Headers("Content-Type: application/json")
    fun getCourseConfig(@Header("x-access-token") accessToken: String): ApiCall<TaxGstResponseModel>

    /**
     * A null orgId is dropped; source is always sent.
     */
    @GET("v2/course/payment/gateways")
    fun getPaymentGateways(@Header("x-access-token") accessToken: String, @Query("orgId") orgId:Int?, @Query("source") source:String) : ApiCall<GatewaysPayloadResponse>

    /**
     * A caller-supplied URL parsed into the same model as getPaymentGateways.
     */
    @GET
    fun getGatewaysByUrl(@Header("x-access-token") accessToken: String,@Url url:String): ApiCall<GatewaysPayloadResponse>

    /**
     * batchCode and videoId must match the resource that deleteBatchResource would remove on the
     * same path.
     */
    @PATCH("batches/{batchCode}/resources/{videoId}")
    fun updateBatchVideo(@Header("x-access-token") accessToken: String, @Path("batchCode") batchCode:String, @Path("videoId") videoId:Int, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * A plain DELETE with no body.
     */
    @DELETE("batches/{batchCode}/resources/{videoId}")
    fun deleteBatchResource(@Header("x-access-token") accessToken: String, @Path("batchCode") batchCode:String, @Path("videoId") videoId:Int) : ApiCall<BaseResponseModel>

    /**
     * tabCategoryId, filterId and categoryId are Strings, so each is sent even when empty; only
     * sortId is dropped when null.
     */
    @GET("v2/courses")
    fun listCourses(
        @Header("x-access-token") accessToken: String,
        @Query("tabCategoryId") tabCategoryId: String,
        @Query("search") search: String,
        @Query("sortId") sortId: Int?,
        @Query("filterId") filterId: String,
        @Query("categoryId") categoryId: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): ApiCall<CourseListModel>

    /**
     * Each QueryMap entry becomes a query pair after offset, limit and search, in the map's
     * iteration order. A null key or value in either map makes Retrofit throw. A key present in
     * both maps is sent twice.
     */
    @GET("v2/courses")
    fun listCoursesWithFilters(
        @Header("x-access-token") accessToken: String, @Query("offset") offset: Int,
        @Query("limit") limit: Int, @Query("search") search: String,
        @QueryMap filters: HashMap<String, String>,
        @QueryMap sortFilters: HashMap<String, String>
    ): ApiCall<CourseListModel>

    /**
     * The caller supplies the full listing URL, including any paging.
     */
    @GET
    fun getCourseListByUrl(@Header("x-access-token") accessToken: String, @Url url:String): ApiCall<CourseListModel>

    /**
     * limit, offset and search are always sent.
     */
    @GET("v2/course/coowner/{courseId}")
    fun listCourseCoowners(@Header("x-access-token") accessToken: String,
                           @Path("courseId") courseId: Int,
                           @Query("limit") limit: Int,
                           @Query("offset") offset: Int,
                           @Query("search") search: String
    ): ApiCall<AllFacultiesResponseModel>

    /**
     * Adding a co-owner replies with FacultyAddedResponseModel.
     */
    @POST("v2/course/coowner/{courseId}")
    fun addCourseCoowner(@Header("x-access-token") accessToken: String,
                         @Path("courseId") courseId: Int,
                         @Body body: JsonObject
    ): ApiCall<FacultyAddedResponseModel>

    /**
     * The same path as addCourseCoowner, sent as a PUT to change an existing co-owner.
     */
    @PUT("v2/course/coowner/{courseId}")
    fun updateCourseCoowner(@Header("x-access-token") accessToken: String,
                         @Path("courseId") courseId: Int,
                         @Body body: JsonObject
    ): ApiCall<BaseResponseModel>

    /**
     * The permissions to set go in the body.
     */
    @PUT("v2/course/shared/permissions/{courseId}")
    fun updateCourseSharedPermissions(
        @Header("x-access-token") accessToken: String,
        @Path("courseId") courseId: Int,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel>

    /**
     * The leading "/" resolves from the host root.
     */
    @POST("/v2/course/shared/addCourseToLibrary")
    fun addCourseToLibrary(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): ApiCall<BaseResponseModel>

    /**
     * The batch is named by its path code, and the edits go in the body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/{batchCode}/edit")
    fun editBatchTemp(@Header("x-access-token") accessToken: String, @Path("batchCode") batchCode:String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * The reply is parsed as NameIdModelV1, not NameIdModel.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/courses")
    fun createTutorCourses(@Header("x-access-token") accessToken: String, @Body body: JsonObject) : ApiCall<NameIdModelV1>

    /**
     * Only the token is sent.
     */
    @GET("wallet/v1/credits")
    fun getWalletBalance(@Header("x-access-token")accessToken: String) : ApiCall<WalletBalanceResponseModel>

    /**
     * limit and offset are dropped when null, while startDate and endDate are always sent.
     */
    @GET("wallet/v1/transactions")
    fun getWalletTransactions(@Header("x-access-token")accessToken: String, @Query("limit")limit:Int?, @Query("offset")offset:Int?, @Query("startDate")startDate:String, @Query("endDate")endDate:String) : ApiCall<WalletTransactionsResponseModel>

    /**
     * The cart details go in the body, and the reply is parsed as SignedPayloadResponse.
     */
    @POST("v2/course/cart/signedPayload")
    fun getSignedPayload(@Header("x-access-token") accessToken: String, @Body body: JsonObject): ApiCall<SignedPayloadResponse>

    /**
     * The reply is parsed as SubscribeCartResponseModel.
     */
    @POST("v2/course/cart/subscribe")
    fun subscribeCart(@Header("x-access-token") accessToken: String, @Body body: JsonObject): ApiCall<SubscribeCartResponseModel>

    /**
     * Shares CartResponseModel with createOrder.
     */
    @POST("v2/course/cart/addNew")
    fun addCartNew(@Header("x-access-token") accessToken: String, @Body body: JsonObject): ApiCall<CartResponseModel>

    /**
     * The reply is parsed into the same model as fetchDynamicCardCommon.
     */
    @GET("v2/course/buynowsticky/graphquery")
    fun getBuyNowGraph(@Header("x-access-token") accessToken: String): ApiCall<DynamicCardCommonResponseModel>

    /**
     * The reply is parsed as LikeResponseModel.
     */
    @POST("/v2/course/like/update")
    fun updateCourseLike(@Header("x-access-token")accessToken: String,@Body body:JsonObject) : ApiCall<LikeResponseModel>

    @POST("v2/documents")
    fun uploadDocuments(@Header("x-access-token") accessToken: String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * The documents to delete are named in the body.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "v2/documents")
    fun deleteDocuments(@Header("x-access-token") accessToken: String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * Creating and starting a session reply with the same model.
     */
    @POST("v2/live/create/new")
    fun createOvLiveSession(@Header("x-access-token") accessToken: String, @Body body: JsonObject) : ApiCall<CreateOVLiveSessionResponseModel>

    /**
     * sessionId is a plain Int path value.
     */
    @PUT("v2/live/start/{sessionId}")
    fun startOvLiveSession(@Header("x-access-token") accessToken: String, @Path("sessionId") sessionId:Int, @Body body: JsonObject) : ApiCall<CreateOVLiveSessionResponseModel>

    /**
     * The static header has no space after the colon; Retrofit trims around the colon, so it
     * parses like the others. A null tutorOffline is dropped.
     */
    @Headers("Content-Type:application/json")
    @PUT("v2/live/end/{sessionId}")
    fun endLiveClass(@Header("x-access-token") accessToken: String, @Path("sessionId") sessionId:Int, @Query("tutorOffline") tutorOffline:Int?, @Body body: JsonObject) :ApiCall<EndLiveClassResponseModel>

    /**
     * Deleting and ending a session both take a typed EndSessionBody; only the verb and path
     * differ.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "/mm/v3/session")
    fun deleteMmSession(@Header("x-access-token")accessToken: String,@Body body:EndSessionBody ) :ApiCall<BaseResponseModel>

    /**
     * The reply is parsed as EndLiveClassResponseModel, shared with endLiveClass.
     */
    @POST("/mm/v3/session/end")
    fun endMmSession(@Header("x-access-token")accessToken: String,@Body body:EndSessionBody) :ApiCall<EndLiveClassResponseModel>

    /**
     * DIY folders use the x-wl-access-token header.
     */
    @PATCH("tutor/api/v2/diy/folder")
    fun updateDiyFolder(@Header("x-wl-access-token")accessToken: String, @Body body: JsonObject) :ApiCall<BaseResponseModel>

    /**
     * The demo data goes in the body of a PUT.
     */
    @PUT("v2/live/demo/sync")
    fun syncDemoLive(@Header("x-access-token")accessToken: String, @Body body: JsonObject) :ApiCall<BaseResponseModel>

    /**
     * Same path as updateDiyFolder, sent as a DELETE with a body.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "tutor/api/v2/diy/folder")
    fun deleteDiyFolder(@Header("x-wl-access-token")accessToken: String, @Body body: JsonObject) :ApiCall<BaseResponseModel>

    /**
     * batchId is a String path value here, not an Int.
     */
    @POST("v2/folders/{batchId}")
    fun createFolder(@Header("x-access-token")accessToken: String, @Path("batchId") batchId: String, @Body body: JsonObject):ApiCall<BaseResponseModel>

    /**
     * folderId is a plain Int path value.
     */
    @PATCH("v2/folders/{folderId}")
    fun updateFolder(@Header("x-access-token")accessToken: String,@Path("folderId") folderId:Int, @Body body: JsonObject):ApiCall<BaseResponseModel>

    /**
     * deleteAttachments, deleteVideoFolders, deleteVideos, deleteResources and deleteFolders each
     * send a DELETE whose targets are listed in the JSON body.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "v2/attachments")
    fun deleteAttachments(@Header("x-access-token")accessToken: String,@Body body:JsonObject): ApiCall<BaseResponseModel>

    /**
     * This follows the deleteAttachments pattern and adds a static Content-Type.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "v2/videos/folders")
    @Headers("Content-Type: application/json")
    fun deleteVideoFolders(@Header("x-access-token")accessToken: String,@Body body:JsonObject): ApiCall<BaseResponseModel>

    /**
     * Same pattern as deleteVideoFolders.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "v2/videos")
    @Headers("Content-Type: application/json")
    fun deleteVideos(@Header("x-access-token") accessToken: String, @Body params: JsonObject): ApiCall<BaseResponseModel>

    /**
     * Same pattern, scoped by a batchCode in the path.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "v2/resources/{batchCode}")
    @Headers("Content-Type: application/json")
    fun deleteResources(@Header("x-access-token") accessToken: String, @Path("batchCode")batchCode:String ,@Body params: JsonObject): ApiCall<BaseResponseModel>

    /**
     * Same pattern as deleteAttachments, for folders.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "v2/folders")
    fun deleteFolders(@Header("x-access-token")accessToken: String,@Body body:JsonObject): ApiCall<BaseResponseModel>

    /**
     * Shares CourseCouponApplyModel with applyMaxCourseCoupon, which goes through the graph
     * endpoint instead.
     */
    @POST("v2/course/dropcard/redemptionId")
    fun applyCourseCoupon(@Header("x-access-token") accessToken: String,@Body body:JsonObject) : ApiCall<CourseCouponApplyModel>

    /**
     * The device and content details go in the body.
     */
    @POST("v2/course/content/device/offline")
    fun addOfflineCourseContent(@Header("x-access-token") accessToken: String,@Body body:JsonObject): ApiCall<BaseResponseModel>

    /**
     * Attachment data goes in the body.
     */
    @POST("v2/attachments")
    fun addAttachments(@Header("x-access-token")accessToken: String,@Body body:JsonObject): ApiCall<BaseResponseModel>

    /**
     * attachmentId is nullable, but as a path value it must be non-null at call time.
     */
    @POST("/v2/folder/file/{attachmentId}")
    fun addFileToFolder(@Header("x-access-token")accessToken: String,@Path("attachmentId")attachmentId:Int?,@Body body:JsonObject):ApiCall<BaseResponseModel>

    /**
     * folderId is a plain Int path value.
     */
    @GET("v2/attachments/{folderId}")
    fun getAttachmentFolder(@Header("x-access-token") accessToken: String,@Path("folderId") folderId:Int) : ApiCall<FolderDetailModel>

    /**
     * Creates a folder at v2/videos/folders; deleteVideoFolders removes them from the same path.
     */
    @POST("v2/videos/folders")
    fun addVideoFolder(@Header("x-access-token") accessToken: String, @Body body:JsonObject) : ApiCall<BaseResponseModel>

    /**
     * limit, offset and signedUp are dropped when null; type and search are always sent.
     */
    @GET("v2/users")
    fun listUsers(@Header("x-access-token") accessToken: String,@Query("limit") limit: Int?, @Query("offset")offset:Int?,@Query("type")type:String, @Query("search") search:String, @Query("signedUp") signedUp:Int?) : ApiCall<DeleteUserApiModel>

    @HTTP(method = "DELETE", path = "v2/users")
    fun deleteUsers(@Header("x-access-token")accessToken: String,@Query("userIds") ids:String) : ApiCall<BaseResponseModel>

    /**
     * The Kotlin parameter named default fills the query key "default". All three queries are
     * dropped when null.
     */
    @GET("v2/tags")
    fun listTags(@Header("x-access-token")accessToken: String, @Query("default") default:Int?, @Query("batchCode") batchCode:String?, @Query("batchFreeResource") batchFreeResource:Int?) : ApiCall<TagsListModel>

    /**
     * addBatchResource (singular) posts to v2/resources, not to the batches/{code}/resources path
     * of addBatchResources.
     */
    @POST("v2/resources/{batchCode}")
    fun addBatchResource(@Header("x-access-token")accessToken: String,@Path("batchCode") batchCode:String, @Body body:JsonObject) : ApiCall<BaseResponseModel>

    /**
     * The study material goes in the body.
     */
    @POST("v2/batches/{batchCode}/study-material")
    fun addStudyMaterial(@Header("x-access-token")accessToken: String,@Path("batchCode") batchCode:String, @Body body:JsonObject) : ApiCall<BaseResponseModel>

    /**
     * The reply is parsed as NewAddedTagModel.
     */
    @POST("v2/tags")
    fun addTag(@Header("x-access-token")accessToken: String,@Body body:JsonObject) : ApiCall<NewAddedTagModel>

    /**
     * createBatchTest and createTestWl both reply with CreateTestOkModel, on the v2 and wl/v1
     * paths.
     */
    @POST("v2/batches/tests")
    fun createBatchTest(@Header("x-access-token")accessToken: String,@Body body:JsonObject) : ApiCall<CreateTestOkModel>

    /**
     * The wl/v1 counterpart of createBatchTest.
     */
    @POST("wl/v1/batches/tests")
    fun createTestWl(@Header("x-access-token")accessToken: String,@Body body:JsonObject) : ApiCall<CreateTestOkModel>

    /**
     * The third reader of GET /mm/v3/session, with the reply parsed as
     * GetExistingSessionV3ResponseModel.
     */
    @GET("/mm/v3/session")
    fun getExistingSessionV3(@Header("x-access-token")accessToken: String,@Query("sessionId") sessionId: Int?,@Query("entityType") entryType:String,@Query("entityId") entityId: Int?) : ApiCall<GetExistingSessionV3ResponseModel>

    /**
     * A null isAgora is dropped; sessionId must be non-null at call time.
     */
    @GET("v2/live/get/existing/{sessionId}")
    fun getExistingLiveSession(@Header("x-access-token")accessToken: String,@Path("sessionId") sessionId: Int?,@Query("isAgora") isAgora:Int?) : ApiCall<GetExistingSessionResponseModel>

    /**
     * The PATCH, start and create calls on /mm/v3/session take typed bodies serialized by the
     * converter.
     */
    @PATCH("/mm/v3/session")
    fun updateLiveSession(@Header("x-access-token") accessToken: String, @Body body: LiveSessionRequest): ApiCall<CreateLiveSessionResponseModel>

    /**
     * The reply shares GetLiveSessionDetailsResponse with getLiveSessionDetails.
     */
    @POST("/mm/v3/session/start")
    fun startLiveSession(@Header("x-access-token")accessToken: String,@Body body:SessionStartRequest) : ApiCall<GetLiveSessionDetailsResponse>

    /**
     * Create and update share the LiveSessionRequest body and the reply model.
     */
    @POST("/mm/v3/session")
    fun createLiveSession(@Header("x-access-token")accessToken: String,@Body body:LiveSessionRequest) : ApiCall<CreateLiveSessionResponseModel>

    /**
     * createLiveSessionPatch and createLiveSessionV2 share a path and a reply model; only the verb
     * differs.
     */
    @PATCH("/v2/live/classes/createSession")
    fun createLiveSessionPatch(@Header("x-access-token")accessToken: String,@Body body:JsonObject) : ApiCall<CreateLiveSessionResponseModel>

    /**
     * The POST counterpart of createLiveSessionPatch.
     */
    @POST("/v2/live/classes/createSession")
    fun createLiveSessionV2(@Header("x-access-token")accessToken: String,@Body body:JsonObject) : ApiCall<CreateLiveSessionResponseModel>

    /**
     * Unlike the other mm/v3 paths, this one has no leading "/", so it resolves under the base
     * URL's path.
     */
    @DELETE("mm/v3/video")
    fun deleteAgoraSession(@Header("x-access-token")accessToken: String,@Query("sessionId") sessionId: Int) : ApiCall<BaseResponseModel>

    /**
     * The student and the new status go in the body.
     */
    @PATCH("v2/batches/student/changeStatus")
    fun changeStudentBatchStatus(@Header("x-access-token")accessToken: String,@Body body:JsonObject) : ApiCall<BaseResponseModel>

    /**
     * sessionId must be non-null at call time.
     */
    @DELETE("/v2/live/classes/createSession/{sessionId}")
    fun deleteLiveClassSession(@Header("x-access-token") accessToken: String, @Path("sessionId") sessionId: Int?):ApiCall<BaseResponseModel>

    /**
     * testId is a String path segment, while courseId and contentId are Int. A null studentId is
     * dropped.
     */
    @GET("v2/course/content/testStats/{courseId}/{testId}/{contentId}")
    @Headers("Content-Type: application/json")
    fun getStudentTestStats(@Header("x-access-token") token: String, @Path("courseId") courseId: Int, @Path("testId")testId:String, @Path("contentId") contentId: Int, @Query("studentId")studentId:Int?): ApiCall<StudentTestStatsModelv2>

    /**
     * batchTestId and hideTestDetail are dropped when null.
     */
    @GET("wl/v1/{batchCode}/batchTest/students")
    fun getWlBatchTestStudents(@Header("x-access-token") accessToken: String, @Path("batchCode") batchCode: String,
                      @Query("batchTestId")batchTestId: Int?, @Query("hideTestDetail")hideTestDetail:Int?): ApiCall<StudentListModel>

    /**
     * The v2 form takes batchTestId in the path, so it must be non-null there.
     */
    @GET("v2/batches/tests/students/{batchCode}/{batchTestId}")
    fun getBatchTestStudents(@Header("x-access-token") accessToken: String, @Path("batchCode") batchCode: String,
                       @Path("batchTestId")batchTestId: Int?): ApiCall<StudentsArrayModel>

    /**
     * The query key sortByName is filled from the parameter tab, and sortType from ascending,
     * which is sent as "true" or "false". A null batchTestId makes Retrofit throw, since it is a
     * path value.
     */
    @GET("wl/v1/batches/tests/stats/{batchTestId}")
    fun getInternalBatchStats(
        @Header("x-access-token") token: String,
        @Path("batchTestId")batchTestId: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("sortByName") tab: String,
        @Query("sortType") ascending: Boolean?
    ): ApiCall<BatchStatsModel>

    /**
     * A null ownerType is dropped.
     */
    @GET("v2/batch/coowner/{batchCode}")
    @Headers("Content-Type: application/json")
    fun getBatchCoownerInfo(@Header("x-access-token") token: String,
                            @Path("batchCode") batchCode: String,
                            @Query("ownerType") ownerType:Int?): ApiCall<NameIdModel>

    /**
     * Fee and enquiry caretakers are read from separate paths into the same model.
     */
    @GET("v2/fees/caretakers")
    fun getCaretakers(@Header("x-access-token")accessToken: String) : ApiCall<GetCaretakersModel>

    /**
     * The leading "/" resolves from the host root.
     */
    @GET("/v2/enquiry/caretakers")
    fun getEnquiryCaretakers(@Header("x-access-token")accessToken: String) : ApiCall<GetCaretakersModel>

    /**
     * addFeeCaretakers and addCaretakersFee differ only in the leading "/" and the reply model.
     * They reach the same URL only when the base URL has no path of its own.
     */
    @POST("v2/fees/caretakers")
    fun addFeeCaretakers(@Header("x-access-token")accessToken: String,@Body body:JsonObject) : ApiCall<BaseResponseModel>
    /**
     * Several enquiries are created in one call from the body.
     */
    @POST("/v2/enquiries/caretaker/multiple")
    fun createCaretakerEnquiries(@Header("x-access-token")accessToken: String,@Body body:JsonObject) : ApiCall<BaseResponseModel>

    /**
     * See addFeeCaretakers for how this path differs.
     */
    @POST("/v2/fees/caretakers")
    fun addCaretakersFee(@Header("x-access-token")accessToken: String,@Body body:JsonObject) : ApiCall<AddFacultyContactsModel>
    /**
     * addCaretakerContacts and addFacultyContacts send the same POST; only the model the reply is
     * parsed into differs.
     */
    @POST("/v2/enquiry/caretakers")
    fun addCaretakerContacts(@Header("x-access-token")accessToken: String,@Body body:JsonObject) : ApiCall<BaseResponseModel>
    /**
     * This is the same request as addCaretakerContacts, with the reply read as
     * AddFacultyContactsModel.
     */
    @POST("/v2/enquiry/caretakers")
    fun addFacultyContacts(@Header("x-access-token")accessToken: String,@Body body:JsonObject) : ApiCall<AddFacultyContactsModel>

    /**
     * The fee and enquiry removals are separate paths with one Int id each.
     */
    @DELETE("v2/fees/caretakers/{caretakerTutorId}")
    fun removeCaretakerFromFeeCaretakers(@Header("x-access-token")accessToken: String,@Path("caretakerTutorId")caretakerTutorId: Int) : ApiCall<BaseResponseModel>

    /**
     * This removal uses the enquiry path.
     */
    @DELETE("/v2/enquiry/caretakers/{caretakerTutorId}")
    fun removeCaretakerFromEnquiry(@Header("x-access-token")accessToken: String,@Path("caretakerTutorId")caretakerTutorId: Int) : ApiCall<BaseResponseModel>

    /**
     * The leading "/" resolves from the host root, as in getSurveyStart and submitSurvey.
     */
    @GET("/survey/active")
    fun getActiveSurveys(@Header("x-access-token")accessToken: String) : ApiCall<ActiveSurveysResponseModel>

    /**
     * surveyId is a String path value and is escaped.
     */
    @GET("/survey/{surveyId}/start")
    fun getSurveyStart(@Header("x-access-token")accessToken: String,@Path("surveyId")surveyId:String) : ApiCall<SurveyResponseModel>

    /**
     * Unlike the other survey calls, this path has no leading "/", so it resolves under the base
     * URL's path.
     */
    @GET("survey/{surveyId}/multi-dropdown/{questionId}/option/{optionId}")
    fun getMultiLevelDropdownOption(@Header("x-access-token")accessToken: String,@Path("surveyId")surveyId:String,@Path("questionId")questionId:String,@Path("optionId")optionId:String): ApiCall<MultiLevelDropDownModel>

    /**
     * The answers go in the body.
     */
    @POST("/survey/{surveyId}/submit")
    fun submitSurvey(@Header("x-access-token")accessToken: String,@Path("surveyId")surveyId:String,@Body body:JsonObject) : ApiCall<BaseResponseModel>

    /**
     * A null type is dropped. Being a Response-returning suspend call, error statuses do not
     * throw.
     */
    @GET("/survey/liveClassSurvey/active")
    suspend fun getLiveClassSurvey(@Header("x-access-token")accessToken: String,@Query("type")type:Int?) : Response<LiveClassSurveyResponseModel>

    /**
     * No token header is sent; only the orgCode path value selects the reply.
     */
    @GET("orgs/{orgCode}")
    suspend fun getOrgReviewer(@Path("orgCode")orgCode:String) : Response<ReviewerResponseModel>

    /**
     * The Kotlin name conversationId fills the query key "_conversationId". tutorId and userId are
     * dropped when null.
     */
    @GET("/v2/chats/participants/get")
    fun getChatParticipants(@Header("x-access-token")accessToken: String,
        @Query("_conversationId") conversationId:String,
        @Query("search") search:String,
        @Query("limit") limit:Int,
        @Query("offset") offset:Int,@Query("tutorId") tutorId: Int?,@Query("userId") userId: Int?) : ApiCall<ParticipantsResponseModel>

    /**
     * Creating and ending a session use the same pair of optional headers, which are left out when
     * null.
     */
    @POST("v3/zoom/createSession")
    fun createZoomSession(@Header("x-access-token")accessToken: String,@Header("zAccessToken")zAccessToken:String?,@Header("zRefreshToken")zRefreshToken:String?,@Body body:JsonObject) : ApiCall<ZoomResponse>

    /**
     * This is the ending counterpart of createZoomSession.
     */
    @POST("v3/zoom/endSession")
    fun endZoomSession(@Header("x-access-token")accessToken: String,@Header("zAccessToken")zAccessToken:String?,@Header("zRefreshToken")zRefreshToken:String?,@Body body:JsonObject) : ApiCall<ZoomResponse>

    /**
     * A null code drops the query.
     */
    @GET("v3/zoom/getTokens")
    fun getZoomTokens(@Header("x-access-token")accessToken: String,@Query("code")code:String?) : ApiCall<ZoomAuthAccessResponse>

    /**
     * A POST with no body, so Retrofit sends an empty body along with the optional headers.
     */
    @POST("v3/zoom/logoutZoomOauth")
    fun logoutZoom(@Header("x-access-token")accessToken: String,@Header("zAccessToken")zAccessToken:String?,@Header("zRefreshToken")zRefreshToken:String?): ApiCall<BaseResponseModel>

    /**
     * sortOrder, limit and offset are dropped when null.
     */
    @GET("v3/batches/getLiveSessionBatches")
    fun getZoomLiveBatches(@Header("x-access-token")accessToken: String,@Query("sortOrder")sortOrder:Int?,
                           @Query("limit")limit:Int?,@Query("offset")offset:Int?,@Query("search")search:String):ApiCall<ZoomLiveBatchesModel>

    @GET("students/fees/summary?type=paid")
    fun getStudentPaidSummary(@Header("x-access-token")accessToken: String, @Query("search") search:String,@Query("startDate") startDate: String, @Query("endDate") endDate: String, @Query("studentId")studentId:Int?) : ApiCall<PaidSummaryModel>

    /**
     * The fixed type=upcoming in the path comes before the added queries. search and both dates
     * are always sent, and a null studentId is dropped.
     */
    @GET("students/fees/summary?type=upcoming")
    fun getStudentUpcomingFees(@Header("x-access-token")accessToken: String, @Query("search") search:String,@Query("startDate") startDate: String, @Query("endDate") endDate: String, @Query("studentId")studentId:Int?) : ApiCall<UpcomingSummaryModel>

    /**
     * The unpaid counterpart of getStudentUpcomingFees.
     */
    @GET("students/fees/summary?type=unpaid")
    fun getStudentUnpaidSummary(@Header("x-access-token")accessToken: String, @Query("search") search:String,@Query("startDate") startDate: String, @Query("endDate") endDate: String, @Query("studentId")studentId:Int?) : ApiCall<UnpaidSummaryModel>

    /**
     * Three tutor-side fee summaries hit /fees/summary, differing only in the fixed type. tutorId
     * and batchIds are dropped when null.
     */
    @GET("/fees/summary?type=paid")
    fun getPaidFeeSummary(@Header("x-access-token")accessToken: String, @Query("search") search:String,@Query("startDate") startDate: String, @Query("endDate") endDate: String, @Query("tutorId")tutorId:Int?,@Query("batchIds") batchIds: String?) : ApiCall<PaidSummaryModel>

    /**
     * Same as getPaidFeeSummary with type=upcoming.
     */
    @GET("/fees/summary?type=upcoming")
    fun getUpcomingFeeSummary(@Header("x-access-token")accessToken: String, @Query("search") search:String,@Query("startDate") startDate: String, @Query("endDate") endDate: String, @Query("tutorId")tutorId:Int?,@Query("batchIds") batchIds: String?) : ApiCall<UpcomingSummaryModel>

    /**
     * Same as getPaidFeeSummary with type=unpaid.
     */
    @GET("/fees/summary?type=unpaid")
    fun getUnpaidFeeSummary(@Header("x-access-token")accessToken: String, @Query("search") search:String,@Query("startDate") startDate: String, @Query("endDate") endDate: String, @Query("tutorId")tutorId:Int?,@Query("batchIds") batchIds: String?) : ApiCall<UnpaidSummaryModel>

    /**
     * type, search, limit, offset and both dates are always sent; tutorId and batchIds are dropped
     * when null.
     */
    @GET("/fees/transactions")
    fun getFeeTransactions(@Header("x-access-token")accessToken: String, @Query("type") type:String,@Query("search") search:String ,@Query("limit")limit:Int,@Query("offset") offset:Int,@Query("startDate") startDate: String, @Query("endDate") endDate: String, @Query("tutorId")tutorId:Int?,@Query("batchIds") batchIds: String?) : ApiCall<FeeTransactionModel>

    /**
     * studentId is a path value and must be an Int.
     */
    @GET("/fees/student/{studentId}/summary")
    fun getStudentFeeSummary(@Header("x-access-token") accessToken: String,@Path("studentId") studentId:Int, @Query("tutorId")tutorId: Int?) : ApiCall<StudentSummaryModel>

    /**
     * type is always sent, and a null tutorId is dropped.
     */
    @GET("/fees/student/{studentId}/transactions")
    fun getStudentTransactionsFee(@Header("x-access-token")accessToken: String, @Path("studentId") studentId: Int, @Query("type") type:String,@Query("tutorId") tutorId:Int?) : ApiCall<FeeTransactionModel>

    /**
     * updateFeeSettings and saveFeeSettings send identical PATCHes to the same path.
     */
    @GET("/fees/settings")
    fun getFeeSettings(@Header("x-access-token")accessToken: String,@Query("tutorId") tutorId:Int?) : ApiCall<FeeSettingsModel>

    /**
     * This is the same request as saveFeeSettings.
     */
    @PATCH("/fees/settings")
    fun updateFeeSettings(@Header("x-access-token")accessToken: String,@Body body:JsonObject,@Query("tutorId") tutorId:Int?) : ApiCall<BaseResponseModel>

    /**
     * limit, offset and tutorId are all dropped when null.
     */
    @GET("/fees/structure")
    fun getFeeStructures(@Header("x-access-token")accessToken: String,@Query("limit") limit:Int?,@Query("offset") offset:Int?,@Query("tutorId") tutorId:Int?) : ApiCall<FeeStructureModel>

    /**
     * structureId is a plain Int path value.
     */
    @DELETE("/fees/structure/{structureId}")
    fun deleteFeeStructure(@Header("x-access-token")accessToken: String,@Path("structureId") structureId: Int,@Query("tutorId") tutorId: Int?) : ApiCall<BaseResponseModel>

    @POST("/fees/structure")
    fun createFeeStructure(@Header("x-access-token")accessToken: String,@Body body: FeeStructureBody?,@Query("tutorId") tutorId: Int?) : ApiCall<FeeStructurePostModel>

    /**
     * The same typed body as createFeeStructure, sent as a PATCH.
     */
    @PATCH("/fees/structure")
    fun updateFeeStructure(@Header("x-access-token")accessToken: String,@Body body:FeeStructureBody,@Query("tutorId") tutorId:Int?) : ApiCall<BaseResponseModel>

    /**
     * Recording and updating a fee both reply with PromptResponse.
     */
    @POST("/fees/record")
    fun recordFee(@Header("x-access-token")accessToken: String,@Body body:JsonObject,@Query("tutorId") tutorId: Int?) : ApiCall<PromptResponse>

    /**
     * The PATCH counterpart of recordFee.
     */
    @PATCH("/fees/record")
    fun updateFeeRecord(@Header("x-access-token")accessToken: String,@Body body:JsonObject,@Query("tutorId") tutorId: Int?) : ApiCall<PromptResponse>

    /**
     * recordId is a plain Int path value.
     */
    @DELETE("/fees/record/{recordId}")
    fun deleteRecord(@Header("x-access-token")accessToken: String,@Path("recordId") recordId: Int,@Query("tutorId") tutorId: Int?) : ApiCall<BaseResponseModel>

    /**
     * The record and the instalment are both Int path ids, in that order.
     */
    @GET("/fees/record/{recordId}/instalment/{instalmentId}/reminder")
    fun getFeeReminder(@Header("x-access-token")accessToken: String,@Path("recordId") recordId: Int, @Path("instalmentId") instalmentId: Int, @Query("tutorId") tutorId: Int?) : ApiCall<SendReminderModel>

    /**
     * The fixed type=1 comes first, then studentId if it is non-null.
     */
    @POST("students/fees/transactions/pay?type=1")
    fun payStudentTransaction(@Header("x-access-token")accessToken: String,@Query("studentId") studentId: Int?,@Body body:JsonObject) : ApiCall<BaseResponseModel>

    /**
     * tutorId is dropped when null.
     */
    @GET("/fees/record/{recordId}")
    fun getFeeRecord(@Header("x-access-token")accessToken: String,@Path("recordId") recordId: Int,@Query("tutorId") tutorId: Int?) : ApiCall<FeeRecordModel>

    /**
     * The payment details go in the body.
     */
    @POST("/fees/record/payment")
    fun recordPayment(@Header("x-access-token")accessToken: String,@Body body:JsonObject,@Query("tutorId") tutorId: Int?) : ApiCall<BaseResponseModel>

    /**
     * The reply is parsed as ZenreVexDetailsModel.
     */
    @GET("payments/accounts")
    fun getBankDetails(@Header("x-access-token")accessToken: String) : ApiCall<ZenreVexDetailsModel>

    /**
     * This reads a different path from getCaretakerTutorsEnquiry into the same model.
     */
    @GET("v2/fees/caretaker/tutors")
    fun getCaretakerTutors(@Header("x-access-token")accessToken: String) : ApiCall<GetTutorsModel>

    /**
     * youtubeKey is escaped as a path segment. type and orgId are always sent.
     */
    @GET("v3/resource/video/status/{youtubeKey}")
    fun getVideoStatus(@Header("x-access-token")accessToken: String,@Path("youtubeKey") youtubeKey:String, @Query("type") type:String, @Query("orgId") orgId: Int) : ApiCall<ResourceStatusResponseModel>

    /**
     * The student-side DIY list uses the x-wl-access-token header. studentId, limit and offset are
     * dropped when null.
     */
    @GET("student/api/v2/diy/sharedTest/listwithfolder/{folderId}")
    fun getSharedTestsWithFolder(@Header("x-wl-access-token")accessToken: String,@Path("folderId") folderId:String,@Query("studentId")studentId: Int?, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("search") search:String,  @Query("sortBy") sortBy: String): ApiCall<FreeTestResponseModel>

    /**
     * The tutor-side DIY lists below share FreeTestResponseModel with the student list.
     */
    @GET("tutor/api/v2/diy/shared-test/list/{folderId}")
    fun listSharedTests(@Header("x-wl-access-token")accessToken: String,@Path("folderId") folderId:String, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("search") search:String, @Query("sortBy") sortBy: String): ApiCall<FreeTestResponseModel>

    /**
     * Queries are treated as in listSharedTests, minus sortBy.
     */
    @GET("tutor/api/v2/diy/shared-test/shareable-list/{parentFolderId}")
    fun listShareableTests(@Header("x-wl-access-token")accessToken: String,@Path("parentFolderId") parentFolderId:String, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("search") search:String): ApiCall<FreeTestResponseModel>

    /**
     * isDiyBatch and batchId are dropped when null.
     */
    @GET("tutor/api/v2/diy/batchtest-mapping/{folderId}")
    fun getDiyBatchTestMapping(@Header("x-wl-access-token")accessToken: String,@Path("folderId") folderId:String, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("search") search:String, @Query("isDiyBatch") isDiyBatch:Int?,@Query("batchId")batchId: Int?): ApiCall<FreeTestResponseModel>

    /**
     * updateSharedTest and updateDiyTest send identical requests.
     */
    @PATCH("tutor/api/v2/diy/shared-test/update/{testId}")
    fun updateSharedTest(@Header("x-wl-access-token")accessToken: String, @Path("testId") testId:String, @Body body: JsonObject) :ApiCall<BaseResponseModel>

    /**
     * This is the same PATCH as updateSharedTest.
     */
    @PATCH("tutor/api/v2/diy/shared-test/update/{testId}")
    fun updateDiyTest(@Header("x-wl-access-token")accessToken: String, @Path("testId") testId:String, @Body body: JsonObject) :ApiCall<BaseResponseModel>

    /**
     * The tests to move and their target go in the body.
     */
    @POST("tutor/api/v2/diy/shared-test/multi/move")
    fun moveSharedTests(@Header("x-wl-access-token")accessToken: String, @Body body: JsonObject) :ApiCall<BaseResponseModel>

    /**
     * sessionId must be non-null at call time, even though it is typed nullable.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "v2/live/delete/{sessionId}")
    fun deleteLiveSession(@Header("x-access-token")accessToken: String, @Path("sessionId") sessionId: Int?,  @Body body: JsonObject): ApiCall<BaseResponseModel>

    /**
     * type and entityId are dropped when null. listCourseLiveClassVideos is the same call on
     * v2/course/live/list/videos.
     */
    @GET("/v2/live/classes/list/videos")
    fun listLiveClassVideos(
        @Header("x-access-token") accessToken: String,
        @Query("type") type: Int?,
        @Query("entityId") entityId: Int?,
        @Query("search")search:String,
        @Query("limit")limit:Int,
        @Query("offset") offset:Int) : ApiCall<LiveClassListingResponseModel>


    /**
     * The entries in filters are appended after the named queries. A null key or value in the map
     * makes Retrofit throw.
     */
    @GET("/v2/course/recommend/users")
    fun getRecommendUsers(
        @Header("x-access-token")accessToken: String,
        @Query("limit")limit:Int,
        @Query("offset") offset:Int,
        @Query("recommendCourseId") recommendCourseId: Int,
        @Query("search")search:String, @QueryMap filters: Map<String, String>) : ApiCall<RecommendUserResponseModel>

    /**
     * courseIds is sent as given, without further percent-encoding, as in listGlobalFolders.
     */
    @GET("v2/course/live/assignees")
    fun getLiveAssignees(
        @Header("x-access-token")accessToken: String,@Query(value = "courseIds", encoded = true)courseIds:String, @Query("limit")limit:Int?, @Query("offset")offset:Int?) :ApiCall<LiveAssigneeResponseModel>

    /**
     * All paging and ids are plain Int and always sent.
     */
    @GET("/v2/course/content/leaderboard/{contentId}")
    fun getCourseLeaderboard(@Header("x-access-token") accessToken: String,
                         @Path("contentId") contentId: Int,
                         @Query("limit") limit: Int,
                         @Query("offset") offset: Int,
                        @Query("courseId") courseId: Int): ApiCall<LeaderboardResponse>


    /**
     * A null batchTestId is dropped; batchIdArray is always sent.
     */
    @GET("/v2/leaderboard/batches/tests/stats/{testId}")
    fun getLeaderboardTest(@Header("x-access-token") accessToken: String,
                            @Path("testId") testId: Int,
                            @Query("limit") limit: Int,
                            @Query("offset") offset: Int,
                            @Query("batchTestId") batchTestId: String?,
                           @Query("batchIdArray") batchIdArray: String): ApiCall<LeaderboardResponse>

    /**
     * No method on /cams/graph-api takes a token argument, so this interface adds no
     * x-access-token header to them. The request is defined by the JSON body and, where present,
     * the cacheKey query.
     */
    @POST("/cams/graph-api")
    fun fetchFeaturedCards(@Body body: JsonObject) : ApiCall<FetchCardsResponseModel>

    /**
     * cacheKey is the only URL difference between card requests. The same body sent with two
     * different cacheKeys goes to two different URLs.
     */
    @POST("/cams/graph-api")
    fun fetchCarouselNew(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<CarouselCardNewResponse>

    /**
     * fetchStoreTabs and fetchStoreTabsAlt are the same call with the same model.
     */
    @POST("/cams/graph-api")
    fun fetchStoreTabs(@Body body: JsonObject) : ApiCall<FetchStoreTabsResponseModel>

    /**
     * This is the same call as fetchStoreTabs.
     */
    @POST("/cams/graph-api")
    fun fetchStoreTabsAlt(@Body body: JsonObject) : ApiCall<FetchStoreTabsResponseModel>

    /**
     * Posts to the shared graph URL and parses the reply into FixedBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchFixedCard(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<FixedBaseResponseModel>

    /**
     * The same pattern as fetchFixedCard, parsed into ContinueBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchContinueCard(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<ContinueBaseResponseModel>

    /**
     * The same pattern, parsed into StatsCardBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchStatsCard(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<StatsCardBaseResponseModel>

    /**
     * fetchShareCards, fetchShareCardsAlt and fetchShareCardsSecondary share both signature and
     * model; only the body and cacheKey a caller passes tell them apart.
     */
    @POST("/cams/graph-api")
    fun fetchShareCards(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<ShareCardBaseResponseModel>

    /**
     * This is the same call as fetchShareCards.
     */
    @POST("/cams/graph-api")
    fun fetchShareCardsAlt(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<ShareCardBaseResponseModel>

    /**
     * A caller-supplied URL with the token header; the reply is parsed as CategoryDataModel.
     */
    @GET
    fun getCategoryData(@Header("x-access-token")accessToken: String,@Url url:String) :ApiCall<CategoryDataModel>

    /**
     * Through the graph endpoint, with no token header, yet the reply uses the same model as
     * applyCourseCoupon.
     */
    @POST("/cams/graph-api")
    fun applyMaxCourseCoupon(@Body body: JsonObject) : ApiCall<CourseCouponApplyModel>

    /**
     * This card follows the cacheKey pattern of fetchCarouselNew.
     */
    @POST("/cams/graph-api")
    fun fetchCarouselCardsText(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<CarouselCardsWithTextBaseResponseModel>


    /**
     * Same pattern, parsed into StaggeredTextBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchStaggeredText(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<StaggeredTextBaseResponseModel>

    /**
     * Same pattern, parsed into ListingWithoutFilterBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchListingWithoutFilter(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<ListingWithoutFilterBaseResponseModel>

    /**
     * Same pattern, parsed into TextListBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchTextList(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<TextListBaseResponseModel>

    /**
     * The reply model is shared with getBuyNowGraph and fetchHomeCards.
     */
    @POST("/cams/graph-api")
    fun fetchDynamicCardCommon(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<DynamicCardCommonResponseModel>

    /**
     * Same pattern, parsed into DynamicScheduleCardResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchDynamicSchedule(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<DynamicScheduleCardResponseModel>

    /**
     * Unlike fetchDynamicSchedule, this takes no cacheKey.
     */
    @POST("/cams/graph-api")
    fun fetchItemSchedule(@Body body: JsonObject) : ApiCall<ItemYourScheduleCardResponseModel>

    /**
     * Same cacheKey pattern, parsed into CarouselEventsBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchCarouselEvents(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<CarouselEventsBaseResponseModel>

    /**
     * Same pattern, parsed into InfoBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchInfoCard(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<InfoBaseResponseModel>

    /**
     * Same pattern, parsed into FeedbackBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchFeedbackCard(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<FeedbackBaseResponseModel>

    /**
     * Same pattern, parsed into SafetyNetBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchSafetyNetCard(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<SafetyNetBaseResponseModel>

    /**
     * Same pattern, parsed into WebViewBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchWebView(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<WebViewBaseResponseModel>

    /**
     * Same pattern, parsed into GamesCardResposeModel.
     */
    @POST("/cams/graph-api")
    fun fetchGamesCard(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<GamesCardResposeModel>

    /**
     * Same pattern, parsed into CarouselFeaturedCardBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchCarouselFeaturedCard(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<CarouselFeaturedCardBaseResponseModel>

    /**
     * Same pattern, parsed into CourseListingCardBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchCourseListingCard(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<CourseListingCardBaseResponseModel>

    /**
     * Same pattern, parsed into PaymentCarouselBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchPaymentCarousel(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<PaymentCarouselBaseResponseModel>

    /**
     * Same pattern, parsed into StatsTilesResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchStatsTiles(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<StatsTilesResponseModel>

    /**
     * Same pattern, parsed into KycVideoCardResposeModel.
     */
    @POST("/cams/graph-api")
    fun fetchKycVideos(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<KycVideoCardResposeModel>

    /**
     * Same pattern, parsed into PurchaseCourseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchPurchaseCourse(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<PurchaseCourseResponseModel>

    /**
     * Same pattern, parsed into ContentCarouselBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchContentCarousel(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<ContentCarouselBaseResponseModel>

    /**
     * Same pattern, parsed into InlineVideoResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchInlineVideo(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<InlineVideoResponseModel>

    /**
     * Same pattern, parsed into CourseFeedbackBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchCourseFeedback(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<CourseFeedbackBaseResponseModel>

    /**
     * fetchRenleRelMain and fetchRenleRelNew differ only in the reply model.
     */
    @POST("/cams/graph-api")
    fun fetchRenleRelMain(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<RenleRelMainResponseModel>

    /**
     * This is the same request shape as fetchRenleRelMain.
     */
    @POST("/cams/graph-api")
    fun fetchRenleRelNew(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<RenleRelNewResponseModel>

    /**
     * Same pattern, parsed into EzCredCardResposeModel.
     */
    @POST("/cams/graph-api")
    fun fetchEzCredCard(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<EzCredCardResposeModel>

    /**
     * userId is a plain Int and always sent; the leading "/" resolves from the host root.
     */
    @Headers("Content-Type:application/json")
    @POST("/v2/profiles/users/details/update")
    fun updateProfileDetails(@Header("x-access-token")accessToken: String,@Query("userId") userId:Int,@Body body: JsonObject):ApiCall<BaseResponseModel>

    /**
     * Same graph pattern, parsed into EmptyResourceBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchEmptyResourceCard(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<EmptyResourceBaseResponseModel>

    /**
     * Same pattern, parsed into OnboardingProcessModel.
     */
    @POST("/cams/graph-api")
    fun fetchOnboarding(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<OnboardingProcessModel>

    /**
     * No coupon fetch takes a cacheKey, so coupon calls with equal bodies go to identical URLs.
     * fetchCouponBase and fetchCouponSummary share a model.
     */
    @POST("/cams/graph-api")
    fun fetchCouponBase(@Body body: JsonObject) : ApiCall<CouponBaseModel>

    /**
     * fetchCouponStudents sends the same request into the same model.
     */
    @POST("/cams/graph-api")
    fun fetchStudentCoupons(@Body body: JsonObject) : ApiCall<CouponStudentBaseModel>

    /**
     * fetchCouponList, fetchCouponGraphA, fetchCouponLast, fetchCouponPack and
     * fetchCouponModelLite all parse into CouponGraphResponse.
     */
    @POST("/cams/graph-api")
    fun fetchCouponList(@Body body: JsonObject) : ApiCall<CouponGraphResponse>

    /**
     * The reply is parsed as CouponListingBaseModel.
     */
    @POST("/cams/graph-api")
    fun fetchCouponListing(@Body body: JsonObject) : ApiCall<CouponListingBaseModel>

    /**
     * The same as fetchCouponList; only the body differs.
     */
    @POST("/cams/graph-api")
    fun fetchCouponGraphA(@Body body: JsonObject) : ApiCall<CouponGraphResponse>

    /**
     * The same model as fetchCouponBase.
     */
    @POST("/cams/graph-api")
    fun fetchCouponSummary(@Body body: JsonObject) : ApiCall<CouponBaseModel>

    /**
     * The reply is parsed as CouponRedemptionBaseModel.
     */
    @POST("/cams/graph-api")
    fun fetchCouponRedemption(@Body body: JsonObject) : ApiCall<CouponRedemptionBaseModel>

    /**
     * The reply is parsed as CouponHistoryBaseModel.
     */
    @POST("/cams/graph-api")
    fun fetchCouponHistory(@Body body: JsonObject) : ApiCall<CouponHistoryBaseModel>

    /**
     * Another CouponGraphResponse reader.
     */
    @POST("/cams/graph-api")
    fun fetchCouponLast(@Body body: JsonObject) : ApiCall<CouponGraphResponse>

    /**
     * The reply model is shared with nothing else here.
     */
    @POST("/cams/graph-api")
    fun fetchCouponMaxDiscount(@Body body: JsonObject) : ApiCall<CourseMaxDiscountCouponModel>

    /**
     * Another CouponGraphResponse reader.
     */
    @POST("/cams/graph-api")
    fun fetchCouponPack(@Body body: JsonObject) : ApiCall<CouponGraphResponse>

    /**
     * The reply is parsed as CouponModelResponse, unlike fetchCouponModelLite.
     */
    @POST("/cams/graph-api")
    fun fetchCouponModel(@Body body: JsonObject) : ApiCall<CouponModelResponse>

    /**
     * Another CouponGraphResponse reader.
     */
    @POST("/cams/graph-api")
    fun fetchCouponModelLite(@Body body: JsonObject) : ApiCall<CouponGraphResponse>

    /**
     * Same cacheKey pattern, parsed into FocusContentBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchFocusContent(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<FocusContentBaseResponseModel>

    /**
     * Adding students and updateParentToStudent both reply with AddStudentErrorModel.
     */
    @POST("batches/{batchCode}/students")
    fun addStudentsToBatch(@Header("x-access-token")accessToken: String,@Path("batchCode") batchCode:String,@Body body:JsonObject) : ApiCall<AddStudentErrorModel>

    /**
     * The batches and students go in the body, since no batchCode is in the path.
     */
    @POST("batches/students/multiple")
    fun addStudentsMultiple(@Header("x-access-token")accessToken: String,@Body body:JsonObject) : ApiCall<BaseResponseModel>

    /**
     * The leading "/" resolves from the host root.
     */
    @POST("/v3/update/parentToStudent/{batchCode}")
    fun updateParentToStudent(@Header("x-access-token")accessToken: String,@Path("batchCode") batchCode:String,@Body body:JsonObject) : ApiCall<AddStudentErrorModel>

    /**
     * The typed ReportAbusiveChat body is serialized by the converter; tutorId and userId are
     * dropped when null.
     */
    @POST("v2/chats/report/conversation/new")
    fun reportConversation(@Header("x-access-token") accessToken: String,
                           @Body body: ReportAbusiveChat,@Query("tutorId") tutorId: Int?,@Query("userId") userId: Int?
    ): ApiCall<BaseResponseModel>

    /**
     * tutorId and userId are dropped when null.
     */
    @GET("v2/chats/report/meta/get")
    fun getReportConversationMeta(@Header("x-access-token")accessToken: String, @Query("tutorId")tutorId:Int?, @Query("userId") userId: Int?):ApiCall<ReportConversationModel>

    /**
     * No token header is sent; versionName is always sent.
     */
    @GET("orgs/{orgCode}/forceUpdate")
    fun getForceUpdate(@Path("orgCode") orgCode:String,@Query("versionName")versionName:String):ApiCall<ForceUpdateModel>

    /**
     * The deeplink data goes in the body.
     */
    @POST("v2/storeDeeplink")
    fun postStoreDeeplink(@Header("x-access-token")accessToken: String,@Body body:JsonObject):ApiCall<BaseResponseModel>

    /**
     * As Response-returning suspend calls, this and the next two return error statuses as values
     * rather than throwing.
     */
    @GET("wl/v1/premiumTutors")
    suspend fun getPremiumTutors(@Header("x-access-token")accessToken: String):Response<PremiumTutorsList>

    /**
     * Reads the path that postTermsAndCondition posts to.
     */
    @GET("wl/v1/termsAndCondition")
    suspend fun getTermsAndConditions(@Header("x-access-token")accessToken: String):Response<TermsAndConditionsDataModel>

    /**
     * fcmId is always sent.
     */
    @GET("v3/getStatus")
    suspend fun getDeviceStatus(@Header("x-access-token")accessToken: String, @Query("fcmId")fcmId:String):Response<DeviceAttestationResponse>

    /**
     * The leading "/" resolves from the host root.
     */
    @GET("/v2/blockedPackages")
    fun getBlockedPackages(@Header("x-access-token")accessToken: String):ApiCall<BlockedPackagesResponseModel>

    /**
     * With no token header, the request goes to the caller's URL. The Content-Type header argument
     * sets the upload's media type over the RequestBody's own. The ResponseBody is raw, so the
     * caller must close it.
     */
    @PUT
    fun uploadToUrl(@Url url:String,@Body body:RequestBody,@Header("Content-Type")contentType:String):Call<ResponseBody>

    /**
     * getS3SignedUrl and getS3ProfileUrl return raw Calls; the profile variant sends no token
     * header.
     */
    @POST("v2/users/getS3SignedUrl")
    fun getS3SignedUrl(@Header("x-access-token")accessToken: String,@Body body:JsonObject):Call<UploadResponseModel>

    /**
     * Only the body is sent, with no header.
     */
    @POST("v2/users/getS3SignedProfileUrl")
    fun getS3ProfileUrl(@Body body:JsonObject):Call<UploadResponseModelProfile>

    /**
     * The leading "/" resolves from the host root.
     */
    @POST("/v2/course/feature/status/update")
    fun updateFeatureStatus(@Header("x-access-token")accessToken: String,@Body body:JsonObject):ApiCall<BaseResponseModel>

    /**
     * Only the token is sent.
     */
    @GET("v3/posterTemplateCategories")
    fun getPosterCategories(@Header("x-access-token")accessToken: String):ApiCall<PosterFilterTagsResponseModel>

    /**
     * categoryId, limit and offset are always sent.
     */
    @GET("v3/marketingCollateral")
    fun getPosters(@Header("x-access-token")accessToken: String,@Query("categoryId")categoryId: Int, @Query("limit")limit: Int, @Query("offset")offset: Int):ApiCall<PostersModel>

    /**
     * The export data goes in the body.
     */
    @POST("v3/captureTemplateExport")
    fun captureTemplateExport(@Header("x-access-token")accessToken: String,@Body body:JsonObject):ApiCall<BaseResponseModel>

    /**
     * A graph call parsed into GraphResponse.
     */
    @POST("/cams/graph-api")
    fun fetchIg(@Body body: JsonObject) : ApiCall<GraphResponse>

    /**
     * The two path ids come in the order chapterId, then batchId.
     */
    @GET("tests/chapters/{chapterId}/batchId/{batchId}")
    @Headers("Content-Type: application/json")
    fun getTopicsByChapter(@Header("x-access-token") token: String,
                           @Path("chapterId") chapterId: Int,
                           @Path("batchId")batchId:Int): ApiCall<TopicsModel>

    /**
     * Same path as getVideoStatus, with batchCode in place of type and orgId.
     */
    @GET("v3/resource/video/status/{youtubeKey}")
    fun getVideoStatusByBatch(@Header("x-access-token")accessToken: String,@Path("youtubeKey") youtubeKey:String, @Query("batchCode") batchCode:String) : ApiCall<ResourceStatusResponseModel>

    @POST("v3/chat/createStudentChat")
    fun createStudentChat(@Header("x-access-token") accessToken: String?): ApiCall<ConversationResponse?>

    /**
     * The leading "/" resolves from the host root.
     */
    @POST("/v2/fees/ezCred/lead/create")
    fun createLead(@Header("x-access-token") accessToken: String,@Body body:JsonObject): ApiCall<CreateLeadResponse>

    /**
     * The leading "/" resolves from the host root.
     */
    @POST("/v3/zoom/profile")
    fun updateZoomStatus(@Header("x-access-token") accessToken: String,@Body body:JsonObject): ApiCall<BaseResponseModel>

    /**
     * A null token drops the header and a null pcIds drops the query.
     */
    @GET("/v2/orgCat/get")
    fun getOrgCategories(
        @Header("x-access-token") accessToken: String?,
        @Query("pcIds") pcIds: String?
    ): ApiCall<CategoryResponseModel?>?

    @POST("/v2/orgCat/map")
    fun mapCategory(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): ApiCall<CategoryPostResponseModel?>?

    @POST("analytics-api/v1/session/token")
    suspend fun createSessionToken(@Header("x-access-token") accessToken: String, @Body params: JsonObject): Response<SessionResponseModel>

    /**
     * batchTestId is a plain Int path value; a null studentId is dropped.
     */
    @GET("v2/students/batches/{batchCode}/tests/{batchTestId}/stats")
    @Headers("Content-Type: application/json")
    fun getStudentBatchTestStats(@Header("x-access-token") token: String, @Path("batchCode") batchCode: String, @Path("batchTestId")batchTestId: Int, @Query("studentId")studentId:Int?): ApiCall<StudentTestStatsModelv2>

    /**
     * PATCH on /mm/v3/session/updateMetadata, returning a Response whose status the caller checks.
     */
    @PATCH("/mm/v3/session/updateMetadata")
    suspend fun updateSessionMetadata(@Header("x-access-token") token:String,@Body body: JsonObject) : Response<BaseResponseModel>

    /**
     * A graph call with no cacheKey, parsed into CourseCouponsModel.
     */
    @POST("/cams/graph-api")
    fun fetchCourseCoupons(@Body body: JsonObject) : ApiCall<CourseCouponsModel>

    /**
     * The reply is parsed as PublishUnpublishResponseModel.
     */
    @PUT("v2/course/status")
    fun updateCourseStatus(@Header("x-access-token") accessToken: String, @Body body: JsonObject) : ApiCall<PublishUnpublishResponseModel>

    /**
     * The reply shares CreateOVLiveSessionResponseModel with the OV session calls.
     */
    @PUT("v2/live/schedule/update")
    fun updateLiveSchedule(@Header("x-access-token") accessToken: String, @Body body: JsonObject) : ApiCall<CreateOVLiveSessionResponseModel>

    /**
     * userId and orgId are dropped when null; isIntl goes out as "true" or "false", or not at all
     * when null.
     */
    @GET("/rs/v1/roadblocks")
    fun getInAppRoadblocks(@Header("x-access-token") accessToken: String, @Query("userId") userId: Int?, @Query("orgId") orgId: Int?, @Query("userType") userType: String, @Query("isIntl") isIntl: Boolean?) : ApiCall<InAppRoadblockResponseModel>

    /**
     * batchTestId is a plain Int path value.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "tests/{batchTestId}")
    @Headers("Content-Type: application/json")
    fun deleteTest(@Header("x-access-token") accessToken: String, @Path("batchTestId") batchTestId: Int, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * testId is always sent, while courseId and contentId are dropped when null.
     */
    @GET("v2/course/tb/subscribed-test/tb-access")
    suspend fun getSubscribedTestAccess(@Header("x-access-token") accessToken: String, @Query("testId") testId: String, @Query("courseId") courseId: Int?, @Query("contentId") contentId: Int?) : Response<BaseResponseModel>

    /**
     * The raw Call twin of addAnnouncement, on the update path.
     */
    @POST("v1/announcement/update")
    fun updateAnnouncement(@Header("x-access-token") accessToken: String, @Body body: JsonObject) : Call<BaseResponseModel>

    /**
     * The email is a path value and is escaped, so a "/" becomes %2F instead of adding a path
     * level.
     */
    @GET("v3/users/verify/{emailID}")
    fun verifyEmail(@Header("x-access-token") accessToken: String, @Path("emailID") emailId: String) : ApiCall<VerifyEmailResponseModel>

    @PUT("v2/notifications")
    fun markAllNotificationsRead(@Header("x-access-token") accessToken: String) : ApiCall<BaseResponseModel>

    /**
     * Long values go out as decimal strings; courseIds is passed without extra encoding.
     */
    @GET("wl/v1/liveClass/scheduled")
    fun getSuggestedLiveSessions(@Header("x-access-token") accessToken: String, @Query("scheduleTime") scheduleTime: Long?, @Query(value = "courseIds", encoded = true) courseIds: String, @Query("expectedEndTime") expectedEndTime: Long?, @Query("sessionId") sessionId: Int?) : ApiCall<SuggestedSessionsLiveClassResponseModel>

    /**
     * The leading "/" resolves from the host root.
     */
    @POST("/v2/course/recommend/notify")
    fun notifyCourseRecommendation(@Header("x-access-token") accessToken: String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * A POST to a caller-supplied URL, parsed into CartResponseModel.
     */
    @POST
    fun postCartByUrl(@Header("x-access-token") accessToken: String, @Url url: String, @Body body: JsonObject) : ApiCall<CartResponseModel>

    @POST("/mm/v3/session/forceEnd")
    fun forceEndSession(@Header("x-access-token") accessToken: String) : ApiCall<BaseResponseModel>

    /**
     * studentId and parentId are path ids in that order.
     */
    @DELETE("v2/tutors/remove/parent/{studentId}/{parentId}")
    fun removeStudentParent(@Header("x-access-token") accessToken: String, @Path("studentId") studentId: Int, @Path("parentId") parentId: Int) : ApiCall<BaseResponseModel>

    /**
     * The message goes in the body.
     */
    @POST("v2/enquiries/message")
    fun sendEnquiriesMessage(@Header("x-access-token") accessToken: String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * The answers go in the body.
     */
    @POST("v2/course/content/test/subjective/submit")
    fun submitSubjectiveTest(@Header("x-access-token") accessToken: String, @Body body: JsonObject) : ApiCall<SubmitTestResponseModel>

    /**
     * Both queries are plain Int and always sent.
     */
    @GET("v2/tests/chapters")
    @Headers("Content-Type: application/json")
    fun getTestChapters(@Header("x-access-token") accessToken: String, @Query("subjectId") subjectId: Int, @Query("batchId") batchId: Int) : ApiCall<NameIdModel>

    /**
     * Same URL as getAllStudents. newStudents, limit, offset and signedUp are dropped when null,
     * and search is always sent.
     */
    @GET("v2/users?type=1")
    fun getSignUps(@Header("x-access-token") accessToken: String, @Query("newStudents") newStudents: Int?, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("search") search: String, @Query("signedUp") signedUp: Int?) : ApiCall<SignUpsModel>

    /**
     * Returns a raw Call.
     */
    @POST("v2/users/userTrack")
    fun trackUser(@Header("x-access-token") accessToken: String, @Body body: JsonObject) : Call<BaseResponseModel>

    /**
     * The path key resourceID is bound to resourceId; it must be non-null at call time.
     */
    @POST("/v2/resource/{resourceID}")
    fun updateResource(@Header("x-access-token") accessToken: String, @Path("resourceID") resourceId: Int?, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * The reply is parsed as CartResponseModel.
     */
    @POST("wallet/v1/recharge/create/order")
    fun createWalletRechargeOrder(@Header("x-access-token") accessToken: String, @Body body: JsonObject) : ApiCall<CartResponseModel>

    /**
     * courseId must be non-null at call time.
     */
    @POST("v2/event/{courseId}")
    fun postCourseEvent(@Header("x-access-token") accessToken: String, @Path("courseId") courseId: Int?, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * The raw Call twin of sendNotification.
     */
    @POST("v2/notifications")
    fun sendNotificationCall(@Header("x-access-token") accessToken: String, @Body body: JsonObject) : Call<BaseResponseModel>

    @HTTP(hasBody = true, method = "DELETE", path = "v2/live/video/delete/{id}")
    fun deleteLiveVideo(@Header("x-access-token") accessToken: String, @Path("id") id: Int, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * type=chats is fixed in the path.
     */
    @GET("v3/careTaker/tutors?type=chats")
    fun getChatTutors(@Header("x-access-token") accessToken: String) : ApiCall<TutorListResponseModel>

    /**
     * A plain DELETE; the id is the only input.
     */
    @DELETE("v2/live/classes/{id}")
    fun deleteLiveClass(@Header("x-access-token") accessToken: String, @Path("id") id: Int) : ApiCall<BaseResponseModel>

    /**
     * batchCode and folderId fill the path in that order.
     */
    @PATCH("v2/resources/{batchCode}/{folderId}")
    fun updateResourceFolder(@Header("x-access-token") accessToken: String, @Path("batchCode") batchCode: String, @Path("folderId") folderId: Int, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * categoryId is always sent.
     */
    @GET("v2/batch/courses")
    @Headers("Content-Type: application/json")
    fun getBatchCourses(@Header("x-access-token") accessToken: String, @Query("categoryId") categoryId: Int) : ApiCall<NameIdModel>

    /**
     * url is sent as an ordinary query value, so Retrofit percent-encodes it. offlineDownload goes
     * out as "true" or "false".
     */
    @GET("cams/uploader/video/jw-signed-url")
    fun getJwSignedUrl(@Header("x-access-token") accessToken: String, @Query("url") url: String, @Query("contentId") contentId: String, @Query("offlineDownload") offlineDownload: Boolean) : ApiCall<JWSignatureData>

    /**
     * Only the token is sent.
     */
    @GET("v2/notifications/landingPages")
    fun getNotificationLandingPages(@Header("x-access-token") accessToken: String) : ApiCall<LandingScreenBaseResponseModel>

    /**
     * The identity data goes in the body.
     */
    @POST("v3/users/identityVerify")
    fun verifyIdentity(@Header("x-access-token") accessToken: String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * The reply is parsed as ArchiveBatchesResponse.
     */
    @PATCH("v2/batches/archive")
    fun archiveBatches(@Header("x-access-token") accessToken: String, @Body body: JsonObject) : ApiCall<ArchiveBatchesResponse>

    /**
     * A null tutorId is dropped.
     */
    @DELETE("/enquiries/{enquiryId}")
    fun deleteEnquiry(@Header("x-access-token") accessToken: String, @Path("enquiryId") enquiryId: Int, @Query("tutorId") tutorId: Int?) : ApiCall<BaseResponseModel>

    /**
     * Only the token is sent.
     */
    @GET("v2/fees/ezCred/emi/schemes")
    fun getZenteLixSchemes(@Header("x-access-token") accessToken: String) : ApiCall<ZenteLixSchemesResponse>

    /**
     * Same model as getFeeTransactions; a null studentId is dropped.
     */
    @GET("students/fees/transactions")
    fun getStudentFeeTransactions(@Header("x-access-token") accessToken: String, @Query("type") type: String, @Query("search") search: String, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("startDate") startDate: String, @Query("endDate") endDate: String, @Query("studentId") studentId: Int?) : ApiCall<FeeTransactionModel>

    /**
     * The reply uses GetExistingSessionResponseModel.
     */
    @POST("v2/live/create/student")
    fun createStudentLiveSession(@Header("x-access-token") accessToken: String, @Body body: JsonObject) : ApiCall<GetExistingSessionResponseModel>

    /**
     * orderId is always sent, and error statuses come back in the Response.
     */
    @GET("wallet/v1/status/order")
    suspend fun getWalletOrderStatus(@Header("x-access-token") accessToken: String, @Query("orderId") orderId: String) : Response<WalletOrderStatusModel>

    /**
     * sortType goes out as "true" or "false". A null batchTestId makes Retrofit throw, since it is
     * a path value.
     */
    @GET("v3/batch/tests/stats/{batchTestId}")
    @Headers("Content-Type: application/json")
    fun getBatchTestStats(@Header("x-access-token") accessToken: String, @Path("batchTestId") batchTestId: Int?, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("sortBy") sortBy: String, @Query("sortType") sortType: Boolean?) : ApiCall<BatchStatsModel>

    /**
     * The reply is a raw Gson JsonObject, so the caller reads the fields by name.
     */
    @GET("batches/{batchCode}/check")
    @Headers("Content-Type: application/json")
    fun checkBatch(@Header("x-access-token") accessToken: String, @Path("batchCode") batchCode: String) : ApiCall<JsonObject>

    /**
     * A GET whose isActive and studentId queries are always sent.
     */
    @GET("/v2/tutors/student/makeInactive")
    fun updateStudentActiveStatus(@Header("x-access-token") accessToken: String, @Query("studentId") studentId: Int, @Query("isActive") isActive: Int) : ApiCall<BaseResponseModel>

    /**
     * sessionId must be non-null at call time.
     */
    @GET("/v2/live/classes/{sessionId}")
    fun getLiveSessionDetails(@Header("x-access-token") accessToken: String, @Path("sessionId") sessionId: Int?) : ApiCall<GetLiveSessionDetailsResponse>

    /**
     * The body follows the queries in the signature; order does not affect the request.
     */
    @POST("v2/enquiry/{enquiryId}/message")
    fun sendEnquiryMessage(@Header("x-access-token") accessToken: String, @Path("enquiryId") enquiryId: Int, @Query("tutorId") tutorId: Int?, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * The token goes in the x-cms-access-token header.
     */
    @GET("test/{testId}/instructions")
    fun getTestInstructions(@Header("x-cms-access-token") accessToken: String, @Path("testId") testId: String) : ApiCall<TestInstructionsResponse>

    /**
     * userId must be non-null at call time.
     */
    @GET("wl/v1/users/{userId}")
    fun getMaskedUser(@Header("x-access-token") accessToken: String, @Path("userId") userId: Int?) : ApiCall<MaskedUserResponseModel>

    /**
     * limit and offset are always sent.
     */
    @GET("v2/changemakers")
    fun getChangemakers(@Header("x-access-token") accessToken: String, @Query("limit") limit: Int, @Query("offset") offset: Int) : ApiCall<CounsellingModel>

    /**
     * Same path as updateBatchClass, sent as a POST.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batch/class")
    fun addBatchClass(@Header("x-access-token") accessToken: String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * courseIds is passed without extra encoding, and nextDayChecked is dropped when null.
     */
    @GET("wl/v1/liveClass/availableSlots")
    fun getAvailableLiveSlots(@Header("x-access-token") accessToken: String, @Query("scheduleTime") scheduleTime: Long?, @Query(value = "courseIds", encoded = true) courseIds: String, @Query("nextDayChecked") nextDayChecked: Int?) : ApiCall<SlotsLiveClassResponseModel>

    /**
     * selectedCourses is passed without extra encoding. sortOrder, limit and offset are dropped
     * when null.
     */
    @GET("v2/courses/list")
    fun listSelectedCourses(@Header("x-access-token") accessToken: String, @Query(value = "selectedCourses", encoded = true) selectedCourses: String, @Query("sortOrder") sortOrder: Int?, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("search") search: String) : ApiCall<CourseListResponseModel>

    /**
     * Only the token is sent.
     */
    @GET("/v2/org/home/tabs")
    fun getHomeTabs(@Header("x-access-token") accessToken: String) : ApiCall<BottomTabsResponse>

    /**
     * The suspend call returns a Response.
     */
    @POST("/v1/100ms/getStreamUrl")
    suspend fun getHmsStreamUrl(@Header("x-access-token") accessToken: String, @Body body: JsonObject) : Response<HmsStreamUrlResponse>

    /**
     * A graph call with no cacheKey.
     */
    @POST("/cams/graph-api")
    fun fetchCouponAlt(@Body body: JsonObject) : ApiCall<CouponAltResponse>

    /**
     * The order details go in the body.
     */
    @POST("messageRecharge/order")
    fun createMessageRechargeOrder(@Header("x-access-token") accessToken: String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * The suspend call returns a Response.
     */
    @POST("v1/100ms/syncPollResult")
    suspend fun syncPollResult(@Header("x-access-token") accessToken: String, @Body body: JsonObject) : Response<BaseResponseModel>

    /**
     * "." resolves to the base URL's own directory, so only the format query is added to it.
     */
    @GET(".")
    fun getBaseUrlJson(@Query("format") format: String) : ApiCall<JsonObject>

    /**
     * The reply is parsed as YoutubeItemModel.
     */
    @POST("v2/youtubeCheck")
    fun checkYoutubeVideo(@Header("x-access-token") accessToken: String, @Body body: JsonObject) : ApiCall<YoutubeItemModel>

    /**
     * Only the token and batchCode are sent.
     */
    @GET("batches/{batchCode}/settings")
    @Headers("Content-Type: application/json")
    fun getBatchSettings(@Header("x-access-token") accessToken: String, @Path("batchCode") batchCode: String) : ApiCall<BatchSettingsModel>

    /**
     * sessionId and isAgora are dropped when null.
     */
    @GET("/v2/course/live/videos")
    fun getLiveClassInfo(@Header("x-access-token") accessToken: String, @Query("sessionId") sessionId: Int?, @Query("isAgora") isAgora: Int?) : ApiCall<LiveClassInfoResponseModel>

    /**
     * Same cacheKey pattern as the other cards.
     */
    @POST("/cams/graph-api")
    fun fetchActionCarousel(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<ActionCarouselBaseResponseModel>

    /**
     * The leading "/" resolves from the host root.
     */
    @GET("/credits/info")
    fun getCreditInfo(@Header("x-access-token") accessToken: String) : ApiCall<CreditInfoModel>

    /**
     * Only the token is sent.
     */
    @GET("conversationContacts")
    fun getConversationContacts(@Header("x-access-token") accessToken: String) : ApiCall<ChatContactApiModel>

    /**
     * This posts to a path that is separate from the PATCH stats paths.
     */
    @POST("v2/batches/tests/stats")
    fun postBatchTestStats(@Header("x-access-token") accessToken: String, @Body body: JsonObject) : ApiCall<BaseResponseModel>

    /**
     * Unlike deleteUrl, this adds the token header.
     */
    @DELETE
    fun deleteWithUrl(@Header("x-access-token") accessToken: String, @Url url: String) : ApiCall<BaseResponseModel>

    /**
     * courseId, limit, offset and search are all sent.
     */
    @GET("v2/course/students/{courseId}")
    @Headers("Content-Type: application/json")
    fun listCourseStudents(@Header("x-access-token") accessToken: String, @Path("courseId") courseId: Int, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("search") search: String) : ApiCall<StudentListModel>

    /** Whether the user may take a course's test: a non-2xx status means no. */
    @GET("v2/tests/{testId}/access")
    suspend fun checkTestAccess(@Header("x-access-token") token: String?, @Path("testId") testId: String?, @Query("courseId") courseId: Int, @Query("contentId") contentId: Int?): Response<BaseResponseModel>

    /**
     * courseId, limit and offset are plain Int.
     */
    @GET("v2/course/content/updates/get/{courseId}")
    fun getQuasaLix(@Header("x-access-token") accessToken: String, @Path("courseId") courseId: Int, @Query("limit") limit: Int, @Query("offset") offset: Int) : ApiCall<GetQuasaLixModel>

    /**
     * The course-side twin of listLiveClassVideos.
     */
    @GET("/v2/course/live/list/videos")
    fun listCourseLiveClassVideos(
        @Header("x-access-token") accessToken: String,
        @Query("type") type: Int?,
        @Query("entityId") entityId: Int?,
        @Query("search")search:String,
        @Query("limit")limit:Int,
        @Query("offset") offset:Int) : ApiCall<LiveClassListingResponseModel>

    /**
     * This is the same as fetchShareCards.
     */
    @POST("/cams/graph-api")
    fun fetchShareCardsSecondary(@Body body: JsonObject, @Query("cacheKey") cacheKey: String) : ApiCall<ShareCardBaseResponseModel>

    /**
     * This is the same PATCH as updateFeeSettings.
     */
    @PATCH("/fees/settings")
    fun saveFeeSettings(@Header("x-access-token")accessToken: String,@Body body:JsonObject,@Query("tutorId") tutorId:Int?) : ApiCall<BaseResponseModel>

    /**
     * The body precedes the path argument in the signature; binding is by annotation.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batches/create/{batchCode}")
    fun createBatch(@Header("x-access-token") accessToken: String, @Body body: JsonObject, @Path("batchCode") batchCode: String) : ApiCall<BaseResponseModel>

    /**
     * tutorId and userId are dropped when null.
     */
    @POST("/v2/chats/conversations/update")
    fun updateConversation(@Header("x-access-token") accessToken: String, @Body body: JsonObject, @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?) : ApiCall<BaseResponseModel>

    /**
     * This is the same as fetchStudentCoupons.
     */
    @POST("/cams/graph-api")
    fun fetchCouponStudents(@Body body: JsonObject) : ApiCall<CouponStudentBaseModel>

    // The home screen's calls (HomeScreensViewModel). No file names the paths of getSupportConversation,
    // getBatchByCode, getBatchById, joinBatch, submitDeeplinkRequest, fetchBaseResponse and postAction:
    // theirs are placeholders, and the stub backend serves none of them yet.

    @GET("v2/live/student/existing/{sessionId}")
    fun getTrialClassDetails(@Header("x-access-token") token: String, @Path("sessionId") sessionId: Int) : ApiCall<TrialClassDeeplinkDataModel>

    /** The home cards of the user whose token the body's variables carry. */
    @POST("/cams/graph-api")
    fun fetchHomeCards(@Body body: JsonObject) : ApiCall<DynamicCardCommonResponseModel>

    /** A deeplink's graph query; the reply names the deeplink to open. */
    @POST("/cams/graph-api")
    fun queryGraph(@Body body: JsonObject) : ApiCall<DeeplinkResponseModel>

    /**
     * Only the token is sent.
     */
    @GET("v2/chats/conversations/support")
    fun getSupportConversation(@Header("x-access-token") token: String) : ApiCall<CreateConversationResponse>

    /**
     * userId and orgId are dropped when null, but batchCode is a path value and must be non-null
     * at call time.
     */
    @GET("v2/batches/code/{batchCode}")
    fun getBatchByCode(@Header("x-access-token") token: String, @Query("userId") userId: String?, @Query("orgId") orgId: String?, @Path("batchCode") batchCode: String?) : ApiCall<BatchBaseModel>

    /**
     * batchId must be non-null at call time, and a null studentId is dropped.
     */
    @GET("v2/batches/id/{batchId}")
    fun getBatchById(@Header("x-access-token") token: String, @Path("batchId") batchId: String?, @Query("studentId") studentId: Int?) : ApiCall<BatchBaseModel>

    @POST("v2/batches/join/{batchCode}")
    fun joinBatch(@Header("x-access-token") token: String, @Path("batchCode") batchCode: String?, @Query("studentId") studentId: Int?) : ApiCall<BaseResponseModel>

    @POST("v2/deeplink/request")
    fun submitDeeplinkRequest(@Header("x-access-token") token: String, @Query("userId") userId: String?, @Query("orgId") orgId: String?) : ApiCall<BaseResponseModel>

    /**
     * Only the token is sent.
     */
    @GET("v2/users/status")
    fun fetchBaseResponse(@Header("x-access-token") token: String) : ApiCall<BaseResponseModel>

    @POST("v2/users/action")
    fun postAction(@Header("x-access-token") token: String, @Query("value") value: String?) : ApiCall<BaseResponseModel>

    /**
     * Same path and arguments as createSessionToken.
     */
    @POST("analytics-api/v1/session/token")
    suspend fun getSessionToken(@Header("x-access-token") token: String, @Body body: JsonObject) : Response<SessionResponseModel>
}
