package co.valmera.app.ui.base

import android.os.Bundle
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.network.retrofit.RetrofitException
import permissions.Permission

/**
 * What a view model can ask of its screen: report a failed call (a retry comes back through
 * onRetry with the same bundle and tag), show progress and messages, and read who is signed in.
 * View models hand these calls to the BaseView2 they are given.
 */
interface BaseView {
    fun handleError(error: RetrofitException?, bundle: Bundle? = null, tag: String? = null)

    fun onRetry(bundle: Bundle?, tag: String?)

    fun onPopupRetry(bundle: Bundle?, tag: String?)

    fun showProgress(show: Boolean)

    fun handleTokenExpiry(expired: Boolean)

    fun showStatus(icon: Int?, text: Int?)

    fun showMessage(message: Int?)

    fun showSnackbar(message: String?)

    fun showErrorPopup(errCode: Int?, errMsg: String?, errBtnTxt: String?, errTitle: String?, url: String?)

    fun isNetworkAvailable(): Boolean

    fun getUserModel(): UserBaseModel

    fun getOrganizationDetails(): OrganizationDetails?

    fun getOrganizationInfo(): OrganizationDetails?

    fun isAdmin(): Boolean

    fun isSubAdmin(): Boolean

    fun isTutor(): Boolean

    fun isStudent(): Boolean

    fun isParent(): Boolean

    fun isGuest(): Boolean

    fun isDiyBatch(): Boolean

    /** Each of [permissions] with whether it is granted. */
    fun getPermissionResults(vararg permissions: String): List<Permission?>?

    fun checkPermissions(vararg permissions: String): Array<Permission?>?

    /** The app's permissions of these manifest names, to ask for. */
    fun getPermissionItems(vararg permissions: String): Array<permission.Permission> =
        permissions.map { permission.Permission.fromManifestPermission(it) }.toTypedArray()
}
