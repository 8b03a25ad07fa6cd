/*
 * Gson model for an access and refresh token pair; each stays null when the JSON omits it.
 */
package co.valmera.app.data.model.zoomAuth

import com.google.gson.annotations.SerializedName

data class ZoomAuthData(
    @SerializedName("accessToken")
    var accessToken: String? = null,

    @SerializedName("refreshToken")
    var refreshToken: String? = null,
)
