/*
 * Shows a bottom sheet that sends a one-time code to a mobile number, or to the email when no
 * number has text, then verifies the typed code through OtpViewModel and reports success to the
 * OtpCallback. onCreateView creates the view model, sends the first request, and then wires the
 * observers, click listeners and texts. A successful code request stores the session id and starts
 * a once-per-second Handler loop that counts down until the Resend link appears. The verify result
 * either marks the field red, closes the sheet, or closes it and calls the callback for the mobile
 * or email path. onStop pauses the countdown and onStart resumes it.
 */
package app.otp

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.base2.ApiError
import app.base2.BaseProgressBottomSheet
import app.base2.Status
import app.base2.ViewModelFactory
import app.callback.OtpCallback
import app.databinding.OtpBinding
import extensions.isLengthEqual
import extensions.hasText
import extensions.setEnabledState
import extensions.toVisibility
import app.ui.otp.OtpViewModel
import app.util.AppConstants
import app.util.DeviceInfo
import app.util.NetworkUtils
import app.util.getDrawable
import co.thanos.kftpn.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Whether mobileNumber has text decides every mobile-versus-email choice below: the request
 * recipient, the texts, the verify call and the callback.
 */
class OtpBottomSheet(
    private val vmFactory: ViewModelFactory,
    private val email: String?,
    private val bottomSheetCallback: OtpCallback,
    private val referralCode: String?,
    private val mobileNumber: String? = null,
    private val extraParams: HashMap<String, String>? = null
) : BaseProgressBottomSheet() {

    /**
     * Assigned in onCreateView; any use before that throws, because it is lateinit.
     */
    private lateinit var otpBinding: OtpBinding
    private lateinit var viewModel: OtpViewModel
    /**
     * Filled from a successful code request and sent with every verify call; it stays 0 until the
     * first success.
     */
    private var sessionId = 0L
    /**
     * Seconds left before Resend appears. startCountdown decrements it before scheduling each
     * tick, so after a reset to 46 the label shows 45 down to 1.
     */
    private var resendCountdown = 46
    private var resumePending = false
    /**
     * Together with resendRunnable, this holds the single pending tick; startCountdown removes the
     * old tick before posting a new one.
     */
    private var handler: Handler? = null
    private var resendRunnable: Runnable? = null
    /**
     * Incremented each time a countdown runs out, and reset to 0 in bindTexts.
     */
    private var retryCount = 0
    private var verifyMode = AppConstants.BooleanFlag.NO.value

    /** The system re-creates a shown sheet through this (a rotation, a restore); its arguments are gone, so it closes. */
    constructor() : this(ViewModelFactory(emptyMap()), null, object : OtpCallback {
        override fun onMobileOtpVerified() {}
        override fun onEmailOtpVerified() {}
    }, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before onCreateDialog builds the dialog with theme.
        setStyle(DialogFragment.STYLE_NORMAL, co.thanos.kftpn.R.style.DialogStyleSheet)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.setCancelable(false)
        // Back is consumed (returns true) so that it hides the keyboard before closing, even
        // though the dialog is not cancelable.
        dialog.setOnKeyListener { _, keyCode, _ ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    hideKeyboardAndDismiss()
                    true
                }

                else -> false
            }
        }
        dialog.setCanceledOnTouchOutside(false)

        val bottomSheetBehavior: BottomSheetBehavior<FrameLayout?> = dialog.behavior
        // Opens the sheet fully expanded.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        otpBinding = OtpBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(this, vmFactory)[OtpViewModel::class.java]

        // Gives the view model the first device id; getDeviceId throws if the list is empty.
        viewModel.setOtpHash(getDeviceId())
        val otpRecipient = when {
            mobileNumber.hasText() -> mobileNumber
            else -> email
        }

        // Fires on every view creation. A null org detail sends an empty country code, and the
        // boolean tells the request whether the recipient is a mobile number.
        viewModel.requestOtp(
            otpRecipient,
            viewModel.getOrganizationInfo()?.orgId,
            AppConstants.EventType.LOGIN_EVENT.eventType,
            viewModel.getOrganizationDetails()?.countryISO ?: "",
            mobileNumber.hasText(),
            referralCode
        )


        // These calls use otpBinding and viewModel, so they must come after both are assigned.
        observeViewModel()
        setupClickListeners()
        bindTexts()
        return otpBinding.root
    }

    private fun bindTexts() {
        otpBinding.apply {
            tvTitle.text =
                getString(if (mobileNumber.hasText()) R.string.verify_your_identity else R.string.verify_your_email_address)
            tvDescription.text = if (mobileNumber.hasText()) {
                // Only a 9-character number is masked: "912345678" becomes "91******8", because
                // indices 2 to 7 are replaced. Any other length shows the invalid-number text
                // instead.
                if (mobileNumber?.length.isLengthEqual(9))
                    getString(
                        R.string.enter_a_otp_sent_to_mobile_number_for_verification,
                        // hide the middle digits of the number
                        mobileNumber?.replaceRange(2, 8, "******")
                    )
                else
                    getString(R.string.enter_valid_mobile_numer)
            } else
                getString(R.string.please_enter_a_otp_to_updated_emailaddress_for_verification, email)
            etEnterOtp.requestFocus()
            etEnterOtp.setText("")
            retryCount = 0
            llVerifyOtp.setEnabledState(false)
            llVerifyOtp.setLoadingState(false, getString(R.string.verify_otp), R.drawable.ic_lock_new)
            // Removing the watcher before adding it keeps a repeat bind from attaching it twice,
            // which would run updateVerifyButton twice per edit.
            etEnterOtp.removeTextChangedListener(textWatcher)
            etEnterOtp.addTextChangedListener(textWatcher)
        }
    }

    /**
     * Does nothing once the view is gone; otherwise it uses parentLayout's window token.
     */
    fun hideKeyboard() {
        if (view != null) {
            val imm =
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(otpBinding.parentLayout.windowToken, 0)
        }
    }

    private fun hideKeyboardAndDismiss() {
        // The keyboard is hidden first, while the sheet's window is still attached.
        hideKeyboard()
        dismiss()
    }

    private fun observeViewModel() {
        viewModel.getGenerateOtpResult().observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> {
                    // When offline it only warns; the Resend views stay as they were.
                    if (!NetworkUtils.isConnected(requireContext())) {
                        showSnackbar(getString(R.string.no_internet_error))
                    } else {
                        updateResendViews(false)
                        showSnackbar(getString(R.string.lbl_otp_generate_msg))
                    }
                }

                // Shows Resend again so the user can retry after a failed request.
                Status.ERROR -> {
                    showToast(it.error?.message)
                    updateResendViews(true)
                }

                Status.SUCCESS -> {
                    // A null payload keeps the previous sessionId, but the countdown still
                    // restarts from 46.
                    it.data?.let { response -> sessionId = response.sessionId }
                    setResendDelay(isVerify = false)
                    startCountdown(isVoiceCall = false)
                }
            }
        }
        viewModel.getVerifyOtpResult().observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> {
                    showProgress()
                }

                Status.ERROR -> {
                    hideProgress()
                    val error = it.error
                    val errorBody = (error as? ApiError)?.apiResource
                    // Only an ApiError with a body is handled; any other error just hides the
                    // progress.
                    if (error is ApiError && errorBody != null) {
                        when (errorBody.code) {
                            // A wrong code gets an inline message and a red outline, which
                            // clearOtpError removes once the user edits a non-empty field.
                            400 -> {
                                otpBinding.tvErrorInfo.isVisible = true
                                otpBinding.etEnterOtp.background = getDrawable(
                                    R.drawable.shape_rectangle_red_outline,
                                    context
                                )
                            }

                            // The sheet closes and the server message is shown as a toast.
                            406 -> {
                                hideKeyboardAndDismiss()
                                showToast(errorBody.message)
                            }

                            else -> {
                                showToast(errorBody.message)
                            }
                        }
                    }
                }

                Status.SUCCESS -> {
                    hideProgress()
                    // The callback is chosen by the same mobileNumber test that chose the
                    // recipient.
                    if (mobileNumber.hasText()) {
                        hideKeyboardAndDismiss()
                        bottomSheetCallback.onMobileOtpVerified()
                    } else {
                        hideKeyboardAndDismiss()
                        bottomSheetCallback.onEmailOtpVerified()
                    }
                }
            }
        }
    }

    private fun setupClickListeners() {
        otpBinding.apply {
            tvResend.setOnClickListener {
                clearOtpError()
                sendOtp()
            }
            etEnterOtp.setOnClickListener {
                it.requestFocus()
            }
            llVerifyOtp.setOnClickListener {
                // Empty input is ignored, even though updateVerifyButton already disables the
                // button below 4 characters.
                if (otpBinding.etEnterOtp.text.toString().isEmpty()) return@setOnClickListener
                if (mobileNumber.hasText()) {
                    viewModel.verifyMobileOtp(
                        sessionId,
                        otpBinding.etEnterOtp.text.toString(),
                        mobileNumber, viewModel.getOrganizationDetails()?.countryISO ?: ""
                    )
                } else {
                    try {
                        // extraParams is forwarded only when its IFSC code entry has text.
                        if(extraParams?.get(AppConstants.BankDetailField.IFSC_CODE.value).hasText())
                            viewModel.verifyEmailOtp(sessionId, otpBinding.etEnterOtp.text.toString(), email,extraParams)
                        else
                            viewModel.verifyEmailOtp(sessionId, otpBinding.etEnterOtp.text.toString(), email)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            btnClose.setOnClickListener {
                hideKeyboardAndDismiss()
            }
        }
    }

    private fun updateVerifyButton() {
        // The button is enabled from 4 characters: "123" leaves it disabled and "1234" enables it.
        otpBinding.llVerifyOtp.setEnabledState(
            (otpBinding.etEnterOtp.text.toString().isNotEmpty())
                    && otpBinding.etEnterOtp.text.length >= 4
        )
        clearOtpError()
    }

    private fun clearOtpError() {
        // The red state stays while the field is empty, so deleting every digit after a 400 keeps
        // the red outline.
        if (otpBinding.tvErrorInfo.isVisible && otpBinding.etEnterOtp.text.isNotEmpty()) {
            otpBinding.tvErrorInfo.isVisible = false
            otpBinding.etEnterOtp.background = getDrawable(
                R.drawable.shape_rectangle_filled_white_outline_gray_r6,
                context
            )
        }
    }

    private fun sendOtp() {
        // Resend is hidden at once so it cannot be tapped again while a request is out.
        otpBinding.tvResend.visibility = View.GONE
        val isMobile = mobileNumber.hasText()
        val otpRecipient = if (isMobile) mobileNumber else email
        viewModel.resendOtp(
            otpRecipient,
            viewModel.getOrganizationInfo()?.orgId,
            AppConstants.EventType.LOGIN_EVENT.eventType,
            viewModel.getOrganizationDetails()?.countryISO ?: "",
            isMobile,
            referralCode
        )
    }

    private fun startCountdown(isVoiceCall: Boolean) {
        resendCountdown--
        resendRunnable?.let { handler?.removeCallbacks(it) }
        // A new main-looper Handler is created on every tick, and each tick schedules the next by
        // calling startCountdown again.
        handler = Handler(Looper.getMainLooper())
        resendRunnable = Runnable {
            // Once the sheet is detached or hidden, the tick does nothing and the loop stops.
            if (isAdded && isVisible) {
                // At 0 the loop ends and Resend is shown instead of the label.
                if (resendCountdown <= 0) {
                    retryCount++
                    updateResendViews(true)
                    return@Runnable
                }
                otpBinding.tvCountdown.visibility = View.VISIBLE
                otpBinding.tvCountdown.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        co.thanos.kftpn.R.color.gray100
                    )
                )
                // Every call here passes false, so the resend label is the one used.
                if (isVoiceCall)
                    otpBinding.tvCountdown.text =
                        getString(R.string.retry_via_call_in_seconds, resendCountdown.toString())
                else
                    otpBinding.tvCountdown.text =
                        getString(R.string.resend_code_in, resendCountdown.toString())
                startCountdown(isVoiceCall)
            }
        }
        resendRunnable?.let {
            handler?.postDelayed(it, 1000)
        }
    }


    private fun updateResendViews(show: Boolean) {
        // Showing Resend also hides the countdown; hiding Resend leaves the countdown untouched,
        // because the next tick makes it visible.
        if (show)
            otpBinding.tvCountdown.visibility = View.GONE
        otpBinding.tvResend.visibility = show.toVisibility()
    }

    private fun setResendDelay(isVerify: Boolean) {
        // Every call here passes false, so the reset is always 46.
        resendCountdown = if (isVerify) 16 else 46
    }

    override fun onStart() {
        super.onStart()
        // Resumes from the stored value, which startCountdown lowers first: a pause at 30 resumes
        // by showing 29.
        if (resumePending) {
            resumePending = false
            startCountdown(isVoiceCall = false)
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancels the pending tick so nothing runs while the sheet is stopped, and flags onStart
        // to resume it.
        resendRunnable?.let { handler?.removeCallbacks(it) }
        resumePending = true
    }

    /**
     * Only afterTextChanged acts, by refreshing the button state and the error state on each edit.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            updateVerifyButton()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun getDeviceId(): String {
        // Needs an attached context, and a non-empty id list, because first() throws on an empty
        // list.
        return DeviceInfo(requireContext()).deviceId.first()
    }

    companion object
}
