/*
 * Runs the Payments tab's three server calls. Each call subscribes on the io scheduler, delivers
 * on the ui scheduler, joins the shared CompositeDisposable and ignores its result once the view
 * is detached. On failure, a call packs its arguments into a Bundle with an API tag for
 * handleError, and onRetry reads the tag back to repeat that call. The access checks and the
 * default tax read the last loaded response, so before a load succeeds they give false or null.
 */
package app.di.injector

import android.os.Bundle
import app.api.delegate.ApiServiceWrapper
import app.util.AppConstants
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * Loads the Payments tab of a profile. What the tab may offer (adding a record, payments at all,
 * the default tax) comes with the last loaded payments; failed calls are retried through onRetry.
 */
class PaymentsPresenter<V : PaymentsView> @Inject constructor(
    dataManager: ApiServiceWrapper,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), PaymentsContract<V> {

    /**
     * Null until a load succeeds. Each success overwrites it, even with a null data field.
     */
    private var payments: PaymentsResponseModel.Data? = null

    override fun loadPayments(userId: Int, tabCategory: Int) {
        view.showLoading()
        compositeDisposable.add(
            dataManager.getUserPaymentsProfile(dataManager.getAccessToken(), userId, tabCategory)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // The response can arrive after the screen has gone, so the view is checked
                    // before any call on it.
                    if (!isViewAttached) return@subscribe
                    view.hideLoading()
                    // Stored before the empty check, so canAddRecords and the other checks follow
                    // this response even when the tab shows its empty state.
                    payments = it.data
                    val instalments = it.data?.responseData?.instalmentData
                    // Empty only when all three lists are null or empty. No due, a null upcoming
                    // list and one paid instalment still show the payments.
                    if (instalments?.dueInstalments.isNullOrEmpty() && instalments?.upcomingInstalments.isNullOrEmpty()
                        && instalments?.paidInstalments.isNullOrEmpty()) {
                        view.showEmptyState()
                    } else {
                        view.showPayments(it.data?.responseData)
                    }
                }, {
                    if (!isViewAttached) return@subscribe
                    view.hideLoading()
                    // Carries the arguments that onRetry needs to repeat this exact load.
                    val bundle = Bundle().apply {
                        putInt(PARAM_USER_ID, userId)
                        putInt(PARAM_TAB_CATEGORY, tabCategory)
                    }
                    // A throwable that is not a RetrofitException reaches handleError as null.
                    handleError(it as? RetrofitException, bundle, API_LOAD_PAYMENTS)
                })
        )
    }

    /** A sender id of -1 (no caretaker acting for a tutor) is sent as no tutor id. */
    override fun sendReminder(userFeeId: Int?, transactionId: Int?, senderId: Int) {
        // Without both ids nothing is sent and no progress is shown.
        if (userFeeId == null || transactionId == null) return
        view.showProgress()
        compositeDisposable.add(
            dataManager.getFeeReminder(dataManager.getAccessToken(), userFeeId, transactionId, if (senderId == -1) null else senderId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    view.hideProgress()
                    view.onSubmitSuccess()
                }, {
                    if (!isViewAttached) return@subscribe
                    val bundle = Bundle().apply {
                        putInt(PARAM_USER_FEE_ID, userFeeId)
                        putInt(PARAM_TRANSACTION_ID, transactionId)
                        // The raw sender id is kept, so a retried -1 is again sent as no tutor id.
                        putInt(PARAM_SENDER_ID, senderId)
                    }
                    handleError(it as? RetrofitException, bundle, API_SEND_REMINDER)
                })
        )
    }

    /** Asks for an EZ EMI lead for the instalment; the view opens the lead's link. */
    override fun payFullFees(transactionId: Int?) {
        if (transactionId == null) return
        view.showProgress()
        compositeDisposable.add(
            dataManager.createLead(dataManager.getAccessToken(), JsonObject().apply { addProperty("transactionId", transactionId) })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    view.hideProgress()
                    view.onLeadCreated(it)
                }, {
                    if (!isViewAttached) return@subscribe
                    handleError(it as? RetrofitException, Bundle().apply { putInt(PARAM_TRANSACTION_ID, transactionId) }, API_PAY_FULL_FEES)
                })
        )
    }

    /**
     * Maps each tag back to its call; a null bundle or an unknown tag does nothing. The failing
     * call wrote every key, so getInt reads back the original values.
     */
    override fun onRetry(bundle: Bundle?, tag: String?) {
        if (bundle == null) return
        when (tag) {
            API_LOAD_PAYMENTS -> loadPayments(bundle.getInt(PARAM_USER_ID), bundle.getInt(PARAM_TAB_CATEGORY))
            API_SEND_REMINDER -> sendReminder(bundle.getInt(PARAM_USER_FEE_ID), bundle.getInt(PARAM_TRANSACTION_ID), bundle.getInt(PARAM_SENDER_ID))
            API_PAY_FULL_FEES -> payFullFees(bundle.getInt(PARAM_TRANSACTION_ID))
        }
    }

    override fun isTutor(): Boolean = dataManager.getUserType() == AppConstants.UserType.TUTOR.value

    /** The tutor a caretaker acts for, or -1. */
    override fun getSenderId(): Int = dataManager.getCaretakerTutorId()

    override fun getDefaultTaxValue(): Double? = payments?.defaultTaxValue

    /** The organisation's own tutor, or a sub-admin whose settings access is on. */
    override fun hasFacultyAccess(): Boolean = isTutor() &&
        (dataManager.getIsSubAdmin() != AppConstants.BooleanFlag.YES.value ||
            dataManager.getIsSubAdminSettingsEnabled() == AppConstants.BooleanFlag.YES.value)

    /**
     * Only an explicit YES flag grants this; no loaded response or any other flag value gives
     * false.
     */
    override fun canAddRecords(): Boolean = payments?.canAddRecords == AppConstants.BooleanFlag.YES.value

    override fun hasPaymentsAccess(): Boolean = payments?.hasPaymentsAccess == AppConstants.BooleanFlag.YES.value

    /**
     * Returns the given permission names as a new array, in the order they were passed.
     */
    override fun getPermissions(vararg permissions: String): Array<String> = arrayOf(*permissions)

    /**
     * The tags name the call for onRetry, and the PARAM keys name its arguments in the retry
     * Bundle.
     */
    companion object {
        private const val API_LOAD_PAYMENTS = "API_LOAD_PAYMENTS"
        private const val API_SEND_REMINDER = "API_SEND_REMINDER"
        private const val API_PAY_FULL_FEES = "API_PAY_FULL_FEES"
        private const val PARAM_USER_ID = "PARAM_USER_ID"
        private const val PARAM_TAB_CATEGORY = "PARAM_TAB_CATEGORY"
        private const val PARAM_USER_FEE_ID = "PARAM_USER_FEE_ID"
        private const val PARAM_TRANSACTION_ID = "PARAM_TRANSACTION_ID"
        private const val PARAM_SENDER_ID = "PARAM_SENDER_ID"
    }
}
