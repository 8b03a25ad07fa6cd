package co.valmera.app.ui.tutor.feemanagement.feerecord.installments

import co.thanos.kftpn.R
import co.valmera.app.ui.tutor.feemanagement.FeeScreenHost

/** A fee record's instalments (param_fee_record). */
class PaymentsInstallmentsActivity : FeeScreenHost(R.string.fee_record)
