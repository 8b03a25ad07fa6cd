/*
 * The texts come from the arguments Bundle set by newInstance. Cancel only dismisses, without
 * telling the listener. Confirm calls onConfirmed, which for a ConfirmListener runs onConfirm. The
 * listener is not in the Bundle, so after recreation it stays null until setListener is called
 * again.
 */
package dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** Asks to confirm an action: a title, a message, a cancel and a confirm button. */
class ConfirmDialog : DialogFragment() {
    private var listener: OnConfirmListener? = null

    interface OnConfirmListener {
        fun onConfirmed()
    }

    /** The same answer under the name the study-material browser uses. */
    interface ConfirmListener : OnConfirmListener {
        fun onConfirm()
        /**
         * The default bridge lets a ConfirmListener be passed to setListener while implementing
         * only onConfirm.
         */
        override fun onConfirmed() = onConfirm()
    }

    fun setListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(TITLE))
            .setMessage(args.getString(MESSAGE))
            .setNegativeButton(args.getString(CANCEL)) { _, _ -> dismiss() }
            .setPositiveButton(args.getString(OK)) { _, _ -> listener?.onConfirmed() }
            .create()
    }

    companion object {
        const val TAG = "ConfirmDialog"
        private const val CANCEL = "cancel"
        private const val OK = "ok"
        private const val TITLE = "title"
        private const val MESSAGE = "message"

        fun newInstance(cancel: String, ok: String, title: String, message: String?) = ConfirmDialog().apply {
            arguments = Bundle().apply { putString(CANCEL, cancel); putString(OK, ok); putString(TITLE, title); putString(MESSAGE, message) }
        }
    }
}
