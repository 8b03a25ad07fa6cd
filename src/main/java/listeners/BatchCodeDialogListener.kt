package listeners

/** The answer to a BatchCodeDialog: the text entered, on OK or on cancel. */
interface BatchCodeDialogListener {
    fun onCancel(text: String)
    fun onConfirm(text: String)
}
