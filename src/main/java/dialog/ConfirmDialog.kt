/*
 * All four texts travel in the arguments Bundle written by newInstance, so a recreated dialog
 * keeps them. The listener is a plain field that setListener must fill again after recreation.
 * While it is null, either button just closes the dialog.
 */
package dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import listeners.ConfirmListener

/** Asks the user to confirm: a title, a message, a cancel and a confirm button, answered to the listener. */
class ConfirmDialog : DialogFragment() {

    private var listener: ConfirmListener? = null

    fun setListener(listener: ConfirmListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the dialog was built without newInstance.
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(args.getString("message"))
            .setNegativeButton(args.getString("cancel")) { _, _ -> listener?.onCancel() }
            .setPositiveButton(args.getString("confirm")) { _, _ -> listener?.onConfirm() }
            .create()
    }

    companion object {
        const val TAG = "ConfirmDialog"

        fun newInstance(cancel: String, confirm: String, title: String, message: String) = ConfirmDialog().apply {
            arguments = Bundle().apply {
                putString("cancel", cancel)
                putString("confirm", confirm)
                putString("title", title)
                putString("message", message)
            }
        }
    }
}
