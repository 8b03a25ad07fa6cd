package co.valmera.app.data.model.s3Upload

import com.google.gson.annotations.SerializedName

class UploadResponseModel {
    /** Where the file's bytes are put. */
    @SerializedName("signedUrl")
    var signedUrl: String? = null

    /** Where the uploaded file is read from. */
    @SerializedName("url")
    var url: String? = null
}
