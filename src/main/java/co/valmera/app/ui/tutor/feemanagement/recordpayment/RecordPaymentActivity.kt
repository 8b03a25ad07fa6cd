package co.valmera.app.ui.tutor.feemanagement.recordpayment

import co.thanos.kftpn.R
import co.valmera.app.ui.tutor.feemanagement.FeeScreenHost

/** Recording a payment of an instalment (param_fee_transaction). */
class RecordPaymentActivity : FeeScreenHost(R.string.record_payment)
