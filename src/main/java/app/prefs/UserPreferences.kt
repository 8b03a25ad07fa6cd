package app.prefs

import androidx.lifecycle.MutableLiveData
import app.util.AppConstants
import co.valmera.app.data.model.antmedia.StudentPollResultsModel
import co.valmera.app.data.model.dynamicStore.DynamicStoreTabsModel
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel

/*
 * The stored values, each with the accessor names that callers use for it and its key:
 *
 * accessor(s)                                              -> meaning                 -> key
 * getAccessToken, setAccessToken, getToken                -> access token (x-access-token) -> PREF_KEY_ACCESS_TOKEN
 * getCountryCode, setCountryCode                           -> country code            -> PREF_KEY_COUNTRY_CODE
 * getTokenExpiryTime, setTokenExpiryTime                   -> access token expiry     -> PREF_KEY_TOKEN_EXPIRY_TIME
 * getRefreshToken                                          -> refresh token           -> PREF_KEY_REFRESH_TOKEN
 * getUserLoggedInMode, getLoginMode                        -> login mode              -> PREF_KEY_USER_LOGGED_IN_MODE
 * getCurrentUserId, getUserId                              -> current user id         -> PREF_KEY_CURRENT_USER_ID
 * getCurrentUserType, getUserType, userRole                -> current user type       -> PREF_KEY_CURRENT_USER_TYPE
 * getCurrentTutorId, getTutorId                            -> current tutor id        -> PREF_KEY_CURRENT_TUTOR_ID
 * setEnquiryCaretakerTutorId                               -> enquiry caretaker tutor -> ENQUIRY_CARETAKER_TUTOR_ID
 * getCurrentUserName, getName, setCurrentUserName          -> user name               -> PREF_KEY_CURRENT_USER_NAME
 * getCurrentUserEmail, getEmail, setCurrentUserEmail       -> user email              -> PREF_KEY_CURRENT_USER_EMAIL
 * getCurrentUserMobile, getMobile, getPhoneNumber          -> user mobile             -> PREF_KEY_CURRENT_USER_MOBILE
 * getCurrentUserBio, getBio                                -> user bio                -> PREF_KEY_CURRENT_USER_BIO
 * getCurrentUserImgUrl, getImageUrl                        -> user image URL          -> PREF_KEY_CURRENT_USER_IMG_URL
 * getCurrentUserDob, getDob                                -> user date of birth      -> PREF_KEY_CURRENT_USER_DOB
 * getCurrentParentChildren, getChildrenJson                -> a parent's children     -> PREF_KEY_CURRENT_PARENT_CHILDREN
 * getCurrentStudentParents, getParentsJson                 -> a student's parents     -> PREF_KEY_CURRENT_STUDENT_PARENTS
 * getCurrentStudentId, getStudentId                        -> current student id      -> PREF_KEY_CURRENT_STUDENT_ID
 * getCurrentParentViewingStudentId                         -> studentId sent to the API -> PREF_KEY_CURRENT_PARENT_VIEWING_STUDENT_ID
 * getCurrentTutorPremiumType/Expiry/Status,
 *   getPremiumType/Expiry/Status                           -> tutor premium           -> PREF_KEY_CURRENT_TUTOR_PREMIUM_*
 * getCurrentUserRenewalStatus, getIsRenewed                -> renewal status          -> PREF_KEY_CURRENT_USER_RENEWAL_STATUS
 * getIsStoreEnabled, getIsStore                            -> store enabled           -> PREF_KEY_IS_STORE_ENABLED
 * getOrgCreatedDateV2, getOrgCreatedDate                   -> org creation date       -> PREF_KEY_ORG_CREATED_DATE_V2
 * get/setCachedOrgDetails, getOrgSettings, saveOrgSettings -> org settings            -> PREF_CACHED_ORG_DETAILS
 * getCachedStoreCards, getDynamicStoreTabs                 -> store tabs              -> PREF_CACHED_STORE_CARDS
 * getUtmData, getUtmModel, saveUtmData, saveUtmParams,
 *   saveUtm                                                -> UTM data                -> PREF_KEY_UTM_DATA, PREF_KEY_UTM_STR
 * get/setIsUtmDataSync, setUtmAvailable, isUtmAvailable     -> UTM data present        -> PREF_KEY_UTM_DATA_SYNC
 * get/setIsUtmParamsSentOnSignup, isUtmSent, setUtmSent    -> UTM sent                -> PREF_KEY_IS_UTM_PARAMS_SENT_ON_SIGNUP
 * saveSubscriberData                                       -> subscriber data + flag  -> PREF_KEY_SUBSCRIBER_DATA, PREF_KEY_IS_SUBSCRIBER_DATA
 * get/setIsSubscriberData, isSubscriberSynced              -> subscriber synced       -> PREF_KEY_IS_SUBSCRIBER_DATA
 * get/setIsUpdateSubscriberLoading, isSubscriberUpdatePending,
 *   setSubscriberUpdatePending                             -> subscriber update pending -> PREF_KEY_IS_UPDATE_SUBSCRIBER_LOADING
 * get/setAttestationData                                   -> pending attestation     -> ATTESTATION_DATA
 * get/setZoomAccess, get/setZoomAccessToken               -> Zoom access token       -> PREF_KEY_ZOOM_ACCESS
 * get/setZoomRefAccess, get/setZoomRefreshToken           -> Zoom refresh token      -> PREF_KEY_ZOOM_REF_ACCESS
 * get/setZoomSessionId                                     -> Zoom session id         -> PREF_KEY_ZOOM_SESSION_ID
 * get/setAppPermissionsStatus, get/setPermissionMap        -> app permission statuses -> PREF_KEY_APP_PERMISSIONS_STATUS
 * getCurrencySymbol                                        -> currency symbol         -> PREF_KEY_CURRENCY_SYMBOL
 * getIsPostfix, getIsCurrencySuffix                        -> currency after amount   -> PREF_KEY_IS_POSTFIX
 * getInternationalFormat, getIsUsLocale                    -> US number format        -> PREF_KEY_INTERNATIONAL_FORMAT
 * setAppDateFormat                                         -> date format             -> PREF_KEY_APP_DATE_FORMAT
 * setAppTimeFormat                                         -> time format             -> PREF_KEY_APP_TIME_FORMAT
 * setDefaultLanguage                                       -> default language        -> PREF_KEY_DEFAULT_LANGUAGE
 * getSendSmsEnabledStatus, getDefaultSendSms               -> send SMS by default     -> PREF_KEY_SEND_SMS_ENABLED_STATUS
 * setIsAppReviewer, setIsReviewer                          -> app reviewer flag       -> PREF_KEY_IS_APP_REVIEWER
 * setFcmDeviceId, setDeviceToken                           -> FCM device token        -> PREF_KEY_FCM_DEVICE_ID
 * setNewNotiCount, setUnreadCount                          -> unread notifications    -> PREF_KEY_NEW_NOTI_COUNT
 * setVoiceNoteFlag, setVoiceNotesEnabled                   -> voice notes enabled     -> PREF_KEY_VOICE_NOTE_FLAG
 * setNotificationFlag, setNotificationPanelEnabled         -> notification panel      -> PREF_KEY_NOTIFICATION_FLAG
 * get/setAlreadyShownDialogs, get/setSharedAppFeatures     -> features already shown  -> PREF_KEY_ALREADY_SHOWN_DIALOGS_LIST
 * getOfflineDownloadPrevUserId, getLastUserId              -> previous user id        -> PREF_KEY_OFFLINE_DOWNLOAD_PREV_USER_ID
 * setRoadblockDataMap, setLocalDataMap                     -> roadblock data          -> PREF_KEY_ROADBLOCK_DATA_MAP
 * setOrgId                                                 -> org id                  -> PREF_KEY_ORG_ID
 * getIsSubAdmin                                            -> sub-admin flag          -> PREF_KEY_IS_SUB_ADMIN
 * get/setIsFreeStudyMaterialPermission                     -> free study material permission -> PREF_KEY_IS_FREE_STUDY_MATERIAL_PERMISSION
 * getNewLiveServiceEnabled, getLiveStackMode               -> new live service        -> PREF_KEY_NEW_LIVE_SERVICE_ENABLED
 * getSessionToken, setSessionToken                         -> analytics session token -> PREF_KEY_SESSION_TOKEN
 * getIsSubAdminSettingsEnabled                             -> sub-admin settings enabled -> PREF_KEY_IS_SUB_ADMIN_SETTINGS_ENABLED
 * isCacheEmpty                                             -> no studentId to send (none viewed by a parent) -> PREF_KEY_CURRENT_PARENT_VIEWING_STUDENT_ID
 */

/**
 * Preference store contract; number and flag getters return defaults, while the nullable getters
 * can report absence as null.
 */
interface UserPreferences {
    fun getCurrentUserId(): Int
    fun getCurrentUserType(): Int
    fun setPipEnabled(value: Boolean)
    fun setAccessToken(value: String?)
    fun getAccessToken(): String?
    fun getRefreshToken(): String?
    fun setRefreshToken(value: String?)
    fun setCurrentUserName(value: String?)
    fun setCurrentUserId(value: Int)
    fun getCurrentStudentId(): Int
    fun getCurrentTutorId(): Int
    /**
     * Nullable, so an unset value can differ from zero; callers must handle null.
     */
    fun getCurrentTutorPremiumExpiry(): Long?
    fun getCurrentUserRenewalStatus(): Int
    fun getCurrentUserName(): String?
    fun getCurrentUserMobile(): String?
    fun getIsCourseFullPermission(): Int
    fun isPipEnabled(): Boolean
    /**
     * Looks up an Int keyed by the given type value rather than a fixed slot.
     */
    fun getIntForKey(key: Int): Int
    fun setCurrentUserType(value: Int)
    fun getIsApkAutoUpdateEnabled(): Boolean
    /**
     * Returns null when nothing was stored.
     */
    fun getUtmData(): UtmModel?
    fun setCurrentUserMobile(value: String?)
    fun setCurrentStudentId(value: Int)
    fun setApkInstalledAppVersion(value: String?)
    fun getIsBatchFullPermission(): Int
    fun getApkInstalledAppVersion(): String?
    fun setIsApkAutoUpdateEnabled(value: Boolean)
    fun isNotificationsVibrateEnabled(): Boolean
    fun setCurrentTutorId(value: Int)
    fun getAttestationData(): String?
    fun getIsBatchesEnabled(): Int
    fun isNotificationsSoundEnabled(): Boolean
    fun setNotificationsVibrate(value: Boolean)
    fun getBackupCurrentUserName(): String?
    /**
     * Stores the login mode as an AppConstants.LoggedInMode value rather than a raw number.
     */
    fun setUserLoggedInMode(mode: AppConstants.LoggedInMode)
    fun setZoomSdkSignature(signature: String?)
    fun setUserSettingsNotifications(value: Int)
    fun getPurchaseCanceledCourseId(): Int
    fun getZoomSdkSignature(): String?
    fun setCurrentFacebookAppId(appId: String?)
    fun setCurrentUserRenewalStatus(value: Int)
    fun getCurrentTutorPremiumStatus(): Int
    fun setCurrentFacebookClientToken(clientToken: String?)
    fun setViewTutorName(value: String?)
    fun setYourScheduleHashMap(value: String?)
    fun setBackupLastUsedEmail(backupLastUsedEmail: String?)
    fun setNewLoader(value: Int)
    fun setAppUsageStartDate(value: String?)
    fun setIsCourseFullPermission(value: Int)
    fun setZoomAccess(value: String?)
    /**
     * Takes a HashSet, so duplicate strings collapse to one entry before storing.
     */
    fun setAlreadyShownDialogs(dialogSet: HashSet<String>?)
    /**
     * Null when no settings were saved.
     */
    fun getCachedOrgDetails(): OrgSettingsResponse?
    fun getCachedHomeCards(): FetchCardsResponseModel?
    fun getStudentPollResults(): StudentPollResultsModel?
    fun setWebStoreUrl(value: String?)
    fun setIsBatchFullPermission(value: Int)
    fun setAppTimeFormat(format: String?)
    fun setContactUsDeeplink(value: String?)
    fun setTutorTaxAmount(value: Float)
    fun getUserLoggedInMode(): Int
    fun setIsBatchesEnabled(value: Int)
    fun setNotificationsSound(value: Boolean)
    fun getViewTutorName(): String?
    fun getYourScheduleHashMap(): String?
    fun setYoutubeHtmlScript(value: String?)
    fun getCanAssignLiveClass(): Int
    fun setEnquiryCaretakerTutorId(tutorId: Int)
    fun getIsSubAdminSettingsEnabled(): Int
    fun getHandRaiseNotification(): Boolean
    fun setPurchaseCanceledCourseId(courseId: Int)
    fun getUtmStr(): String?
    fun setAmsSessionId(value: String?)
    /**
     * Returns a mutable ArrayList, so callers can change the list they receive.
     */
    fun getCachedStoreCards(): ArrayList<DynamicStoreTabsModel>?
    fun setImgMarketing(value: String?)
    fun getOfflineDeletionStartTime(): Long
    fun getBackupLastUsedEmail(): String?
    fun setOrgName(value: String?)
    fun getZoomAccess(): String?
    /**
     * Accepts null; pairs with the nullable getCurrentTutorPremiumExpiry.
     */
    fun setCurrentTutorPremiumExpiry(value: Long?)
    fun setScreenDensity(value: String?)
    fun setCurrentTutorPremiumStatus(value: Int)
    fun setCurrencySymbol(value: String?)
    fun setCanAssignLiveClass(value: Int)
    fun setIsSubAdminSettingsEnabled(value: Int)
    fun getIsSubAdmin(): Int
    fun setSelectedQuality(value: String?)
    fun setHandRaiseNotification(value: Boolean)
    fun setViewImageUrl(value: String?)
    fun getWebStoreUrl(): String?
    fun setIsSubAdmin(value: Int)
    fun getIsDiySubAdmin(): Int
    fun setIsDiySubAdmin(value: Int)
    /**
     * Map keys are unique, so each Long id holds at most one string.
     */
    fun setRoadblockDataMap(data: Map<Long, String>)
    fun getIsWebStoreEnabled(): Int
    fun getVoiceNoteFlag(): Int
    fun setOfflineDeletionStartTime(value: Long)
    fun getAppTimeFormat(): String?
    fun setCurrentTutorPremiumType(value: String?)
    fun setAppDateFormat(format: String?)
    fun getIsCaretaker(): Int
    fun setOrgColor(value: String?)
    fun setOrgDrawerDataV2(value: String?)
    fun getOfflineDeletionOnLogout(): Int
    fun getHandRaise(): Boolean
    /**
     * One Boolean per String key; a repeated key keeps only its last value.
     */
    fun setAppPermissionsStatus(appPermissionsStatus: Map<String, Boolean>?)
    fun setShouldShowUpdateUiHome(value: String?)
    /**
     * Clears stored values; which keys survive depends on the implementation.
     */
    fun clearAll()
    fun isUserSignup(): Boolean
    fun setDefaultSelectedState(selectedState: String?)
    /**
     * Nullable like getCurrentTutorPremiumExpiry.
     */
    fun getOrgCreatedDateV2(): Long?
    fun setIsWebStoreEnabled(value: Int)
    fun setVoiceNoteFlag(value: Int)
    fun setIsCaretaker(value: Int)
    fun getGuestId(): Int
    fun getIsSubscriberData(): Boolean
    fun setOfflineDeletionOnLogout(value: Int)
    fun setDefaultLanguage(language: String?)
    fun setApkUrl(value: String?)
    fun setGuestId(id: Int)
    fun setTooltipCount(value: Int)
    fun setCurrentUserWatermarkActive(value: Int)
    fun getContactUsDeeplink(): String?
    fun getYoutubeHtmlScript(): String?
    fun getAmsSessionId(): String?
    /**
     * May return null, so callers must check before use.
     */
    fun getOverviewState(): GetOverviewModel.States?
    fun setSendSmsEnabledStatus(status: Int)
    /**
     * Writes six related profile values in one call so they stay in step.
     */
    fun saveBackupCredentials(
        name: String?,
        lastUsedEmail: String?,
        lastUsedNumber: String?,
        zoomAccess: String?,
        zoomRefAccess: String?,
        lastId: Int,
    )

    fun setHandRaise(value: Boolean)
    fun getTooltipCount(): Int
    fun setLatestApkVersion(value: String?)
    fun getVisitedLiveClassChats(): Boolean
    fun setCachedHomeCards(model: FetchCardsResponseModel?)
    fun setLastUsedMobileNumber(value: String?)
    fun setFlexibleUpdatePopupEnabled(value: Boolean)
    fun getCurrentUserWatermarkActive(): Int
    fun setParentId(value: Int)
    fun setLastUsedEmailAddress(value: String?)
    fun setWebSocketEnable(value: Int)
    fun getImgMarketing(): String?
    fun getCurrencySymbol(): String?
    fun getSendSmsEnabledStatus(): Int
    fun getIsUtmParamsSentOnSignup(): Boolean
    fun getIsAllowExceedingCapabilitiesExo(): Int
    fun getSelectedQuality(): String?
    fun setFreeStudyMaterialCount(value: Int)
    /**
     * Stores two strings together in a single call.
     */
    fun setOverviewState(stateKey: String?, stateName: String?)
    fun getCurrentTutorPremiumType(): String?
    fun getCaretakerTutorId(): Int
    fun setIsAllowExceedingCapabilitiesExo(value: Int)
    fun getAppDateFormat(): String?
    fun getOrgColor(): String?
    fun getOrgDrawerDataV2(): String?
    fun setCachedOrgDetails(orgData: OrgSettingsResponse?)
    fun setZoomRefAccess(refAccess: String?)
    fun getShouldShowUpdateUiHome(): String?
    fun getIsUtmDataSync(): Boolean
    fun setCurrentTutorUpgradeToPro(value: String?)
    fun getDefaultSelectedState(): String?
    fun getDefaultLanguage(): String?
    fun setStudentPollResults(model: StudentPollResultsModel?)
    fun getOfflineDownloadPrevUserId(): Int
    fun setCaretakerTutorId(tutorId: Int)
    fun getTutorTaxAmount(): Float
    fun getIsCourseMultipleValidityEnabled(): Int
    fun setCurrentParentChildren(value: String?)
    fun getIsUpdateSubscriberLoading(): Boolean
    fun getApkUrl(): String?
    fun setOfflineDownloadPrevUserId(value: Int)
    fun setIsCourseMultipleValidityEnabled(value: Int)
    fun setFlexibleUpdateDismissLastTiming(value: Long)
    fun setAttestationData(value: String?)
    fun setGoogleApi(value: String?)
    fun setCurrentStudentParents(value: String?)
    fun getLatestApkVersion(): String?
    fun getLastUsedMobileNumber(): String?
    /**
     * Returns a HashSet, so iteration order is not defined.
     */
    fun getAlreadyShownDialogs(): HashSet<String>?
    fun getEnquiryCaretakerTutorId(): Int
    fun setTokenExpiryTime(value: String?)
    fun setIsSubscriberData(value: Boolean)
    fun getFlexibleUpdateDismissLastTiming(): Long
    fun getLastUsedEmailAddress(): String?
    fun getCurrentParentViewingStudentId(): Int
    fun getZoomSessionId(): Int
    fun setCurrentUserBio(value: String?)
    fun getCountryCode(): String?
    fun getParentId(): Int
    fun setCurrentParentViewingStudentId(value: Int)
    fun getIsGenericShare(): Int
    /**
     * Nullable setter; null leaves the stored Long as it is.
     */
    fun setOrgCreatedDateV2(value: Long?)
    fun setZoomSessionId(sessionId: Int)
    fun setIsGenericShare(value: Int)
    fun setIsEnquiryEnabled(value: Int)
    fun getIsEnquiryEnabled(): Int
    fun getViewImageUrl(): String?
    fun setNotificationFlag(value: Int)
    fun getNotificationFlag(): Int
    fun getUserSettingsSms(): Int
    fun getUserSettingsEmail(): Int
    fun getZoomRefAccess(): String?
    fun setCourseMaxCoupon(courseMaxCoupon: String?)
    /**
     * Takes an ArrayList, so list order and duplicates pass through as given.
     */
    fun setHelpVideos(items: ArrayList<HelpVideoData>?)
    fun getIsStoreEnabled(): Int
    fun setVisitedLiveClassChats(firstVisitedStatus: Boolean)
    fun getIsFreeStudyMaterialPermission(): Int
    fun setGuestTotalOrgStudents(orgStudents: String?)
    fun setUserSettingsSms(status: Int)
    fun setIsUtmParamsSentOnSignup(value: Boolean)
    fun setUserSettingsEmail(status: Int)
    fun setIsStoreEnabled(value: Int)
    fun getCurrentTutorUpgradeToPro(): String?
    fun getIsGroupStudyEnabled(): Int
    fun setIsFreeStudyMaterialPermission(value: Int)
    fun setRemovedGuestToken(guestToken: String?)
    fun setIsUtmDataSync(value: Boolean)
    fun setIsGroupStudyEnabled(value: Int)
    fun getOfflineDeletionDays(): Long
    fun getCurrentParentChildren(): String?
    fun getCurrentLastId(): Int
    fun getIsDiyOrg(): Boolean
    fun setIsUpdateSubscriberLoading(value: Boolean)
    fun getWebSocketEnable(): Int
    fun setAppIcon(value: String?)
    fun setIsActiveSubscriber(value: Int)
    fun setIsDiySubAdminPremiumStatus(value: Int)
    fun getIsDiySubAdminPremiumStatus(): Int
    /**
     * Reads back the map written by setRoadblockDataMap.
     */
    fun getRoadblockDataMap(): Map<Long, String>
    fun getIsNewLoader(): Int
    fun getCurrentStudentParents(): String?
    fun getCurrentUserBio(): String?
    fun getToShowInfoHint(): Boolean
    fun setIsDiy(value: Int)
    fun getCourseMaxCoupon(): String?
    fun setInternationalFormat(value: Int)
    fun getIsDiy(): Int
    fun setCurrentUserEmail(value: String?)
    /**
     * Stores the subscriber data together with its flag.
     */
    fun saveSubscriberData(subscriberData: String?, isSubscriber: Boolean)
    /**
     * Reads the map that setAppPermissionsStatus writes.
     */
    fun getAppPermissionsStatus(): Map<String, Boolean>?
    fun setUserCreatedDate(value: String?)
    fun getRemovedGuestToken(): String?
    /**
     * Stores the UTM model together with its deep link string.
     */
    fun saveUtmData(model: UtmModel?, utmStr: String?)
    fun setIsDiyOrg(value: Boolean)
    fun getInternationalFormat(): Int
    /**
     * Stores an Int under the given key; getIntForKey reads it back.
     */
    fun setIntForKey(key: Int, value: Int)
    fun getAppIcon(): String?
    fun setIsAppReviewer(value: Int)
    fun getIsAppReviewer(): Int
    fun setTooltipDate(value: String?)
    fun getSubscriberData(): String
    fun setNewLiveServiceEnabled(value: Int)
    fun setToShowInfoHint(value: Boolean)
    fun setViewUserId(viewUserId: Int)
    fun setSessionToken(value: String?)
    /**
     * Returns a mutable ArrayList; changing it does not by itself persist anything.
     */
    fun getHelpVideos(): ArrayList<HelpVideoData>?
    fun setCaretakerChatPermission(value: Int)
    fun getNewLiveServiceEnabled(): Int
    fun getViewUserId(): Int
    fun getCurrentUserEmail(): String?
    fun setCurrentUserDob(value: String?)
    fun setOfflineDeletionDays(value: Long)
    fun getTooltipDate(): String?
    fun getSessionToken(): String?
    fun getCurrentUserDob(): String?
    fun setIsNewStoreUi(value: Int)
    fun getIsNewStoreUi(): Int
    fun setNewNotiCount(value: Int)
    fun setIsUserPermissionAccepted(value: Boolean)
    fun getCaretakerChatPermission(): Int
    fun setRestrictScreenCast(value: Int)
    fun setFcmDeviceId(deviceId: String?)
    fun setIsForceUpdateApkEnabled(value: Int)
    fun getGuestNotifEnabled(): Int
    fun getNewNotiCount(): Int
    fun getFcmDeviceId(): String?
    fun getBackupLastUsedNumber(): String?
    fun setBackupLastUsedNumber(backupLastUsedNumber: String?)
    fun getCurrentUserImgUrl(): String?
    fun getRestrictScreenCast(): Int
    fun getIsForceUpdateApkEnabled(): Int
    fun setViewTutorId(value: Int)
    fun getViewTutorId(): Int
    fun setIsPostfix(value: Int)
    fun getIsPostfix(): Int
    fun setSignedUpCount(value: Int)
    fun setCurrentUserImgUrl(value: String?)
    fun getIsUserPermissionAccepted(): Boolean
    fun getToken(): String?
    fun setCountryCode(value: String?)
    fun getTokenExpiryTime(): String?
    fun getLoginMode(): Int
    fun getUserId(): Int
    fun getUserType(): Int
    val userRole: Int
    fun getTutorId(): Int
    fun getName(): String?
    fun getEmail(): String?
    fun getMobile(): String?
    fun getPhoneNumber(): String?
    fun getBio(): String?
    fun getImageUrl(): String?
    fun getDob(): String?
    fun getChildrenJson(): String?
    fun getParentsJson(): String?
    fun getStudentId(): Int
    fun getPremiumType(): String?
    fun getPremiumExpiry(): Long?
    fun getPremiumStatus(): Int
    fun getIsRenewed(): Int
    fun getIsStore(): Int
    fun getOrgCreatedDate(): Long?
    fun getOrgSettings(): OrgSettingsResponse?
    fun saveOrgSettings(orgData: OrgSettingsResponse?)
    fun getDynamicStoreTabs(): ArrayList<DynamicStoreTabsModel>?
    fun getUtmModel(): UtmModel?
    fun saveUtmParams(model: UtmModel?, utmStr: String?)
    fun saveUtm(model: UtmModel?, utmStr: String?)
    fun setUtmAvailable(value: Boolean)
    fun isUtmAvailable(): Boolean
    fun isUtmSent(): Boolean
    fun setUtmSent(value: Boolean)
    fun isSubscriberSynced(): Boolean
    fun isSubscriberUpdatePending(): Boolean
    fun setSubscriberUpdatePending(value: Boolean)
    fun getZoomAccessToken(): String?
    fun setZoomAccessToken(value: String?)
    fun getZoomRefreshToken(): String?
    fun setZoomRefreshToken(value: String?)
    fun getPermissionMap(): Map<String, Boolean>?
    fun setPermissionMap(appPermissionsStatus: Map<String, Boolean>?)
    fun getIsCurrencySuffix(): Int
    fun getIsUsLocale(): Int
    fun getDefaultSendSms(): Int
    fun setIsReviewer(value: Int)
    fun setDeviceToken(deviceId: String?)
    fun setUnreadCount(value: Int)
    fun setVoiceNotesEnabled(value: Int)
    fun setNotificationPanelEnabled(value: Int)
    fun getSharedAppFeatures(): HashSet<String>?
    fun setSharedAppFeatures(dialogSet: HashSet<String>?)
    fun getLastUserId(): Int
    fun setLocalDataMap(data: Map<Long, String>)
    fun setOrgId(value: Int)
    fun getLiveStackMode(): Int
    val isCacheEmpty: Boolean

    companion object {
        private val userRefreshFlag = MutableLiveData(false)
        private val orgRefreshFlag = MutableLiveData(false)

        @JvmStatic
        fun getUserRefreshFlag(): MutableLiveData<Boolean> = userRefreshFlag

        @JvmStatic
        fun getOrgRefreshFlag(): MutableLiveData<Boolean> = orgRefreshFlag
    }
}
