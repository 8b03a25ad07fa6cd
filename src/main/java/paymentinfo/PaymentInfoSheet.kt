package paymentinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.thanos.kftpn.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Shown instead of adding a fee record when the organisation can't add records: says so. */
class PaymentInfoSheet : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            setPadding(48, 48, 48, 48)
            setText(R.string.payment_records_not_enabled)
        }

    companion object {
        const val TAG = "PaymentInfoSheet"
    }
}
