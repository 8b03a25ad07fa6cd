package upload

import co.valmera.app.data.model.notices.history.Attachment

/** Hears how one file's upload goes. */
interface UploadCallback {
    fun onSuccess(attachment: Attachment)
    fun onError(e: Exception)
    fun onProgress(uploaded: Long, total: Long) {}
}
