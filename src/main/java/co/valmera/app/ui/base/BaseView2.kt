package co.valmera.app.ui.base

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import app.api.delegate.ApiServiceWrapper
import app.util.AppConstants
import app.util.AppLogger
import app.util.ViewUtils
import co.thanos.kftpn.R
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.login_signup_otp.AllUserData
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.network.retrofit.RetrofitException
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import permissions.Permission
import scheduler.SchedulerProvider
import java.net.HttpURLConnection
import javax.inject.Inject

/**
 * The screen side of a view model: the view model hands its BaseView calls here, and attaches
 * itself (attachView) so that a failed call the user retries comes back to its onRetry with the
 * bundle and tag it reported. Who is signed in is read from the data manager.
 */
open class BaseView2 @Inject constructor(
    private val activity: Activity,
    private val dataManager: ApiServiceWrapper,
    private val schedulerProvider: SchedulerProvider,
    private val compositeDisposable: CompositeDisposable
) : BaseView {

    private var view: BaseView? = null

    /** The application of the screen. */
    val application: android.app.Application get() = activity.application
    private var progressDialog: ProgressDialog? = null

    fun attachView(view: BaseView) {
        this.view = view
    }

    fun compositeDisposable(): CompositeDisposable = compositeDisposable

    fun schedulers(): SchedulerProvider = schedulerProvider

    /**
     * A network failure offers a retry, which calls the attached view model's onRetry with
     * [bundle] and [tag]; an expired session (401) ends the session; anything else shows the
     * server's message, or a general one.
     */
    override fun handleError(error: RetrofitException?, bundle: Bundle?, tag: String?) {
        showProgress(false)
        when {
            error?.kind == RetrofitException.Kind.NETWORK -> AlertDialog.Builder(activity)
                .setMessage(R.string.no_internet_error)
                .setPositiveButton(R.string.try_again_caps) { _, _ -> (view ?: this).onRetry(bundle, tag) }
                .setNegativeButton(R.string.cancel, null)
                .show()
            error?.code == HttpURLConnection.HTTP_UNAUTHORIZED -> handleTokenExpiry(true)
            else -> Toast.makeText(
                activity,
                error?.getErrorBodyAs(BaseResponseModel::class.java)?.message ?: activity.getString(R.string.something_went_wrong),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /** Nothing to replay here: the view model that made the call overrides this. */
    override fun onRetry(bundle: Bundle?, tag: String?) {}

    override fun onPopupRetry(bundle: Bundle?, tag: String?) {}

    override fun showProgress(show: Boolean) {
        progressDialog?.takeIf { it.isShowing }?.cancel()
        progressDialog = if (show) ViewUtils.createProgressDialog(activity) else null
    }

    fun isLoading(): Boolean = progressDialog?.isShowing == true

    /** Any progress left showing is taken down. */
    fun resetState() {
        showProgress(false)
    }

    /** An expired session is ended: the access token and the logged-in mode are dropped and the app starts over. */
    override fun handleTokenExpiry(expired: Boolean) {
        if (!expired) return
        dataManager.setAccessToken("")
        dataManager.setUserLoggedInMode(AppConstants.LoggedInMode.MODE_LOGGED_OUT)
        activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.let {
            activity.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }

    /** The status text [text] (a string resource); the icon goes with it when one is given. */
    override fun showStatus(icon: Int?, text: Int?) {
        if (text == null) return
        val snackbar = Snackbar.make(activity.findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT)
        if (icon != null) {
            snackbar.view.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)
                ?.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
        }
        snackbar.show()
    }

    override fun showMessage(message: Int?) {
        if (message != null) Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    fun showToast(message: String?) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    override fun showSnackbar(message: String?) {
        if (message != null) Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show()
    }

    /** The server's error popup; its button opens [url] when there is one. */
    override fun showErrorPopup(errCode: Int?, errMsg: String?, errBtnTxt: String?, errTitle: String?, url: String?) {
        AlertDialog.Builder(activity)
            .setTitle(errTitle)
            .setMessage(errMsg)
            .setPositiveButton(errBtnTxt ?: activity.getString(R.string.ok)) { _, _ ->
                if (!url.isNullOrEmpty()) activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            .show()
    }

    @Suppress("DEPRECATION")
    override fun isNetworkAvailable(): Boolean =
        (activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    fun isLoggedIn(): Boolean = dataManager.getUserLoggedInMode() == AppConstants.LoggedInMode.MODE_LOGGED_IN.type

    override fun getUserModel(): UserBaseModel {
        val userBaseModel = UserBaseModel()
        userBaseModel.bio = dataManager.getBio()
        userBaseModel.dob = dataManager.getDob()
        userBaseModel.email = dataManager.getEmail()
        userBaseModel.id = dataManager.getUserId()
        userBaseModel.imageUrl = dataManager.getImageUrl()
        userBaseModel.mobile = dataManager.getMobile()
        userBaseModel.name = dataManager.getName()
        userBaseModel.type = dataManager.getUserType()
        userBaseModel.isSubAdmin = dataManager.getIsSubAdmin()
        return userBaseModel
    }

    /** The organisation's details, as last saved by handleOrgDetails. */
    override fun getOrganizationDetails(): OrganizationDetails? =
        Gson().fromJson(orgPreferences().getString(KEY_ORGANIZATION_DETAILS, null), OrganizationDetails::class.java)

    override fun getOrganizationInfo(): OrganizationDetails? = getOrganizationDetails()

    /** The organisation's id, from its saved details. */
    fun getOrgId(): Int? = getOrganizationDetails()?.orgId

    fun handleOrgDetails(organizationDetails: OrganizationDetails?) {
        orgPreferences().edit().putString(KEY_ORGANIZATION_DETAILS, Gson().toJson(organizationDetails)).apply()
    }

    private fun orgPreferences() = activity.applicationContext.getSharedPreferences(ORG_PREFERENCES, Context.MODE_PRIVATE)

    override fun isTutor(): Boolean = dataManager.getUserType() == AppConstants.UserType.TUTOR.value

    override fun isStudent(): Boolean = dataManager.getUserType() == AppConstants.UserType.STUDENT.value

    override fun isParent(): Boolean = dataManager.getUserType() == AppConstants.UserType.PARENT.value

    override fun isGuest(): Boolean = dataManager.getUserType() == AppConstants.UserType.GUEST.value

    override fun isSubAdmin(): Boolean = isTutor() && ViewUtils.isTrue(dataManager.getIsSubAdmin())

    /** The organisation's own tutor account: a tutor who is not a sub-admin. */
    override fun isAdmin(): Boolean = isTutor() && !ViewUtils.isTrue(dataManager.getIsSubAdmin())

    /** Bank payout details go with a profile update only from the organisation's own tutor account. */
    fun shouldAddBankDetails(): Boolean = isAdmin()

    /** Whether the signed-in user works in DIY mode. */
    override fun isDiyBatch(): Boolean = ViewUtils.isTrue(dataManager.getIsDiy())

    override fun getPermissionResults(vararg permissions: String): List<Permission?>? =
        permissions.map { Permission(it, activity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED) }

    override fun checkPermissions(vararg permissions: String): Array<Permission?>? =
        getPermissionResults(*permissions)?.toTypedArray()

    fun logMessage(message: String?) {
        AppLogger.d(activity.javaClass.simpleName, message)
    }

    /** Sends [event] on the app's event bus to the screens that follow it. */
    fun postEvent(event: Any) {
        (activity.application as ValmeraApplication).getEventBus().send(event)
    }

    /** Ends the session: what is stored of the signed-in user is cleared. */
    fun clearSession() {
        dataManager.clearAll()
    }

    /** Stores the signed-in user that the server sent (user details). */
    fun handleUserDetails(userData: AllUserData?) {
        val user = userData?.user ?: return
        user.id?.let { dataManager.setCurrentUserId(it) }
        user.type?.let { dataManager.setCurrentUserType(it) }
        dataManager.setCurrentUserName(user.name)
        dataManager.setCurrentUserEmail(user.email)
        dataManager.setCurrentUserMobile(user.mobile)
        dataManager.setCurrentUserBio(user.bio)
        dataManager.setCurrentUserDob(user.dob)
        dataManager.setCurrentUserImgUrl(user.imageUrl)
        user.isSubAdmin?.let { dataManager.setIsSubAdmin(it) }
    }

    fun handleTutorDetails(userData: AllUserData?) {
        userData?.tutorId?.let { dataManager.setCurrentTutorId(it) }
        dataManager.setCurrentTutorPremiumType(userData?.premiumType)
        userData?.premiumExpiry?.let { dataManager.setCurrentTutorPremiumExpiry(it) }
        userData?.premiumStatus?.let { dataManager.setCurrentTutorPremiumStatus(it) }
    }

    fun handleStudentDetails(userData: AllUserData?) {
        userData?.studentId?.let { dataManager.setCurrentStudentId(it) }
        dataManager.setCurrentStudentParents(Gson().toJson(userData?.parents))
    }

    fun handleParentDetails(userData: AllUserData?) {
        userData?.parentId?.let { dataManager.setParentId(it) }
        dataManager.setCurrentParentChildren(Gson().toJson(userData?.children))
    }

    fun handleGuestDetails(userData: AllUserData?) {
        userData?.guestId?.let { dataManager.setGuestId(it) }
    }

    companion object {
        private const val ORG_PREFERENCES = "organization"
        private const val KEY_ORGANIZATION_DETAILS = "organization_details"
    }
}
