/*
 * Base bottom sheet with one progress dialog, plus snackbar and toast helpers built on ViewUtils.
 */
package app.base2

import android.app.ProgressDialog
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.util.ViewUtils

open class BaseProgressBottomSheet : BottomSheetDialogFragment() {

    private var progressDialog: ProgressDialog? = null

    /**
     * Cancels any dialog that is still showing before it creates the next one, so a second call
     * does not leave the first dialog open.
     */
    fun showProgress() {
        hideProgress()
        progressDialog = ViewUtils.createProgressDialog(getActivity())
    }

    fun showSnackbar(s: String?) = ViewUtils.showSnackbar(requireContext(), requireView(), s)


    fun showToast(s: String?) = ViewUtils.showToast(requireContext(), s)

    fun hideProgress() {
        if (progressDialog != null && progressDialog?.isShowing!!)
            progressDialog?.cancel()
    }

}
