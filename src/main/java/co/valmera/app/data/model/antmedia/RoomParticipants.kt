package co.valmera.app.data.model.antmedia

import com.google.gson.annotations.SerializedName

class RoomParticipants {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("userType")
    var userType: Int? = null
}
