/*
 * Uploads one file through ApiServiceWrapper.uploadToUrl and reports the result to listener as an
 * Attachment or an exception. Callers pass the file, key, url and media type to the constructor,
 * set listener, and then call execute or executeStreaming; both methods run the returned call
 * synchronously with execute(). The only difference between them is the request body: execute
 * sends the whole file as a plain RequestBody, while executeStreaming wraps it in FileUploadBody,
 * which also receives the listener.
 */
package app.util

import app.api.delegate.ApiServiceWrapper
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.notices.history.Attachment
import co.thanos.kftpn.R
import upload.UploadCallback
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody

class FileUploader(
    var file: File?,
    val s3Key: String?,
    val url: String?,
    val mediaType: String,
    val dataManager: ApiServiceWrapper
) {

    /**
     * Must be assigned before either execute method runs, because every use goes through a
     * non-null assertion. On success it receives an Attachment built from the media type, url
     * given twice, and the file's name.
     */
    var listener: UploadCallback? = null

    fun execute() {
        // A missing file, key or url throws here, before any request is built; executeStreaming
        // applies the same check.
        if (file == null || s3Key == null || url == null) {
            throw RuntimeException("Set file and S3 key/Url before calling execute()")
        } else {


            val fileRequest =
                (file)?.let {
                    RequestBody.create(
                        MediaType.parse(mediaType),
                        it
                    )
                }

            // The request body's MediaType is parsed directly from mediaType, while the content
            // type argument comes from AttachmentFactory.
            val getResponse =
                dataManager.uploadToUrl(s3Key, fileRequest!!, AttachmentFactory.getFileContentType(mediaType))

            try {
                val response = getResponse.execute()
                // Only exactly 200 counts as success. Any other code, including 201 or 204,
                // reaches onError with the code and the error body text.
                if (response.code() == 200) {
                    val attachment =
                        Attachment(mediaType!!, url!!, url!!, file!!.name)
                    listener!!.onSuccess(attachment)
                } else {
                    val exception = Exception(
                        "Error Code : " + response.code() + "\n" +
                                "                            Error : " + response.errorBody()?.string()
                    )
                    listener!!.onError(exception)
                    // The localized failure message and the raw error body are only printed to
                    // standard output and are not passed to the listener.
                    val error = ValmeraApplication.context.getString(R.string.failed_to_upload)
                    println(error)
                    println(response.errorBody())

                }
            } catch (e: Exception) {
                listener!!.onError(e)
                e.printStackTrace()
            };
        }
    }

    fun executeStreaming() {

        if (file == null || s3Key == null || url == null) {
            throw RuntimeException("Set file and S3 key/Url before calling execute()")
        } else {

            val multiPartFile = AttachmentFactory.getFileContentType(mediaType)
            // The listener is needed even to build the body here, so a null listener throws before
            // the request starts.
            val fileRequest = FileUploadBody(
                file!!,
                multiPartFile,
                listener!!
            )

            val getResponse =
                dataManager.uploadToUrl(s3Key, fileRequest, AttachmentFactory.getFileContentType(mediaType))

            try {
                val response = getResponse.execute()
                if (response.code() == 200) {
                    val attachment =
                        Attachment(mediaType!!, url!!, url!!, file!!.name)
                    listener!!.onSuccess(attachment)
                } else {
                    val exception = Exception(
                        "Error Code : " + response.code() + "\n" +
                                " Error : " + response.errorBody()?.string()
                    )
                    listener!!.onError(exception)
                }
            } catch (e: Exception) {
                // If the listener's onError throws, the listener gets a second onError with that
                // new exception, and anything thrown by that second call escapes the method.
                try {
                    listener!!.onError(e)
                    e.printStackTrace()
                } catch (ex: Exception) {
                    listener!!.onError(ex)
                    ex.printStackTrace()
                }

            }

        }
    }
}
