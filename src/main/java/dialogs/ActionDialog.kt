package dialogs

import android.app.AlertDialog
import android.content.Context

/**
 * A confirmation dialog: icon, title, message, a positive and a negative button. The listener
 * hears which was chosen, with the dialog's [type].
 */
class ActionDialog @JvmOverloads constructor(
    private val context: Context,
    private val type: Int,
    private val icon: Int,
    private val title: String?,
    private val message: String?,
    private val positive: String?,
    private val listener: ActionListener?,
    private val cancelable: Boolean,
    private val negative: String?,
    private val showNegative: Boolean = true
) {
    interface ActionListener {
        fun onConfirm(type: Int)
        fun onCancel(type: Int)
    }

    private var dialog: AlertDialog? = null

    /** Whether this dialog was shown and is still up. */
    val isShowing: Boolean get() = dialog?.isShowing == true

    fun show(): AlertDialog = AlertDialog.Builder(context)
        .setIcon(icon)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(cancelable)
        .setPositiveButton(positive) { _, _ -> listener?.onConfirm(type) }
        .apply { if (showNegative) setNegativeButton(negative) { _, _ -> listener?.onCancel(type) } }
        .show()
        .also { dialog = it }
}
