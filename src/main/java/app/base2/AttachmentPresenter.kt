/*
 * Presenter contract that also parses attachment names and maps an attachment to a key.
 */
package app.base2

interface AttachmentPresenter<V : ScreenView> : BasePresenter<V>, AttachmentNameParser {
    fun resolveAttachmentKey(attachment: String): String
}
