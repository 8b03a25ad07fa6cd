package app.base2

import android.content.Context
import android.os.Bundle
import co.valmera.app.data.model.payments.zentelix.CreateLeadResponse
import co.valmera.app.data.model.payments.settings.FeeSettingsModel

/**
 * Callbacks a screen exposes to its presenter. getHostContext may be null and getRequestCode may
 * return null, so callers must check.
 */
interface ScreenView {
    fun hideKeyboard2()
    fun onError(errorMessage: String?)
    fun showToast( msg: String?)
    fun showEmptyState()
    fun openPaymentWebView(bundle: Bundle, responseTag: String, amount: String)
    fun showProgress()
    fun onSubmitSuccess()
    fun getRequestCode(): Int?
    fun onTabSelected(pos: Int)
    fun onStatusChanged(pageNo: Int)
    fun onLeadCreated(leadResponse: CreateLeadResponse)
    fun onFeeSettingsLoaded(response: FeeSettingsModel)
    fun showSnackbar(errorMessage: String?)
    fun onRefresh2()
    fun showEmptyList()
    fun onRefresh()
    fun onRetry()
    fun onItemRemoved(position: Int)
    fun hideProgress()
    fun getHostContext(): Context?
    fun isDataLoaded(): Boolean
}
