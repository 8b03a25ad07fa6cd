/*
 * Builds a vertical layout in code: a details text and a button that opens an OtpBottomSheet for
 * the stored email. Every emission of the bank details re-reads the stored name and account number
 * into the text. The sheet reports back through OtpCallback, whose two methods each show a toast.
 */
package co.valmera.app.ui.common.userprofile

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.callback.OtpCallback
import app.otp.OtpBottomSheet
import app.zenrevex.ZenreVexViewModel
import co.thanos.app.R
import co.valmera.app.ui.base.BaseHost

/**
 * The signed-in user's profile, opened from the tutor dashboard: the name, email and payout bank
 * account (ZenreVexViewModel), and the email's verification by OTP (OtpBottomSheet).
 */
class UserProfileActivity : BaseHost(), OtpCallback {

    lateinit var viewModel: ZenreVexViewModel

    private lateinit var details: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.view_profile)
        details = TextView(this)
        val verify = Button(this).apply {
            text = getString(R.string.verify_your_email_address)
            // A new sheet is shown under the tag "otp" on each tap, with this activity as its
            // callback.
            setOnClickListener { OtpBottomSheet(vmFactory, dataManager.getEmail(), this@UserProfileActivity, null).show(supportFragmentManager, "otp") }
        }
        setContentView(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; addView(details); addView(verify) })
        viewModel = ViewModelProvider(this, vmFactory)[ZenreVexViewModel::class.java]
        // The emitted value is not read; the text is rebuilt from stored values.
        viewModel.bankDetailsLiveData.observe(this) { showDetails() }
        viewModel.fetchBankDetails()
    }

    private fun showDetails() {
        // Missing values are dropped. For example, with no account number only the name and email
        // lines show.
        details.text = listOfNotNull(viewModel.getStoredName(), dataManager.getEmail(), viewModel.getStoredAccountNo()).joinToString("\n")
    }

    override fun onEmailOtpVerified() = showToast(getString(R.string.email_verified))

    override fun onMobileOtpVerified() = showToast(getString(R.string.mobile_verified))
}
