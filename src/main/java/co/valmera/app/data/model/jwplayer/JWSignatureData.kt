package co.valmera.app.data.model.jwplayer

import com.google.gson.annotations.SerializedName

class JWSignatureData {
    @SerializedName("drmUrls")
    var drmUrls: DrmUrls? = null

    /** Where a protected video's manifest and its licence are fetched. */
    class DrmUrls {
        @SerializedName("manifestUrl")
        var manifestUrl: String? = null

        @SerializedName("licenseUrl")
        var licenseUrl: String? = null
    }
}
