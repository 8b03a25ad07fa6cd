/*
 * Keeps the signed-in user's details, organisation settings, feature flags and cached server
 * responses in two Android SharedPreferences files, and serves them through the UserPreferences
 * interface. Nearly every member reads or writes a single key with a fixed default. Most setters
 * open their own editor and call apply(), so the next getter sees the new value at once while the
 * disk write happens in the background. Object values are stored as JSON text through one shared
 * Gson instance and parsed back, using a TypeToken for generic types. clearAll empties only the
 * first file, so every entry written to altPrefs outlives it.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import co.valmera.app.data.model.antmedia.StudentPollResultsModel
import co.valmera.app.data.model.dynamicStore.DynamicStoreTabsModel
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel

import app.util.AppConstants
import app.util.AppLogger

import app.util.ViewUtils

import com.google.gson.Gson

import java.lang.reflect.Type

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

/**
 * The injector provides one instance, so all callers share the same two SharedPreferences handles
 * and the same Gson. The two injected names choose which files are opened, and the constructor
 * parameters are used for nothing else.
 */
@Singleton
class AppPreferences @Inject constructor(
    context: Context,
    @Named("prefsName") prefsName: String?,
    @Named("altPrefsName") altPrefsName: String?,
) : UserPreferences {

    /**
     * Key strings for every stored value. What lands on disk is the string value, not the
     * constant's name. Changing a string leaves values saved under the old key unreachable, while
     * the old entry stays in the file.
     */
    companion object {
        /**
         * Used only with altPrefs, so the map stored under it survives clearAll.
         */
        private const val PREF_KEY_ROADBLOCK_DATA_MAP = "PREF_KEY_ROADBLOCK_DATA_MAP"

        // region private keys
        private const val PREF_KEY_ACCESS_TOKEN = "PREF_KEY_ACCESS_TOKEN"
        private const val PREF_KEY_USER_PERMISSION_ACCEPTED = "PREF_KEY_USER_PERMISSION_ACCEPTED"
        private const val PREF_KEY_CURRENT_USER_NAME = "PREF_KEY_CURRENT_USER_NAME"
        private const val PREF_KEY_CURRENT_USER_EMAIL = "PREF_KEY_CURRENT_USER_EMAIL"
        private const val PREF_KEY_CURRENT_USER_DOB = "PREF_KEY_CURRENT_USER_DOB"
        private const val PREF_KEY_IS_USER_SIGNUP = "PREF_KEY_IS_USER_SIGNUP"
        private const val PREF_KEY_CURRENT_USER_ID = "PREF_KEY_CURRENT_USER_ID"
        private const val PREF_KEY_CURRENT_USER_IMG_URL = "PREF_KEY_CURRENT_USER_IMG_URL"
        private const val PREF_KEY_CONTACT_US_DEEPLINK = "PREF_KEY_CONTACT_US_DEEPLINK"
        private const val PREF_KEY_IS_NEW_LOADER = "PREF_KEY_IS_NEW_LOADER"
        private const val PREF_KEY_WEB_STORE_URL = "PREF_KEY_WEB_STORE_URL"
        private const val PREF_KEY_IS_WEB_STORE_ENABLED = "PREF_KEY_IS_WEB_STORE_ENABLED"
        private const val PREF_KEY_APK_INSTALLED_APP_VERSION = "PREF_KEY_APK_INSTALLED_APP_VERSION"
        private const val PREF_KEY_AMS_SESSION_ID = "PREF_KEY_AMS_SESSION_ID"
        private const val PREF_KEY_IMG_MARKETING = "PREF_KEY_IMG_MARKETING"
        private const val PREF_KEY_CURRENCY_SYMBOL = "PREF_KEY_CURRENCY_SYMBOL"
        private const val PREF_KEY_SCREEN_DENSITY = "PREF_KEY_SCREEN_DENSITY"
        private const val PREF_KEY_ORG_NAME = "PREF_KEY_ORG_NAME"
        private const val PREF_KEY_SESSION_TOKEN = "PREF_KEY_SESSION_TOKEN"
        private const val PREF_KEY_COUNTRY_CODE = "PREF_KEY_COUNTRY_CODE"
        private const val PREF_KEY_NEW_NOTI_COUNT = "PREF_KEY_NEW_NOTI_COUNT"
        private const val PREF_KEY_ZOOM_SDK_SIGNATURE = "PREF_KEY_ZOOM_SDK_SIGNATURE"
        private const val PREF_KEY_CURRENT_USER_BIO = "PREF_KEY_CURRENT_USER_BIO"
        private const val PREF_KEY_FCM_DEVICE_ID = "PREF_KEY_FCM_DEVICE_ID"
        private const val PREF_KEY_USER_SETTINGS_EMAIL = "PREF_KEY_USER_SETTINGS_EMAIL"
        private const val PREF_KEY_USER_SETTINGS_SMS = "PREF_KEY_USER_SETTINGS_SMS"
        private const val PREF_KEY_USER_SETTINGS_NOTIFICATIONS = "PREF_KEY_USER_SETTINGS_NOTIFICATIONS"
        private const val PREF_KEY_USER_SETTINGS_NOTIFICATIONS_SOUND = "PREF_KEY_USER_SETTINGS_NOTIFICATIONS_SOUND"
        private const val PREF_KEY_USER_SETTINGS_NOTIFICATIONS_VIBRATE = "PREF_KEY_USER_SETTINGS_NOTIFICATIONS_VIBRATE"
        private const val PREF_KEY_CURRENT_USER_RENEWAL_STATUS = "PREF_KEY_CURRENT_USER_RENEWAL_STATUS"
        private const val PREF_KEY_CURRENT_USER_WATERMARK_ACTIVE = "PREF_KEY_CURRENT_USER_WATERMARK_ACTIVE"
        private const val PREF_KEY_BACKUP_CURRENT_USER_NAME = "PREF_KEY_BACKUP_CURRENT_USER_NAME"
        private const val PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_EMAIL = "PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_EMAIL"
        private const val PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER = "PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER"
        private const val PREF_KEY_ZOOM_ACCESS = "PREF_KEY_ZOOM_ACCESS"
        private const val PREF_KEY_ZOOM_REF_ACCESS = "PREF_KEY_ZOOM_REF_ACCESS"
        private const val PREF_KEY_CURRENT_LAST_ID = "PREF_KEY_CURRENT_LAST_ID"
        private const val PREF_KEY_TOKEN_EXPIRY_TIME = "PREF_KEY_TOKEN_EXPIRY_TIME"
        private const val PREF_KEY_CAN_ASSIGN_LIVE_CLASS = "PREF_KEY_CAN_ASSIGN_LIVE_CLASS"
        private const val PREF_KEY_CARETAKER_CHAT_PERMISSION = "PREF_KEY_CARETAKER_CHAT_PERMISSION"
        private const val PREF_KEY_FLEXIBLE_UPDATE_DISMISS_LAST_TIMING = "PREF_KEY_FLEXIBLE_UPDATE_DISMISS_LAST_TIMING"
        private const val PREF_KEY_USER_CREATED_DATE = "PREF_KEY_USER_CREATED_DATE"
        private const val PREF_KEY_NOTIFICATION_FLAG = "PREF_KEY_NOTIFICATION_FLAG"
        private const val PREF_KEY_IS_APK_AUTO_UPDATE_ENABLED = "PREF_KEY_IS_APK_AUTO_UPDATE_ENABLED"
        private const val PREF_KEY_WEB_SOCKET_ENABLE = "PREF_KEY_WEB_SOCKET_ENABLE"
        private const val PREF_KEY_OFFLINE_DELETION_ON_LOGOUT = "PREF_KEY_OFFLINE_DELETION_ON_LOGOUT"
        private const val PREF_KEY_OFFLINE_DELETION_DAYS = "PREF_KEY_OFFLINE_DELETION_DAYS"
        private const val PREF_KEY_OFFLINE_DELETION_START_TIME = "PREF_KEY_OFFLINE_DELETION_START_TIME"
        private const val PREF_KEY_PURCHASE_CANCELED_COURSE_ID = "PREF_KEY_PURCHASE_CANCELED_COURSE_ID"
        private const val PREF_KEY_VOICE_NOTE_FLAG = "PREF_KEY_VOICE_NOTE_FLAG"
        private const val PREF_KEY_TUTOR_TAX_AMOUNT = "PREF_KEY_TUTOR_TAX_AMOUNT"
        private const val PREF_KEY_FREE_STUDY_MATERIAL_COUNT = "PREF_KEY_FREE_STUDY_MATERIAL_COUNT"
        private const val PREF_KEY_IS_FREE_STUDY_MATERIAL_PERMISSION = "PREF_KEY_IS_FREE_STUDY_MATERIAL_PERMISSION"
        private const val PREF_KEY_IS_ENQUIRY_ENABLED = "PREF_KEY_IS_ENQUIRY_ENABLED"
        private const val PREF_KEY_APP_TIME_FORMAT = "PREF_KEY_APP_TIME_FORMAT"
        private const val PREF_KEY_APP_DATE_FORMAT = "PREF_KEY_APP_DATE_FORMAT"
        private const val PREF_KEY_ORG_COLOR = "PREF_KEY_ORG_COLOR"
        private const val PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS = "PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS"
        private const val PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE = "PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE"
        private const val PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY = "PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY"
        private const val PREF_KEY_IS_COURSE_FULL_PERMISSION = "PREF_KEY_IS_COURSE_FULL_PERMISSION"
        private const val PREF_KEY_IS_BATCH_FULL_PERMISSION = "PREF_KEY_IS_BATCH_FULL_PERMISSION"
        private const val PREF_KEY_VIEW_USER_ID = "PREF_KEY_VIEW_USER_ID"
        private const val PREF_KEY_VIEW_TUTOR_ID = "PREF_KEY_VIEW_TUTOR_ID"
        private const val PREF_KEY_VIEW_TUTOR_NAME = "PREF_KEY_VIEW_TUTOR_NAME"
        private const val PREF_KEY_USER_LOGGED_IN_MODE = "PREF_KEY_USER_LOGGED_IN_MODE"
        private const val PREF_KEY_ALREADY_SHOWN_DIALOGS_LIST = "PREF_KEY_ALREADY_SHOWN_DIALOGS_LIST"
        private const val PREF_KEY_SHOULD_SHOW_UPDATE_UI_HOME = "PREF_KEY_SHOULD_SHOW_UPDATE_UI_HOME"
        private const val PREF_KEY_INTERNATIONAL_FORMAT = "PREF_KEY_INTERNATIONAL_FORMAT"
        private const val PREF_KEY_IS_BATCHES_ENABLED = "PREF_KEY_IS_BATCHES_ENABLED"
        private const val PREF_KEY_HAND_RAISE_NOTIFICATION = "PREF_KEY_HAND_RAISE_NOTIFICATION"
        private const val PREF_KEY_IS_FORCE_UPDATE_APK_ENABLED = "PREF_KEY_IS_FORCE_UPDATE_APK_ENABLED"
        private const val PREF_KEY_IS_SUB_ADMIN_SETTINGS_ENABLED = "PREF_KEY_IS_SUB_ADMIN_SETTINGS_ENABLED"
        private const val PREF_KEY_IS_DIY_ORG = "PREF_KEY_IS_DIY_ORG"
        private const val PREF_KEY_IS_DIY_SUB_ADMIN = "PREF_KEY_IS_DIY_SUB_ADMIN"
        private const val PREF_KEY_IS_GROUP_STUDY_ENABLED = "PREF_KEY_IS_GROUP_STUDY_ENABLED"
        private const val PREF_KEY_LAST_USED_MOBILE_NUMBER = "PREF_KEY_LAST_USED_MOBILE_NUMBER"
        private const val PREF_KEY_OFFLINE_DOWNLOAD_PREV_USER_ID = "PREF_KEY_OFFLINE_DOWNLOAD_PREV_USER_ID"
        private const val PREF_KEY_IS_POSTFIX = "PREF_KEY_IS_POSTFIX"
        private const val PREF_KEY_DEFAULT_SELECTED_STATE = "PREF_KEY_DEFAULT_SELECTED_STATE"
        private const val PREF_KEY_ZOOM_SESSION_ID = "PREF_KEY_ZOOM_SESSION_ID"
        private const val PREF_KEY_REMOVED_GUEST_TOKEN = "PREF_KEY_REMOVED_GUEST_TOKEN"
        private const val PREF_KEY_GUEST_ID = "PREF_KEY_GUEST_ID"
        private const val PREF_KEY_GUEST_TOTAL_ORG_STUDENTS = "PREF_KEY_GUEST_TOTAL_ORG_STUDENTS"
        /**
         * Unlike most keys here, this one and the next have no PREF_KEY_ prefix. Both caretaker
         * ids live in prefs and read as -1 when unset.
         */
        private const val CARETAKER_TUTOR_ID = "CARETAKER_TUTOR_ID"
        private const val ENQUIRY_CARETAKER_TUTOR_ID = "ENQUIRY_CARETAKER_TUTOR_ID"
        private const val PREF_KEY_IS_CARETAKER = "PREF_KEY_IS_CARETAKER"
        private const val PREF_KEY_GUEST_NOTIF_ENABLED = "PREF_KEY_GUEST_NOTIF_ENABLED"
        private const val PREF_KEY_IS_GENERIC_SHARE = "PREF_KEY_IS_GENERIC_SHARE"
        /**
         * The string on disk is PREF_VISITED_LIVE_CLASS_CHATS, which differs from the constant's
         * name. Anyone looking for this entry in the preferences file must search for the value,
         * not the name.
         */
        private const val PREF_KEY_VISITED_LIVE_CLASS_CHATS = "PREF_VISITED_LIVE_CLASS_CHATS"
        private const val PREF_KEY_HELP_VIDEOS = "PREF_KEY_HELP_VIDEOS"
        private const val PREF_KEY_APP_PERMISSIONS_STATUS = "PREF_KEY_APP_PERMISSIONS_STATUS"
        private const val PREF_KEY_PIP = "PREF_KEY_PIP"
        private const val PREF_KEY_IS_STORE_ENABLED = "PREF_KEY_IS_STORE_ENABLED"
        private const val PREF_KEY_STATE_KEY = "PREF_KEY_STATE_KEY"
        private const val PREF_KEY_STATE_NAME = "PREF_KEY_STATE_NAME"
        private const val PREF_KEY_ORG_CREATED_DATE_V2 = "PREF_KEY_ORG_CREATED_DATE_V2"
        private const val PREF_KEY_CURRENT_PARENT_VIEWING_STUDENT_ID = "PREF_KEY_CURRENT_PARENT_VIEWING_STUDENT_ID"
        private const val PREF_KEY_VIEW_IMAGE_URL = "PREF_KEY_VIEW_IMAGE_URL"
        private const val PREF_KEY_CURRENT_PARENT_CHILDREN = "PREF_KEY_CURRENT_PARENT_CHILDREN"
        private const val PREF_KEY_CURRENT_STUDENT_ID = "PREF_KEY_CURRENT_STUDENT_ID"
        private const val PREF_KEY_CURRENT_STUDENT_PARENTS = "PREF_KEY_CURRENT_STUDENT_PARENTS"
        private const val PREF_KEY_IS_NEW_STORE_UI = "PREF_KEY_IS_NEW_STORE_UI"
        /**
         * Written and read only through prefs, under a string that has no prefix, so clearAll
         * removes it.
         */
        private const val ATTESTATION_DATA = "ATTESTATION_DATA"
        private const val PREF_KEY_STUDENT_POLL_RESULTS = "PREF_KEY_STUDENT_POLL_RESULTS"
        private const val PREF_KEY_APP_USAGE_START_DATE = "PREF_KEY_APP_USAGE_START_DATE"
        private const val PREF_KEY_APK_URL = "PREF_KEY_APK_URL"
        private const val PREF_KEY_GOOGLE_API = "PREF_KEY_GOOGLE_API"
        /**
         * The string on disk drops the IS_ that appears in the constant's name. Changing it to
         * match the name would lose the flag already saved on devices.
         */
        private const val PREF_KEY_IS_UTM_PARAMS_SENT_ON_SIGNUP = "PREF_KEY_UTM_PARAMS_SENT_ON_SIGNUP"
        private const val PREF_KEY_SEND_SMS_ENABLED_STATUS = "PREF_KEY_SEND_SMS_ENABLED_STATUS"
        private const val PREF_KEY_RESTRICT_SCREEN_CAST = "PREF_KEY_RESTRICT_SCREEN_CAST"
        private const val PREF_KEY_SUBSCRIBER_DATA = "PREF_KEY_SUBSCRIBER_DATA"
        private const val PREF_KEY_IS_SUBSCRIBER_DATA = "PREF_KEY_IS_SUBSCRIBER_DATA"
        private const val PREF_KEY_YOUR_SCHEDULE_DOT_HASH_MAP = "PREF_KEY_YOUR_SCHEDULE_DOT_HASH_MAP"
        private const val PREF_KEY_IS_ALLOW_EXCEEDING_CAPABILITIES_EXO = "PREF_KEY_IS_ALLOW_EXCEEDING_CAPABILITIES_EXO"
        private const val PREF_KEY_TOOLTIP_DATE = "PREF_KEY_TOOLTIP_DATE"
        private const val PREF_KEY_TOOLTIP_COUNT = "PREF_KEY_TOOLTIP_COUNT"
        private const val PREF_KEY_COURSE_MAX_COUPON = "PREF_KEY_COURSE_MAX_COUPON"
        private const val PREF_KEY_UTM_DATA = "PREF_KEY_UTM_DATA"
        private const val PREF_KEY_APP_ICON = "PREF_KEY_APP_ICON"
        private const val PREF_KEY_UTM_STR = "PREF_KEY_UTM_STR"
        private const val PREF_KEY_IS_COURSE_MULTIPLE_VALIDITY_ENABLED = "PREF_KEY_IS_COURSE_MULTIPLE_VALIDITY_ENABLED"
        private const val PREF_KEY_YOUTUBE_HTML_SCRIPT = "PREF_KEY_YOUTUBE_HTML_SCRIPT"
        /**
         * Saved as PREF_LAST_SELECTED_QUALITY, without the KEY_ part of the constant's name.
         */
        private const val PREF_KEY_LAST_SELECTED_QUALITY = "PREF_LAST_SELECTED_QUALITY"
        /**
         * The stored key is just CACHED_ORG_DETAILS. Other code that reads the raw file must use
         * this value.
         */
        private const val PREF_CACHED_ORG_DETAILS = "CACHED_ORG_DETAILS"
        private const val PREF_CACHED_STORE_CARDS = "PREF_CACHED_STORE_CARDS"
        private const val PREF_CACHED_HOME_CARDS = "PREF_CACHED_HOME_CARDS"
        private const val PREF_KEY_CURRENT_TUTOR_UPGRADE_TO_PRO = "PREF_KEY_CURRENT_TUTOR_UPGRADE_TO_PRO"
        private const val PREF_KEY_CURRENT_FACEBOOK_APP_ID = "PREF_KEY_CURRENT_FACEBOOK_APP_ID"
        private const val PREF_KEY_CURRENT_FACEBOOK_CLIENT_TOKEN = "PREF_KEY_CURRENT_FACEBOOK_CLIENT_TOKEN"
        private const val PREF_KEY_IS_FLEXIBLE_UPDATE_POPUP_ENABLED = "PREF_KEY_IS_FLEXIBLE_UPDATE_POPUP_ENABLED"
        private const val PREF_KEY_UTM_DATA_SYNC = "PREF_KEY_UTM_DATA_SYNC"
        private const val PREF_KEY_IS_UPDATE_SUBSCRIBER_LOADING = "PREF_KEY_IS_UPDATE_SUBSCRIBER_LOADING"
        private const val PREF_KEY_IS_SUB_ADMIN = "PREF_KEY_IS_SUB_ADMIN"
        private const val PREF_KEY_LATEST_APK_VERSION = "PREF_KEY_LATEST_APK_VERSION"
        private const val PREF_KEY_TO_SHOW_INFO_HINT = "PREF_KEY_TO_SHOW_INFO_HINT"
        /**
         * The stored string has a lowercase l in lANGUAGE. Because SharedPreferences keys are
         * case-sensitive, any edit to the case would orphan the saved language.
         */
        private const val PREF_KEY_DEFAULT_LANGUAGE = "PREF_KEY_DEFAULT_lANGUAGE"
        private const val PREF_KEY_ORG_DRAWER_DATA_V2 = "PREF_KEY_ORG_DRAWER_DATA_V2"
        private const val PREF_KEY_REFRESH_TOKEN = "PREF_KEY_REFRESH_TOKEN"
        private const val PREF_KEY_CURRENT_PARENT_ID = "PREF_KEY_CURRENT_PARENT_ID"
        private const val PREF_KEY_LAST_USED_EMAIL_ADDRESS = "PREF_KEY_LAST_USED_EMAIL_ADDRESS"
        private const val PREF_KEY_CURRENT_USER_MOBILE = "PREF_KEY_CURRENT_USER_MOBILE"
        private const val PREF_KEY_CURRENT_TUTOR_ID = "PREF_KEY_CURRENT_TUTOR_ID"
        private const val PREF_KEY_IS_DIY = "PREF_KEY_IS_DIY"
        private const val PREF_KEY_IS_DIY_SUB_ADMIN_PREMIUM_STATUS = "PREF_KEY_IS_DIY_SUB_ADMIN_PREMIUM_STATUS"
        private const val PREF_KEY_IS_APP_REVIEWER = "PREF_KEY_IS_APP_REVIEWER"
        private const val PREF_KEY_IS_ACTIVE_SUBSCRIBER = "PREF_KEY_IS_ACTIVE_SUBSCRIBER"
        private const val PREF_KEY_NEW_LIVE_SERVICE_ENABLED = "PREF_KEY_NEW_LIVE_SERVICE_ENABLED"
        private const val PREF_KEY_CURRENT_USER_TYPE = "PREF_KEY_CURRENT_USER_TYPE"
        private const val PREF_KEY_HAND_RAISE = "PREF_KEY_HAND_RAISE"
        private const val PREF_KEY_SIGNED_UP_COUNT = "PREF_KEY_SIGNED_UP_COUNT"
        private const val PREF_KEY_ORG_ID = "PREF_KEY_ORG_ID"
        // endregion
    }

    /**
     * Main file. It holds ids, tokens, flags and cached responses, and it is the only file that
     * clearAll empties. MODE_PRIVATE limits access to the file to this app.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    /**
     * Second file. It holds values such as the installed APK version, web-store settings, date and
     * time formats, language, country code, Zoom tokens and the session token. clearAll never
     * touches it.
     */
    private val altPrefs: SharedPreferences = context.getSharedPreferences(altPrefsName, Context.MODE_PRIVATE)
    /**
     * Created on first use. Kotlin's lazy synchronises initialisation by default, so concurrent
     * first calls still get one instance. The property is public, so other classes can reuse this
     * Gson.
     */
    val gson: Gson by lazy { Gson() }

    override fun setCurrentUserId(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_CURRENT_USER_ID, value)
            .apply()
    }

    /**
     * Returns -1 when no id has been saved, including right after clearAll. Also served as
     * getUserId.
     */
    override fun getCurrentUserId(): Int {
        return prefs.getInt(PREF_KEY_CURRENT_USER_ID, -1)
    }

    /**
     * SharedPreferences treats putting a null string as removing the key, so passing null makes
     * getAccessToken return null.
     */
    override fun setAccessToken(value: String?) {
        prefs.edit()
            .putString(PREF_KEY_ACCESS_TOKEN, value)
            .apply()
    }

    /**
     * Also served as getToken. Null means no token is saved. The token lives in prefs, so clearAll
     * removes it.
     */
    override fun getAccessToken(): String? {
        return prefs.getString(PREF_KEY_ACCESS_TOKEN, null)
    }

    /**
     * Stored in prefs beside the access token, so clearAll drops both together. Passing null
     * removes the key.
     */
    override fun setRefreshToken(value: String?) {
        prefs.edit()
            .putString(PREF_KEY_REFRESH_TOKEN, value)
            .apply()
    }

    /**
     * Null when nothing is saved or after clearAll.
     */
    override fun getRefreshToken(): String? {
        return prefs.getString(PREF_KEY_REFRESH_TOKEN, null)
    }

    override fun setCurrentUserName(value: String?) {
        prefs.edit()
            .putString(PREF_KEY_CURRENT_USER_NAME, value)
            .apply()
    }

    /**
     * Null until a name is saved. Also served as getName.
     */
    override fun getCurrentUserName(): String? {
        return prefs.getString(PREF_KEY_CURRENT_USER_NAME, null)
    }

    override fun setCurrentUserMobile(value: String?) {
        prefs.edit()
            .putString(PREF_KEY_CURRENT_USER_MOBILE, value)
            .apply()
    }

    /**
     * Also served as getMobile and getPhoneNumber, so both of those names read this one key.
     */
    override fun getCurrentUserMobile(): String? {
        return prefs.getString(PREF_KEY_CURRENT_USER_MOBILE, null)
    }

    override fun setCurrentUserType(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_CURRENT_USER_TYPE, value)
            .apply()
    }

    /**
     * Returns -1 when unset. The getUserType method and the userRole property both read through
     * this method.
     */
    override fun getCurrentUserType(): Int {
        return prefs.getInt(PREF_KEY_CURRENT_USER_TYPE, -1)
    }

    override fun setCurrentStudentId(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_CURRENT_STUDENT_ID, value)
            .apply()
    }

    /**
     * Returns -1 when unset. Also served as getStudentId.
     */
    override fun getCurrentStudentId(): Int {
        return prefs.getInt(PREF_KEY_CURRENT_STUDENT_ID, -1)
    }

    override fun setCurrentTutorId(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_CURRENT_TUTOR_ID, value)
            .apply()
    }

    /**
     * Returns -1 when unset. Also served as getTutorId.
     */
    override fun getCurrentTutorId(): Int {
        return prefs.getInt(PREF_KEY_CURRENT_TUTOR_ID, -1)
    }

    override fun setPipEnabled(value: Boolean) {
        prefs.edit().putBoolean(PREF_KEY_PIP, value).apply()
    }

    /**
     * Defaults to true, so picture-in-picture counts as enabled until false is saved. After
     * clearAll it reads as true again.
     */
    override fun isPipEnabled(): Boolean {
        return prefs.getBoolean(PREF_KEY_PIP, true)
    }

    /**
     * Kept in altPrefs, so the value survives clearAll.
     */
    override fun setApkInstalledAppVersion(value: String?) {
        altPrefs.edit()
            .putString(PREF_KEY_APK_INSTALLED_APP_VERSION, value)
            .apply()
    }

    /**
     * Null until setApkInstalledAppVersion has saved a value.
     */
    override fun getApkInstalledAppVersion(): String? {
        return altPrefs.getString(PREF_KEY_APK_INSTALLED_APP_VERSION, null)
    }

    /**
     * Returns the text saved by setAttestationData, unchanged, or null.
     */
    override fun getAttestationData(): String? {
        return prefs.getString(ATTESTATION_DATA, null)
    }

    /**
     * Reads the name entry that saveBackupCredentials writes. It is stored in prefs, so clearAll
     * removes it.
     */
    override fun getBackupCurrentUserName(): String? {
        return prefs.getString(PREF_KEY_BACKUP_CURRENT_USER_NAME, null)
    }

    /**
     * Stored in prefs as given. Null removes the key.
     */
    override fun setZoomSdkSignature(signature: String?) {
        prefs.edit()
            .putString(PREF_KEY_ZOOM_SDK_SIGNATURE, signature)
            .apply()
    }

    override fun getZoomSdkSignature(): String? {
        return prefs.getString(PREF_KEY_ZOOM_SDK_SIGNATURE, null)
    }

    /**
     * The app id and the client token are kept as separate string entries in prefs.
     */
    override fun setCurrentFacebookAppId(appId: String?) {
        prefs.edit()
            .putString(PREF_KEY_CURRENT_FACEBOOK_APP_ID, appId)
            .apply()
    }

    override fun setCurrentFacebookClientToken(clientToken: String?) {
        prefs.edit()
            .putString(PREF_KEY_CURRENT_FACEBOOK_CLIENT_TOKEN, clientToken)
            .apply()
    }

    /**
     * Stored in prefs as an Int status. The sound and vibrate settings use separate Boolean keys.
     */
    override fun setUserSettingsNotifications(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_USER_SETTINGS_NOTIFICATIONS, value)
            .apply()
    }

    override fun setCurrentUserRenewalStatus(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_CURRENT_USER_RENEWAL_STATUS, value)
            .apply()
    }

    /**
     * Kept in altPrefs. getIsNewLoader reads it back with -1 as the default.
     */
    override fun setNewLoader(value: Int) {
        altPrefs.edit()
            .putInt(PREF_KEY_IS_NEW_LOADER, value)
            .apply()
    }

    /**
     * prefs.all returns a snapshot of every entry, which lets the stored type be checked before
     * reading. getLong on a key that holds a String would throw ClassCastException. The return
     * type is nullable, but every path returns a Long.
     */
    override fun getCurrentTutorPremiumExpiry(): Long? {
        // this is done since for some inexplicable reason some users have values in string format.
        return if (prefs.all[PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY] is String) {
            // The removal reaches the in-memory map at once, so the next call in this process
            // finds no key and getLong returns its default 0.
            prefs.edit().remove(PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY).apply()
            0L
        } else {
            // Reached when the key is absent or holds a Long. An absent key gives 0, which is also
            // what the String branch returns.
            prefs.getLong(PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY, 0L)
        }
    }

    /**
     * Any existing entry, whatever its type, is removed in one edit before the Long is put in a
     * second. Both edits reach memory in call order. A null value throws NullPointerException at
     * value!! after the removal is already applied, which leaves the key absent, so the getter
     * then returns 0.
     */
    override fun setCurrentTutorPremiumExpiry(value: Long?) {
        prefs.edit().remove(PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY).apply()

        prefs.edit()
            .putLong(PREF_KEY_CURRENT_TUTOR_PREMIUM_EXPIRY, value!!)
            .apply()
    }

    /**
     * Returns -1 when unset. Also served as getIsRenewed.
     */
    override fun getCurrentUserRenewalStatus(): Int {
        return prefs.getInt(PREF_KEY_CURRENT_USER_RENEWAL_STATUS, -1)
    }

    override fun setIsCourseFullPermission(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_IS_COURSE_FULL_PERMISSION, value)
            .apply()
    }

    /**
     * When unset this returns BooleanFlag.NO.value rather than -1, unlike getters such as
     * getIsSubAdmin.
     */
    override fun getIsCourseFullPermission(): Int {
        return prefs.getInt(PREF_KEY_IS_COURSE_FULL_PERMISSION, AppConstants.BooleanFlag.NO.value)
    }


    /**
     * Null when unset. Paired with getViewTutorId, which reads a separate key with -1 as its
     * default.
     */
    override fun getViewTutorName(): String? {
        return prefs.getString(PREF_KEY_VIEW_TUTOR_NAME, null)
    }

    override fun setViewTutorName(value: String?) {
        prefs.edit()
            .putString(PREF_KEY_VIEW_TUTOR_NAME, value)
            .apply()
    }

    /**
     * Stored in altPrefs as opaque text that is not parsed here. Null removes the key.
     */
    override fun setYourScheduleHashMap(value: String?) {
        altPrefs.edit()
            .putString(PREF_KEY_YOUR_SCHEDULE_DOT_HASH_MAP, value)
            .apply()
    }

    /**
     * Returns an empty string, not null, when nothing is saved, so callers can test for emptiness
     * without a null check.
     */
    override fun getYourScheduleHashMap(): String? {
        return altPrefs.getString(PREF_KEY_YOUR_SCHEDULE_DOT_HASH_MAP, "")
    }

    override fun setIsBatchFullPermission(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_IS_BATCH_FULL_PERMISSION, value)
            .apply()
    }

    /**
     * Unset reads as BooleanFlag.NO.value, the same default as the course permission above.
     */
    override fun getIsBatchFullPermission(): Int {
        return prefs.getInt(PREF_KEY_IS_BATCH_FULL_PERMISSION, AppConstants.BooleanFlag.NO.value)
    }

    /**
     * Defaults to true, so automatic APK update counts as on until false is saved or after
     * clearAll.
     */
    override fun getIsApkAutoUpdateEnabled(): Boolean {
        return prefs.getBoolean(PREF_KEY_IS_APK_AUTO_UPDATE_ENABLED, true)
    }

    override fun setIsApkAutoUpdateEnabled(value: Boolean) {
        prefs.edit()
            .putBoolean(PREF_KEY_IS_APK_AUTO_UPDATE_ENABLED, value)
            .apply()
    }

    /**
     * Uses the decimal text of key as the preference name, so key 42 reads the entry "42". Such
     * all-digit names cannot clash with the named keys above. Returns 0 when the entry is absent.
     */
    override fun getIntForKey(key: Int): Int {
        return prefs.getInt(key.toString(), 0)
    }


    /**
     * Unlike most flags here, an unset value reads as BooleanFlag.YES.value, so batches count as
     * enabled until a value is saved.
     */
    override fun getIsBatchesEnabled(): Int {
        return prefs.getInt(PREF_KEY_IS_BATCHES_ENABLED, AppConstants.BooleanFlag.YES.value)
    }

    override fun setIsBatchesEnabled(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_IS_BATCHES_ENABLED, value)
            .apply()
    }

    /**
     * Defaults to true when unset or after clearAll.
     */
    override fun isNotificationsVibrateEnabled(): Boolean {
        return prefs.getBoolean(PREF_KEY_USER_SETTINGS_NOTIFICATIONS_VIBRATE, true)
    }

    override fun setNotificationsVibrate(value: Boolean) {
        prefs.edit()
            .putBoolean(PREF_KEY_USER_SETTINGS_NOTIFICATIONS_VIBRATE, value)
            .apply()
    }

    /**
     * Parses the JSON written by saveUtmData. With nothing saved, Gson receives an empty string
     * and returns null. There is no try/catch, so malformed text makes Gson throw
     * JsonSyntaxException to the caller.
     */
    override fun getUtmData(): UtmModel? {
        return gson.fromJson(prefs.getString(PREF_KEY_UTM_DATA, ""), UtmModel::class.java)
    }

    /**
     * Returns an empty string when unset. The value is written together with the model in
     * saveUtmData.
     */
    override fun getUtmStr(): String? {
        return prefs.getString(PREF_KEY_UTM_STR, "")
    }

    /**
     * Defaults to true, like the vibrate setting.
     */
    override fun isNotificationsSoundEnabled(): Boolean {
        return prefs.getBoolean(PREF_KEY_USER_SETTINGS_NOTIFICATIONS_SOUND, true)
    }

    override fun setNotificationsSound(value: Boolean) {
        prefs.edit()
            .putBoolean(PREF_KEY_USER_SETTINGS_NOTIFICATIONS_SOUND, value)
            .apply()
    }

    /**
     * This key is also written by saveBackupCredentials, so either path overwrites the other.
     */
    override fun getBackupLastUsedEmail(): String? {
        return prefs.getString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_EMAIL, null)
    }

    override fun setBackupLastUsedEmail(backupLastUsedEmail: String?) {
        prefs.edit()
            .putString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_EMAIL, backupLastUsedEmail)
            .apply()
    }

    /**
     * Returns the Unit of apply(). getEnquiryCaretakerTutorId reads the value back with -1 as the
     * default.
     */
    override fun setEnquiryCaretakerTutorId(tutorId: Int) {
        return prefs.edit().putInt(ENQUIRY_CARETAKER_TUTOR_ID, tutorId).apply()
    }

    /**
     * Stored as given. No date parsing or validation happens here.
     */
    override fun setAppUsageStartDate(value: String?) {
        prefs.edit()
            .putString(PREF_KEY_APP_USAGE_START_DATE, value)
            .apply()
    }

    /**
     * Kept in altPrefs, so the id survives clearAll. The getter returns -1 when unset.
     */
    override fun setPurchaseCanceledCourseId(courseId: Int) {
        altPrefs.edit()
            .putInt(PREF_KEY_PURCHASE_CANCELED_COURSE_ID, courseId)
            .apply()
    }

    override fun getPurchaseCanceledCourseId(): Int {
        return altPrefs.getInt(PREF_KEY_PURCHASE_CANCELED_COURSE_ID, -1)
    }

    /**
     * Writes to altPrefs. getZoomAccess and getZoomAccessToken read from that file.
     */
    override fun setZoomAccess(value: String?) {
        altPrefs.edit()
            .putString(PREF_KEY_ZOOM_ACCESS, value)
            .apply()
    }

    /**
     * Returns an empty string when unset. Reads altPrefs only.
     */
    override fun getZoomAccess(): String? {
        return altPrefs.getString(PREF_KEY_ZOOM_ACCESS, "")
    }

    override fun setHandRaiseNotification(value: Boolean) {
        prefs.edit().putBoolean(PREF_KEY_HAND_RAISE_NOTIFICATION, value).apply()
    }

    /**
     * Defaults to false. This is a separate key from the hand-raise flag below.
     */
    override fun getHandRaiseNotification(): Boolean {
        return prefs.getBoolean(PREF_KEY_HAND_RAISE_NOTIFICATION, false)
    }

    override fun setHandRaise(value: Boolean) {
        prefs.edit().putBoolean(PREF_KEY_HAND_RAISE, value).apply()
    }

    /**
     * Defaults to false when unset or after clearAll.
     */
    override fun getHandRaise(): Boolean {
        return prefs.getBoolean(PREF_KEY_HAND_RAISE, false)
    }

    override fun setCurrentTutorPremiumStatus(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS, value)
            .apply()
    }

    /**
     * Returns -1 when unset. Also served as getPremiumStatus.
     */
    override fun getCurrentTutorPremiumStatus(): Int {
        return prefs.getInt(PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS, -1)
    }

    /**
     * Null until a URL is saved. Kept in altPrefs.
     */
    override fun getWebStoreUrl(): String? {
        return altPrefs.getString(PREF_KEY_WEB_STORE_URL, null)
    }

    override fun setWebStoreUrl(value: String?) {
        altPrefs.edit()
            .putString(PREF_KEY_WEB_STORE_URL, value)
            .apply()
    }

    /**
     * An unset value, including after clearAll, reads as MODE_LOGGED_OUT.type. Also served as
     * getLoginMode.
     */
    override fun getUserLoggedInMode(): Int {
        return prefs.getInt(PREF_KEY_USER_LOGGED_IN_MODE, AppConstants.LoggedInMode.MODE_LOGGED_OUT.type)
    }

    /**
     * False when unset or after clearAll.
     */
    override fun isUserSignup(): Boolean {
        return prefs.getBoolean(PREF_KEY_IS_USER_SIGNUP, false)
    }

    /**
     * Stored in prefs, so clearAll removes it.
     */
    override fun setFlexibleUpdatePopupEnabled(value: Boolean) {
        prefs.edit()
            .putBoolean(PREF_KEY_IS_FLEXIBLE_UPDATE_POPUP_ENABLED, value)
            .apply()
    }

    override fun setAppTimeFormat(format: String?) {
        altPrefs.edit().putString(PREF_KEY_APP_TIME_FORMAT, format).apply()
    }

    /**
     * Kept in altPrefs. When unset it returns the 12-hour pattern hh:mm aa, with an AM/PM marker.
     */
    override fun getAppTimeFormat(): String? {
        return altPrefs.getString(PREF_KEY_APP_TIME_FORMAT, "hh:mm aa")
    }

    /**
     * Stores the enum's Int type rather than the enum itself, so getUserLoggedInMode returns a raw
     * Int. Renumbering the type values would change how modes already saved read back.
     */
    override fun setUserLoggedInMode(mode: AppConstants.LoggedInMode) {
        prefs.edit()
            .putInt(PREF_KEY_USER_LOGGED_IN_MODE, mode.type)
            .apply()
    }

    /**
     * Uses commit() instead of apply(). It writes to disk synchronously on the calling thread and
     * returns a success flag, which is ignored here.
     */
    override fun setContactUsDeeplink(value: String?) {
        altPrefs.edit()
            .putString(PREF_KEY_CONTACT_US_DEEPLINK, value)
            .commit()
    }

    /**
     * Null until set. Kept in altPrefs, so the value survives clearAll.
     */
    override fun getContactUsDeeplink(): String? {
        return altPrefs.getString(PREF_KEY_CONTACT_US_DEEPLINK, null)
    }

    override fun setCanAssignLiveClass(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_CAN_ASSIGN_LIVE_CLASS, value)
            .apply()
    }

    /**
     * Returns -1 when unset.
     */
    override fun getCanAssignLiveClass(): Int {
        return prefs.getInt(PREF_KEY_CAN_ASSIGN_LIVE_CLASS, -1)
    }

    override fun setIsSubAdminSettingsEnabled(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_IS_SUB_ADMIN_SETTINGS_ENABLED, value)
            .apply()
    }

    /**
     * Unset reads as BooleanFlag.NO.value.
     */
    override fun getIsSubAdminSettingsEnabled(): Int {
        return prefs.getInt(PREF_KEY_IS_SUB_ADMIN_SETTINGS_ENABLED, AppConstants.BooleanFlag.NO.value)
    }

    override fun setIsSubAdmin(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_IS_SUB_ADMIN, value)
            .apply()
    }

    /**
     * Returns -1 when unset, which is a different default from the related settings flag above.
     */
    override fun getIsSubAdmin(): Int {
        return prefs.getInt(PREF_KEY_IS_SUB_ADMIN, -1)
    }

    override fun setYoutubeHtmlScript(value: String?) {
        prefs.edit()
            .putString(PREF_KEY_YOUTUBE_HTML_SCRIPT, value)
            .apply()
    }

    /**
     * Returns an empty string, not null, when unset.
     */
    override fun getYoutubeHtmlScript(): String? {
        return prefs.getString(PREF_KEY_YOUTUBE_HTML_SCRIPT, "")
    }

    override fun setAmsSessionId(value: String?) {
        altPrefs.edit()
            .putString(PREF_KEY_AMS_SESSION_ID, value)
            .apply()
    }

    /**
     * Kept in altPrefs. Null when unset.
     */
    override fun getAmsSessionId(): String? {
        return altPrefs.getString(PREF_KEY_AMS_SESSION_ID, null)
    }

    override fun setImgMarketing(value: String?) {
        altPrefs.edit()
            .putString(PREF_KEY_IMG_MARKETING, value)
            .apply()
    }

    /**
     * Returns an empty string when unset.
     */
    override fun getImgMarketing(): String? {
        return altPrefs.getString(PREF_KEY_IMG_MARKETING, "")
    }

    /**
     * Kept in altPrefs, so the name survives clearAll.
     */
    override fun setOrgName(value: String?) {
        altPrefs.edit()
            .putString(PREF_KEY_ORG_NAME, value)
            .apply()
    }

    override fun setIsDiySubAdmin(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_IS_DIY_SUB_ADMIN, value)
            .apply()
    }

    /**
     * Unset reads as BooleanFlag.NO.value.
     */
    override fun getIsDiySubAdmin(): Int {
        return prefs.getInt(PREF_KEY_IS_DIY_SUB_ADMIN, AppConstants.BooleanFlag.NO.value)
    }

    /**
     * Stored in altPrefs as a string, not a number.
     */
    override fun setScreenDensity(value: String?) {
        altPrefs.edit()
            .putString(PREF_KEY_SCREEN_DENSITY, value)
            .apply()
    }

    /**
     * Returns -1 when unset. Kept in altPrefs beside the web store URL.
     */
    override fun getIsWebStoreEnabled(): Int {
        return altPrefs.getInt(PREF_KEY_IS_WEB_STORE_ENABLED, -1)
    }

    override fun setIsWebStoreEnabled(value: Int) {
        altPrefs.edit()
            .putInt(PREF_KEY_IS_WEB_STORE_ENABLED, value)
            .apply()
    }

    override fun setCurrencySymbol(value: String?) {
        altPrefs.edit()
            .putString(PREF_KEY_CURRENCY_SYMBOL, value)
            .apply()
    }

    /**
     * Returns an empty string when unset. Kept in altPrefs.
     */
    override fun getCurrencySymbol(): String? {
        return altPrefs.getString(PREF_KEY_CURRENCY_SYMBOL, "")
    }

    /**
     * A null or empty set is ignored and the earlier saved set stays, so this method cannot clear
     * the list. A set of a and b is saved as a JSON array of those two strings, in the set's
     * iteration order.
     */
    override fun setAlreadyShownDialogs(dialogSet: HashSet<String>?) {
        if (dialogSet.isNullOrEmpty() == false)
            prefs.edit()
                .putString(PREF_KEY_ALREADY_SHOWN_DIALOGS_LIST, gson.toJson(dialogSet))
                .apply()
    }

    /**
     * The TypeToken keeps the String element type that erasure would otherwise lose. With nothing
     * saved, Gson parses an empty string and returns null. Malformed text throws. Also served as
     * getSharedAppFeatures.
     */
    override fun getAlreadyShownDialogs(): HashSet<String>? {
        val typeToken = object : com.google.gson.reflect.TypeToken<HashSet<String>>() {}.type
        return gson.fromJson<HashSet<String>>(prefs.getString(PREF_KEY_ALREADY_SHOWN_DIALOGS_LIST, ""), typeToken)
    }

    /**
     * Missing or empty text returns null without parsing. A parse error is logged through
     * AppLogger.w and also becomes null, so callers only ever see a model or null. Also served as
     * getOrgSettings.
     */
    override fun getCachedOrgDetails(): OrgSettingsResponse? {
        val serializedCachedOrgData = prefs.getString(PREF_CACHED_ORG_DETAILS, "")
        return try {
            if (ViewUtils.isNotEmpty(serializedCachedOrgData)) {
                gson.fromJson(serializedCachedOrgData, OrgSettingsResponse::class.java)
            } else null
        } catch (ex: Exception) {
            AppLogger.w(ex)
            null
        }
    }

    /**
     * gson.toJson(null) produces the text null, which getCachedOrgDetails returns as null. Saving
     * null therefore reads back as no model, even though the key stays in the file.
     */
    override fun setCachedOrgDetails(orgData: OrgSettingsResponse?) {
        prefs.edit()
            .putString(PREF_CACHED_ORG_DETAILS, gson.toJson(orgData))
            .apply()
    }


    /**
     * Same handling as the cached org details: empty text, missing text or a parse failure all
     * yield null, and failures are logged.
     */
    override fun getCachedHomeCards(): FetchCardsResponseModel? {
        val cachedHomeCards = prefs.getString(PREF_CACHED_HOME_CARDS, "")
        return try {
            if (ViewUtils.isNotEmpty(cachedHomeCards)) {
                gson.fromJson(cachedHomeCards, FetchCardsResponseModel::class.java)
            } else null
        } catch (ex: Exception) {
            AppLogger.w(ex)
            null
        }
    }

    /**
     * Replaces the whole cached response. Null is saved as the text null.
     */
    override fun setCachedHomeCards(model: FetchCardsResponseModel?) {
        prefs.edit().putString(PREF_CACHED_HOME_CARDS, gson.toJson(model)).apply()
    }

    override fun getSelectedQuality(): String? {
        // Returns an empty string when no quality has been chosen.
        return prefs.getString(PREF_KEY_LAST_SELECTED_QUALITY, "")
    }

    override fun setSelectedQuality(value: String?) {
        prefs.edit().putString(PREF_KEY_LAST_SELECTED_QUALITY, value).apply()
    }

    /**
     * Empty text gives null. Malformed text is logged and also gives null, so the caller never has
     * to catch anything.
     */
    override fun getStudentPollResults(): StudentPollResultsModel? {
        val serializedStudentPollResults = prefs.getString(PREF_KEY_STUDENT_POLL_RESULTS, "")
        return try {
            if (ViewUtils.isNotEmpty(serializedStudentPollResults)) {
                gson.fromJson(serializedStudentPollResults, StudentPollResultsModel::class.java)
            } else null
        } catch (ex: Exception) {
            AppLogger.w(ex)
            null
        }
    }

    /**
     * Overwrites any earlier results with the JSON of the new model.
     */
    override fun setStudentPollResults(model: StudentPollResultsModel?) {
        prefs.edit().putString(PREF_KEY_STUDENT_POLL_RESULTS, gson.toJson(model)).apply()
    }

    override fun setViewImageUrl(value: String?) {
        // Stored in prefs. getViewImageUrl reads it back with null as the default.
        return prefs.edit().putString(PREF_KEY_VIEW_IMAGE_URL, value).apply()
    }

    override fun setVoiceNoteFlag(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_VOICE_NOTE_FLAG, value)
            .apply()
    }

    /**
     * Unset reads as BooleanFlag.NO.value. setVoiceNotesEnabled writes this same key.
     */
    override fun getVoiceNoteFlag(): Int {
        return prefs.getInt(PREF_KEY_VOICE_NOTE_FLAG, AppConstants.BooleanFlag.NO.value)
    }

    override fun setCurrentTutorPremiumType(value: String?) {
        prefs.edit()
            .putString(PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE, value)
            .apply()
    }

    /**
     * Returns an empty string when unset. Also served as getPremiumType.
     */
    override fun getCurrentTutorPremiumType(): String? {
        return prefs.getString(PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE, "")
    }

    override fun getAppDateFormat(): String? {
        // Kept in altPrefs. When unset it returns the pattern dd MMM yyyy: a two-digit day, an
        // abbreviated month name and a four-digit year.
        return altPrefs.getString(PREF_KEY_APP_DATE_FORMAT, "dd MMM yyyy")
    }

    override fun setAppDateFormat(format: String?) {
        altPrefs.edit().putString(PREF_KEY_APP_DATE_FORMAT, format).apply()
    }

    override fun getTutorTaxAmount(): Float {
        // Returns -1f when unset, so callers can tell that state apart from a saved tax of 0.
        return prefs.getFloat(PREF_KEY_TUTOR_TAX_AMOUNT, -1f)
    }

    override fun setTutorTaxAmount(value: Float) {
        prefs.edit()
            .putFloat(PREF_KEY_TUTOR_TAX_AMOUNT, value)
            .apply()
    }

    override fun setIsCaretaker(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_IS_CARETAKER, value)
            .apply()
    }

    override fun getIsCaretaker(): Int {
        // Returns -1 when unset.
        return prefs.getInt(PREF_KEY_IS_CARETAKER, -1)
    }

    override fun setOfflineDeletionOnLogout(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_OFFLINE_DELETION_ON_LOGOUT, value)
            .apply()
    }

    override fun getOfflineDeletionOnLogout(): Int {
        // Returns -1 when unset.
        return prefs.getInt(PREF_KEY_OFFLINE_DELETION_ON_LOGOUT, -1)
    }

    override fun getOrgColor(): String? {
        // Returns an empty string when unset. Kept in altPrefs, so the value survives clearAll.
        return altPrefs.getString(PREF_KEY_ORG_COLOR, "")
    }

    override fun setOrgColor(value: String?) {
        altPrefs.edit().putString(PREF_KEY_ORG_COLOR, value).apply()
    }

    override fun setOrgDrawerDataV2(value: String?) {
        // Stored as opaque text, not parsed here.
        prefs.edit().putString(PREF_KEY_ORG_DRAWER_DATA_V2, value).apply()
    }

    override fun getOrgDrawerDataV2(): String? {
        return prefs.getString(PREF_KEY_ORG_DRAWER_DATA_V2, null)
    }

    /**
     * Stored as a string rather than a Boolean. Null when unset.
     */
    override fun getShouldShowUpdateUiHome(): String? {
        return prefs.getString(PREF_KEY_SHOULD_SHOW_UPDATE_UI_HOME, null)
    }

    override fun setShouldShowUpdateUiHome(value: String?) {
        prefs.edit().putString(PREF_KEY_SHOULD_SHOW_UPDATE_UI_HOME, value).apply()
    }

    override fun setDefaultSelectedState(selectedState: String?) {
        prefs.edit().putString(PREF_KEY_DEFAULT_SELECTED_STATE, selectedState).apply()
    }

    override fun getDefaultSelectedState(): String? {
        // Returns an empty string when unset.
        return prefs.getString(PREF_KEY_DEFAULT_SELECTED_STATE, "")
    }

    override fun setDefaultLanguage(language: String?) {
        altPrefs.edit().putString(PREF_KEY_DEFAULT_LANGUAGE, language).apply()
    }

    /**
     * Kept in altPrefs under the key with the lowercase l. It returns en until another language is
     * saved.
     */
    override fun getDefaultLanguage(): String? {
        return altPrefs.getString(PREF_KEY_DEFAULT_LANGUAGE, "en")
    }

    override fun setGuestId(id: Int) {
        return prefs.edit().putInt(PREF_KEY_GUEST_ID, id).apply()
    }

    override fun getGuestId(): Int {
        // Returns -1 when unset.
        return prefs.getInt(PREF_KEY_GUEST_ID, -1)
    }

    override fun setTooltipCount(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_TOOLTIP_COUNT, value)
            .apply()
    }

    override fun getTooltipCount(): Int {
        // Returns 0 when unset, so counting can start from the default.
        return prefs.getInt(PREF_KEY_TOOLTIP_COUNT, 0)
    }

    override fun setCurrentUserWatermarkActive(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_CURRENT_USER_WATERMARK_ACTIVE, value)
            .apply()
    }

    override fun getCurrentUserWatermarkActive(): Int {
        // Returns -1 when unset.
        return prefs.getInt(PREF_KEY_CURRENT_USER_WATERMARK_ACTIVE, -1)
    }

    override fun setSendSmsEnabledStatus(status: Int) {
        altPrefs.edit()
            .putInt(PREF_KEY_SEND_SMS_ENABLED_STATUS, status)
            .apply()
    }

    /**
     * Kept in altPrefs. Returns -1 when unset. Also served as getDefaultSendSms.
     */
    override fun getSendSmsEnabledStatus(): Int {
        return altPrefs.getInt(PREF_KEY_SEND_SMS_ENABLED_STATUS, -1)
    }

    override fun setApkUrl(value: String?) {
        prefs.edit()
            .putString(PREF_KEY_APK_URL, value)
            .apply()
    }

    override fun getApkUrl(): String? {
        // Returns an empty string when unset.
        return prefs.getString(PREF_KEY_APK_URL, "")
    }

    override fun setLatestApkVersion(value: String?) {
        prefs.edit()
            .putString(PREF_KEY_LATEST_APK_VERSION, value)
            .apply()
    }

    override fun getLatestApkVersion(): String? {
        // Returns an empty string when unset. The value is compared as text by callers, not parsed
        // here.
        return prefs.getString(PREF_KEY_LATEST_APK_VERSION, "")
    }

    /**
     * Uses the same empty-or-error-to-null handling as the other cached getters. The TypeToken
     * makes the list elements come back as DynamicStoreTabsModel rather than as generic maps. Also
     * served as getDynamicStoreTabs.
     */
    override fun getCachedStoreCards(): ArrayList<DynamicStoreTabsModel>? {
        val cachedStoreCards = prefs.getString(PREF_CACHED_STORE_CARDS, "")
        return try {
            if (ViewUtils.isNotEmpty(cachedStoreCards)) {
                val listType = object : com.google.gson.reflect.TypeToken<ArrayList<DynamicStoreTabsModel>>() {}.type
                Gson().fromJson<ArrayList<DynamicStoreTabsModel>>(cachedStoreCards, listType)
            } else null
        } catch (ex: Exception) {
            AppLogger.w(ex)
            null
        }
    }

    override fun setLastUsedMobileNumber(value: String?) {
        prefs.edit()
            .putString(PREF_KEY_LAST_USED_MOBILE_NUMBER, value)
            .apply()
    }

    override fun getLastUsedMobileNumber(): String? {
        // Returns an empty string when unset. This is a separate key from the backup number that
        // saveBackupCredentials writes.
        return prefs.getString(PREF_KEY_LAST_USED_MOBILE_NUMBER, "")
    }

    override fun setLastUsedEmailAddress(value: String?) {
        prefs.edit()
            .putString(PREF_KEY_LAST_USED_EMAIL_ADDRESS, value)
            .apply()
    }

    override fun getLastUsedEmailAddress(): String? {
        // Returns an empty string when unset.
        return prefs.getString(PREF_KEY_LAST_USED_EMAIL_ADDRESS, "")
    }

    override fun setOfflineDeletionStartTime(value: Long) {
        prefs.edit().putLong(PREF_KEY_OFFLINE_DELETION_START_TIME, value).apply()
    }

    override fun getOfflineDeletionStartTime(): Long {
        // Returns -1 when unset.
        return prefs.getLong(PREF_KEY_OFFLINE_DELETION_START_TIME, -1)
    }

    override fun getViewImageUrl(): String? {
        // Null when unset.
        return prefs.getString(PREF_KEY_VIEW_IMAGE_URL, null)
    }

    override fun setZoomRefAccess(refAccess: String?) {
        altPrefs.edit()
            .putString(PREF_KEY_ZOOM_REF_ACCESS, refAccess)
            .apply()
    }

    /**
     * Returns an empty string when unset. Reads altPrefs only.
     */
    override fun getZoomRefAccess(): String? {
        return altPrefs.getString(PREF_KEY_ZOOM_REF_ACCESS, "")
    }

    override fun getCurrentTutorUpgradeToPro(): String? {
        // Stored as a string. Null when unset.
        return prefs.getString(PREF_KEY_CURRENT_TUTOR_UPGRADE_TO_PRO, null)
    }

    override fun setCurrentTutorUpgradeToPro(value: String?) {
        prefs.edit()
            .putString(PREF_KEY_CURRENT_TUTOR_UPGRADE_TO_PRO, value)
            .apply()
    }

    override fun setCurrentParentChildren(value: String?) {
        prefs.edit().putString(PREF_KEY_CURRENT_PARENT_CHILDREN, value).apply()
    }

    /**
     * Returns the raw text unparsed. Also served as getChildrenJson.
     */
    override fun getCurrentParentChildren(): String? {
        return prefs.getString(PREF_KEY_CURRENT_PARENT_CHILDREN, null)
    }

    override fun setParentId(value: Int) {
        prefs.edit().putInt(PREF_KEY_CURRENT_PARENT_ID, value).apply()
    }

    override fun getParentId(): Int {
        // Returns -1 when unset.
        return prefs.getInt(PREF_KEY_CURRENT_PARENT_ID, -1)
    }

    override fun setAttestationData(value: String?) {
        prefs.edit()
            .putString(ATTESTATION_DATA, value)
            .apply()
    }

    /**
     * Stored in prefs. getWebSocketEnable reads it back with BooleanFlag.YES.value as the default.
     */
    override fun setWebSocketEnable(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_WEB_SOCKET_ENABLE, value)
            .apply()
    }

    /**
     * Stored in prefs as a plain Int.
     */
    override fun setFreeStudyMaterialCount(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_FREE_STUDY_MATERIAL_COUNT, value)
            .apply()
    }

    override fun setIsAllowExceedingCapabilitiesExo(value: Int) {
        altPrefs.edit()
            .putInt(PREF_KEY_IS_ALLOW_EXCEEDING_CAPABILITIES_EXO, value)
            .apply()
    }

    /**
     * Kept in altPrefs. Returns -1 when unset.
     */
    override fun getIsAllowExceedingCapabilitiesExo(): Int {
        return altPrefs.getInt(PREF_KEY_IS_ALLOW_EXCEEDING_CAPABILITIES_EXO, -1)
    }

    /**
     * getIsSubscriberData reads this flag back with true as the default.
     */
    override fun setIsSubscriberData(value: Boolean) {
        prefs.edit()
            .putBoolean(PREF_KEY_IS_SUBSCRIBER_DATA, value)
            .apply()
    }

    /**
     * Null or empty values are skipped by TextUtils.isEmpty, so an earlier saved value is kept
     * rather than cleared.
     */
    override fun setGoogleApi(value: String?) {
        if (!TextUtils.isEmpty(value)) {
            prefs.edit().putString(PREF_KEY_GOOGLE_API, value).apply()
        }
    }

    /**
     * Returns the raw text unparsed. Also served as getParentsJson.
     */
    override fun getCurrentStudentParents(): String? {
        return prefs.getString(PREF_KEY_CURRENT_STUDENT_PARENTS, null)
    }

    override fun setCurrentStudentParents(value: String?) {
        prefs.edit().putString(PREF_KEY_CURRENT_STUDENT_PARENTS, value).apply()
    }

    override fun getCaretakerTutorId(): Int {
        // Returns -1 when unset.
        return prefs.getInt(CARETAKER_TUTOR_ID, -1)
    }

    override fun setCaretakerTutorId(tutorId: Int) {
        prefs.edit().putInt(CARETAKER_TUTOR_ID, tutorId).apply()
    }

    /**
     * Kept in altPrefs, so the previous user id is still readable after clearAll has emptied
     * prefs. Also served as getLastUserId.
     */
    override fun setOfflineDownloadPrevUserId(value: Int) {
        altPrefs.edit().putInt(PREF_KEY_OFFLINE_DOWNLOAD_PREV_USER_ID, value).apply()
    }

    override fun getOfflineDownloadPrevUserId(): Int {
        return altPrefs.getInt(PREF_KEY_OFFLINE_DOWNLOAD_PREV_USER_ID, -1)
    }

    /**
     * Replaces the whole saved map on each call. Gson writes the Long keys as JSON object names,
     * so a key of 5 mapped to a is saved with the name "5".
     */
    override fun setRoadblockDataMap(data: Map<Long, String>) {
        altPrefs.edit()
            .putString(PREF_KEY_ROADBLOCK_DATA_MAP, gson.toJson(data))
            .apply()
    }

    /**
     * Missing or empty text yields a new empty HashMap rather than null, so callers can always
     * iterate. Otherwise the HashMap<Long, String> TypeToken turns each name back into a Long, so
     * "5" reads as 5L. The string is read twice, once to test it and once to parse it. Malformed
     * text throws.
     */
    override fun getRoadblockDataMap(): Map<Long, String> {
        val typeToken = object : com.google.gson.reflect.TypeToken<HashMap<Long, String>>() {}.type
        return if (altPrefs.getString(PREF_KEY_ROADBLOCK_DATA_MAP, "").isNullOrEmpty()) {
            HashMap()
        } else {
            gson.fromJson<Map<Long, String>>(altPrefs.getString(PREF_KEY_ROADBLOCK_DATA_MAP, ""), typeToken)
        }
    }

    override fun setIsCourseMultipleValidityEnabled(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_IS_COURSE_MULTIPLE_VALIDITY_ENABLED, value)
            .apply()
    }

    override fun getIsCourseMultipleValidityEnabled(): Int {
        // Returns -1 when unset.
        return prefs.getInt(PREF_KEY_IS_COURSE_MULTIPLE_VALIDITY_ENABLED, -1)
    }

    override fun getEnquiryCaretakerTutorId(): Int {
        return prefs.getInt(ENQUIRY_CARETAKER_TUTOR_ID, -1)
    }

    override fun setFlexibleUpdateDismissLastTiming(value: Long) {
        prefs.edit().putLong(PREF_KEY_FLEXIBLE_UPDATE_DISMISS_LAST_TIMING, value).apply()
    }

    override fun getFlexibleUpdateDismissLastTiming(): Long {
        // Returns 0 when unset.
        return prefs.getLong(PREF_KEY_FLEXIBLE_UPDATE_DISMISS_LAST_TIMING, 0)
    }

    /**
     * The expiry is stored as text, not as a number. getTokenExpiryTime reads it back with null as
     * the default.
     */
    override fun setTokenExpiryTime(value: String?) {
        prefs.edit().putString(PREF_KEY_TOKEN_EXPIRY_TIME, value).apply()
    }

    override fun getCurrentUserBio(): String? {
        // Null when unset. Also served as getBio.
        return prefs.getString(PREF_KEY_CURRENT_USER_BIO, null)
    }

    override fun setCurrentUserBio(value: String?) {
        prefs.edit().putString(PREF_KEY_CURRENT_USER_BIO, value).apply()
    }

    override fun setCurrentParentViewingStudentId(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_CURRENT_PARENT_VIEWING_STUDENT_ID, value)
            .apply()
    }

    override fun getCurrentParentViewingStudentId(): Int {
        // Returns -1 when unset. isCacheEmpty depends on this value.
        return prefs.getInt(PREF_KEY_CURRENT_PARENT_VIEWING_STUDENT_ID, -1)
    }

    override fun getCountryCode(): String? {
        // Kept in altPrefs. Returns IN until setCountryCode saves another value, and clearAll does
        // not reset it.
        return altPrefs.getString(PREF_KEY_COUNTRY_CODE, "IN")
    }

    override fun setCourseMaxCoupon(courseMaxCoupon: String?) {
        altPrefs.edit().putString(PREF_KEY_COURSE_MAX_COUPON, courseMaxCoupon).apply()
    }

    override fun getCourseMaxCoupon(): String? {
        // Stored as a string. Null when unset.
        return altPrefs.getString(PREF_KEY_COURSE_MAX_COUPON, null)
    }

    override fun getIsSubscriberData(): Boolean {
        // Returns true when nothing is saved, including after saveSubscriberData has removed the
        // key for empty data. Also served as isSubscriberSynced.
        return prefs.getBoolean(PREF_KEY_IS_SUBSCRIBER_DATA, true)
    }

    /**
     * A null map is ignored and the earlier saved map stays. An empty map is saved as the JSON
     * text {}.
     */
    override fun setAppPermissionsStatus(appPermissionsStatus: Map<String, Boolean>?) {
        if (appPermissionsStatus == null) return

        altPrefs.edit()
            .putString(PREF_KEY_APP_PERMISSIONS_STATUS, gson.toJson(appPermissionsStatus))
            .apply()
    }

    /**
     * Gson builds the map from the saved JSON object. With nothing saved it parses an empty string
     * and returns null. Malformed text throws. Also served as getPermissionMap.
     */
    override fun getAppPermissionsStatus(): Map<String, Boolean>? {
        val typeToken: Type = object : com.google.gson.reflect.TypeToken<Map<String, Boolean>>() {}.type
        return gson.fromJson<Map<String, Boolean>>(altPrefs.getString(PREF_KEY_APP_PERMISSIONS_STATUS, ""), typeToken)
    }

    /**
     * Removes every entry in prefs, so the getters fall back to their defaults: for example,
     * getCurrentUserId returns -1 and getUserLoggedInMode returns MODE_LOGGED_OUT.type. altPrefs
     * is untouched. apply() makes the in-memory clear immediate, and the disk write follows.
     */
    override fun clearAll() {
        prefs.edit().clear().apply()
    }

    override fun setVisitedLiveClassChats(firstVisitedStatus: Boolean) {
        prefs.edit().putBoolean(PREF_KEY_VISITED_LIVE_CLASS_CHATS, firstVisitedStatus).apply()
    }

    override fun getVisitedLiveClassChats(): Boolean {
        // Defaults to false. The key stored on disk is the PREF_VISITED_ string.
        return prefs.getBoolean(PREF_KEY_VISITED_LIVE_CLASS_CHATS, false)
    }

    /**
     * Stored as text, not as a count.
     */
    override fun setGuestTotalOrgStudents(orgStudents: String?) {
        return prefs.edit().putString(PREF_KEY_GUEST_TOTAL_ORG_STUDENTS, orgStudents).apply()
    }

    /**
     * A null value is ignored and the earlier date is kept.
     */
    override fun setOrgCreatedDateV2(value: Long?) {
        if (value != null) {
            prefs.edit()
                .putLong(PREF_KEY_ORG_CREATED_DATE_V2, value)
                .apply()
        }
    }

    /**
     * Returns 0 when unset, and never null despite the nullable type. Also served as
     * getOrgCreatedDate.
     */
    override fun getOrgCreatedDateV2(): Long? {
        return prefs.getLong(PREF_KEY_ORG_CREATED_DATE_V2, 0)
    }

    override fun setZoomSessionId(sessionId: Int) {
        altPrefs.edit().putInt(PREF_KEY_ZOOM_SESSION_ID, sessionId).apply()
    }

    /**
     * Kept in altPrefs. Returns -1 when unset.
     */
    override fun getZoomSessionId(): Int {
        return altPrefs.getInt(PREF_KEY_ZOOM_SESSION_ID, -1)
    }

    override fun setIsGenericShare(value: Int) {
        altPrefs.edit().putInt(PREF_KEY_IS_GENERIC_SHARE, value).apply()
    }

    override fun getIsGenericShare(): Int {
        // Kept in altPrefs. Returns 0 when unset.
        return altPrefs.getInt(PREF_KEY_IS_GENERIC_SHARE, 0)
    }

    override fun setIsEnquiryEnabled(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_IS_ENQUIRY_ENABLED, value)
            .apply()
    }

    /**
     * Unset reads as BooleanFlag.YES.value, so enquiries count as enabled by default.
     */
    override fun getIsEnquiryEnabled(): Int {
        return prefs.getInt(PREF_KEY_IS_ENQUIRY_ENABLED, AppConstants.BooleanFlag.YES.value)
    }

    override fun setNotificationFlag(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_NOTIFICATION_FLAG, value)
            .apply()
    }

    override fun getNotificationFlag(): Int {
        // Unset reads as BooleanFlag.NO.value. setNotificationPanelEnabled writes this same key.
        return prefs.getInt(PREF_KEY_NOTIFICATION_FLAG, AppConstants.BooleanFlag.NO.value)
    }

    override fun setIsUtmParamsSentOnSignup(value: Boolean) {
        prefs.edit()
            .putBoolean(PREF_KEY_IS_UTM_PARAMS_SENT_ON_SIGNUP, value)
            .apply()
    }

    /**
     * Defaults to false. Also served as isUtmSent, and setUtmSent writes this same key.
     */
    override fun getIsUtmParamsSentOnSignup(): Boolean {
        return prefs.getBoolean(PREF_KEY_IS_UTM_PARAMS_SENT_ON_SIGNUP, false)
    }

    override fun setUserSettingsSms(status: Int) {
        prefs.edit().putInt(PREF_KEY_USER_SETTINGS_SMS, status).apply()
    }

    override fun setRemovedGuestToken(guestToken: String?) {
        prefs.edit().putString(PREF_KEY_REMOVED_GUEST_TOKEN, guestToken).apply()
    }

    override fun getRemovedGuestToken(): String? {
        // Null when unset.
        return prefs.getString(PREF_KEY_REMOVED_GUEST_TOKEN, null)
    }

    override fun getUserSettingsSms(): Int {
        // Returns -1 when unset, the same default as the email setting.
        return prefs.getInt(PREF_KEY_USER_SETTINGS_SMS, -1)
    }

    override fun setUserSettingsEmail(status: Int) {
        prefs.edit().putInt(PREF_KEY_USER_SETTINGS_EMAIL, status).apply()
    }

    override fun getUserSettingsEmail(): Int {
        return prefs.getInt(PREF_KEY_USER_SETTINGS_EMAIL, -1)
    }

    override fun setIsStoreEnabled(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_IS_STORE_ENABLED, value)
            .apply()
    }

    override fun getIsStoreEnabled(): Int {
        // Unset reads as BooleanFlag.NO.value. Also served as getIsStore.
        return prefs.getInt(PREF_KEY_IS_STORE_ENABLED, AppConstants.BooleanFlag.NO.value)
    }

    override fun setIsFreeStudyMaterialPermission(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_IS_FREE_STUDY_MATERIAL_PERMISSION, value)
            .apply()
    }

    override fun getIsFreeStudyMaterialPermission(): Int {
        // Unset reads as BooleanFlag.NO.value.
        return prefs.getInt(PREF_KEY_IS_FREE_STUDY_MATERIAL_PERMISSION, AppConstants.BooleanFlag.NO.value)
    }

    override fun getAppIcon(): String? {
        // Kept in altPrefs. Returns an empty string when unset.
        return altPrefs.getString(PREF_KEY_APP_ICON, "")
    }

    override fun setAppIcon(value: String?) {
        altPrefs.edit().putString(PREF_KEY_APP_ICON, value).apply()
    }

    /**
     * Because the default is an empty string, getString returns non-null whenever the key is
     * missing, so the !! does not throw on a fresh or cleared file. The raw text is returned
     * unparsed.
     */
    override fun getSubscriberData(): String {
        val jsonString: String = prefs.getString(PREF_KEY_SUBSCRIBER_DATA, "")!!
        return jsonString
    }

    override fun getCurrentUserEmail(): String? {
        return prefs.getString(PREF_KEY_CURRENT_USER_EMAIL, null)
    }

    override fun setCurrentUserEmail(value: String?) {
        prefs.edit().putString(PREF_KEY_CURRENT_USER_EMAIL, value).apply()
    }

    /**
     * Builds a fresh States object on each call from two separate keys. Missing keys give an empty
     * key and an empty name. Changes to the returned object are not saved back.
     */
    override fun getOverviewState(): GetOverviewModel.States {
        val state = GetOverviewModel.States()
        state.key = prefs.getString(PREF_KEY_STATE_KEY, "")!!
        state.name = prefs.getString(PREF_KEY_STATE_NAME, "")!!
        return state
    }

    /**
     * Uses two separate edits, so the pair is not written as one unit. A null argument removes its
     * key, and the getter then reads that key as an empty string.
     */
    override fun setOverviewState(stateKey: String?, stateName: String?) {
        prefs.edit().putString(PREF_KEY_STATE_KEY, stateKey).apply()
        prefs.edit().putString(PREF_KEY_STATE_NAME, stateName).apply()
    }

    override fun setIsGroupStudyEnabled(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_IS_GROUP_STUDY_ENABLED, value)
            .apply()
    }

    override fun getIsGroupStudyEnabled(): Int {
        // Unset reads as BooleanFlag.NO.value.
        return prefs.getInt(PREF_KEY_IS_GROUP_STUDY_ENABLED, AppConstants.BooleanFlag.NO.value)
    }

    /**
     * Writes six entries to prefs, each through its own editor and apply(), so clearAll removes
     * them all, and a null string removes its key. The name, email and number entries are the ones
     * read by the three backup getters, and lastId is read by getCurrentLastId.
     */
    override fun saveBackupCredentials(
        name: String?,
        lastUsedEmail: String?,
        lastUsedNumber: String?,
        zoomAccess: String?,
        zoomRefAccess: String?,
        lastId: Int,
    ) {
        prefs.edit().putString(PREF_KEY_BACKUP_CURRENT_USER_NAME, name).apply()
        prefs.edit().putString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_EMAIL, lastUsedEmail).apply()
        prefs.edit().putString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER, lastUsedNumber).apply()
        prefs.edit().putString(PREF_KEY_ZOOM_ACCESS, zoomAccess).apply()
        prefs.edit().putString(PREF_KEY_ZOOM_REF_ACCESS, zoomRefAccess).apply()
        prefs.edit().putInt(PREF_KEY_CURRENT_LAST_ID, lastId).apply()
    }

    override fun getCurrentLastId(): Int {
        // Returns -1 when unset. The value is written by saveBackupCredentials.
        return prefs.getInt(PREF_KEY_CURRENT_LAST_ID, -1)
    }

    override fun setIsUtmDataSync(value: Boolean) {
        prefs.edit().putBoolean(PREF_KEY_UTM_DATA_SYNC, value).apply()
    }

    /**
     * Defaults to false. Also served as isUtmAvailable, and setUtmAvailable writes this same key.
     */
    override fun getIsUtmDataSync(): Boolean {
        return prefs.getBoolean(PREF_KEY_UTM_DATA_SYNC, false)
    }

    /**
     * A null subscriberData throws NullPointerException at !! before anything is written.
     * Non-empty text stores both the data and the flag. An empty string removes both keys instead,
     * so getSubscriberData then returns an empty string and getIsSubscriberData returns true,
     * whatever isSubscriber was passed.
     */
    override fun saveSubscriberData(subscriberData: String?, isSubscriber: Boolean) {
        if (subscriberData!!.isNotEmpty()) {
            prefs.edit().putString(PREF_KEY_SUBSCRIBER_DATA, subscriberData).apply()
            prefs.edit().putBoolean(PREF_KEY_IS_SUBSCRIBER_DATA, isSubscriber).apply()
        } else {
            prefs.edit().remove(PREF_KEY_SUBSCRIBER_DATA).apply()
            prefs.edit().remove(PREF_KEY_IS_SUBSCRIBER_DATA).apply()
        }
    }

    override fun setIsUpdateSubscriberLoading(value: Boolean) {
        prefs.edit().putBoolean(PREF_KEY_IS_UPDATE_SUBSCRIBER_LOADING, value).apply()
    }

    override fun getIsUpdateSubscriberLoading(): Boolean {
        // Defaults to false. Also served as isSubscriberUpdatePending.
        return prefs.getBoolean(PREF_KEY_IS_UPDATE_SUBSCRIBER_LOADING, false)
    }

    /**
     * Stored in prefs as a plain Int.
     */
    override fun setIsActiveSubscriber(value: Int) {
        prefs.edit().putInt(PREF_KEY_IS_ACTIVE_SUBSCRIBER, value).apply()
    }

    override fun setUserCreatedDate(value: String?) {
        prefs.edit()
            .putString(PREF_KEY_USER_CREATED_DATE, value)
            .apply()
    }

    override fun setTooltipDate(value: String?) {
        prefs.edit()
            .putString(PREF_KEY_TOOLTIP_DATE, value)
            .apply()
    }

    override fun getTooltipDate(): String? {
        // Null when unset, whereas the tooltip count defaults to 0.
        return prefs.getString(PREF_KEY_TOOLTIP_DATE, null)
    }

    /**
     * Both keys go through one editor and one apply(), so the model and its text reach memory
     * together. A null model is saved as the text null, which getUtmData parses back to null.
     * saveUtmParams and saveUtm both land here.
     */
    override fun saveUtmData(model: UtmModel?, utmStr: String?) {
        prefs.edit()
            .putString(PREF_KEY_UTM_DATA, gson.toJson(model))
            .putString(PREF_KEY_UTM_STR, utmStr)
            .apply()
    }

    override fun getWebSocketEnable(): Int {
        // Unset reads as BooleanFlag.YES.value.
        return prefs.getInt(PREF_KEY_WEB_SOCKET_ENABLE, AppConstants.BooleanFlag.YES.value)
    }

    /**
     * Writes under the decimal text of key, matching getIntForKey. For example, setIntForKey(42,
     * 3) followed by getIntForKey(42) returns 3.
     */
    override fun setIntForKey(key: Int, value: Int) {
        prefs.edit()
            .putInt(key.toString(), value).apply()
    }

    override fun setIsDiySubAdminPremiumStatus(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_IS_DIY_SUB_ADMIN_PREMIUM_STATUS, value)
            .apply()
    }

    override fun getIsDiySubAdminPremiumStatus(): Int {
        // Unset reads as BooleanFlag.NO.value.
        return prefs.getInt(PREF_KEY_IS_DIY_SUB_ADMIN_PREMIUM_STATUS, AppConstants.BooleanFlag.NO.value)
    }

    override fun getIsNewLoader(): Int {
        // Kept in altPrefs. Returns -1 when unset.
        return altPrefs.getInt(PREF_KEY_IS_NEW_LOADER, -1)
    }

    override fun getIsDiyOrg(): Boolean {
        // This is a Boolean key, separate from the Int key that getIsDiy reads. Setting one does
        // not change the other.
        return prefs.getBoolean(PREF_KEY_IS_DIY_ORG, false)
    }


    override fun setIsDiyOrg(value: Boolean) {
        prefs.edit().putBoolean(PREF_KEY_IS_DIY_ORG, value).apply()
    }

    override fun setIsDiy(value: Int) {
        prefs.edit().putInt(PREF_KEY_IS_DIY, value).apply()
    }

    override fun getIsDiy(): Int {
        // Returns -1 when unset. This is independent of the Boolean from getIsDiyOrg.
        return prefs.getInt(PREF_KEY_IS_DIY, -1)
    }

    override fun setInternationalFormat(value: Int) {
        altPrefs.edit()
            .putInt(PREF_KEY_INTERNATIONAL_FORMAT, value)
            .apply()
    }

    override fun getInternationalFormat(): Int {
        // Kept in altPrefs. Returns 0 when unset. Also served as getIsUsLocale.
        return altPrefs.getInt(PREF_KEY_INTERNATIONAL_FORMAT, 0)
    }

    /**
     * Kept in altPrefs, so unlike the access token in prefs, it survives clearAll.
     */
    override fun setSessionToken(value: String?) {
        altPrefs.edit()
            .putString(PREF_KEY_SESSION_TOKEN, value)
            .apply()
    }

    override fun getSessionToken(): String? {
        return altPrefs.getString(PREF_KEY_SESSION_TOKEN, null)
    }

    override fun setIsAppReviewer(value: Int) {
        altPrefs.edit()
            .putInt(PREF_KEY_IS_APP_REVIEWER, value)
            .apply()
    }

    override fun getIsAppReviewer(): Int {
        // Kept in altPrefs. Returns -1 when unset. setIsReviewer writes this same key.
        return altPrefs.getInt(PREF_KEY_IS_APP_REVIEWER, -1)
    }

    override fun setNewLiveServiceEnabled(value: Int) {
        altPrefs.edit()
            .putInt(PREF_KEY_NEW_LIVE_SERVICE_ENABLED, value)
            .apply()
    }

    override fun getNewLiveServiceEnabled(): Int {
        // Kept in altPrefs. Returns -1 when unset. Also served as getLiveStackMode.
        return altPrefs.getInt(PREF_KEY_NEW_LIVE_SERVICE_ENABLED, -1)
    }

    /**
     * A null or empty list is ignored, so an earlier saved list stays.
     */
    override fun setHelpVideos(items: ArrayList<HelpVideoData>?) {
        if (items.isNullOrEmpty()) return

        prefs.edit().putString(PREF_KEY_HELP_VIDEOS, gson.toJson(items)).apply()
    }

    /**
     * The TypeToken makes the elements come back as HelpVideoData. The result is null when nothing
     * is saved, and malformed text throws.
     */
    override fun getHelpVideos(): ArrayList<HelpVideoData>? {
        val typeToken = object : com.google.gson.reflect.TypeToken<ArrayList<HelpVideoData>>() {}.type
        return gson.fromJson<ArrayList<HelpVideoData>>(prefs.getString(PREF_KEY_HELP_VIDEOS, ""), typeToken)
    }

    override fun setViewUserId(viewUserId: Int) {
        prefs.edit().putInt(PREF_KEY_VIEW_USER_ID, viewUserId).apply()
    }

    override fun getViewUserId(): Int {
        // Returns -1 when unset.
        return prefs.getInt(PREF_KEY_VIEW_USER_ID, -1)
    }

    override fun getIsNewStoreUi(): Int {
        // Kept in altPrefs. Returns -1 when unset.
        return altPrefs.getInt(PREF_KEY_IS_NEW_STORE_UI, -1)
    }

    override fun getCaretakerChatPermission(): Int {
        // Returns -1 when unset.
        return prefs.getInt(PREF_KEY_CARETAKER_CHAT_PERMISSION, -1)
    }

    override fun setCaretakerChatPermission(value: Int) {
        prefs.edit().putInt(PREF_KEY_CARETAKER_CHAT_PERMISSION, value).apply()
    }


    override fun getCurrentUserDob(): String? {
        // Null when unset. Also served as getDob.
        return prefs.getString(PREF_KEY_CURRENT_USER_DOB, null)
    }

    override fun setCurrentUserDob(value: String?) {
        prefs.edit().putString(PREF_KEY_CURRENT_USER_DOB, value).apply()
    }

    override fun setFcmDeviceId(deviceId: String?) {
        prefs.edit().putString(PREF_KEY_FCM_DEVICE_ID, deviceId).apply()
    }

    override fun getFcmDeviceId(): String? {
        // Null when unset. setDeviceToken writes this same key.
        return prefs.getString(PREF_KEY_FCM_DEVICE_ID, null)
    }

    override fun setOfflineDeletionDays(value: Long) {
        prefs.edit().putLong(PREF_KEY_OFFLINE_DELETION_DAYS, value).apply()
    }

    /**
     * Stored as a Long. It returns 86400000L when nothing is saved, and since the value lives in
     * prefs, clearAll brings it back to that default.
     */
    override fun getOfflineDeletionDays(): Long {
        return prefs.getLong(PREF_KEY_OFFLINE_DELETION_DAYS, 86400000L)
    }

    override fun getBackupLastUsedNumber(): String? {
        // Shares its key with saveBackupCredentials.
        return prefs.getString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER, null)
    }

    override fun setBackupLastUsedNumber(backupLastUsedNumber: String?) {
        prefs.edit()
            .putString(PREF_KEY_BACKUP_CURRENT_USER_LAST_USED_NUMBER, backupLastUsedNumber)
            .apply()
    }

    override fun setIsNewStoreUi(value: Int) {
        altPrefs.edit()
            .putInt(PREF_KEY_IS_NEW_STORE_UI, value)
            .apply()
    }

    override fun getGuestNotifEnabled(): Int {
        // Returns -1 when unset.
        return prefs.getInt(PREF_KEY_GUEST_NOTIF_ENABLED, -1)
    }

    override fun getNewNotiCount(): Int {
        // Returns 0 when unset. setUnreadCount writes this same key.
        return prefs.getInt(PREF_KEY_NEW_NOTI_COUNT, 0)
    }

    override fun setNewNotiCount(value: Int) {
        prefs.edit().putInt(PREF_KEY_NEW_NOTI_COUNT, value).apply()
    }

    override fun getCurrentUserImgUrl(): String? {
        // Null when unset. Also served as getImageUrl.
        return prefs.getString(PREF_KEY_CURRENT_USER_IMG_URL, null)
    }

    override fun setCurrentUserImgUrl(value: String?) {
        prefs.edit().putString(PREF_KEY_CURRENT_USER_IMG_URL, value).apply()
    }

    override fun setRestrictScreenCast(value: Int) {
        altPrefs.edit()
            .putInt(PREF_KEY_RESTRICT_SCREEN_CAST, value)
            .apply()
    }

    override fun getRestrictScreenCast(): Int {
        // Kept in altPrefs. Returns 0 when unset.
        return altPrefs.getInt(PREF_KEY_RESTRICT_SCREEN_CAST, 0)
    }

    override fun getIsForceUpdateApkEnabled(): Int {
        // Unset reads as BooleanFlag.NO.value.
        return prefs.getInt(PREF_KEY_IS_FORCE_UPDATE_APK_ENABLED, AppConstants.BooleanFlag.NO.value)
    }

    override fun setIsForceUpdateApkEnabled(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_IS_FORCE_UPDATE_APK_ENABLED, value)
            .apply()
    }

    override fun setViewTutorId(value: Int) {
        prefs.edit()
            .putInt(PREF_KEY_VIEW_TUTOR_ID, value)
            .apply()
    }

    override fun getViewTutorId(): Int {
        // Returns -1 when unset.
        return prefs.getInt(PREF_KEY_VIEW_TUTOR_ID, -1)
    }

    override fun getIsPostfix(): Int {
        // Kept in altPrefs. Returns 0 when unset. Also served as getIsCurrencySuffix.
        return altPrefs.getInt(PREF_KEY_IS_POSTFIX, 0)
    }

    override fun setIsPostfix(value: Int) {
        altPrefs.edit().putInt(PREF_KEY_IS_POSTFIX, value).apply()
    }

    override fun setToShowInfoHint(value: Boolean) {
        prefs.edit().putBoolean(PREF_KEY_TO_SHOW_INFO_HINT, value).apply()
    }

    override fun getToShowInfoHint(): Boolean {
        // Defaults to true, so the hint shows until false is saved.
        return prefs.getBoolean(PREF_KEY_TO_SHOW_INFO_HINT, true)
    }

    /**
     * Stored in prefs as a plain Int.
     */
    override fun setSignedUpCount(value: Int) {
        prefs.edit().putInt(PREF_KEY_SIGNED_UP_COUNT, value).apply()
    }

    override fun getIsUserPermissionAccepted(): Boolean {
        // Defaults to false. Because it lives in prefs, clearAll resets it.
        return prefs.getBoolean(PREF_KEY_USER_PERMISSION_ACCEPTED, false)
    }

    override fun setIsUserPermissionAccepted(value: Boolean) {
        prefs.edit().putBoolean(PREF_KEY_USER_PERMISSION_ACCEPTED, value).apply()
    }

    /**
     * Reads the same key as getAccessToken.
     */
    override fun getToken(): String? = getAccessToken()

    /**
     * Writes to altPrefs, where getCountryCode falls back to IN when unset.
     */
    override fun setCountryCode(value: String?) {
        altPrefs.edit()
            .putString(PREF_KEY_COUNTRY_CODE, value)
            .apply()
    }

    override fun getTokenExpiryTime(): String? {
        // Returns the text written by setTokenExpiryTime, or null.
        return prefs.getString(PREF_KEY_TOKEN_EXPIRY_TIME, null)
    }

    override fun getLoginMode(): Int = getUserLoggedInMode()

    override fun getUserId(): Int = getCurrentUserId()

    override fun getUserType(): Int = getCurrentUserType()

    /**
     * Computed on every access by reading prefs. Nothing is cached in the object.
     */
    override val userRole: Int get() = getCurrentUserType()

    override fun getTutorId(): Int = getCurrentTutorId()

    override fun getName(): String? = getCurrentUserName()

    override fun getEmail(): String? = getCurrentUserEmail()

    override fun getMobile(): String? = getCurrentUserMobile()

    override fun getPhoneNumber(): String? = getCurrentUserMobile()

    override fun getBio(): String? = getCurrentUserBio()

    override fun getImageUrl(): String? = getCurrentUserImgUrl()

    override fun getDob(): String? = getCurrentUserDob()

    override fun getChildrenJson(): String? = getCurrentParentChildren()

    override fun getParentsJson(): String? = getCurrentStudentParents()

    override fun getStudentId(): Int = getCurrentStudentId()

    override fun getPremiumType(): String? = getCurrentTutorPremiumType()

    /**
     * Goes through getCurrentTutorPremiumExpiry, so a String entry is removed here too and 0 is
     * returned.
     */
    override fun getPremiumExpiry(): Long? = getCurrentTutorPremiumExpiry()

    override fun getPremiumStatus(): Int = getCurrentTutorPremiumStatus()

    override fun getIsRenewed(): Int = getCurrentUserRenewalStatus()

    override fun getIsStore(): Int = getIsStoreEnabled()

    override fun getOrgCreatedDate(): Long? = getOrgCreatedDateV2()

    /**
     * Returns null when the cache is empty or unparsable, as described for getCachedOrgDetails.
     */
    override fun getOrgSettings(): OrgSettingsResponse? = getCachedOrgDetails()

    override fun saveOrgSettings(orgData: OrgSettingsResponse?) = setCachedOrgDetails(orgData)

    override fun getDynamicStoreTabs(): ArrayList<DynamicStoreTabsModel>? = getCachedStoreCards()

    override fun getUtmModel(): UtmModel? = getUtmData()

    /**
     * saveUtmParams and saveUtm are two names for the same write.
     */
    override fun saveUtmParams(model: UtmModel?, utmStr: String?) = saveUtmData(model, utmStr)

    override fun saveUtm(model: UtmModel?, utmStr: String?) = saveUtmData(model, utmStr)

    override fun setUtmAvailable(value: Boolean) = setIsUtmDataSync(value)

    override fun isUtmAvailable(): Boolean = getIsUtmDataSync()

    override fun isUtmSent(): Boolean = getIsUtmParamsSentOnSignup()

    override fun setUtmSent(value: Boolean) = setIsUtmParamsSentOnSignup(value)

    /**
     * True when unset, following getIsSubscriberData.
     */
    override fun isSubscriberSynced(): Boolean = getIsSubscriberData()

    override fun isSubscriberUpdatePending(): Boolean = getIsUpdateSubscriberLoading()

    override fun setSubscriberUpdatePending(value: Boolean) = setIsUpdateSubscriberLoading(value)

    /**
     * The Zoom token aliases read and write the altPrefs entries.
     */
    override fun getZoomAccessToken(): String? = getZoomAccess()

    override fun setZoomAccessToken(value: String?) = setZoomAccess(value)

    override fun getZoomRefreshToken(): String? = getZoomRefAccess()

    override fun setZoomRefreshToken(value: String?) = setZoomRefAccess(value)

    /**
     * Null when nothing is saved. setPermissionMap ignores a null map.
     */
    override fun getPermissionMap(): Map<String, Boolean>? = getAppPermissionsStatus()

    override fun setPermissionMap(appPermissionsStatus: Map<String, Boolean>?) = setAppPermissionsStatus(appPermissionsStatus)

    override fun getIsCurrencySuffix(): Int = getIsPostfix()

    override fun getIsUsLocale(): Int = getInternationalFormat()

    override fun getDefaultSendSms(): Int = getSendSmsEnabledStatus()

    override fun setIsReviewer(value: Int) = setIsAppReviewer(value)

    override fun setDeviceToken(deviceId: String?) = setFcmDeviceId(deviceId)

    override fun setUnreadCount(value: Int) = setNewNotiCount(value)

    override fun setVoiceNotesEnabled(value: Int) = setVoiceNoteFlag(value)

    override fun setNotificationPanelEnabled(value: Int) = setNotificationFlag(value)

    /**
     * Uses the already-shown dialogs key, so the empty-set and null rules of that pair apply here
     * as well.
     */
    override fun getSharedAppFeatures(): HashSet<String>? = getAlreadyShownDialogs()

    override fun setSharedAppFeatures(dialogSet: HashSet<String>?) = setAlreadyShownDialogs(dialogSet)

    /**
     * Reads from altPrefs, so the result survives clearAll.
     */
    override fun getLastUserId(): Int = getOfflineDownloadPrevUserId()

    /**
     * Replaces the whole roadblock map in altPrefs.
     */
    override fun setLocalDataMap(data: Map<Long, String>) = setRoadblockDataMap(data)

    /**
     * Stored in prefs, so clearAll removes it.
     */
    override fun setOrgId(value: Int) {
        prefs.edit().putInt(PREF_KEY_ORG_ID, value).apply()
    }

    override fun getLiveStackMode(): Int = getNewLiveServiceEnabled()

    /**
     * Computed on every access. It is true when no positive parent-viewing student id is saved,
     * such as the default -1 after clearAll or a saved 0, and false for an id such as 7.
     */
    override val isCacheEmpty: Boolean get() = getCurrentParentViewingStudentId() <= 0
}
