/*
 * Serves network and local-setting calls by handing each one to an object passed in the
 * constructor. Every API method returns what mApiHelper gives for the same arguments. Every
 * setting getter or setter reads or writes mPreferencesHelper. The Retrofit annotations on each
 * API override record the verb, route, headers and query names, but the method body only forwards
 * the call. LocalCacheStore is also delegated to mPreferencesHelper in the class header, so the
 * explicit setting overrides reach the same store. Apart from the constructor references, no field
 * is held, and because the class is abstract it is used through a subclass.
 */
package app.network.api2

import app.network.api.ApiHelper
import bq.ApiRequestBody
import bq.FeeStructureBody
import co.valmera.app.data.model.attendance.StudentAttendanceModel
import co.valmera.app.data.model.base.AuthTokenModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.NameIdModel
import co.valmera.app.data.model.base.NameIdModelV1
import co.valmera.app.data.model.batch.list.GetBatchesModel
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.bundlerecommendation.CartResponseModel
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.caretaker.GetCaretakersModel
import co.valmera.app.data.model.chatV2.CategoryResponseModel
import co.valmera.app.data.model.credit.CreditInfoModel
import co.valmera.app.data.model.dynamicStore.FetchStoreTabsResponseModel
import co.valmera.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardBaseResponseModel
import co.valmera.app.data.model.wellenia.FocusContent.FocusContentBaseResponseModel
import co.valmera.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel
import co.valmera.app.data.model.wellenia.StatsCard.StatsCardBaseResponseModel
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackBaseResponseModel
import co.valmera.app.data.model.wellenia.renleRel.RenleRelNewResponseModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicScheduleCardResponseModel
import co.valmera.app.data.model.enquiry.EnquiryListModel
import co.valmera.app.data.model.enquiry.GetTutorResponse
import co.valmera.app.data.model.grow.posters.PostersModel
import co.valmera.app.data.model.renleRel.CreateLiveSessionResponseModel
import co.valmera.app.data.model.renleRel.GetLiveSessionDetailsResponse
import co.valmera.app.data.model.notices.history.GetAnnouncementResponseModel
import co.valmera.app.data.model.notifications.NotificationRecipientsModel
import co.valmera.app.data.model.payments.zentelix.CreateLeadResponse
import co.valmera.app.data.model.payments.structure.FeeStructurePostModel
import co.valmera.app.data.model.studentprofile.course.CoursesTabResponse
import co.valmera.app.data.model.tests.TopicsModel
import co.valmera.app.data.model.tests.student.StudentTestStatsModelv2
import co.valmera.app.data.model.tests.subjectiveTest.SubmitTestResponseModel
import co.valmera.app.data.model.videostore.categories.GetCategoriesModel
import co.valmera.app.data.model.videostore.content.GetBatchContentModel
import co.valmera.app.data.model.videostore.storetabs.TabsListModel
import co.valmera.app.ui.common.videostore.batchdetail.overview.AddShipmentAddressModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponHistoryBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponRedemptionBaseModel

import d5.LocalCacheStore

import ea.CourseFilterResponse

import jd.GraphBundleResponse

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

import s4.ApiClient

import s9.StudentAddressResponse

import t4.ChecksumProvider

import app.network.ApiCall

import za.LiveSessionBody
import za.LiveSessionEndBody

// Base class that forwards preference and API calls to the helper objects it is built from.
abstract class ApiServiceProxy(
    private val mPreferencesHelper: LocalCacheStore,
    private val mApiHelper: ApiHelper,
    private val messageAttachmentHelper: ApiClient,
    private val contentHelper: ChecksumProvider
) : ApiHelper, LocalCacheStore by mPreferencesHelper, ApiClient, ChecksumProvider {

    /**
     * Like deleteDiyFolder, this sends the token under x-wl-access-token, not the x-access-token
     * header most calls here use. The header name is fixed by the annotation, so callers pass only
     * the value.
     */
    @POST("tutor/api/v2/diy/shared-test/multi/move")
    override fun moveSharedTests(
        @Header("x-wl-access-token") token: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<BaseResponseModel> {
        // Arguments keep the order they arrived in. A null token or body is forwarded unchanged,
        // with no check here.
        return mApiHelper.moveSharedTests(token, body)
    }

    /**
     * The class header already delegates LocalCacheStore to mPreferencesHelper. This explicit
     * override replaces the generated one but calls the same object, so the result is the same
     * either way.
     */
    override fun isNotificationEnabled(): Boolean {
        return mPreferencesHelper.isNotificationEnabled()
    }

    /**
     * There is no backing field. Each read and write goes straight to mPreferencesHelper, so a
     * value set here is seen by any other holder of that store.
     */
    override var currentTabIndex: Int
        get() = mPreferencesHelper.currentTabIndex
        set(value) { mPreferencesHelper.currentTabIndex = value }

    /**
     * courseId fills the {courseId} segment, so 42 gives v2/course/courseTabList/42. The route has
     * no leading slash, so Retrofit resolves it relative to the base URL's path.
     */
    @GET("v2/course/courseTabList/{courseId}")
    override fun getCourseTabList(
        @Header("x-access-token") token: String?,
        @Path("courseId") courseId: Int?
    ): ApiCall<BatchTabsOrderSettings> {
        return mApiHelper.getCourseTabList(token, courseId)
    }

    /**
     * The interval is passed as is; zero or negative values are not checked here.
     */
    override fun setRefreshInterval(interval: Int) {
        mPreferencesHelper.setRefreshInterval(interval)
    }

    /**
     * The leading slash makes Retrofit resolve this route from the host root and drop any path in
     * the base URL. With a base path ending in api/, it becomes /v2/enquiries/subjects, not
     * api/v2/enquiries/subjects. Routes here mix both forms, so adding or removing a slash changes
     * the target.
     */
    @GET("/v2/enquiries/subjects")
    override fun getEnquirySubjects(
        @Header("x-access-token") token: String?
    ): ApiCall<GetTutorResponse> {
        return mApiHelper.getEnquirySubjects(token)
    }

    @POST("v2/documents")
    override fun createDocument(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<BaseResponseModel> {
        return mApiHelper.createDocument(token, body)
    }

    /**
     * Both path values are non-null Ints, so homework 5 and student 9 give
     * v3/homework/updateStatus/5/9. Only the body is optional.
     */
    @PATCH("v3/homework/updateStatus/{homeworkId}/{studentId}")
    override fun updateHomeworkStatus(
        @Header("x-access-token") token: String?,
        @Path("homeworkId") homeworkId: Int,
        @Path("studentId") studentId: Int,
        @Body body: ApiRequestBody?
    ): ApiCall<BaseResponseModel> {
        return mApiHelper.updateHomeworkStatus(token, homeworkId, studentId, body)
    }

    /**
     * Several methods here post to the same /cams/graph-api route with no token header. They
     * differ only in the body sent and the response type expected, so the caller's body must match
     * the model of the method chosen.
     */
    @POST("/cams/graph-api")
    override fun fetchStoreTabsGraph(
        @Body body: ApiRequestBody?
    ): ApiCall<FetchStoreTabsResponseModel> {
        return mApiHelper.fetchStoreTabsGraph(body)
    }

    /**
     * Read and written through mPreferencesHelper, like currentTabIndex. The setter takes a
     * non-null String, so null cannot be stored through this property.
     */
    override var sessionToken: String
        get() = mPreferencesHelper.sessionToken
        set(value) { mPreferencesHelper.sessionToken = value }

    override fun setUserId(userId: Int) {
        mPreferencesHelper.setUserId(userId)
    }

    /**
     * Unlike most POSTs in this class, it returns CartResponseModel instead of BaseResponseModel.
     */
    @POST("v2/course/cart/addNew")
    override fun addCartItem(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<CartResponseModel> {
        return mApiHelper.addCartItem(token, body)
    }

    @POST("/v2/fees/ezCred/lead/create")
    override fun createEzCredLead(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<CreateLeadResponse> {
        return mApiHelper.createEzCredLead(token, body)
    }

    /**
     * Read-only. The value comes from mPreferencesHelper on each access, and nothing is cached in
     * the proxy.
     */
    override val id: Int
        get() = mPreferencesHelper.id

    /**
     * The Kotlin parameter category goes out under the query name tabCategoryId. For example,
     * userId 7 and category 2 give ?userId=7&tabCategoryId=2. Both are non-null Ints, so both
     * always appear.
     */
    @GET("/v2/profiles/users/data")
    override fun getProfileCourseTabs(
        @Header("x-access-token") token: String?,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") category: Int
    ): ApiCall<CoursesTabResponse> {
        return mApiHelper.getProfileCourseTabs(token, userId, category)
    }

    override fun setOrgId(id: Int) {
        mPreferencesHelper.setOrgId(id)
    }

    /**
     * This uses the same graph route as fetchStoreTabsGraph, but the reply is typed as
     * GraphBundleResponse.
     */
    @POST("/cams/graph-api")
    override fun fetchGraphSummary(
        @Body body: ApiRequestBody?
    ): ApiCall<GraphBundleResponse> {
        return mApiHelper.fetchGraphSummary(body)
    }

    @GET("v2/course/filters")
    override fun getCourseFilters(
        @Header("x-access-token") token: String?,
        @Query("screenName") screenName: String?
    ): ApiCall<CourseFilterResponse> {
        return mApiHelper.getCourseFilters(token, screenName)
    }

    /**
     * The string key fills {youtubeKey}, while type and orgId are always added as queries. For
     * example, key abc, type video and orgId 3 give
     * v3/resource/video/status/abc?type=video&orgId=3.
     */
    @GET("v3/resource/video/status/{youtubeKey}")
    override fun getResourceVideoStatus(
        @Header("x-access-token") token: String?,
        @Path("youtubeKey") youtubeKey: String?,
        @Query("type") type: String,
        @Query("orgId") orgId: Int
    ): ApiCall<ResourceStatusResponseModel> {
        return mApiHelper.getResourceVideoStatus(token, youtubeKey, type, orgId)
    }

    override fun setUserName(name: String?) {
        mPreferencesHelper.setUserName(name)
    }

    /**
     * cacheKey is the only query on this graph call. When it is null, Retrofit drops it and the
     * same body is posted without it. The other card fetchers that take cacheKey behave the same
     * way.
     */
    @POST("/cams/graph-api")
    override fun fetchCarouselFeaturedCards(
        @Body body: ApiRequestBody?,
        @Query("cacheKey") cacheKey: String?
    ): ApiCall<CarouselFeaturedCardBaseResponseModel> {
        return mApiHelper.fetchCarouselFeaturedCards(body, cacheKey)
    }

    @POST("v2/course/content/test/subjective/submit")
    override fun submitSubjectiveTest(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<SubmitTestResponseModel> {
        return mApiHelper.submitSubjectiveTest(token, body)
    }

    /**
     * The update is sent as a POST, not a PATCH. The nullable attachmentId fills {attachmentId}.
     */
    @POST("/v2/folder/file/{attachmentId}")
    override fun updateFolderFile(
        @Header("x-access-token") token: String?,
        @Path("attachmentId") attachmentId: Int?,
        @Body body: ApiRequestBody?
    ): ApiCall<BaseResponseModel> {
        return mApiHelper.updateFolderFile(token, attachmentId, body)
    }

    @POST("/cams/graph-api")
    override fun fetchRenleRelNewCards(
        @Body body: ApiRequestBody?,
        @Query("cacheKey") cacheKey: String?
    ): ApiCall<RenleRelNewResponseModel> {
        return mApiHelper.fetchRenleRelNewCards(body, cacheKey)
    }

    /**
     * This path has no version prefix. A null tutorId is left out of the query, so enquiry 12,
     * activity 4 and tutor null give /enquiries/12/activities/4.
     */
    @PATCH("/enquiries/{enquiryId}/activities/{activityId}")
    override fun updateEnquiryActivity(
        @Header("x-access-token") token: String?,
        @Path("enquiryId") enquiryId: Int,
        @Path("activityId") activityId: Int,
        @Body body: ApiRequestBody?,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<BaseResponseModel> {
        return mApiHelper.updateEnquiryActivity(token, enquiryId, activityId, body, tutorId)
    }

    @POST("/cams/graph-api")
    override fun fetchDynamicScheduleCard(
        @Body body: ApiRequestBody?,
        @Query("cacheKey") cacheKey: String?
    ): ApiCall<DynamicScheduleCardResponseModel> {
        return mApiHelper.fetchDynamicScheduleCard(body, cacheKey)
    }

    /**
     * The route already carries ?level=1, and Retrofit appends categoryId after it. For example,
     * categoryId 7 gives v2/course/categoryList/get?level=1&categoryId=7, and a null categoryId
     * sends only level=1.
     */
    @GET("v2/course/categoryList/get?level=1")
    override fun getCategoryList(
        @Header("x-access-token") token: String?,
        @Query("categoryId") categoryId: String?
    ): ApiCall<GetCategoriesModel> {
        return mApiHelper.getCategoryList(token, categoryId)
    }

    @HTTP(hasBody = true, method = "DELETE", path = "users/devices")
    @Headers("Content-Type: application/json")
    override fun removeDevices(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<BaseResponseModel> {
        return mApiHelper.removeDevices(token, body)
    }

    /**
     * This is a GET with a Content-Type header but no body. testId is a String segment while
     * courseId and contentId are Ints, so 10, t1 and 20 give v2/course/content/testStats/10/t1/20.
     * studentId is added only when non-null.
     */
    @GET("v2/course/content/testStats/{courseId}/{testId}/{contentId}")
    @Headers("Content-Type: application/json")
    override fun getTestStats(
        @Header("x-access-token") token: String?,
        @Path("courseId") courseId: Int,
        @Path("testId") testId: String?,
        @Path("contentId") contentId: Int,
        @Query("studentId") studentId: Int?
    ): ApiCall<StudentTestStatsModelv2> {
        return mApiHelper.getTestStats(token, courseId, testId, contentId, studentId)
    }

    /**
     * batchId here is a String segment, unlike the Int batch ids in getChapterTopics and
     * getAttendanceTab.
     */
    @POST("v2/folders/{batchId}")
    override fun updateBatchFolder(
        @Header("x-access-token") token: String?,
        @Path("batchId") batchId: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<BaseResponseModel> {
        return mApiHelper.updateBatchFolder(token, batchId, body)
    }

    /**
     * The removal is sent as a POST with a body, not as a DELETE.
     */
    @POST("v2/course/installment/delete")
    override fun deleteInstallment(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<BaseResponseModel> {
        return mApiHelper.deleteInstallment(token, body)
    }

    override fun setNotificationsEnabled(enabled: Boolean) {
        mPreferencesHelper.setNotificationsEnabled(enabled)
    }

    /**
     * It takes a nullable Long, and a null id is handed to the store unchanged.
     */
    override fun setSelectedCourseId(id: Long?) {
        mPreferencesHelper.setSelectedCourseId(id)
    }

    override fun setUserEmail(email: String?) {
        mPreferencesHelper.setUserEmail(email)
    }

    @GET("tests/chapters/{chapterId}/batchId/{batchId}")
    @Headers("Content-Type: application/json")
    override fun getChapterTopics(
        @Header("x-access-token") token: String?,
        @Path("chapterId") chapterId: Int,
        @Path("batchId") batchId: Int
    ): ApiCall<TopicsModel> {
        return mApiHelper.getChapterTopics(token, chapterId, batchId)
    }

    override fun setUserProfileImage(url: String?) {
        mPreferencesHelper.setUserProfileImage(url)
    }

    /**
     * Unlike most other card fetchers on this route, fetchCards takes no cacheKey.
     */
    @POST("/cams/graph-api")
    override fun fetchCards(
        @Body body: ApiRequestBody?
    ): ApiCall<FetchCardsResponseModel> {
        return mApiHelper.fetchCards(body)
    }

    @Headers("Content-Type: application/json")
    @PATCH("profiles")
    override fun updateProfile(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<BaseResponseModel> {
        return mApiHelper.updateProfile(token, body)
    }

    /**
     * This takes a LiveSessionBody instead of ApiRequestBody. deleteLiveSession uses the same
     * /mm/v3/session route with a DELETE and a LiveSessionEndBody, so the verb decides which
     * operation the route performs.
     */
    @PATCH("/mm/v3/session")
    override fun updateLiveSession(
        @Header("x-access-token") token: String?,
        @Body body: LiveSessionBody?
    ): ApiCall<CreateLiveSessionResponseModel> {
        return mApiHelper.updateLiveSession(token, body)
    }

    /**
     * This is a plain DELETE with no body, carrying only the token header.
     */
    @DELETE("v2/course/buynowsticky/remove")
    override fun removeBuyNowSticky(
        @Header("x-access-token") token: String?
    ): ApiCall<BaseResponseModel> {
        return mApiHelper.removeBuyNowSticky(token)
    }

    @POST("/v2/course/shared/addCourseToLibrary")
    override fun addCourseToLibrary(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<BaseResponseModel> {
        return mApiHelper.addCourseToLibrary(token, body)
    }

    /**
     * limit and offset are non-null and always sent. A null studentId, month or year is dropped.
     * For example, batch 3, month 5, year null, limit 20 and offset 0 give
     * v2/attendance/tab/3?month=5&limit=20&offset=0.
     */
    @GET("v2/attendance/tab/{batchId}")
    override fun getAttendanceTab(
        @Header("x-access-token") token: String?,
        @Path("batchId") batchId: Int?,
        @Query("studentId") studentId: Int?,
        @Query("month") month: Int?,
        @Query("year") year: Int?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): ApiCall<StudentAttendanceModel> {
        return mApiHelper.getAttendanceTab(token, batchId, studentId, month, year, limit, offset)
    }

    /**
     * Paging uses limit and offset. For the second page of 20, pass limit 20 and offset 20.
     */
    @GET("v3/marketingCollateral")
    override fun getMarketingPosters(
        @Header("x-access-token") token: String?,
        @Query("categoryId") categoryId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): ApiCall<PostersModel> {
        return mApiHelper.getMarketingPosters(token, categoryId, limit, offset)
    }

    override fun setLanguageCode(code: String?) {
        mPreferencesHelper.setLanguageCode(code)
    }

    /**
     * Each filter is sent only when non-null. The Kotlin name activityStatus goes out under the
     * lowercase query name activitystatus.
     */
    @GET("v2/enquiries")
    override fun getEnquiries(
        @Header("x-access-token") token: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("sort") sort: String?,
        @Query("search") search: String?,
        @Query("followUpType") followUpType: String?,
        @Query("status") status: String?,
        @Query("tutorId") tutorId: Int?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("source") source: String?,
        @Query("activitystatus") activityStatus: String?,
        @Query("assignedLead") assignedLead: String?,
        @Query("subject") subject: String?
    ): ApiCall<EnquiryListModel> {
        // All fourteen arguments are passed by position, and eleven of them, token included, are
        // String?. Swapping two in this call or in ApiHelper's signature still compiles but sends
        // a value under the wrong query name.
        return mApiHelper.getEnquiries(token, limit, offset, sort, search, followUpType, status, tutorId, startDate, endDate, source, activityStatus, assignedLead, subject)
    }

    /**
     * deleteAttachments sends a DELETE to this same v2/attachments route, so only the verb
     * separates the two calls.
     */
    @POST("v2/attachments")
    override fun createAttachments(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<BaseResponseModel> {
        return mApiHelper.createAttachments(token, body)
    }

    /**
     * limit and offset are always sent. search is omitted when null.
     */
    @GET("v2/course/announcement/get/{courseId}")
    override fun getAnnouncements(
        @Header("x-access-token") token: String?,
        @Path("courseId") courseId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?
    ): ApiCall<GetAnnouncementResponseModel> {
        return mApiHelper.getAnnouncements(token, courseId, limit, offset, search)
    }

    override fun setLastSyncTimestamp(timestamp: Long) {
        mPreferencesHelper.setLastSyncTimestamp(timestamp)
    }

    @POST("/cams/graph-api")
    override fun fetchCourseFeedbackCards(
        @Body body: ApiRequestBody?,
        @Query("cacheKey") cacheKey: String?
    ): ApiCall<CourseFeedbackBaseResponseModel> {
        return mApiHelper.fetchCourseFeedbackCards(body, cacheKey)
    }

    /**
     * This is the only suspend method here, so it must be called from a coroutine. It returns a
     * retrofit2 Response instead of an ApiCall, so the caller reads status and body from that
     * Response. The parameter is named authToken but still fills x-access-token.
     */
    @POST("v1/100ms/updateMetadata")
    override suspend fun updateMetadata100ms(
        @Header("x-access-token") authToken: String?,
        @Body body: ApiRequestBody?
    ): Response<BaseResponseModel> {
        return mApiHelper.updateMetadata100ms(authToken, body)
    }

    @PUT
    override fun updateUrlPut(
        @Url url: String?
    ): ApiCall<BaseResponseModel> {
        return mApiHelper.updateUrlPut(url)
    }

    /**
     * This uses FeeStructureBody instead of ApiRequestBody and returns FeeStructurePostModel.
     * tutorId is an optional query.
     */
    @POST("/fees/structure")
    override fun createFeeStructure(
        @Header("x-access-token") token: String?,
        @Body body: FeeStructureBody?,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<FeeStructurePostModel> {
        return mApiHelper.createFeeStructure(token, body, tutorId)
    }

    override fun getSavedString(): String {
        return mPreferencesHelper.getSavedString()
    }

    override fun setCurrentBatchId(id: Int) {
        mPreferencesHelper.setCurrentBatchId(id)
    }

    /**
     * It shares both the route and the response type of fetchStoreTabsGraph, so the two differ
     * only in the body the caller supplies.
     */
    @POST("/cams/graph-api")
    override fun fetchStoreTabsContent(
        @Body body: ApiRequestBody?
    ): ApiCall<FetchStoreTabsResponseModel> {
        return mApiHelper.fetchStoreTabsContent(body)
    }

    @HTTP(hasBody = true, method = "DELETE", path = "v2/attachments")
    override fun deleteAttachments(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<BaseResponseModel> {
        return mApiHelper.deleteAttachments(token, body)
    }

    /**
     * Both key and value may be null and are forwarded unchanged.
     */
    override fun putStringPair(key: String?, value: String?) {
        mPreferencesHelper.putStringPair(key, value)
    }

    override fun getSavedInt(): Int {
        return mPreferencesHelper.getSavedInt()
    }

    /**
     * This read uses /v2/live/classes/{sessionId}, while the update and end calls use
     * /mm/v3/session.
     */
    @GET("/v2/live/classes/{sessionId}")
    override fun getLiveSessionDetails(
        @Header("x-access-token") token: String?,
        @Path("sessionId") sessionId: Int?
    ): ApiCall<GetLiveSessionDetailsResponse> {
        return mApiHelper.getLiveSessionDetails(token, sessionId)
    }

    @Headers("Content-Type: application/json")
    @POST("tutors/courses")
    override fun addTutorCourse(
        @Header("x-access-token") token: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<NameIdModelV1> {
        return mApiHelper.addTutorCourse(token, body)
    }

    @HTTP(hasBody = true, method = "DELETE", path = "/mm/v3/session")
    override fun deleteLiveSession(
        @Header("x-access-token") token: String?,
        @Body body: LiveSessionEndBody?
    ): ApiCall<BaseResponseModel> {
        return mApiHelper.deleteLiveSession(token, body)
    }

    @GET("v2/notifications/receivers/data")
    override fun getNotificationRecipients(
        @Header("x-access-token") token: String?,
        @Query("type") type: String?
    ): ApiCall<NotificationRecipientsModel> {
        return mApiHelper.getNotificationRecipients(token, type)
    }

    override fun getSavedFlag(): Boolean {
        return mPreferencesHelper.getSavedFlag()
    }

    override fun getStoredText(): String {
        return mPreferencesHelper.getStoredText()
    }

    override fun getStoredValue(): String {
        return mPreferencesHelper.getStoredValue()
    }

    @HTTP(hasBody = true, method = "DELETE", path = "tutor/api/v2/diy/folder")
    override fun deleteDiyFolder(
        @Header("x-wl-access-token") token: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<BaseResponseModel> {
        return mApiHelper.deleteDiyFolder(token, body)
    }

    @DELETE("batches/{batchCode}/resources/{videoId}")
    override fun deleteBatchResource(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Path("videoId") videoId: Int
    ): ApiCall<BaseResponseModel> {
        return mApiHelper.deleteBatchResource(token, batchCode, videoId)
    }

    /**
     * No access-token header is sent, so anything the server needs to return an AuthTokenModel
     * must be in the body.
     */
    @POST("users/refreshAccessToken")
    override fun refreshAccessToken(
        @Body body: ApiRequestBody?
    ): ApiCall<AuthTokenModel> {
        return mApiHelper.refreshAccessToken(body)
    }

    @GET("v2/fees/caretakers")
    override fun getCaretakers(
        @Header("x-access-token") token: String?
    ): ApiCall<GetCaretakersModel> {
        return mApiHelper.getCaretakers(token)
    }

    @POST("/cams/graph-api")
    override fun fetchShareCards(
        @Body body: ApiRequestBody?,
        @Query("cacheKey") cacheKey: String?
    ): ApiCall<ShareCardBaseResponseModel> {
        return mApiHelper.fetchShareCards(body, cacheKey)
    }

    override fun getCachedString(): String {
        return mPreferencesHelper.getCachedString()
    }

    /**
     * pcIds is a single String query, so several ids have to arrive already joined in one value.
     */
    @GET("/v2/orgCat/get")
    override fun getOrgCategories(
        @Header("x-access-token") token: String?,
        @Query("pcIds") pcIds: String?
    ): ApiCall<CategoryResponseModel> {
        return mApiHelper.getOrgCategories(token, pcIds)
    }

    override fun saveTextPreference(value: String?) {
        mPreferencesHelper.saveTextPreference(value)
    }

    /**
     * Coupon history and, below, coupon redemptions also use the graph route, each with its own
     * response model and no cacheKey.
     */
    @POST("/cams/graph-api")
    override fun fetchCouponHistory(
        @Body body: ApiRequestBody?
    ): ApiCall<CouponHistoryBaseModel> {
        return mApiHelper.fetchCouponHistory(body)
    }

    override fun getStoredCount(): Int {
        return mPreferencesHelper.getStoredCount()
    }

    @POST("/cams/graph-api")
    override fun fetchCouponRedemptions(
        @Body body: ApiRequestBody?
    ): ApiCall<CouponRedemptionBaseModel> {
        return mApiHelper.fetchCouponRedemptions(body)
    }

    override fun updateStoredText(value: String?) {
        mPreferencesHelper.updateStoredText(value)
    }

    /**
     * The body here is a non-null AddShipmentAddressModel, unlike the nullable bodies elsewhere.
     */
    @POST("v2/course/student/address")
    override fun addShipmentAddress(
        @Header("x-access-token") token: String?,
        @Body addShipmentAddressModel: AddShipmentAddressModel
    ): ApiCall<StudentAddressResponse> {
        return mApiHelper.addShipmentAddress(token, addShipmentAddressModel)
    }

    @Headers("Content-Type: application/json")
    @PATCH("batches/{batchCode}/permissions")
    override fun updateBatchPermissions(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Body body: ApiRequestBody?
    ): ApiCall<BaseResponseModel> {
        return mApiHelper.updateBatchPermissions(token, batchCode, body)
    }

    @GET("v2/course/coursesTabList")
    override fun getCoursesTabList(
        @Header("x-access-token") token: String?
    ): ApiCall<TabsListModel> {
        return mApiHelper.getCoursesTabList(token)
    }

    /**
     * freeContent is a nullable Int, not a Boolean, so a number is sent. folderId, search,
     * courseId and freeContent each drop out when null.
     */
    @GET("v2/course/content/get")
    override fun getCourseContent(
        @Header("x-access-token") token: String?,
        @Query("folderId") folderId: Int?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?,
        @Query("courseId") courseId: Int?,
        @Query("freeContent") freeContent: Int?
    ): ApiCall<GetBatchContentModel> {
        return mApiHelper.getCourseContent(token, folderId, limit, offset, search, courseId, freeContent)
    }

    @POST("/cams/graph-api")
    override fun fetchStatsCards(
        @Body body: ApiRequestBody?,
        @Query("cacheKey") cacheKey: String?
    ): ApiCall<StatsCardBaseResponseModel> {
        return mApiHelper.fetchStatsCards(body, cacheKey)
    }

    @GET("/v3/batches/categories")
    override fun getBatchCategories(
        @Header("x-access-token") token: String?
    ): ApiCall<NameIdModel> {
        return mApiHelper.getBatchCategories(token)
    }

    @GET("v2/tutors/batches")
    override fun getTutorBatches(
        @Header("x-access-token") token: String?,
        @Query("tutorId") tutorId: Int?
    ): ApiCall<GetBatchesModel> {
        return mApiHelper.getTutorBatches(token, tutorId)
    }

    @GET("/credits/info")
    override fun getCreditInfo(
        @Header("x-access-token") token: String?
    ): ApiCall<CreditInfoModel> {
        return mApiHelper.getCreditInfo(token)
    }

    override fun putCachedText(value: String?) {
        mPreferencesHelper.putCachedText(value)
    }

    @POST("/cams/graph-api")
    override fun fetchFocusContent(
        @Body body: ApiRequestBody?,
        @Query("cacheKey") cacheKey: String?
    ): ApiCall<FocusContentBaseResponseModel> {
        return mApiHelper.fetchFocusContent(body, cacheKey)
    }

    /**
     * Like updateUrlPut, the address comes at call time, but this GET also carries the token
     * header.
     */
    @GET
    override fun getGatewaysPayload(
        @Header("x-access-token") token: String?,
        @Url url: String?
    ): ApiCall<GatewaysPayloadResponse> {
        return mApiHelper.getGatewaysPayload(token, url)
    }

    /**
     * There is no token header, so the given URL alone decides the request.
     */
    @GET
    override fun getFromUrl(
        @Url url: String?
    ): ApiCall<BaseResponseModel> {
        return mApiHelper.getFromUrl(url)
    }
}
