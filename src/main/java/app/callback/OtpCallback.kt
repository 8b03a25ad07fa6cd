package app.callback

/** Told by OtpBottomSheet which identifier the user has proved to own. */
interface OtpCallback {
    fun onMobileOtpVerified()
    fun onEmailOtpVerified()
}
