/*
 * Declares what an organization screen provides: organization details, toasts, permission items
 * and input checks.
 */
package organization

import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import permissions.Permission

interface OrganizationView {
    fun getOrganizationDetails(): OrganizationDetails?

    fun showToast(message: String?)

    /**
     * Takes any number of Permission values, all added under the same mode.
     */
    fun addItems(mode: Int, vararg permissions: Permission?)

    /**
     * Maps permission names to Permission values; the result is nullable, as is each element.
     */
    fun resolveItems(vararg names: String?): Array<Permission?>?

    fun isValidInput(text: String?): Boolean
}
