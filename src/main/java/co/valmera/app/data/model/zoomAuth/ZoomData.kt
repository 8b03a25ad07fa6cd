/*
 * Gson model for a Zoom session payload: the zAccessToken and zRefreshToken pair, sessionId,
 * meetingId and password, zakToken, hostSignature, and zoomUserName and zoomUserId. sessionId is
 * nullable yet defaults to -1, so an absent key gives -1 while an explicit JSON null gives null.
 */
package co.valmera.app.data.model.zoomAuth

import com.google.gson.annotations.SerializedName

data class ZoomData(

    @SerializedName("zAccessToken")
    var zAccessToken: String? = null,

    @SerializedName("zRefreshToken")
    var zRefreshToken: String? = null,

    @SerializedName("sessionId")
    var sessionId: Int? = -1,

    @SerializedName("meetingId")
    var meetingId : String? = null,

    @SerializedName("password")
    var password : String? = null,

    @SerializedName("zakToken")
    var zakToken : String? = null,

    @SerializedName("hostSignature")
    var hostSignature : String? = null,

    @SerializedName("zoomUserName")
    var zoomUserName : String? = null,

    @SerializedName("zoomUserId")
    var zoomUserId : String? = null
)
