package co.valmera.app.data.model.notices.history

import com.google.gson.annotations.SerializedName

/**
 * A file attached to a notice or a practice paper: its remote url, or the localPath of a file
 * picked on this device that is not uploaded yet.
 */
class Attachment {
    @SerializedName("url")
    var url: String = ""

    @SerializedName("fileName")
    var fileName: String = ""

    @SerializedName("type")
    var format: String? = null

    var localPath: String = ""
}
