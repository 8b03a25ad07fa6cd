/*
 * Shows one profile's fee instalments in a swipe-to-refresh list and opens a detail bottom sheet
 * when an instalment is tapped. An injected presenter loads the data and calls back through the
 * PaymentsView methods showPayments, showEmptyState, showLoading and hideLoading. A tap picks one
 * of three paths: the paid sheet, the tutor's upcoming sheet, or the payer's unpaid sheet. Each
 * build method inflates a new sheet and repoints the shared TextView fields at it, so a bind must
 * follow its matching build. Sheet actions start activities with request codes, and
 * onActivityResult reloads the list when any of those codes comes back.
 */
package app.di.injector

import analytics.AnalyticsTracker
import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import co.valmera.app.data.model.payments.feerecord.FeeRecord
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel
import co.valmera.app.ui.common.userprofile.paymentsfragment.paymentslisting.PaymentsListingActivity
import co.valmera.app.ui.student.payfee.PayFeeActivity
import co.valmera.app.ui.tutor.feemanagement.downloadreceipt.DownloadPaymentReceiptService
import co.valmera.app.ui.tutor.feemanagement.feerecord.FeeRecordActivity
import co.valmera.app.ui.tutor.feemanagement.feerecord.installments.PaymentsInstallmentsActivity
import co.valmera.app.ui.tutor.feemanagement.recordpayment.RecordPaymentActivity
import co.thanos.kftpn.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import databinding.PaymentsBinding
import com.google.gson.Gson as JsonParser
import paymentinfo.PaymentInfoSheet
import app.util.AmountCalculator
import app.util.AppConstants
import app.util.CommonUtils
import app.util.DateFormatter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

class PaymentsFragment : BaseFragment(), PaymentsView {

    /**
     * Set by activityComponent.inject in injectDependencies, which runs from onCreateView. Any use
     * before that throws, because the property is lateinit.
     */
    @Inject
    lateinit var presenter: PaymentsPresenter<PaymentsView>
    /**
     * Inflated in onCreateView. Every view method below reads it, so they must only run after view
     * creation.
     */
    private lateinit var binding: PaymentsBinding
    /**
     * A new dialog is created on every tap on a paid row. The previous instance is simply
     * replaced, not reused.
     */
    private var paidSheet: BottomSheetDialog? = null
    private var unpaidSheet: BottomSheetDialog? = null
    private var adapter: PaymentsAdapter? = null
    /**
     * The view fields from here down point into whichever sheet was built last. nameText,
     * installmentText, amountText and notesText are shared by both sheets, so they go stale once
     * the other sheet is built.
     */
    private var nameText: TextView? = null
    private var installmentText: TextView? = null
    private var editView: View? = null
    private var paymentModeText: TextView? = null
    private var amountText: TextView? = null
    private var dateText: TextView? = null
    private var dueDateText: TextView? = null
    private var receiptDateText: TextView? = null
    private var notesText: TextView? = null

    // Paid Sheet Interactions
    private var downloadReceiptText: TextView? = null
    private var viewRecordText: TextView? = null

    // Upcoming/Unpaid Sheet Interactions
    private var recordPaymentView: TextView? = null
    private var sendReminderView: TextView? = null
    private var payFeesView: TextView? = null
    private var payFeesEzLayout: LinearLayout? = null
    /**
     * Parses the ISO-style due dates for the relative "when" text in bindUpcomingDetails. It stays
     * null until onViewCreated runs.
     */
    private var dateFormat: SimpleDateFormat? = null

    companion object {

        /**
         * Stores metaData as a Parcelable and tab as a Gson JSON string, both under keys from
         * BaseFragment.ARG_KEYS. Whatever reads these arguments back must use the same keys and
         * decode tab from JSON.
         */
        fun newInstance(metaData: MetaData?, tab: Tab): PaymentsFragment {
            val args = Bundle()
            val keys = BaseFragment.ARG_KEYS

            args.putParcelable(keys.metaDataKey(), metaData)
            args.putString(keys.tabKey(), JsonParser().toJson(tab, Tab::class.java))

            val fragment = PaymentsFragment()
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Injects and attaches the presenter before inflating, so the presenter already holds this
     * view when onViewCreated may call fetchPayments.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        injectDependencies()

        binding = PaymentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with attachView in injectDependencies. Each view creation injects and attaches
        // again.
        presenter.detachView()
    }

    /**
     * The order matters: inject must fill the lateinit presenter before attachView is called on
     * it.
     */
    private fun injectDependencies() {
        activityComponent.inject(this)
        presenter.attachView(this)
    }

    override fun onViewCreated(view: View) {
        // The 'Z' is a quoted literal, so the pattern alone would read the time in the device
        // zone. Setting GMT on the next line makes timestamps ending in Z parse as UTC.
        dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        dateFormat?.timeZone = TimeZone.getTimeZone("GMT")

        adapter = PaymentsAdapter()
        // Chooses the sheet per row. A row whose isPaid equals the YES flag gets the paid sheet.
        // Any other row gets the upcoming sheet for a tutor and the unpaid sheet otherwise. A
        // ParseException from binding skips show(), so nothing appears and only a stack trace is
        // printed.
        adapter?.setItemActionListener(object : PaymentsAdapter.ItemActionListener {
            override fun onItemClick(feeTransaction: FeeTransaction) {
                try {
                    when {
                        feeTransaction.isPaid == AppConstants.BooleanFlag.YES.value -> {
                            buildPaidSheet()
                            bindPaidDetails(feeTransaction)
                            paidSheet?.show()
                        }
                        presenter.isTutor() -> {
                            buildUnpaidSheet()
                            bindUpcomingDetails(feeTransaction)
                            unpaidSheet?.show()
                        }
                        else -> {
                            buildUnpaidSheet()
                            bindUnpaidDetails(feeTransaction)
                            unpaidSheet?.show()
                        }
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }

        })

        // Opens the full listing for one instalment group with request code 1234. That code is one
        // of those onActivityResult reloads on.
        adapter?.setInstalmentListingListener(object : PaymentsAdapter.InstalmentListingListener {
            override fun onInstalmentsClick(instalmentType: Int, instalmentGroupName: String, instalmentName: String) {
                startActivityForResult(PaymentsListingActivity.INTENT_FACTORY.create(requireContext(),
                        instalmentType, instalmentGroupName, instalmentName, metaData?.userId, tab?.tabCategory), 1234)
            }
        })

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // A manual refresh calls the presenter directly and leaves the data-loaded flag as it is.
        binding.swipeRefresh.setOnRefreshListener { onRefreshPayments() }

        // Loads only the first time the view is created while visible and not yet loaded.
        // fetchPayments is also a PaymentsView override, so other callers can trigger it too.
        if (isUserVisible && !isDataLoaded()) {
            fetchPayments()
        }
    }

    /**
     * The !! operators throw NullPointerException if metaData, its userId, tab or its tabCategory
     * is null.
     */
    private fun onRefreshPayments() = presenter.loadPayments(metaData?.userId!!, tab?.tabCategory!!)

    /**
     * A payer sees the transaction name and instalment number; a tutor sees the student's name
     * plus "name, number". The amount is AmountCalculator.calculateTotal of discountedAmount with
     * taxType and taxValue, formatted by CommonUtils. The notes row is shown only when remarks is
     * non-empty.
     */
    private fun bindPaidDetails(feeTransaction: FeeTransaction) {
        if (!presenter.isTutor()) {
            this.nameText?.text = feeTransaction.transactionName
            this.installmentText?.text = String.format(Locale.getDefault(), getString(R.string.installment_number), feeTransaction.instalmentNumber)
        } else {
            this.nameText?.text = feeTransaction.student.name
            this.installmentText?.text = String.format(Locale.getDefault(), getString(R.string.installment_name_number), feeTransaction.transactionName, feeTransaction.instalmentNumber)
        }
        this.paymentModeText?.text = String.format(Locale.getDefault(), getString(R.string.paid_by_paymentmode), feeTransaction.paymentMode)
        amountText?.text = CommonUtils.getInstance().formatPrice(AmountCalculator.calculateTotal(feeTransaction.discountedAmount, feeTransaction.taxType, feeTransaction.taxValue).toString())
        receiptDateText?.text = DateFormatter.formatDate(feeTransaction.receiptDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateFormatter.timeZone)
        if (!TextUtils.isEmpty(feeTransaction.remarks)) {
            this.notesText?.visibility = VISIBLE
            this.notesText?.text = String.format(Locale.getDefault(), "%s%s", getString(R.string.notes_with_colon), feeTransaction.remarks)
        } else {
            this.notesText?.visibility = GONE
        }

        // Sends an analytics event with an empty property map. Both role branches call the same
        // downloadReceipt, and the sheet closes whatever the download outcome.
        this.downloadReceiptText?.setOnClickListener {
            val map = HashMap<String, Any>()
            AnalyticsTracker.sendEvent("Profile_Course Receipt", map, requireContext())
            if (presenter.isTutor()) {
                downloadReceipt(feeTransaction)
            } else {
                downloadReceipt(feeTransaction)
            }
            paidSheet?.dismiss()
        }

        // View record is offered only to tutors. It opens the instalments screen with a FeeRecord
        // carrying only userFeeId, under request code 13222.
        if (presenter.isTutor().not()) {
            this.viewRecordText?.visibility = GONE
        } else {
            this.viewRecordText?.visibility = VISIBLE
            viewRecordText?.setOnClickListener {
                val feeRecord = FeeRecord()
                feeRecord.id = feeTransaction.userFeeId
                val intent = Intent(activity, PaymentsInstallmentsActivity::class.java)
                intent.putExtra("param_fee_record", feeRecord)
                startActivityForResult(intent, 13222)
                paidSheet?.dismiss()
            }
        }
    }

    /**
     * The payer's path. It hides the relative date plus the edit, record-payment and reminder
     * controls, and leaves only the pay actions.
     */
    private fun bindUnpaidDetails(feeTransaction: FeeTransaction) {
        this.nameText?.text = feeTransaction.transactionName
        this.installmentText?.text = String.format(Locale.getDefault(), getString(R.string.installment_number), feeTransaction.instalmentNumber)
        this.dateText?.visibility = GONE

        amountText?.text = CommonUtils.getInstance().formatPrice(AmountCalculator.calculateTotal(feeTransaction.discountedAmount, feeTransaction.taxType, feeTransaction.taxValue).toString())
        this.dueDateText?.text = DateFormatter.formatDate(feeTransaction.dueDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateFormatter.timeZone)
        if (!TextUtils.isEmpty(feeTransaction.remarks)) {
            this.notesText?.visibility = VISIBLE
            this.notesText?.text = String.format(Locale.getDefault(), "%s%s", getString(R.string.notes_with_colon), feeTransaction.remarks)
        } else {
            this.notesText?.visibility = GONE
        }

        editView?.visibility = GONE
        recordPaymentView?.visibility = GONE
        sendReminderView?.visibility = GONE
        // The label starts as pay_fees and switches to pay_full_fees only when ezEMIActive equals
        // YES.
        payFeesView?.text = getString(R.string.pay_fees)
        if (feeTransaction.ezEMIActive == AppConstants.BooleanFlag.YES.value) {
            payFeesView?.text = getString(R.string.pay_full_fees)
            payFeesEzLayout?.visibility = VISIBLE
            // The sheet is dismissed before checking isActive. An inactive instalment therefore
            // shows an error message instead of calling payFullFees.
            payFeesEzLayout?.setOnClickListener {
                unpaidSheet?.dismiss()
                if (feeTransaction.isActive == AppConstants.BooleanFlag.YES.value) {
                    presenter.payFullFees(feeTransaction.id)
                } else {
                    showErrorMessage(getString(R.string.you_can_pay_fees_active_instalments_only))
                }
            }
        } else {
            payFeesEzLayout?.visibility = GONE
        }
        payFeesView?.visibility = VISIBLE
        // For an active instalment, starts PayFeeActivity with a one-element list under
        // PARAM_TRANSACTIONS and request code 776. Otherwise it shows an error. The sheet closes
        // either way.
        payFeesView?.setOnClickListener {
            if (feeTransaction.isActive == AppConstants.BooleanFlag.YES.value) {
                val intent = Intent(activity, PayFeeActivity::class.java)
                val transactions = ArrayList<FeeTransaction>()
                transactions.add(feeTransaction)
                intent.putParcelableArrayListExtra("PARAM_TRANSACTIONS", transactions)
                startActivityForResult(intent, 776)
            } else {
                showError(R.string.you_can_pay_fees_active_instalments_only)
            }
            unpaidSheet?.dismiss()
        }
    }

    /**
     * The tutor's path. It shows edit, record-payment and reminder actions and hides pay-fees at
     * the end.
     */
    private fun bindUpcomingDetails(feeTransaction: FeeTransaction) {
        this.nameText?.text = feeTransaction.student.name
        this.installmentText?.text = String.format(Locale.getDefault(),
                getString(R.string.installment_name_number),
                feeTransaction.transactionName, feeTransaction.instalmentNumber)

        this.dateText?.let {
            // parse either returns a date or throws ParseException, which onItemClick catches.
            // date!! can only fail if dateFormat is still null. With DAY_IN_MILLIS as the minimum
            // resolution, a due date three days ahead reads as a phrase such as "in 3 days".
            val date = dateFormat?.parse(feeTransaction.dueDate)
            it.text = DateUtils.getRelativeTimeSpanString(date!!.time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS)
        }
        // The total uses the transaction's own taxValue, like the paid and student sheets.
        amountText?.text = CommonUtils.getInstance().formatPrice(AmountCalculator.calculateTotal(feeTransaction.discountedAmount, feeTransaction.taxType, feeTransaction.taxValue).toString())
        this.dueDateText?.text = DateFormatter.formatDate(feeTransaction.dueDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateFormatter.timeZone)

        if (!TextUtils.isEmpty(feeTransaction.remarks)) {
            this.notesText?.visibility = VISIBLE
            this.notesText?.text = String.format(Locale.getDefault(), "%s%s", getString(R.string.notes_with_colon), feeTransaction.remarks)
        } else {
            this.notesText?.visibility = GONE
        }

        // Uses the same instalments screen and request code 13222 as the paid sheet's view-record
        // action.
        this.editView?.setOnClickListener {
            val feeRecord = FeeRecord()
            feeRecord.id = feeTransaction.userFeeId
            val intent = Intent(activity, PaymentsInstallmentsActivity::class.java)
            intent.putExtra("param_fee_record", feeRecord)
            startActivityForResult(intent, 13222)
            unpaidSheet?.dismiss()
        }

        // A payment can be recorded only for an instalment whose isActive equals YES. It uses
        // request code 4521. The sheet closes in both branches.
        this.recordPaymentView?.setOnClickListener {
            if (feeTransaction.isActive == AppConstants.BooleanFlag.YES.value) {
                val intent = Intent(activity, RecordPaymentActivity::class.java)
                intent.putExtra("param_fee_transaction", feeTransaction)
                startActivityForResult(intent, 4521)
            } else {
                showError(R.string.make_instalment_active_first)
            }
            unpaidSheet?.dismiss()
        }
        // Sends userFeeId, the transaction id and the presenter's sender id. No request code is
        // involved, so the list is not reloaded here.
        this.sendReminderView?.setOnClickListener {
            if (feeTransaction.isActive == AppConstants.BooleanFlag.YES.value) {
                presenter.sendReminder(feeTransaction.userFeeId, feeTransaction.id,
                        presenter.getSenderId())
            } else {
                showError(R.string.make_instalment_active_first)
            }
            unpaidSheet?.dismiss()
        }

        this.payFeesView?.visibility = GONE
    }

    /**
     * The loaded flag is set as soon as the request is issued, before any result or failure
     * arrives.
     */
    override fun fetchPayments() {
        presenter.loadPayments(metaData?.userId!!, tab?.tabCategory!!)
        setDataLoaded(true)
    }

    /**
     * Null data or null instalment lists become empty lists for the adapter. The summary is passed
     * through as it is and may be null.
     */
    override fun showPayments(data: PaymentsResponseModel.Data.ResponseData?) {
        showContent()

        adapter?.setData(data?.summary, data?.instalmentData?.dueInstalments ?: ArrayList(0),
                data?.instalmentData?.upcomingInstalments ?: ArrayList(0),
                data?.instalmentData?.paidInstalments ?: ArrayList(0))
    }

    private fun showContent() {
        binding.emptyState.root.visibility = GONE
        binding.recyclerView.visibility = VISIBLE
    }

    /**
     * A tutor gets an add button with three outcomes: without faculty access it shows an error;
     * with access but canAddRecords false it opens PaymentInfoSheet; otherwise it starts
     * FeeRecordActivity with code 991. A tap on the root only calls trackEvent.
     */
    @SuppressLint("SetTextI18n")
    override fun showEmptyState() {
        binding.emptyState.root.visibility = VISIBLE
        binding.recyclerView.visibility = GONE
        if (presenter.isTutor()) {
            binding.emptyState.title.text = getString(R.string.no_payment_records)
            binding.emptyState.subtitle.text = getString(R.string.its_super_easy_and_convenient_manage_payments_online)
            binding.emptyState.addButton.visibility = VISIBLE
            binding.emptyState.addButton.text = getString(R.string.add_payment_record)
            binding.emptyState.root.setOnClickListener { trackEvent("Profile_Payment_NewRecord_Click") }
            binding.emptyState.addButton.setOnClickListener {
                if(presenter.hasFacultyAccess()) {
                    if(presenter.canAddRecords()) {
                        startActivityForResult(Intent(activity, FeeRecordActivity::class.java), 991)
                    } else {
                        val paymentInfoSheet = PaymentInfoSheet()
                        paymentInfoSheet.show(childFragmentManager, PaymentInfoSheet.TAG)
                    }
                } else {
                    showError(R.string.faculty_access_error)
                }
            }
        } else {
            // A payer never gets an add button. The title depends on hasPaymentsAccess, and the
            // subtitle is hidden only when access is missing.
            if(presenter.hasPaymentsAccess()) {
                binding.emptyState.title.text = getString(R.string.no_payment_records)
                // Here the subtitle is emptied but stays visible, unlike the branch below, which
                // hides it.
                binding.emptyState.subtitle.text = ""
                binding.emptyState.addButton.visibility = GONE
            } else {
                binding.emptyState.title.text = getString(R.string.you_dont_have_any_transactions_to_show)
                binding.emptyState.addButton.visibility = GONE
                binding.emptyState.subtitle.visibility = GONE
            }
        }
    }

    /**
     * Inflates with a null parent, so the root's layout params are not applied until
     * setContentView attaches it to the new dialog.
     */
    private fun buildPaidSheet() {
        paidSheet = BottomSheetDialog(requireContext())
        val sheetView = layoutInflater.inflate(R.layout.layout_bottom_sheet_paid_details, null)
        nameText = sheetView.findViewById(R.id.tv_name)
        installmentText = sheetView.findViewById(R.id.tv_installment)
        paymentModeText = sheetView.findViewById(R.id.tv_payment_mode)
        amountText = sheetView.findViewById(R.id.tv_amount)
        receiptDateText = sheetView.findViewById(R.id.tv_receipt_date)
        notesText = sheetView.findViewById(R.id.tv_notes)
        downloadReceiptText = sheetView.findViewById(R.id.tv_download_receipt)
        viewRecordText = sheetView.findViewById(R.id.tv_view_record)
        paidSheet?.setContentView(sheetView)
    }

    /**
     * Builds one layout for both the tutor and payer paths. The bind that follows decides which
     * controls stay visible.
     */
    private fun buildUnpaidSheet() {
        unpaidSheet = BottomSheetDialog(requireContext())
        val sheetView = layoutInflater.inflate(R.layout.layout_bottom_sheet_unpaid_upcoming_details, null)
        this.nameText = sheetView.findViewById(R.id.tv_name)
        this.editView = sheetView.findViewById(R.id.ll_edit)
        this.installmentText = sheetView.findViewById(R.id.tv_installment)
        this.dateText = sheetView.findViewById(R.id.tv_date)
        this.amountText = sheetView.findViewById(R.id.tv_amount)
        this.dueDateText = sheetView.findViewById(R.id.tv_due_date)
        this.notesText = sheetView.findViewById(R.id.tv_notes)
        this.recordPaymentView = sheetView.findViewById(R.id.tv_record_payment)
        this.sendReminderView = sheetView.findViewById(R.id.tv_send_reminder)
        this.payFeesView = sheetView.findViewById(R.id.tv_pay_fees)
        this.payFeesEzLayout = sheetView.findViewById(R.id.ll_pay_fees_with_ez_cred)
        this.unpaidSheet?.setContentView(sheetView)
    }

    /**
     * Has three outcomes. An empty receiptUrl shows an error. A missing storage permission asks
     * for it with request code 3 and does not retry the download here. Otherwise it starts
     * DownloadPaymentReceiptService with the URL inside a nested bundle under param_bundle.
     */
    private fun downloadReceipt(feeTransaction: FeeTransaction) {
        if (!TextUtils.isEmpty(feeTransaction.receiptUrl)) {
            if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                val intent = Intent(activity, DownloadPaymentReceiptService::class.java)
                val bundle = Bundle()
                bundle.putString("param_download_url", feeTransaction.receiptUrl)
                intent.putExtra("param_bundle", bundle)
                requireActivity().startService(intent)
                showMessage(R.string.receipt_being_downloaded_check_notification)
            } else {
                askPermissions(3, *presenter.getPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            }
        } else {
            showErrorMessage(getString(R.string.receipt_not_available_currently))
        }
    }

    // Only reads the profile's user id; no event is sent.
    private fun trackEvent(s: String) {
        metaData?.userId
    }

    /**
     * Reloads for codes 776 (pay fees), 991 (new record), 1234 (listing), 4521 (record payment)
     * and 13222 (instalments). resultCode is not checked, so a cancelled screen also triggers a
     * reload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            776,
            991,
            1234,
            4521,
            13222 -> presenter.loadPayments(metaData?.userId!!, tab?.tabCategory!!)
        }
    }

    /**
     * Sets the refresh spinner only when it is not already running, so calls from the presenter
     * and a user's swipe share one indicator.
     */
    override fun showLoading() {
        if (binding.swipeRefresh.isRefreshing.not()) {
            binding.swipeRefresh.isRefreshing = true
        }
    }

    /**
     * Mirrors showLoading and clears the spinner only if it is running.
     */
    override fun hideLoading() {
        if (binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.isRefreshing = false
        }
    }
}
