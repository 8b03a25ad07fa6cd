package app.util

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.core.content.FileProvider
import app.download.DownloadCallback
import co.thanos.kftpn.R
import co.valmera.app.data.model.notices.history.Attachment
import java.io.File
import java.net.URL

/**
 * Attachments downloaded to this device, kept in the app's files under the batch they belong to
 * (files/<batchCode>/<file name>).
 */
object AttachmentStorage {

    /** A new file for a voice recording (files/recordings/<time>.m4a); null when it can't be made. */
    fun createAudioFile(context: Context): File? {
        val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, "recordings")
        return if (dir.isDirectory || dir.mkdirs()) File(dir, "${System.currentTimeMillis()}.m4a") else null
    }

    private fun fileFor(context: Context, attachment: Attachment, batchCode: String): File {
        val name = attachment.fileName.ifEmpty { attachment.url.substring(attachment.url.lastIndexOf("/") + 1) }
        return File(File(context.getExternalFilesDir(null) ?: context.filesDir, batchCode), name)
    }

    fun isDownloaded(context: Context, attachment: Attachment, batchCode: String): Boolean =
        fileFor(context, attachment, batchCode).exists()

    /** The stored file, as a content Uri other apps may be granted to read. */
    fun getFileUri(context: Context, attachment: Attachment, batchCode: String): Uri =
        FileProvider.getUriForFile(context, context.getString(R.string.valmera_provider_authority), fileFor(context, attachment, batchCode))

    /** Downloads the attachment's url off the main thread; the callback is called on the main thread. */
    fun download(context: Context, attachment: Attachment, batchCode: String, callback: DownloadCallback) {
        val file = fileFor(context, attachment, batchCode)
        val main = Handler(Looper.getMainLooper())
        Thread {
            val part = File(file.parentFile, file.name + ".part")
            try {
                file.parentFile?.mkdirs()
                URL(attachment.url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
                part.renameTo(file)
                main.post { callback.onDownloadComplete(file.absolutePath) }
            } catch (e: Exception) {
                part.delete()
                main.post { callback.onDownloadFailed(e.message ?: e.toString()) }
            }
        }.start()
    }
}
