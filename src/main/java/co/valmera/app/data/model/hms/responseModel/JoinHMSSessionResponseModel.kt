package co.valmera.app.data.model.hms.responseModel

import com.google.gson.annotations.SerializedName

/** The server's answer to a 100ms join: the room to join and this user's token for it. */
class JoinHMSSessionResponseModel {
    @SerializedName("data")
    var data: JoinHMSSessionData? = null
}

class JoinHMSSessionData {
    @SerializedName("roomId")
    var roomId: String? = null

    @SerializedName("token")
    var token: String? = null
}
