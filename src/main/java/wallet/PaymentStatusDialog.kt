/*
 * Presents the outcome of a payment in a bottom sheet and reports back to the listener given at
 * construction. Once the binding is inflated, the status string picks one of three layouts; a
 * status matching none keeps the inflated layout with only the click handlers attached. Success
 * hides both buttons and tells the listener at once, and failure offers a retry that calls
 * onPaymentStarted. The pending button only closes the sheet. Closing a pending sheet by any route
 * is reported as a failed payment.
 */
package wallet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base2.BaseProgressBottomSheet
import app.databinding.DialogPaymentStatusBinding
import extensions.gone
import extensions.show
import app.util.AppConstants
import app.util.AppLogger
import app.util.PaymentIntentHelper
import co.thanos.kftpn.R

class PaymentStatusDialog(
    private val status: String,
    private val listener: PaymentIntentHelper.PaymentListener
) : BaseProgressBottomSheet() {

    companion object {}

    /** The system re-creates a shown sheet through this (a rotation, a restore); its arguments are gone, so it closes. */
    constructor() : this("", object : PaymentIntentHelper.PaymentListener {
        override fun onPaymentStarted() {}
        override fun onSuccess() {}
        override fun onPaymentFailed() {}
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved state means this instance came from the empty constructor, with a blank status
        // and a listener that does nothing, so it is closed instead of shown.
        if (savedInstanceState != null) dismiss()
    }

    lateinit var binding: DialogPaymentStatusBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogPaymentStatusBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs for every dismissal, including the close icon and the pending sheet's okay
        // button, so a pending payment always ends in onPaymentFailed.
        if(status == AppConstants.PaymentStatus.PENDING.value){
            listener.onPaymentFailed()
        }
    }

    private fun setupClickListeners() {
        // Guards against running before onCreateView has set the binding.
        if (!::binding.isInitialized) return
        with(binding) {
            ivClose.setOnClickListener(::onCloseClicked)
            applyButton.setOnClickListener(::onRetryButtonClicked)

            when (status) {
                AppConstants.PaymentStatus.SUCCESS.value -> showSuccessState(this)
                AppConstants.PaymentStatus.FAILURE.value -> showFailureState(this)
                AppConstants.PaymentStatus.PENDING.value -> showPendingState(this)
            }
        }
    }

    private fun showSuccessState(binding: DialogPaymentStatusBinding) {
        with(binding) {
            ivStatus.setImageDrawable(AppLogger.getDrawable(R.drawable.ic_payment_success, activity))

            ivClose.gone()
            applyButton.gone()

            tvTitle.text = getString(R.string.congratulations)
            tvMessage.text = getString(R.string.money_added)

            // This fires during view setup, so the listener hears of success when the sheet's view
            // is created, not on a button press.
            listener.onSuccess()
        }
    }

    private fun showFailureState(binding: DialogPaymentStatusBinding) {
        with(binding) {
            ivStatus.setImageDrawable(AppLogger.getDrawable(R.drawable.ic_payment_failed, activity))
            showStatus(
                binding,
                getString(R.string.payment_failed_exclaim),
                getString(R.string.payment_unsuccessful_retry)
            )
        }
    }

    private fun showPendingState(binding: DialogPaymentStatusBinding) {
        with(binding) {
            ivStatus.setImageDrawable(AppLogger.getDrawable(R.drawable.ic_payment_processing, activity))
            showStatus(
                binding,
                getString(R.string.payment_in_process),
                getString(R.string.payment_processing_bank)
            )
            // Set after showStatus, which never touches the button's label; the failure layout
            // keeps the label from the layout file.
            applyButton.text = getString(R.string.okay_no_caps)
        }
    }

    private fun showStatus(binding: DialogPaymentStatusBinding, title: String, message: String) {
        with(binding) {
            ivClose.show()
            applyButton.show()
            tvTitle.text = title
            tvMessage.text = message
        }
    }

    private fun onCloseClicked(v: View) {
        dismiss()
    }

    private fun onRetryButtonClicked(v: View) {
        handleRetry()
    }

    private fun handleRetry() {
        // Failure retries through the listener and leaves the sheet open. Any other status just
        // closes it, which for pending triggers the failure report in onDismiss.
        when (status) {
            AppConstants.PaymentStatus.FAILURE.value -> {
                listener.onPaymentStarted()
            }
            else -> dismiss()
        }
    }
}
