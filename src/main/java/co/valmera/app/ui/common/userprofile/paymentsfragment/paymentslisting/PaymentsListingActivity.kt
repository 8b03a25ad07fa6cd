package co.valmera.app.ui.common.userprofile.paymentsfragment.paymentslisting

import android.content.Context
import android.content.Intent
import co.thanos.kftpn.R
import co.valmera.app.ui.tutor.feemanagement.FeeScreenHost

/** All the instalments of one group (due, upcoming or paid) of a profile's payments. */
class PaymentsListingActivity : FeeScreenHost(R.string.instalments) {

    object INTENT_FACTORY {
        fun create(context: Context, instalmentType: Int, instalmentGroupName: String, instalmentName: String, userId: Int?, tabCategory: Int?): Intent =
            Intent(context, PaymentsListingActivity::class.java)
                .putExtra("PARAM_INSTALMENT_TYPE", instalmentType)
                .putExtra("PARAM_INSTALMENT_GROUP_NAME", instalmentGroupName)
                .putExtra("PARAM_INSTALMENT_NAME", instalmentName)
                .putExtra("PARAM_USER_ID", userId)
                .putExtra("PARAM_TAB_CATEGORY", tabCategory)
    }
}
