package co.valmera.app.data.model.antmedia

import com.google.gson.annotations.SerializedName
import live.hms.video.sdk.models.HMSPeer

class RoomParticipants {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("userType")
    var userType: Int? = null

    @SerializedName("connectionID")
    var connectionID: String? = null

    @SerializedName("studentMetaData")
    var studentMetaData: StudentMetaData? = null

    /** The participant's peer in the 100ms room (not sent to the server). */
    @Transient
    var hmsPeer: HMSPeer? = null
}

/** What a student's peer says about itself: its hand-raise state (HR_REQ, HR_REQ_ACC, HR_REQ_ACC_WITHDRAW ...). */
class StudentMetaData {
    @SerializedName("handraiseStatus")
    var handraiseStatus: String? = null
}
