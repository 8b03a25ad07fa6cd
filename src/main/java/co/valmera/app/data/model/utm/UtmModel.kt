/*
 * Holds the utm_source, utm_medium and utm_campaign strings, with property names that match their
 * JSON keys; each is null when missing.
 */
package co.valmera.app.data.model.utm

import com.google.gson.annotations.SerializedName

class UtmModel {
    @SerializedName("utm_source")
    var utm_source: String? = null
    @SerializedName("utm_medium")
    var utm_medium: String? = null
    @SerializedName("utm_campaign")
    var utm_campaign: String? = null
}
