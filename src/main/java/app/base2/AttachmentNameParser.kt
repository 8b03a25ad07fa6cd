/*
 * Contract for getting an extension and a file name from an attachment string.
 */
package app.base2

interface AttachmentNameParser {
    val previewUrl: String?
    fun getExtension(attachment: String): String
    fun getFileName(attachment: String): String
}
