/*
 * Streams a file as an OkHttp request body and reports upload progress while doing so. writeTo
 * reads the file in 2048-byte chunks, writes each chunk to the sink and posts a progress update to
 * the main thread through a Handler. contentLength returns the file size, so the declared length
 * matches the bytes writeTo sends, provided the file does not change in between.
 */
package app.util

import android.os.Handler
import android.os.Looper
import upload.UploadCallback
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

class FileUploadBody(
    private val file: File,
    private val contentType: String,
    private val imageUploadListener: UploadCallback
) : RequestBody() {

    override fun contentType(): MediaType? {
        // If the string is not a valid media type, OkHttp's parse returns null, and the body is
        // sent with no content type.
        return MediaType.parse("$contentType")
    }

    @Throws(IOException::class)
    override fun contentLength(): Long {
        return file.length()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        // The length is read once here and used as the total in every progress post. It is not
        // read again while the upload runs.
        val fileLength = file.length()
        val BUFFER_SIZE = 2048
        val buffer = ByteArray(BUFFER_SIZE)
        FileInputStream(file).use { fis ->
            val handler = Handler(Looper.getMainLooper())
            var uploaded: Long = 0
            var read: Int
            // read returns -1 at end of file. A 5000-byte file reads 2048, 2048 and then 904
            // bytes, so progress is posted with 0, 2048 and 4096 uploaded.
            while (fis.read(buffer).also { read = it } != -1) {
                // Progress is reported on the main thread before each chunk is written
                handler.post(ProgressRunnable(uploaded, fileLength, imageUploadListener))
                uploaded += read.toLong()
                sink.write(buffer, 0, read)
            }
        }
    }
}
