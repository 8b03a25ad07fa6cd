package co.valmera.app.ui.tutor.feemanagement.feerecord

import co.thanos.kftpn.R
import co.valmera.app.ui.tutor.feemanagement.FeeScreenHost

/** Adding a fee record. */
class FeeRecordActivity : FeeScreenHost(R.string.add_payment_record)
