package co.valmera.app.ui.student.payfee

import co.thanos.kftpn.R
import co.valmera.app.ui.tutor.feemanagement.FeeScreenHost

/** Paying the instalments in PARAM_TRANSACTIONS. */
class PayFeeActivity : FeeScreenHost(R.string.pay_fees)
