package co.valmera.app.data.model.hms.responseModel

import com.google.gson.annotations.SerializedName

/** The server's answer to a 100ms join: the room to join, this user's token and role in it, and the class's whiteboard and hybrid flags. */
class JoinHMSSessionResponseModel {
    @SerializedName("data")
    var data: JoinHMSSessionData? = null
}

class JoinHMSSessionData {
    @SerializedName("roomId")
    var roomId: String? = null

    @SerializedName("token")
    var token: String? = null

    /** The 100ms role this user joins under: host, co-host, student ... */
    @SerializedName("role")
    var role: String? = null

    /** 1 when the class uses the whiteboard. */
    @SerializedName("isWhiteboard")
    var isWhiteboard: Int? = null

    /** 1 when the class is held in a room and online at once. */
    @SerializedName("isHybrid")
    var isHybrid: Int? = null
}
