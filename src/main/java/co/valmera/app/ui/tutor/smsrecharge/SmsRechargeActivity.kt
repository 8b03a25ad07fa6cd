/*
 * The activity puts SmsRechargeFragment in the content area with its own intent extras as the
 * fragment's arguments, so the "live" extra picks SMS or live-class credits. The fragment loads
 * the credits and rate through the presenter and the wallet balance through WalletViewModel. It
 * then either starts a gateway payment for units times rate, which the presenter records once the
 * result comes back, or spends wallet coins through RechargeViewModel. Both routes end in
 * onRecharged, which reports the units, sets RESULT_OK on the activity and reloads the figures.
 */
package co.valmera.app.ui.tutor.smsrecharge

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.base2.PermissionFragment
import app.payment.PaymentPresenterContract
import androidx.lifecycle.ViewModelProvider
import app.base2.Status
import app.inject.structure.RechargeViewModel
import app.util.CommonUtils
import app.util.PaymentIntentHelper
import wallet.WalletViewModel
import co.thanos.app.R
import co.valmera.app.data.model.renleRel.LiveStreamResponseModel
import co.valmera.app.data.model.sms.SmsDetailsModel
import co.valmera.app.ui.base.BaseHost
import payment.PaymentView

/** SMS or (extra "live") live-class credit recharge, opened from the tutor dashboard: hosts SmsRechargeFragment. */
class SmsRechargeActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.recharge_credits)
        // Only on first creation; after a recreation the fragment manager restores the fragment,
        // and replacing again would swap it for a fresh one.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, SmsRechargeFragment().apply { arguments = intent.extras }).commit()
    }
}

/**
 * The credits left and their price (PaymentPresenter); Recharge pays for the credits typed through the
 * payment gateway, and a payment the gateway confirms (its id in PARAM_PAYMENT_ID) adds them. The wallet's
 * coins (WalletViewModel) can pay instead (RechargeViewModel).
 */
class SmsRechargeFragment : PermissionFragment(), PaymentView {

    /**
     * Filled by inject in setupViews, which must run before attachView or this lateinit read
     * throws.
     */
    lateinit var presenter: PaymentPresenterContract<PaymentView>
    private var live = false
    /**
     * Price per credit from the last load; while it is 0.0 a Recharge click reloads instead of
     * paying.
     */
    private var rate = 0.0
    /**
     * Set by either click and read later by onActivityResult and onRecharged, so it must not
     * change between paying and the result.
     */
    private var units = 0L
    /**
     * The rounded price sent to the gateway and then, with the payment id, to the presenter.
     */
    private var amount = 0L
    private lateinit var details: TextView
    private lateinit var status: TextView
    private lateinit var wallet: WalletViewModel
    private lateinit var recharge: RechargeViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.activity_sms_recharge, container, false)

    override fun setupViews(view: View) {
        buildComponent()?.inject(this)
        presenter.attachView(this)
        setParentView2(view as ViewGroup)
        // Missing arguments or a missing extra both give false, meaning SMS credits.
        live = arguments?.getBoolean("live", false) == true
        details = view.findViewById(R.id.tv_credits_left)
        status = view.findViewById(R.id.tv_recharge_status)
        view.findViewById<TextView>(R.id.tv_credit_kind).text = getString(if (live) R.string.live_class_credits else R.string.sms_credits)
        view.findViewById<View>(R.id.tv_recharge).setOnClickListener {
            // Empty or non-numeric text becomes 0, which the next check turns into a toast.
            units = view.findViewById<EditText>(R.id.et_credits).text.toString().toLongOrNull() ?: 0
            if (units <= 0) return@setOnClickListener showToast(getString(R.string.enter_credits))
            if (rate <= 0.0) return@setOnClickListener load()
            // Example: 250 credits at 0.15 is 37.5, which Math.round makes 38.
            amount = Math.round(units * rate)
            // The gateway answers in onActivityResult under REQUEST_PAY.
            startActivityForResult(PaymentIntentHelper.buildPaymentIntent(requireActivity(), amount, null), REQUEST_PAY)
        }
        wallet = ViewModelProvider(this, vmFactory).get(WalletViewModel::class.java)
        recharge = ViewModelProvider(this, vmFactory).get(RechargeViewModel::class.java)
        wallet.getWalletBalanceData().observe(viewLifecycleOwner) {
            if (it.status == Status.SUCCESS) view.findViewById<TextView>(R.id.tv_wallet_balance).text =
                getString(R.string.wallet_coins, CommonUtils.getInstance().formatPrice(it.data?.credits?.toString())?.trim())
        }
        val rechargeData = if (live) recharge.getLiveRechargeLiveDataView() else recharge.getSmsRechargeLiveDataView()
        // LiveData hands its current value to each new observer; taking it first lets the observer
        // skip a success kept from an earlier recharge, since the view model outlives the view,
        // and react only to new results, compared by identity.
        val replayed = rechargeData.value
        rechargeData.observe(viewLifecycleOwner) {
            if (it.status == Status.SUCCESS && it !== replayed) onRecharged()
        }
        view.findViewById<View>(R.id.tv_pay_with_coins).setOnClickListener {
            units = view.findViewById<EditText>(R.id.et_credits).text.toString().toLongOrNull() ?: 0
            if (units <= 0) return@setOnClickListener showToast(getString(R.string.enter_credits))
            // The units must be set on the view model before rechargeByType, which is told "live"
            // or "sms".
            recharge.rechargeCredits = units
            recharge.rechargeByType(if (live) "live" else "sms")
        }
        load()
    }

    private fun load() {
        // The presenter answers through showSmsData or showLiveData, both of which end in
        // showCredits.
        if (live) presenter.loadLiveData() else presenter.loadSmsData()
        wallet.fetchWalletBalance()
    }

    private fun showCredits(credits: Int?, rate: Double?) {
        // A missing rate becomes 0.0, which keeps Recharge reloading rather than paying.
        this.rate = rate ?: 0.0
        details.text = getString(R.string.credits_left_at_rate, credits ?: 0, this.rate)
    }

    override fun showSmsData(smsDetailsData: SmsDetailsModel.SmsDetailsData?) = showCredits(smsDetailsData?.credits, smsDetailsData?.rate)

    override fun showLiveData(liveStreamResponse: LiveStreamResponseModel) = showCredits(liveStreamResponse.data?.credits, liveStreamResponse.data?.rate)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PAY) return
        val paymentId = data?.getStringExtra("PARAM_PAYMENT_ID")
        // A cancelled payment or one without a payment id only shows the failure; otherwise the
        // presenter records it and answers through showSmsRechargeSuccess or
        // showLiveRechargeSuccess.
        if (resultCode != Activity.RESULT_OK || paymentId == null) status.text = getString(R.string.payment_failed_exclaim)
        else if (live) presenter.rechargeLive(paymentId, amount, units)
        else presenter.rechargeSms(paymentId, amount, units)
    }

    override fun showSmsRechargeSuccess() = onRecharged()

    override fun showLiveRechargeSuccess() = onRecharged()

    private fun onRecharged() {
        status.text = getString(R.string.credits_added, units)
        // Tells whoever opened the activity that credits were added.
        requireActivity().setResult(Activity.RESULT_OK)
        load()
    }

    override fun onDestroyView() {
        // Detached before super so the presenter stops reporting to a view whose widgets are going
        // away.
        presenter.detachView()
        super.onDestroyView()
    }

    companion object {
        private const val REQUEST_PAY = 7102
    }
}
