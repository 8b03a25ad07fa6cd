package app.util

import upload.UploadCallback

/** Hands one upload-progress step to the listener (posted on the main thread). */
class ProgressRunnable(private val uploaded: Long, private val total: Long, private val listener: UploadCallback) : Runnable {
    override fun run() = listener.onProgress(uploaded, total)
}
