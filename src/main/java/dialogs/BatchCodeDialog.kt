/*
 * The texts and the cancelable flag come from the arguments Bundle filled by newInstance. The
 * listener is a field set by setListener, or by setCallback, which wraps a BatchCodeListener.
 * input is made in onCreateDialog, so setInputText does nothing before the dialog exists. The
 * positive button gets its own click handler once shown, and the cancel button closes the dialog
 * after telling the listener.
 */
package dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import listeners.BatchCodeDialogListener

/**
 * A dialog with a title, one text field and two buttons; the listener gets the text entered. OK
 * doesn't close the dialog by itself: the listener decides (dismiss).
 */
class BatchCodeDialog : DialogFragment() {
    private var listener: BatchCodeDialogListener? = null
    /**
     * Read before onCreateDialog it throws, which setInputText guards against.
     */
    lateinit var input: EditText

    fun setListener(listener: BatchCodeDialogListener) {
        this.listener = listener
    }

    /** The entered text goes to [callback], and the dialog closes. */
    fun setCallback(callback: BatchCodeListener) = setListener(object : BatchCodeDialogListener {
        override fun onConfirm(text: String) {
            callback.onSubmit(text)
            dismiss()
        }
        // Cancel is ignored here, though the button still closes the dialog.
        override fun onCancel(text: String) {}
    })

    interface BatchCodeListener {
        fun onSubmit(code: String)
    }

    fun setInputText(text: String) {
        if (::input.isInitialized) input.setText(text)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        input = EditText(requireContext()).apply {
            hint = args.getString(HINT)
            setText(args.getString(TEXT))
        }
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(args.getString(TITLE))
            .setView(input)
            .setNegativeButton(args.getString(CANCEL)) { _, _ -> listener?.onCancel(input.text.toString()) }
            .setPositiveButton(args.getString(OK), null)
            .create()
        // Set on the DialogFragment, which decides whether Back or an outside tap dismisses.
        isCancelable = args.getBoolean(CANCELABLE)
        dialog.setOnShowListener {
            // The button exists only once the dialog is shown, and a handler set on it directly
            // replaces the default one that closes the dialog.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { listener?.onConfirm(input.text.toString()) }
        }
        return dialog
    }

    companion object {
        const val TAG = "BatchCodeDialog"
        private const val TITLE = "title"
        private const val CANCEL = "cancel"
        private const val OK = "ok"
        private const val HINT = "hint"
        private const val CANCELABLE = "cancelable"
        private const val TEXT = "text"

        fun newInstance(title: String, cancel: String, ok: String, hint: String, cancelable: Boolean, text: String?) =
            BatchCodeDialog().apply {
                arguments = Bundle().apply {
                    putString(TITLE, title); putString(CANCEL, cancel); putString(OK, ok)
                    // A null text leaves the field empty with its hint showing.
                    putString(HINT, hint); putBoolean(CANCELABLE, cancelable); putString(TEXT, text)
                }
            }
    }
}
