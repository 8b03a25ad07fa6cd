/*
 * Updates a coupon action label as the user edits a coupon code field. When the typed text equals
 * the stored code, the label shows the link text and colour from the coupon model. Any other text
 * shows the apply label instead, in blue, or in gray when the field is empty.
 */
package app.course.overview

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.ViewUtils
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.thanos.kftpn.R

class CouponCodeWatcher(
    private val code: String,
    private val view: TextView,
    private val model: CourseCouponsModel,
    private val fragment: OnlineOverviewFragment,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // no-op
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // no-op
    }

    override fun afterTextChanged(s: Editable?) {
        val typedCode = s.toString()
        val previousCode = code
        // The comparison is exact and case-sensitive, so typing "abc" against a stored "ABC" takes
        // the apply branch.
        if (typedCode.contentEquals(previousCode)) {
            view.text = model.data?.label?.linkText
            ViewUtils.setTextColor(view, model.data?.label?.linkTextColor, "#009AE0")
        } else {
            view.text = fragment.getString(R.string.apply_caps)
            // Clearing the field turns the apply label gray, and any typed character turns it
            // blue.
            if (typedCode != "") {
                val blue = ContextCompat.getColor(fragment.requireContext(), R.color.intercom_composer_blue)
                view.setTextColor(blue)
            } else {
                view.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.gray))
            }
        }
    }
}
