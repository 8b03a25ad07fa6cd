package listeners

/** The answer to a ConfirmDialog. */
interface ConfirmListener {
    fun onConfirm()

    fun onCancel()
}
