package app.di.injector

import app.base2.ScreenView
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel

/**
 * The Payments tab of a profile: its instalments (or the empty state), and the list's loading
 * state.
 */
interface PaymentsView : ScreenView {
    fun fetchPayments()

    fun showPayments(data: PaymentsResponseModel.Data.ResponseData?)

    fun showLoading()

    fun hideLoading()
}
