/*
 * Shows a progress dialog and uploads the paths on one background thread, in order, posting a
 * "done/total" count to the main thread after each file. Each file yields one Attachment, so
 * onComplete gets one entry per path in path order, failures included. Cancel sets a flag that the
 * worker checks before each file. The file in progress still finishes, but onComplete never
 * follows a cancel.
 */
package upload

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.api.delegate.ApiServiceWrapper
import app.util.AttachmentFactory
import app.util.FileUploader
import co.thanos.kftpn.R
import co.valmera.app.data.model.notices.history.Attachment
import com.google.gson.JsonObject
import java.io.File

/**
 * Uploads picked files one after another: each gets a signed URL, then FileUploader puts its bytes
 * there. The listener gets every file back, uploaded (isUploaded 1, with its url) or failed (2).
 */
class ImageUploadDialog(
    private val context: Context,
    private val paths: ArrayList<String>,
    private val dataManager: ApiServiceWrapper,
    private val listener: UploadListener
) {
    interface UploadListener {
        fun onCancel()
        fun onComplete(result: ArrayList<Attachment>)
    }

    @Volatile
    private var cancelled = false

    fun show() {
        // Back and outside touches are ignored, so the cancel button is the way to stop.
        val dialog = AlertDialog.Builder(context).setTitle(R.string.uploading_files).setMessage("0/${paths.size}")
            .setCancelable(false).setNegativeButton(R.string.cancel) { _, _ -> cancelled = true; listener.onCancel() }.show()
        val main = Handler(Looper.getMainLooper())
        Thread {
            val result = ArrayList<Attachment>()
            for (path in paths) {
                // Leaves the thread without posting a result.
                if (cancelled) return@Thread
                result.add(upload(File(path)))
                // Views change only on the main thread; after 2 of 5 files the message reads 2/5.
                main.post { dialog.setMessage("${result.size}/${paths.size}") }
            }
            // The flag is checked again on the main thread, where cancel runs, so a cancel after
            // the last file still stops onComplete.
            main.post { if (!cancelled) { dialog.dismiss(); listener.onComplete(result) } }
        }.start()
    }

    /**
     * Gives the failed attachment (isUploaded 2, empty url) on a missing signed URL or any
     * exception. Otherwise it gives the attachment that FileUploader reports.
     */
    private fun upload(file: File): Attachment {
        val format = AttachmentFactory.getFileFormat(file.name).removePrefix(".")
        val failed = Attachment(format, "", null, file.name).apply { localPath = file.path; isUploaded = 2 }
        return try {
            val body = JsonObject().apply { addProperty("fileName", file.name); addProperty("contentType", AttachmentFactory.getFileContentType(format)) }
            // Runs on the worker thread; a response without a body counts as a failed file.
            val signed = dataManager.getS3SignedUrl(dataManager.getAccessToken(), body).execute().body() ?: return failed
            // Read right after execute(), so success counts only if onSuccess is called before
            // execute() returns; onError leaves the failed value.
            var uploaded: Attachment = failed
            FileUploader(file, signed.signedUrl, signed.url, format, dataManager).apply {
                listener = object : UploadCallback {
                    override fun onSuccess(attachment: Attachment) {
                        uploaded = attachment.apply { localPath = file.path; isUploaded = 1 }
                    }
                    override fun onError(e: Exception) {}
                }
            }.execute()
            uploaded
        } catch (e: Exception) {
            failed
        }
    }
}
